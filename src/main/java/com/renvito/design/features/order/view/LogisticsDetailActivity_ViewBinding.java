/*
 * Assigns each @BindView field of LogisticsDetailActivity the view with the matching id under the
 * source view, and nulls those fields again on unbind. Each lookup also checks the view's type, so
 * a missing view or a view of another type fails at bind time rather than at first use. unbind can
 * succeed only once, because it clears the target before doing anything else.
 */
package com.renvito.design.features.order.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.custom.views.stepview.VerticalStepView;

public class LogisticsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so null here means the bindings are already
     * gone.
     */
    private LogisticsDetailActivity target;

    @UiThread
    public LogisticsDetailActivity_ViewBinding(LogisticsDetailActivity target, View source) {
        this.target = target;

        target.mLogisticsStatusTxt = Utils.findRequiredViewAsType(source, R.id.logistics_status_txt, "field 'mLogisticsStatusTxt'", TextView.class);
        target.mLogisticsSourceTxt = Utils.findRequiredViewAsType(source, R.id.logistics_source_txt, "field 'mLogisticsSourceTxt'", TextView.class);
        target.mLogisticsIdTxt = Utils.findRequiredViewAsType(source, R.id.logistics_id_txt, "field 'mLogisticsIdTxt'", TextView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", PTRefreshLayout.class);
        target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", VerticalStepView.class);
        target.mLogisticsViewBox = Utils.findRequiredViewAsType(source, R.id.logistics_view_box, "field 'mLogisticsViewBox'", ViewGroup.class);
        target.mNetworkEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_network_view_stub, "field 'mNetworkEmptyViewStub'", ViewStub.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        LogisticsDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeated unbind call fails at the check
        // above.
        this.target = null;

        // After this, the activity's fields no longer reference the views of its layout.
        target.mLogisticsStatusTxt = null;
        target.mLogisticsSourceTxt = null;
        target.mLogisticsIdTxt = null;
        target.mSwipeRefreshLayout = null;
        target.mStepView = null;
        target.mLogisticsViewBox = null;
        target.mNetworkEmptyViewStub = null;
    }
}
