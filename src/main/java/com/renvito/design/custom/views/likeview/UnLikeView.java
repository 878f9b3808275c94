/*
 * Dislike button on the base pill view: entering the dislike state raises the emoji image, turns
 * the background to likeColor, plays the dislike frames and then shakes the image sideways once
 * the frames have run. The unliked flag records the current state. animate reads its previous
 * value to decide on the fade back, and setUnLiked applies a state without animation. The bottom
 * padding is 0, so on the way down the image returns the full height.
 */
package com.renvito.design.custom.views.likeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.renvito.design.R;
import com.garvinex.suite.utils.screen.ScreenUtils;

public class UnLikeView extends BaseLikeView {

    private ValueAnimator moveAnimator;
    private ValueAnimator shakeAnimator;

    /**
     * Starts false, so a fresh view is in the neutral state.
     */
    private boolean unliked = false;

    public UnLikeView(Context context) {
        super(context);
        refresh();
    }

    public UnLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    /**
     * Offsets of 0, +8 dp, 0, -8 dp, 0 over 700 ms move the image right, back, left and back once;
     * delay lets the frame animation play first.
     */
    private void playShake(int delay) {
        final int value = ScreenUtils.dpToPx(getContext(), 8.0f);
        shakeAnimator = ValueAnimator.ofInt(0, value, 0, -value, 0);
        shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) (animation.getAnimatedValue());
                imageView.setTranslationX(value);
            }
        });

        shakeAnimator.setDuration(700);
        shakeAnimator.setStartDelay(delay);
        shakeAnimator.start();
    }

    private void refresh() {
    }

    @Override
    protected void animate(int duration, boolean unlike) {
        // imgbg translate to 0
        moveAnimator = ValueAnimator.ofInt((int) imageView.getTranslationY(), 0);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int  value = (Integer) (animation.getAnimatedValue());

                imageView.setTranslationY(value);
            }
        });

        // anim order: 给点赞和取消点赞增加动画效果，恢复到原始状态,即是透明度变为1，并且位置移动到0点
        if (unlike) {
            // 进入点踩状态 变色， 动画
            imageView.setBackground(getAnimationDrawable());
            animateColor(likeColor, duration);
            // Once the image is up, the frames start, and the shake waits totalDuration, the sum
            // of the frame durations, so it begins after one full pass. Example: 9 frames of 50 ms
            // give a 450 ms delay.
            moveAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
                    drawable.start();

                    int totalDuration = totalDuration(drawable);

                    playShake(totalDuration);
                }
            });
        } else {
            // 取消点踩状态 变色
            animateColor(whiteColor, duration);

            // 淡入淡出效果
            if (unliked) {
                // Fades back to a fresh animation drawable only when leaving the dislike state.
                fadeOutIn(duration);
            }
        }

        moveAnimator.setDuration(duration);
        moveAnimator.setInterpolator(interpolator);
        moveAnimator.start();

        // Updated after the branch so the check above sees the previous state.
        unliked = unlike;
    }

    @Override public boolean isAnimating() {
        if (super.isAnimating()) return true;

        if (moveAnimator != null && moveAnimator.isRunning()) {
            return true;
        }

        return shakeAnimator != null && shakeAnimator.isRunning();
    }

    @Override public void cancelAnimations() {
        super.cancelAnimations();

        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.cancel();
        }

        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
    }

    @Override public AnimationDrawable getAnimationDrawable() {
        return (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.dislike_anim_list);
    }

    /**
     * No lift at rest or on the way down: the image goes the full height.
     */
    @Override protected int getEmojiImgAnimDownTransYPaddingBottom() {
        return 0;
    }

    /**
     * Applies a state without animation: cancels animations, shows the static dislike_9 image on
     * likeColor when disliked or a fresh animation drawable on white otherwise, then requests a
     * relayout so the next idle measure resets the image position.
     */
    public void setUnLiked(boolean unLiked) {
        animTransY = 0;
        cancelAnimations();

        this.unliked = unLiked;

        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }

        int bgColor = whiteColor;

        setImgDrawable(null);

        if (unLiked) {
            Drawable _drawable = ContextCompat.getDrawable(getContext(), R.drawable.dislike_9);
            imageView.setBackground(_drawable);
            bgColor = likeColor;
        } else {
            imageView.setBackground(getAnimationDrawable());
        }

        setBgColor(bgColor);
        requestRelayout();
    }
}
