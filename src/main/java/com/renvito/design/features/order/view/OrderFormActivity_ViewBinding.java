/*
 * Binds the three annotated views of OrderFormActivity from its layout and releases them again,
 * while the activity looks up its other views itself.
 */
package com.renvito.design.features.order.view;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;

public class OrderFormActivity_ViewBinding implements Unbinder {
    private OrderFormActivity target;

    @UiThread
    public OrderFormActivity_ViewBinding(OrderFormActivity target, View source) {
        this.target = target;

        target.mOrderPayTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.order_pay_total_price_tv, "field 'mOrderPayTotalPriceTv'", ZUIBoldTextView.class);
        target.mOrderSubmitBtn = Utils.findRequiredViewAsType(source, R.id.order_submit_btn, "field 'mOrderSubmitBtn'", Button.class);
        target.mOrderListView = Utils.findRequiredViewAsType(source, R.id.order_list_view, "field 'mOrderListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderFormActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOrderPayTotalPriceTv = null;
        target.mOrderSubmitBtn = null;
        target.mOrderListView = null;
    }
}
