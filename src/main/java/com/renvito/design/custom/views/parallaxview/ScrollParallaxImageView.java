/*
 * Redraws an ImageView whenever anything in its window scrolls and, before the normal image
 * drawing, lets a ParallaxStyle translate the canvas by the view's current window position.
 */
package com.renvito.design.custom.views.parallaxview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * ImageView that redraws on every scroll of its window and lets a {@link ParallaxStyle} move the
 * image by the view's position on screen.
 */
public class ScrollParallaxImageView extends ImageView implements ViewTreeObserver.OnScrollChangedListener {

    /**
     * Reused buffer for getLocationInWindow, so onDraw does not allocate on each frame.
     */
    private final int[] location = new int[2];
    private ParallaxStyle parallaxStyle;

    public ScrollParallaxImageView(Context context) {
        super(context);
    }

    public ScrollParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollParallaxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParallaxStyles(ParallaxStyle parallaxStyle) {
        this.parallaxStyle = parallaxStyle;
        // The style switches the view to CENTER_CROP, which its transform needs before it moves
        // anything.
        parallaxStyle.onAttachedToImageView(this);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attach and removed on detach, so scroll callbacks arrive only
        // while the view is in a window.
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (parallaxStyle != null) {
            // The position is read on every draw, because scrolling moves the view without
            // changing its own bounds; ParallaxStyle uses only the y value.
            getLocationInWindow(location);
            parallaxStyle.transform(this, canvas, location[0], location[1]);
        }
        // The canvas is translated first, so the image is drawn already shifted.
        super.onDraw(canvas);
    }
}
