/*
 * Draws a pill-shaped background that grows upward behind an animated emoji image, and runs the
 * raise, colour change and lower sequence of a like-style button. startAnimation raises the
 * background over 300 ms and lets the subclass's animate play its image effects. After a
 * resource-defined delay, hideRunnable lowers both the background and the image again. The hiding
 * flag plus every animator make up isAnimating, which blocks new starts and skips layout until all
 * have finished. onMeasure, onLayout, reset and onDraw share one geometry: the view is width wide
 * and height + width + paddingTop tall, and the image square sits over either the bottom circle or
 * the raised top circle.
 */
package com.renvito.design.custom.views.likeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.renvito.design.R;
import com.renvito.design.custom.views.evaluator.ColorEvaluator;
import com.renvito.design.custom.views.interpolator.CubicBezierInterpolator;

public abstract class BaseLikeView extends ViewGroup {

    protected int paddingTop;

    private AnimationDrawable animDrawable;

    private int bgColor;

    protected ImageView imageView;

    /**
     * 动画期间移动的距离
     */
    protected int animTransY = 0;
    private Paint paint;

    protected int likeColor;
    protected int whiteColor;

    CubicBezierInterpolator interpolator;

    /**
     * Pixels the background rect grows by when fully raised, set in onMeasure from percent and the
     * min/max dimensions; it is also how far reset pushes the image down at rest.
     */
    protected int height;

    /**
     * Static, so all instances share these; each init rewrites them from the same dimension
     * resources.
     */
    private static int rectMinHeight;
    private static int rectMaxHeight;
    private static int emojiMinPaddingHor;

    /**
     * Fraction of the way from rectMinHeight to rectMaxHeight that onMeasure uses for height.
     */
    private float percent = 0.35f;
    private Rect rect = new Rect();

    private int drawableWidth;
    private int drawableHeight;
    private ValueAnimator transAnimator;
    private ValueAnimator colorAnimator;
    private ValueAnimator imageTransAnimator;
    /**
     * True from startAnimation until hideRunnable runs, so isAnimating still reports true during
     * the wait between raising and lowering, when no animator is running.
     */
    private boolean hiding = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * needsLayout forces the next idle onMeasure to reset positions; visible records whether the
     * last onLayout had changed bounds.
     */
    private boolean needsLayout = true;
    private boolean visible = true;

    /**
     * Clears hiding before lowering, so from then on isAnimating depends only on the lowering
     * animators.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hiding = false;
            animateDown();
        }
    };

    public BaseLikeView(Context context) {super(context); init(null);}

    public BaseLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Resets only when the last layout changed the bounds or a relayout was requested, so a plain
     * remeasure leaves the image where it is.
     */
    private void refresh() {
        if (visible || needsLayout) {
            reset();
        }
    }

    /**
     * Lowers the background from height to 0 and slides the image from 0 down to height minus the
     * subclass's bottom padding, both over 300 ms. With height 75 and a padding of 9, the image
     * ends 66 px down, 9 px above where the base reset parks it.
     */
    private void animateDown() {
        Log.e("AbsLikeView", "animDown: ");
        transAnimator = ValueAnimator.ofInt(height, 0);
        transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) (animation.getAnimatedValue());
                setAnimTransY(value);
            }
        });

        transAnimator.setDuration(300);
        transAnimator.setInterpolator(new FastOutSlowInInterpolator());
        transAnimator.start();

        int pb = getEmojiImgAnimDownTransYPaddingBottom();

        imageTransAnimator = ValueAnimator.ofInt(0, height - pb);
        imageTransAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) (animation.getAnimatedValue());

                imageView.setTranslationY(value);
            }
        });

        imageTransAnimator.setDuration(300);
        imageTransAnimator.setInterpolator(new FastOutSlowInInterpolator());
        imageTransAnimator.start();
    }

    /**
     * Sum of every frame's duration, that is, how long one pass of the frames takes; 0 for a
     * drawable with no frames.
     */
    protected int totalDuration(AnimationDrawable drawable) {
        int totalDuration = 0;
        for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
            totalDuration += drawable.getDuration(i);
        }

        return totalDuration;
    }

    /**
     * Sets needsLayout before requestLayout so the next onMeasure resets the image even if the
     * bounds do not change.
     */
    public void requestRelayout() {
        needsLayout = true;
        requestLayout();
    }

    /**
     * 顶起整个白色背景区域
     */
    protected void animateUp(int duration) {
        // Raises animTransY from 0 to height with the cubic-bezier interpolator built in init;
        // each step redraws through setAnimTransY.
        transAnimator = ValueAnimator.ofInt(0, height);
        transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) (animation.getAnimatedValue());
                setAnimTransY(value);
            }
        });
        transAnimator.setDuration(duration);
        transAnimator.setInterpolator(interpolator);
        transAnimator.start();
    }

    /**
     * Starts from the current bgColor, so a change begun mid-way continues from the colour on
     * screen; ColorEvaluator computes each in-between colour, and each frame goes through
     * setBgColor.
     */
    protected void animateColor(int color, int duration) {
        colorAnimator = new ValueAnimator();
        colorAnimator.setIntValues(bgColor, color);
        // gradient
        colorAnimator.setEvaluator(ColorEvaluator.getInstance());
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int bgColor = (Integer) (animation.getAnimatedValue());
                setBgColor(bgColor);
            }
        });

        colorAnimator.setDuration(duration);
        colorAnimator.start();
    }

    /**
     * Subclass hook started together with animateUp; like is true to enter the selected state and
     * false to leave it.
     */
    protected abstract void animate(int duration, boolean like);

    /**
     * Runs from both constructors, before any subclass field initialisers, so the
     * getAnimationDrawable call here must work without subclass state.
     */
    protected void init(AttributeSet attrs) {
        whiteColor = ContextCompat.getColor(getContext(), R.color.like_view_white_color);
        likeColor = ContextCompat.getColor(getContext(), R.color.emoji_like_color);
        animDrawable = getAnimationDrawable();

        rectMinHeight = getResources().getDimensionPixelOffset(R.dimen.like_view_rect_min_height);
        rectMaxHeight = getResources().getDimensionPixelOffset(R.dimen.like_view_rect_max_height);
        emojiMinPaddingHor = getResources().getDimensionPixelOffset(R.dimen.like_view_emoji_min_padding_hor);
        paddingTop = getResources().getDimensionPixelOffset(R.dimen.like_view_padding_top);

        // The intrinsic frame width sets the measured width in onMeasure.
        drawableWidth = animDrawable.getIntrinsicWidth();
        drawableHeight = animDrawable.getIntrinsicHeight();

        imageView = new ImageView(getContext());

        imageView.setBackground(animDrawable);
        addView(imageView);

        bgColor = whiteColor;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);

        // ViewGroups skip onDraw by default; this turns the background drawing on.
        setWillNotDraw(false);

        interpolator = new CubicBezierInterpolator(0.5f, 1.4f, 0.5f, 1f);
    }

    /**
     * Ignored while any animation or the pending hide is active. The hide delay comes from an
     * integer resource and counts from the start, so it includes the 300 ms raise.
     */
    public void startAnimation(boolean like) {
        if (isAnimating()) return;

        animateUp(300);
        animate(300, like);

        hiding = true;
        handler.postDelayed(hideRunnable, getResources().getInteger(R.integer.like_anim_back_delay_tim));
    }

    /**
     * Stops everything and parks the image height pixels down with no sideways offset, which puts
     * the image square over the bottom circle drawn in onDraw.
     */
    protected void reset() {
        cancelAnimations();
        imageView.setTranslationX(0);
        imageView.setTranslationY(height);
    }

    /**
     * Splits duration evenly: with 300, the image fades out over 150 ms, its background is swapped
     * for a fresh drawable from getAnimationDrawable, then it fades in over 150 ms. The fade-in
     * starts from the end listener and is not held in a field.
     */
    protected void fadeOutIn(final int duration) {
        ValueAnimator alphaOut = ValueAnimator.ofFloat(1, 0);
        alphaOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();

                imageView.setAlpha(value);
            }
        });

        alphaOut.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                imageView.setBackground(getAnimationDrawable());

                ValueAnimator alphaIn = ValueAnimator.ofFloat(0, 1);
                alphaIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        imageView.setAlpha(value);
                    }
                });

                alphaIn.setDuration(duration / 2);
                alphaIn.start();
            }
        });

        alphaOut.setDuration(duration / 2);
        alphaOut.start();
    }

    /**
     * True while the hide is pending or any base animator runs; subclasses add their own
     * animators.
     */
    public boolean isAnimating() {
        if (hiding) return true;

        if (transAnimator != null && transAnimator.isRunning()) {
            return true;
        }

        if (imageTransAnimator != null && imageTransAnimator.isRunning()) {
            return true;
        }

        return colorAnimator != null && colorAnimator.isRunning();
    }

    /**
     * Removing the pending hideRunnable first keeps a cancelled sequence from lowering the
     * background later. animTransY is zeroed without a redraw, so the next draw shows the lowered
     * shape.
     */
    public void cancelAnimations() {
        handler.removeCallbacks(hideRunnable);

        if (transAnimator != null && transAnimator.isRunning()) {
            transAnimator.cancel();
        }

        if (imageTransAnimator != null && imageTransAnimator.isRunning()) {
            imageTransAnimator.cancel();
        }

        if (colorAnimator != null && colorAnimator.isRunning()) {
            colorAnimator.cancel();
        }

        hiding = false;
        animTransY = 0;
    }

    public abstract AnimationDrawable getAnimationDrawable();

    protected abstract int getEmojiImgAnimDownTransYPaddingBottom();

    /**
     * Stops animators and the pending hide once the view leaves the window, and parks the image.
     */
    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        reset();
    }

    /**
     * With w the width and H the height: a circle of radius w/2 at the bottom, a rect rising
     * animTransY above its centre, and a second circle on the rect's top edge. At animTransY 0 the
     * circles coincide; at animTransY equal to height, the top circle's upper edge lands at H - w
     * - height, which is paddingTop.
     */
    @Override protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2, getHeight() - getWidth() / 2,
                getWidth() / 2,
                paint);
        rect.set(0,
                getHeight() - getWidth() / 2 - animTransY,
                getWidth(),
                getHeight() - getWidth() / 2);

        canvas.drawRect(rect, paint);

        canvas.drawCircle(getWidth() / 2,
                getHeight() - getWidth() / 2 - animTransY,
                getWidth() / 2,
                paint);

        super.onDraw(canvas);
    }

    /**
     * Skipped while animating so the image keeps the translation the animators set; visible stores
     * whether bounds changed, for refresh on the next measure.
     */
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // 动画期间不进行 layout
        if (isAnimating()) {
            return;
        }

        this.visible = changed;

        if (!changed) return;

        // 得到当前view的宽度
        int selfWidth = (r - l);
        int left = (selfWidth - drawableWidth) / 2;
        int top = (selfWidth - drawableHeight) / 2;

        // 避免图标压住矩形块
        int imageTop = paddingTop;

        // The image is a selfWidth square starting at paddingTop, exactly where the top circle
        // sits when fully raised; reset's translation of height moves it onto the bottom circle.
        imageView.layout(0, imageTop, selfWidth, selfWidth + imageTop);
    }

    /**
     * Ignores the parent's specs. Example: drawable 60, horizontal padding 12, min 40, max 140,
     * percent 0.35 gives width 84, height 75 and a measured height of 75 + 84 + paddingTop.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 根据图标宽度计算视图宽度
        int width = drawableWidth + emojiMinPaddingHor * 2; // 两边的 paddingHor

        height = (int) ((rectMaxHeight - rectMinHeight) * percent + rectMinHeight);

        // 填上宽高
        setMeasuredDimension(width, height + width + paddingTop);

        // Resets positions only when idle, and clears needsLayout afterwards so later passes leave
        // the image alone.
        if (!isAnimating()) {
            refresh();
            needsLayout = false;
        }
    }

    /**
     * postInvalidate lets animator callbacks and other threads trigger the redraw.
     */
    public void setAnimTransY(int animTransY) {
        this.animTransY = animTransY;
        postInvalidate();
    }

    /**
     * Replaces the image's drawable, refreshes the cached size that measuring uses, then
     * remeasures.
     */
    public void setAnimationDrawable(AnimationDrawable animDrawable) {
        this.animDrawable = animDrawable;
        this.drawableWidth = this.animDrawable.getIntrinsicWidth();
        this.drawableHeight = this.animDrawable.getIntrinsicHeight();
        imageView.setBackground(this.animDrawable);

        requestRelayout();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        paint.setColor(this.bgColor);

        postInvalidate();
    }

    protected void setImgDrawable(Drawable drawable) {
        imageView.setBackground(drawable);
        requestRelayout();
    }

    /**
     * The new fraction applies on the next measure, which also resets the image because
     * needsLayout is set.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        animTransY = 0;

        requestRelayout();
    }
}
