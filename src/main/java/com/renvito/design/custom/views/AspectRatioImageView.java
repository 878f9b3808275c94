/*
 * An ImageView that keeps a set aspect ratio: onMeasure hands the incoming specs to Fresco's
 * AspectRatioMeasure, which rewrites them in the shared Spec, and the ImageView then measures with
 * the result.
 */
package com.renvito.design.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.view.AspectRatioMeasure;

public class AspectRatioImageView extends ImageView {
    private float aspectRatio = 1.0f;
    /**
     * Reused on every measure pass; updateMeasureSpec reads and overwrites its width and height.
     */
    private final AspectRatioMeasure.Spec dimensions = new AspectRatioMeasure.Spec();

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AspectRatioImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.dimensions.width = widthMeasureSpec;
        this.dimensions.height = heightMeasureSpec;
        // Padding sums are passed so the ratio applies to the content area inside the padding.
        AspectRatioMeasure.updateMeasureSpec(this.dimensions, this.aspectRatio, getLayoutParams(), getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        super.onMeasure(this.dimensions.width, this.dimensions.height);
    }

    public void setAspectRatio(float aspectRatio) {
        // An equal ratio skips requestLayout, so repeated calls cost no relayout.
        if (aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }
}
