/*
 * On each enabled touch release, the view records the ripple centre, optionally plays a
 * grow-and-shrink zoom of the whole view, and restarts a value animator from 0 to 1. Each animator
 * frame stores the fraction and invalidates the view. draw paints the children first and then,
 * while the animator runs, a circle, two circles or a rectangle over them, fading as the fraction
 * grows. The touch is passed on to RelativeLayout afterwards, so click listeners still fire.
 */
package com.garvinex.library.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.renvito.design.R;

/**
 * Layout that draws a ripple over its children from the point where it was tapped (or from its
 * centre when rv_centered is set). rv_type picks one circle (simpleRipple), two circles
 * (doubleRipple) or a filled rectangle (rectangle); rv_zoom adds a short zoom of the whole view.
 * Clicks are delivered as usual through setOnClickListener.
 */
public class RippleView extends RelativeLayout {

    /**
     * Values of rv_type; any other value draws a single circle, like TYPE_SIMPLE.
     */
    private static final int TYPE_SIMPLE = 0;
    private static final int TYPE_DOUBLE = 1;
    private static final int TYPE_RECTANGLE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rippleType;
    private int rippleDuration;
    private int ripplePadding;
    private boolean centered;
    private boolean zoom;
    private float zoomScale;
    private int zoomDuration;
    private int rippleAlpha;

    private float x;
    private float y;
    private float radiusFraction;
    private ValueAnimator rippleAnimator;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        try {
            // Defaults are opaque white, alpha 90 of 255, a 400ms ripple, and a 200ms zoom to
            // 103%.
            paint.setColor(a.getColor(R.styleable.RippleView_rv_color, 0xFFFFFFFF));
            rippleAlpha = a.getInteger(R.styleable.RippleView_rv_alpha, 90);
            rippleType = a.getInt(R.styleable.RippleView_rv_type, TYPE_SIMPLE);
            rippleDuration = a.getInteger(R.styleable.RippleView_rv_rippleDuration, 400);
            ripplePadding = a.getDimensionPixelSize(R.styleable.RippleView_rv_ripplePadding, 0);
            centered = a.getBoolean(R.styleable.RippleView_rv_centered, false);
            zoom = a.getBoolean(R.styleable.RippleView_rv_zoom, false);
            zoomScale = a.getFloat(R.styleable.RippleView_rv_zoomScale, 1.03f);
            zoomDuration = a.getInteger(R.styleable.RippleView_rv_zoomDuration, 200);
        } finally {
            a.recycle();
        }
        // A ViewGroup skips its own draw by default, and this flag lets the overridden draw paint
        // the ripple.
        setWillNotDraw(false);
        // Clickable so that RelativeLayout's onTouchEvent consumes the down event and the later up
        // reaches this view.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release starts a ripple, before the superclass handles the click, and a disabled
        // view shows none.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isEnabled()) {
            startRipple(event.getX(), event.getY());
        }
        return super.onTouchEvent(event);
    }

    private void startRipple(float touchX, float touchY) {
        x = centered ? getWidth() / 2f : touchX;
        y = centered ? getHeight() / 2f : touchY;
        if (zoom) {
            ScaleAnimation scale = new ScaleAnimation(1f, zoomScale, 1f, zoomScale, getWidth() / 2f, getHeight() / 2f);
            scale.setDuration(zoomDuration);
            // Repeating once in reverse zooms the view out and back to normal size, taking twice
            // zoomDuration in all.
            scale.setRepeatMode(ScaleAnimation.REVERSE);
            scale.setRepeatCount(1);
            startAnimation(scale);
        }
        if (rippleAnimator != null) {
            // A tap during a ripple cancels it and starts a new one from zero.
            rippleAnimator.cancel();
        }
        rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
        rippleAnimator.setDuration(rippleDuration);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radiusFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rippleAnimator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn first, so the ripple lies over them.
        super.draw(canvas);
        if (rippleAnimator == null || !rippleAnimator.isRunning()) {
            return;
        }
        // Fades from rv_alpha to transparent while the ripple grows.
        paint.setAlpha((int) (rippleAlpha * (1f - radiusFraction)));
        if (rippleType == TYPE_RECTANGLE) {
            // The rectangle ignores the touch point; it only fades and does not grow.
            canvas.drawRect(ripplePadding, ripplePadding, getWidth() - ripplePadding, getHeight() - ripplePadding, paint);
            return;
        }
        // The distance from the centre to the farthest corner, less the padding, so the full
        // circle covers the view. A tap at (30, 40) on a 100x100 view gives hypot(70, 60), about
        // 92.2.
        float maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y)) - ripplePadding;
        canvas.drawCircle(x, y, maxRadius * radiusFraction, paint);
        if (rippleType == TYPE_DOUBLE) {
            // The inner circle has half the radius and is painted over the outer one with the same
            // paint, so the overlap looks darker.
            canvas.drawCircle(x, y, maxRadius * radiusFraction * 0.5f, paint);
        }
    }
}
