/*
 * Binds the preview activity's delete icon, page counter and pager to their views by resource id,
 * and clears them on unbind. Each lookup fails with an exception naming the field if its view is
 * missing or has another type.
 */
package com.renvito.design.features.comment.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.photodraweeview.MultiTouchViewPager;

public class PublishEvaluationPreviewImageActivity_ViewBinding implements Unbinder {
    private PublishEvaluationPreviewImageActivity target;

    @UiThread
    public PublishEvaluationPreviewImageActivity_ViewBinding(PublishEvaluationPreviewImageActivity target, View source) {
        this.target = target;

        target.mDelImg = Utils.findRequiredViewAsType(source, R.id.del_img, "field 'mDelImg'", ImageView.class);
        target.mCurrentIndexTxt = Utils.findRequiredViewAsType(source, R.id.current_index_txt, "field 'mCurrentIndexTxt'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MultiTouchViewPager.class);
    }

    /**
     * Can run only once, after which the activity's three view fields are null.
     */
    @Override
    @CallSuper
    public void unbind() {
        PublishEvaluationPreviewImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mDelImg = null;
        target.mCurrentIndexTxt = null;
        target.mViewPager = null;
    }
}
