/*
 * Like button built on the base pill view: it adds a small sparkle image in the top-right corner
 * and, on a like, moves the emoji image up, plays its frame animation and pops the sparkle. The
 * liked flag carries state between calls: animate reads its previous value to decide on the fade
 * back, and reset and getEmojiImgAnimDownTransYPaddingBottom use it to lift the resting image by 3
 * dp. setLiked applies a state without animation. isAnimating and cancelAnimations extend the base
 * versions with the move and scale animators.
 */
package com.renvito.design.custom.views.likeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.renvito.design.R;
import com.garvinex.suite.utils.screen.ScreenUtils;

public class LikeView extends BaseLikeView {

    private ImageView icon;
    private int iconWidth;
    private int iconHeight;

    private ValueAnimator moveAnimator;
    private ValueAnimator scaleAnimator;
    /**
     * Starts true, so a fresh view rests in the liked position until setLiked says otherwise.
     */
    boolean liked = true;

    public LikeView(Context context) {
        super(context);
        // Runs after the base init, so the icon is added as the second child, after imageView.
        animateDown();
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animateDown();
    }

    private void playScaleAnim(int delay) {
        // Scale and alpha go from 0 to 1 and back to 0 over 600 ms, so the icon appears and
        // vanishes; delay postpones the start.
        scaleAnimator = ValueAnimator.ofFloat(0, 1.0f, 0);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();

                icon.setScaleY(value);
                icon.setScaleX(value);
                icon.setAlpha(value);
            }
        });
        scaleAnimator.setDuration(600);
        scaleAnimator.setStartDelay(delay);
        scaleAnimator.start();
    }

    /**
     * Creates the corner icon and records the drawable's intrinsic size, which onLayout uses to
     * pin it.
     */
    private void animateDown() {
        icon = new ImageView(getContext());
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.blink);
        iconWidth = drawable.getIntrinsicWidth();
        iconHeight = drawable.getIntrinsicHeight();
        icon.setBackground(drawable);
        addView(icon);
        icon.setVisibility(VISIBLE);
    }

    @Override protected void animate(int duration, boolean like) {
        // imgbg translate to 0
        moveAnimator = ValueAnimator.ofInt((int) imageView.getTranslationY(), 0);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) (animation.getAnimatedValue());
                imageView.setTranslationY(value);
            }
        });

        // anim order: 给点赞和取消点赞增加动画效果，恢复到原始状态,即是透明度变为1，并且位置移动到0点
        if (like) {
            // 进入点赞状态 变色， 图标逐帧动画
            animateColor(likeColor, duration);
            // A fresh AnimationDrawable each time, so the frames begin from the first one when the
            // end listener starts them.
            imageView.setBackgroundDrawable(getAnimationDrawable());
            moveAnimator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // 开始播放帧动画
                    ((AnimationDrawable) imageView.getBackground()).start();
                    // 图标缩放动画
                    playScaleAnim(100);
                }
            });
        } else {
            // 取消点赞状态 变色， 图片淡入淡出变化
            animateColor(whiteColor, duration);

            // 淡入淡出效果
            if (liked) {
                // Only when leaving the liked state does the image fade and get swapped back to a
                // fresh animation drawable.
                fadeOutIn(duration);
            }
        }

        moveAnimator.setDuration(duration);
        moveAnimator.setInterpolator(interpolator);
        moveAnimator.start();

        // Updated last so the checks above see the previous state.
        liked = like;
    }

    /**
     * After the base parks the image at height, a liked view lifts it by the 3 dp padding,
     * matching where animateDown leaves it.
     */
    @Override protected void reset() {
        super.reset();

        if (refresh()) {
            imageView.setTranslationY(height - getEmojiImgAnimDownTransYPaddingBottom());
        }
    }

    @Override public boolean isAnimating() {
        if (super.isAnimating()) return true;

        if (moveAnimator != null && moveAnimator.isRunning()) {
            return true;
        }

        return scaleAnimator != null && scaleAnimator.isRunning();
    }

    @Override public void cancelAnimations() {
        super.cancelAnimations();

        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.cancel();
        }

        // cancel on an animator that never started or has finished has no effect, so no running
        // check is needed.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
    }

    /**
     * Returns the liked flag; reset uses it to choose the resting offset.
     */
    public boolean refresh() {
        return liked;
    }

    @Override public AnimationDrawable getAnimationDrawable() {
        return (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.like_anim_list);
    }

    /**
     * 3 dp when liked, otherwise 0, converted to pixels for the current density.
     */
    @Override protected int getEmojiImgAnimDownTransYPaddingBottom() {
        if (liked) {
            return ScreenUtils.dpToPx(getContext(), 3.0f);
        }

        return 0;
    }

    /**
     * The base positions the emoji image; here the icon is pinned to the top-right corner at
     * paddingTop and hidden at zero scale and alpha, except while animating, so a layout pass
     * cannot hide it mid-pop.
     */
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (isAnimating()) return;

        int selfWidth = (r - l);
        icon.layout(selfWidth - iconWidth, paddingTop, selfWidth, iconHeight + paddingTop);

        icon.setScaleY(0);
        icon.setScaleX(0);
        icon.setAlpha(0);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Reapplies reset's liked offset on every idle measure, even when refresh did not reset.
        if (liked && !isAnimating()) {
            imageView.setTranslationY(height - getEmojiImgAnimDownTransYPaddingBottom());
        }
    }

    /**
     * Applies a state at once: cancels animations, stops any running frames, then shows the static
     * like_10 image on likeColor when liked, or a fresh animation drawable on white when not.
     * setImgDrawable(null) clears the old background first.
     */
    public void setLiked(boolean liked) {
        animTransY = 0;
        cancelAnimations();

        this.liked = liked;

        Drawable drawable = imageView.getBackground();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }

        int bgColor = whiteColor;

        setImgDrawable(null);

        if (liked) {
            Drawable _drawable = ContextCompat.getDrawable(getContext(), R.drawable.like_10);
            imageView.setBackground(_drawable);
            bgColor = likeColor;
        } else {
            imageView.setBackground(getAnimationDrawable());
        }

        setBgColor(bgColor);
        requestRelayout();
    }

}
