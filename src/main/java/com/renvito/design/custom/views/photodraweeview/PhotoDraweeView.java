/*
 * Shows a Fresco drawee image through a zoom and pan matrix. Each constructor fits the image
 * inside the view and creates an Attacher for this view. onDraw applies that attacher's draw
 * matrix around the normal drawee drawing. The scale, update and listener methods all forward to
 * the same attacher, so init() has to run before any of them.
 */
package com.renvito.design.custom.views.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * SimpleDraweeView whose image can be zoomed (pinch, double tap), dragged and flung. Call
 * {@link #update(int, int)} with the decoded image size once the image is set.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    /**
     * Every constructor calls init(), which creates this, so it is non-null from construction on.
     */
    private Attacher attacher;

    public PhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The zoom matrix works on the whole image, so it starts fitted inside the view.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        attacher = new Attacher(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring the canvas keeps the concatenated matrix confined to this view's
        // own image drawing, so the parent's later drawing is not transformed.
        int saveCount = canvas.save();
        canvas.concat(attacher.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onDetachedFromWindow() {
        attacher.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void update(int imageInfoWidth, int imageInfoHeight) {
        attacher.update(imageInfoWidth, imageInfoHeight);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setOnLongClickListener(OnPhotoLongPressListener listener) {
        attacher.setOnLongClickListener(listener);
    }
}
