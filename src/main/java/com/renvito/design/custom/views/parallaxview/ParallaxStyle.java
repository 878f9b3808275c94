package com.renvito.design.custom.views.parallaxview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Vertical parallax: the image is center-cropped, and the part of it that the crop hides is
 * shown step by step as the view moves from the bottom of the screen to the top.
 */
public class ParallaxStyle {

    public void onAttachedToImageView(ImageView view) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * @param y top of the view in window coordinates
     */
    public void transform(ImageView view, Canvas canvas, int x, int y) {
        Drawable drawable = view.getDrawable();
        if (drawable == null || view.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            return;
        }
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        // Only an image taller than the view (after scaling to its width) has a hidden part.
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || (long) imageWidth * viewHeight >= (long) viewWidth * imageHeight) {
            return;
        }
        float hidden = imageHeight * ((float) viewWidth / imageWidth) - viewHeight;
        int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
        float progress = (y + viewHeight) / (float) (screenHeight + viewHeight);
        progress = Math.max(0f, Math.min(1f, progress));
        canvas.translate(0, (2 * progress - 1) * hidden / 2);
    }
}
