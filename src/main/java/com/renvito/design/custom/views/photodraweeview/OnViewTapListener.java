package com.renvito.design.custom.views.photodraweeview;

import android.view.View;

/**
 * A tap on the view outside the photo.
 */
public interface OnViewTapListener {

    /**
     * @param x tap position in view pixels
     * @param y tap position in view pixels
     */
    void onViewTap(View view, float x, float y);
}
