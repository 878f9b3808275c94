package com.renvito.design.custom.views.photodraweeview;

import android.view.View;

/**
 * A tap on the photo itself.
 */
public interface OnPhotoTapListener {

    /**
     * @param x where the photo was tapped, from 0 (left edge) to 1 (right edge)
     * @param y where the photo was tapped, from 0 (top edge) to 1 (bottom edge)
     */
    void onPhotoTap(View view, float x, float y);
}
