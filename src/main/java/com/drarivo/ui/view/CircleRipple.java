/*
 * A Drawable that, on each performRipple, animates a fraction from 0 to 1. It draws a circle at
 * the centre of the bounds whose radius grows with that fraction while its alpha falls from the
 * base alpha to zero. Each animator update stores the fraction and requests a redraw. draw does
 * nothing while the animator is not running, so the drawable is invisible between ripples.
 */
package com.drarivo.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

/**
 * A circle that grows from the centre of the bounds and fades out, started by performRipple().
 * The full radius is half the larger side times scale.
 */
public class CircleRipple extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int scale;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * The colour's own alpha, or the value from setAlpha, which each frame scales down.
     */
    private int baseAlpha;
    private float fraction;

    public CircleRipple(Context context, int color, int scale, int pressedDuration) {
        this.scale = scale;
        setColor(color);
        animator.setDuration(pressedDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
        // Read back after setting the colour, so a translucent colour keeps its alpha as the
        // starting point.
        baseAlpha = paint.getAlpha();
        invalidateSelf();
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        // Replaces any earlier listener, and null just removes it; the update listener added in
        // the constructor is not affected.
        animator.removeAllListeners();
        if (listener != null) {
            animator.addListener(listener);
        }
    }

    public void setPressedDuration(int duration) {
        animator.setDuration(duration);
    }

    public void performRipple() {
        // Cancelling first restarts a ripple that is still running from zero.
        animator.cancel();
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!animator.isRunning()) {
            return;
        }
        Rect bounds = getBounds();
        // For example, 200x100 bounds with scale 2 and fraction 0.5 give a radius of 100.
        float radius = Math.max(bounds.width(), bounds.height()) / 2f * scale * fraction;
        paint.setAlpha((int) (baseAlpha * (1f - fraction)));
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Takes effect on the next frame, because draw sets the paint alpha each time.
        baseAlpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
