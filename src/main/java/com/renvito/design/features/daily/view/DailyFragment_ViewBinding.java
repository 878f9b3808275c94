/*
 * Wires DailyFragment's five bound fields to views of its layout by id through ButterKnife's
 * Utils, which throws with the field name if a view is missing or of the wrong type. unbind nulls
 * those fields again. Bind once after the fragment's view exists and unbind at most once.
 */
package com.renvito.design.features.daily.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.StackCardLoadingView;
import com.drarivo.ui.stack.view.StackView;

public class DailyFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind then throws.
     */
    private DailyFragment target;

    @UiThread
    public DailyFragment_ViewBinding(DailyFragment target, View source) {
        this.target = target;

        target.mEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_view_stub, "field 'mEmptyViewStub'", androidx.appcompat.widget.ViewStubCompat.class);
        target.mLoadingViewBox = Utils.findRequiredView(source, R.id.loading_view_box, "field 'mLoadingViewBox'");
        target.mStackCardLoadingView = Utils.findRequiredViewAsType(source, R.id.stack_loading_view, "field 'mStackCardLoadingView'", StackCardLoadingView.class);
        target.mStackView = Utils.findRequiredViewAsType(source, R.id.stack_view, "field 'mStackView'", StackView.class);
        target.mLoadMoreView = Utils.findRequiredView(source, R.id.load_more_view, "field 'mLoadMoreView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        DailyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Cleared fields read as null, so fragment code that touches these views after unbind gets
        // null.
        target.mEmptyViewStub = null;
        target.mLoadingViewBox = null;
        target.mStackCardLoadingView = null;
        target.mStackView = null;
        target.mLoadMoreView = null;
    }
}
