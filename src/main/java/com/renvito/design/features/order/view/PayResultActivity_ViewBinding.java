/*
 * Binds the views of a PayResultActivity and later releases them. The constructor looks up each of
 * the seventeen annotated fields by its id in the source view, using Utils.findRequiredViewAsType,
 * which fails when a view is missing or of the wrong type, with the field name in the message.
 * unbind must run at most once: it clears the stored target first, so a second call throws, then
 * sets every one of those fields back to null.
 */
package com.renvito.design.features.order.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.custom.views.progressview.ProgressView;

public class PayResultActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards, which is how a repeated unbind is detected.
     */
    private PayResultActivity target;

    @UiThread
    public PayResultActivity_ViewBinding(PayResultActivity target, View source) {
        this.target = target;

        // The string argument names the field in the error raised when this id is absent or has
        // another type.
        target.orderPayResultTv = Utils.findRequiredViewAsType(source, R.id.order_pay_result_tv, "field 'orderPayResultTv'", TextView.class);
        target.orderIdTv = Utils.findRequiredViewAsType(source, R.id.order_id_tv, "field 'orderIdTv'", TextView.class);
        target.orderSubmitTimeTv = Utils.findRequiredViewAsType(source, R.id.order_submit_time_tv, "field 'orderSubmitTimeTv'", TextView.class);
        target.orderPayMethodTv = Utils.findRequiredViewAsType(source, R.id.order_pay_method_tv, "field 'orderPayMethodTv'", TextView.class);
        target.orderPayLeftBtn = Utils.findRequiredViewAsType(source, R.id.order_pay_left_btn, "field 'orderPayLeftBtn'", Button.class);
        target.orderPayRightBtn = Utils.findRequiredViewAsType(source, R.id.order_pay_right_btn, "field 'orderPayRightBtn'", Button.class);
        target.orderPayResultInfoTv = Utils.findRequiredViewAsType(source, R.id.order_pay_result_info_tv, "field 'orderPayResultInfoTv'", TextView.class);
        target.mOrderPayReslutRl = Utils.findRequiredViewAsType(source, R.id.order_pay_result_rl, "field 'mOrderPayReslutRl'", RelativeLayout.class);
        target.mOrderPayMethodLl = Utils.findRequiredViewAsType(source, R.id.order_pay_method_ll, "field 'mOrderPayMethodLl'", LinearLayout.class);
        target.mOrderIdTimeLl = Utils.findRequiredViewAsType(source, R.id.order_id_time_ll, "field 'mOrderIdTimeLl'", LinearLayout.class);
        target.mGroupBuyingCoutDownTv = Utils.findRequiredViewAsType(source, R.id.groupbuying_countdown_tv, "field 'mGroupBuyingCoutDownTv'", ZUIBoldTextView.class);
        target.mGroupBuyingStatusIv = Utils.findRequiredViewAsType(source, R.id.groupbuying_status_iv, "field 'mGroupBuyingStatusIv'", ImageView.class);
        target.mGroupBuyingProgressView = Utils.findRequiredViewAsType(source, R.id.groupbuying_progress_view, "field 'mGroupBuyingProgressView'", RelativeLayout.class);
        target.mGroupbuyingProgressPv = Utils.findRequiredViewAsType(source, R.id.groupbuying_progress_pv, "field 'mGroupbuyingProgressPv'", ProgressView.class);
        target.mGroupbuyingDaysZntv = Utils.findRequiredViewAsType(source, R.id.groupbuying_days_zntv, "field 'mGroupbuyingDaysZntv'", ZUINormalTextView.class);
        target.mGroupbuyingProgressZntv = Utils.findRequiredViewAsType(source, R.id.groupbuying_progress_zntv, "field 'mGroupbuyingProgressZntv'", ZUINormalTextView.class);
        target.mGroupBuyingBookNumberZntv = Utils.findRequiredViewAsType(source, R.id.groupbuying_book_number_zntv, "field 'mGroupBuyingBookNumberZntv'", ZUINormalTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PayResultActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these views is why the countdown tick in PayResultActivity checks its text view
        // for null.
        target.orderPayResultTv = null;
        target.orderIdTv = null;
        target.orderSubmitTimeTv = null;
        target.orderPayMethodTv = null;
        target.orderPayLeftBtn = null;
        target.orderPayRightBtn = null;
        target.orderPayResultInfoTv = null;
        target.mOrderPayReslutRl = null;
        target.mOrderPayMethodLl = null;
        target.mOrderIdTimeLl = null;
        target.mGroupBuyingCoutDownTv = null;
        target.mGroupBuyingStatusIv = null;
        target.mGroupBuyingProgressView = null;
        target.mGroupbuyingProgressPv = null;
        target.mGroupbuyingDaysZntv = null;
        target.mGroupbuyingProgressZntv = null;
        target.mGroupBuyingBookNumberZntv = null;
    }
}
