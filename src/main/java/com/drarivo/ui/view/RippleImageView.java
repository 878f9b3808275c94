/*
 * Shows an image with a circular ripple drawable painted over it, played whenever a click listener
 * set through this view fires. The ripple's color, scale and pressed duration come from
 * CircleRippleView attributes when the view is built. Its bounds are kept equal to the view's full
 * size on every size or padding change, and it is registered as a drawable of this view so its
 * invalidations redraw it. Saved instance state carries only the superclass state.
 */
package com.drarivo.ui.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.renvito.design.R;

public class RippleImageView extends ImageView {

    /**
     * Created in initRipple during construction; the setters below pass straight through to it.
     */
    private CircleRipple ripple;

    public RippleImageView(Context context) {
        this(context, null);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initRipple(context, attrs);
    }

    
    /**
     * No default style attribute or style resource is passed, so only the XML attributes and the
     * theme supply these values.
     */
    private TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] stylable)
    {
        return context.obtainStyledAttributes(attrs, stylable, 0, 0);
    }

    
    /**
     * The null check covers calls that arrive before initRipple has created the ripple. The bounds
     * span the whole view and ignore padding.
     */
    private void updateBounds() {
        if (ripple != null) {
            ripple.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    private void initRipple(Context context, AttributeSet attrs) {
        final TypedArray typedArray = obtainAttributes(context, attrs, R.styleable.CircleRippleView);

        try {
            // Falls back to white, a scale of 1 and a pressed duration of 400 when the attributes
            // are absent.
            final int color = typedArray.getColor(R.styleable.CircleRippleView_cr_color, 0xFFFFFFFF);
            final int scale = typedArray.getInteger(R.styleable.CircleRippleView_cr_scale, 1);
            final int pressedDuration = typedArray.getInteger(R.styleable.CircleRippleView_cr_pressedDuration, 400);
            ripple = new CircleRipple(context, color, scale, pressedDuration);
        }
        finally {
            // Recycled in finally, so the array is returned even if reading an attribute throws.
            typedArray.recycle();
        }

        // Makes this view the drawable's callback so its invalidate and scheduling requests reach
        // this view; verifyDrawable accepts it.
        ripple.setCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after the image, so the ripple paints on top of it.
        ripple.draw(canvas);
    }

    @Override
    public CircleRipple getDrawable() {
        return ripple;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be the SavedState built by onSaveInstanceState, otherwise the cast
        // throws.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        
        return ss;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds();
    }

    public void setAnimationListener(Animator.AnimatorListener listener) {
        ripple.setAnimatorListener(listener);
    }

    public void setColor(int color) {
        ripple.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        ripple.setInterpolator(interpolator);
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        if (listener != null) {
            // The wrapper starts the ripple before the caller's listener runs; a null listener
            // clears the click listener with no ripple.
            super.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    ripple.performRipple();
                    listener.onClick(v);
                }
            });
        }
        else {
            super.setOnClickListener(null);
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding does not change the ripple's bounds, but they are reset to the full size anyway.
        updateBounds();
    }

    public void setPressedDuration(int duration) {
        ripple.setPressedDuration(duration);
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Lets the view accept the ripple's invalidations besides those of the drawables the
        // superclass knows.
        return drawable == ripple || super.verifyDrawable(drawable);
    }    
    
    
    /**
     * Adds no fields; it only carries the superclass state through a Parcel.
     */
    private static class SavedState extends BaseSavedState {

        private SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

        };
    }    
}
