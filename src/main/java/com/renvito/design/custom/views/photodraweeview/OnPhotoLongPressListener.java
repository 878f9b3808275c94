package com.renvito.design.custom.views.photodraweeview;

import android.view.MotionEvent;
import android.view.View;

public interface OnPhotoLongPressListener {

    /**
     * @return true if the long press was consumed
     */
    boolean onLongPress(View view, MotionEvent event);
}
