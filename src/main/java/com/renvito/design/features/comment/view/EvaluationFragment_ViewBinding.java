/*
 * Binds EvaluationFragment's nine view fields to their views by resource id and clears them again
 * on unbind. The constructor looks up each view in the given root and assigns it straight to the
 * fragment's fields. unbind nulls those same fields, and it can be called only once per binding.
 */
package com.renvito.design.features.comment.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class EvaluationFragment_ViewBinding implements Unbinder {
    private EvaluationFragment target;

    /**
     * Each lookup fails with an exception naming the field if the id is absent from the layout or
     * its view is not of the declared type, so the layout must contain all nine views.
     */
    @UiThread
    public EvaluationFragment_ViewBinding(EvaluationFragment target, View source) {
        this.target = target;

        target.mEvaluationRv = Utils.findRequiredViewAsType(source, R.id.evaluation_rv, "field 'mEvaluationRv'", RecyclerView.class);
        target.mEvaluationSrl = Utils.findRequiredViewAsType(source, R.id.evaluation_srl, "field 'mEvaluationSrl'", SwipeRefreshLayout.class);
        target.mTxtEmptyTips = Utils.findRequiredViewAsType(source, R.id.txt_empty_tips, "field 'mTxtEmptyTips'", ImageView.class);
        target.mLlEmptyCommentView = Utils.findRequiredViewAsType(source, R.id.ll_empty_comment_view, "field 'mLlEmptyCommentView'", ScrollView.class);
        target.mNetworkErrImg = Utils.findRequiredViewAsType(source, R.id.network_err_img, "field 'mNetworkErrImg'", ImageView.class);
        target.mTextEmptyTips = Utils.findRequiredViewAsType(source, R.id.text_empty_tips, "field 'mTextEmptyTips'", TextView.class);
        target.mErrorViewBox = Utils.findRequiredViewAsType(source, R.id.error_view_box, "field 'mErrorViewBox'", LinearLayout.class);
        target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
        target.mEmptyCommentTipTv = Utils.findRequiredViewAsType(source, R.id.empty_comment_tip_tv, "field 'mEmptyCommentTipTv'", TextView.class);
    }

    /**
     * Clearing the fields lets the fragment's old views be collected, and any later access to them
     * gives a NullPointerException.
     */
    @Override
    @CallSuper
    public void unbind() {
        EvaluationFragment target = this.target;
        // A second unbind call fails here, because the target reference is cleared right after
        // this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mEvaluationRv = null;
        target.mEvaluationSrl = null;
        target.mTxtEmptyTips = null;
        target.mLlEmptyCommentView = null;
        target.mNetworkErrImg = null;
        target.mTextEmptyTips = null;
        target.mErrorViewBox = null;
        target.mLlEmptyView = null;
        target.mEmptyCommentTipTv = null;
    }
}
