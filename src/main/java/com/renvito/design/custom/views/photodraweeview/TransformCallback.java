package com.renvito.design.custom.views.photodraweeview;

/**
 * 拖拽、惯性滑动、缩放的回调 (from {@link GestureHandler})
 */
public interface TransformCallback {

    void onDrag(float dx, float dy);

    /**
     * Velocities arrive negated, in pixels per second.
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
