/*
 * Looks up each view of an order list row by its id and stores it in the matching OrderHolder
 * field, then clears those fields again on unbind. The constructor does every lookup at once from
 * the row's root view, and each view must exist with the given type. The quoted field name is only
 * used in the error raised when a lookup fails. unbind is meant to run once after construction: it
 * drops the holder reference before nulling the fields, and a second call throws.
 */
package com.renvito.design.features.order.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;

public class MineOrderListAdapter$OrderHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills; it becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    private MineOrderListAdapter.OrderHolder target;

    @UiThread
    public MineOrderListAdapter$OrderHolder_ViewBinding(MineOrderListAdapter.OrderHolder target, View source) {
        this.target = target;

        // Each lookup searches below source for the id and casts the result to the given class. A
        // missing or mistyped view fails right here, during holder construction, rather than later
        // in binding.
        target.mOrderNoTxt = Utils.findRequiredViewAsType(source, R.id.order_no_txt, "field 'mOrderNoTxt'", TextView.class);
        target.mOrderStatusTxt = Utils.findRequiredViewAsType(source, R.id.order_status_txt, "field 'mOrderStatusTxt'", TextView.class);
        target.mProductBox = Utils.findRequiredViewAsType(source, R.id.products_box, "field 'mProductBox'", LinearLayout.class);
        target.mExpandTxt = Utils.findRequiredViewAsType(source, R.id.expand_txt, "field 'mExpandTxt'", TextView.class);
        target.mPayMoneyTxt = Utils.findRequiredViewAsType(source, R.id.pay_money_txt, "field 'mPayMoneyTxt'", ZUIBoldTextView.class);
        target.mCancelOrderTxt = Utils.findRequiredViewAsType(source, R.id.cancel_order_txt, "field 'mCancelOrderTxt'", ZUIBoldTextView.class);
        target.mConfirmGetProductTxt = Utils.findRequiredViewAsType(source, R.id.confirm_get_product_txt, "field 'mConfirmGetProductTxt'", ZUIBoldTextView.class);
        target.mSeeLogisticsTxt = Utils.findRequiredViewAsType(source, R.id.see_logistics_txt, "field 'mSeeLogisticsTxt'", ZUIBoldTextView.class);
        target.mDelOrderTxt = Utils.findRequiredViewAsType(source, R.id.del_order_txt, "field 'mDelOrderTxt'", ZUIBoldTextView.class);
        target.mBottomMenuBox = Utils.findRequiredViewAsType(source, R.id.bottom_menu_box, "field 'mBottomMenuBox'", RelativeLayout.class);
        target.mCountDownTxt = Utils.findRequiredViewAsType(source, R.id.count_down_txt, "field 'mCountDownTxt'", ZUIBoldTextView.class);
        target.mBuyProductCount = Utils.findRequiredViewAsType(source, R.id.buy_product_count, "field 'mBuyProductCount'", TextView.class);
        target.mAllBuyProductsPriceTxt = Utils.findRequiredViewAsType(source, R.id.all_buy_products_price_txt, "field 'mAllBuyProductsPriceTxt'", ZUIBoldTextView.class);
        target.mEvaluationTxt = Utils.findRequiredViewAsType(source, R.id.evaluation_txt, "field 'mEvaluationTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineOrderListAdapter.OrderHolder target = this.target;
        // The second and any later unbind lands here, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the row's views from the holder, so they are no longer
        // reachable through it.
        target.mOrderNoTxt = null;
        target.mOrderStatusTxt = null;
        target.mProductBox = null;
        target.mExpandTxt = null;
        target.mPayMoneyTxt = null;
        target.mCancelOrderTxt = null;
        target.mConfirmGetProductTxt = null;
        target.mSeeLogisticsTxt = null;
        target.mDelOrderTxt = null;
        target.mBottomMenuBox = null;
        target.mCountDownTxt = null;
        target.mBuyProductCount = null;
        target.mAllBuyProductsPriceTxt = null;
        target.mEvaluationTxt = null;
    }
}
