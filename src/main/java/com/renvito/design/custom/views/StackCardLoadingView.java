/*
 * Three stacked rectangles, each lower and wider than the one behind it, whose top edges bob on a
 * sine wave with a fixed lag between cards. While animating is true, onDraw advances the phase and
 * invalidates itself, so the wave runs as a redraw loop with no separate animator. hide() ends
 * that loop and animates each top down to the view's bottom, with a small stagger, and then calls
 * the optional listener. The three card tops are shared by the wave code and the hide animators.
 */
package com.renvito.design.custom.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renvito.design.R;
import com.garvinex.suite.utils.screen.ScreenUtils;

public class StackCardLoadingView extends View {

    private boolean animating = false;

    private int card1Color;
    private int card2Color;
    private int card3Color;

    /**
     * Wave height in pixels: tops range from 0 to waveRadius, around a centre of waveRadius / 2 in
     * integer division.
     */
    private int waveRadius;
    /**
     * The phase grows 2.5 per frame and is scaled by phaseStep to 0.05 radians per frame, about
     * 126 frames per cycle.
     */
    private float wavePhase = 0.0f;
    private double phaseStep = 0.02;

    private Paint card1Paint;
    private Paint card2Paint;
    private Paint card3Paint;

    private float card3Top;
    private float card2Top;
    private float card1Top;

    /**
     * Each card further back is inset by sideInset more on each side and raised by cardGap.
     */
    private int sideInset;
    private int cardGap;

    private RectF card1Bounds;
    private RectF card2Bounds;
    private RectF card3Bounds;


    public StackCardLoadingView(Context context) {
        super(context);
        initCards();
    }

    public StackCardLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCards();
    }

    public StackCardLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCards();
    }

    private void initCards() {
        card1Bounds = new RectF();
        card2Bounds = new RectF();
        card3Bounds = new RectF();

        waveRadius = ScreenUtils.dpToPx(getContext(), 15.0f);
        // Tops start at the wave's phase-0 values so animation begins without a jump: with
        // waveRadius 45, half is 22, giving card3 22, card2 about 9.1 and card1 about 1.1.
        card3Top = (float) (waveRadius / 2 * Math.sin(0) + waveRadius / 2);
        card2Top = (float) (waveRadius / 2 * Math.sin(-Math.PI / 5) + waveRadius / 2);
        card1Top = (float) (waveRadius / 2 * Math.sin(-Math.PI * 2 / 5) + waveRadius / 2);

        card1Color = ContextCompat.getColor(getContext(), R.color.stack_loading_card1_color);
        card2Color = ContextCompat.getColor(getContext(), R.color.stack_loading_card2_color);
        card3Color = ContextCompat.getColor(getContext(), R.color.stack_loading_card3_color);

        card1Paint = new Paint();
        card1Paint.setColor(card1Color);
        card1Paint.setStyle(Paint.Style.FILL_AND_STROKE);
        card1Paint.setAntiAlias(true);

        card2Paint = new Paint();
        card2Paint.setColor(card2Color);
        card2Paint.setStyle(Paint.Style.FILL_AND_STROKE);
        card2Paint.setAntiAlias(true);

        card3Paint = new Paint();
        card3Paint.setColor(card3Color);
        card3Paint.setStyle(Paint.Style.FILL_AND_STROKE);
        card3Paint.setAntiAlias(true);

        cardGap = ScreenUtils.dpToPx(getContext(), 20.0f);
        sideInset = ScreenUtils.dpToPx(getContext(), 20.0f);
    }

    /**
     * Resets the wave and starts the self-invalidating draw loop; postInvalidate also works off
     * the UI thread.
     */
    public void startAnimation() {
        wavePhase = 0.0f;
        animating = true;
        postInvalidate();
    }

    /**
     * Stops the wave and drops each card's top from where it is to the view height.
     */
    public void hide(final LoadingFinishedListener listener) {
        animating = false;

        ValueAnimator animator1 = ValueAnimator.ofFloat(card1Top, getHeight());
        ValueAnimator animator2 = ValueAnimator.ofFloat(card2Top, getHeight());
        ValueAnimator animator3 = ValueAnimator.ofFloat(card3Top, getHeight());

        animator1.addUpdateListener(card1UpdateListener);
        animator2.addUpdateListener(card2UpdateListener);
        animator3.addUpdateListener(card3UpdateListener);

        // The front card falls first, the middle 50 ms later and the back card 100 ms later; the
        // set's 300 ms duration applies to each.
        animator1.setStartDelay(100);
        animator2.setStartDelay(50);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2, animator3);
        set.setDuration(300);
        // The listener is optional and is called when the whole set ends.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(listener != null){
                    listener.onLoadingFinished();
                }
            }
        });
        set.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the redraw loop; the drop animation runs with no callback.
        hide(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each card lags the next one forward by π/5, and invalidating here requests the next
        // frame, so the loop lasts as long as animating stays true.
        if (animating) {
            card3Top = (float) (waveRadius / 2 * Math.sin(wavePhase * phaseStep)) + waveRadius / 2;
            card2Top = (float) (waveRadius / 2 * Math.sin(wavePhase * phaseStep - Math.PI / 5) + waveRadius / 2);
            card1Top = (float) (waveRadius / 2 * Math.sin(wavePhase * phaseStep - Math.PI * 2 / 5) + waveRadius / 2);
            wavePhase += 2.5f;
            invalidate();
        }

        // All three cards reach the bottom. They are drawn back to front, so wider, lower cards
        // cover the lower parts of those behind.
        card1Bounds.set(sideInset * 2, card1Top, getWidth() - sideInset * 2, getHeight());
        card2Bounds.set(sideInset, card2Top + cardGap, getWidth() - sideInset, getHeight());
        card3Bounds.set(0, card3Top + cardGap * 2, getWidth(), getHeight());

        canvas.drawRect(card1Bounds, card1Paint);
        canvas.drawRect(card2Bounds, card2Paint);
        canvas.drawRect(card3Bounds, card3Paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Used by hide; since animating is false by then, onDraw draws these animated tops instead of
     * wave values.
     */
    ValueAnimator.AnimatorUpdateListener card1UpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            card1Top = (float) valueAnimator.getAnimatedValue();
            postInvalidate();
        }
    };

    ValueAnimator.AnimatorUpdateListener card2UpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            card2Top = (float) valueAnimator.getAnimatedValue();
            postInvalidate();
        }
    };

    ValueAnimator.AnimatorUpdateListener card3UpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            card3Top = (float) valueAnimator.getAnimatedValue();
            postInvalidate();
        }
    };

    /**
     * Called once, when the hide animation set ends.
     */
    public interface LoadingFinishedListener {
        void onLoadingFinished();
    }
}
