/*
 * Draws a filled heart from a progress value between 0 and 1 that a 700 ms ValueAnimator drives.
 * Each frame stores the fraction and redraws. play() shows the view first and does nothing while a
 * run is going, and the end of the run sets the view GONE.
 */
package com.renvito.design.custom.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.core.content.ContextCompat;

import com.renvito.design.R;

/**
 * Full-screen "liked" effect: a heart pops up in the centre, swells and fades, then the view hides
 * itself again.
 */
public class LikeAnimView extends View {

    private static final long DURATION = 700L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private final OvershootInterpolator overshoot = new OvershootInterpolator();
    /**
     * A new animator is made on each play(); isAnimating() checks only the latest one.
     */
    private ValueAnimator animator;
    private float progress;

    public LikeAnimView(Context context) {
        this(context, null);
    }

    public LikeAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(ContextCompat.getColor(context, R.color.like_anim_heart_color));
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void play() {
        if (isAnimating()) {
            return;
        }
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = animation.getAnimatedFraction();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires when the animator is cancelled, so the view hides in
                // that case too.
                setVisibility(GONE);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The heart's scale is a quarter of the shorter side times 0.4 to 1.0, and it grows during
        // the first half of the run with an overshoot. For a 400×800 view, progress 0 gives 40 and
        // progress 0.5 or later gives 100. In between, the overshoot briefly pushes the value
        // above 100.
        float size = Math.min(getWidth(), getHeight()) / 4f * (0.4f + 0.6f * overshoot.getInterpolation(Math.min(1f, progress * 2f)));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        heart.reset();
        // The outline starts at the bottom tip and curves up the left lobe to the notch above the
        // centre. It then mirrors down the right lobe back to the tip.
        heart.moveTo(cx, cy + size * 0.75f);
        heart.cubicTo(cx - size * 1.2f, cy - size * 0.1f, cx - size * 0.5f, cy - size * 0.9f, cx, cy - size * 0.35f);
        heart.cubicTo(cx + size * 0.5f, cy - size * 0.9f, cx + size * 1.2f, cy - size * 0.1f, cx, cy + size * 0.75f);
        heart.close();
        // Fades out over the last third of the animation.
        paint.setAlpha((int) (255 * Math.min(1f, (1f - progress) * 3f)));
        // At progress 0.9 the alpha is 255 × 0.3 ≈ 76, and at 1 it is 0.
        canvas.drawPath(heart, paint);
    }
}
