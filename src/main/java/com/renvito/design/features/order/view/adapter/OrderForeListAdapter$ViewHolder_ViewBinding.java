/*
 * Copies the eight views of an order-form row into OrderForeListAdapter.ViewHolder and releases
 * them again. The constructor looks up each id under the row root and casts it to the field type.
 * A layout that lacks one of these ids, or holds a different view type under it, therefore fails
 * at bind time rather than when the field is used. unbind clears the holder reference first, then
 * every field, and refuses a second call.
 */
package com.renvito.design.features.order.view.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ZUINormalTextView;

public class OrderForeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderForeListAdapter.ViewHolder target;

  @UiThread
  public OrderForeListAdapter$ViewHolder_ViewBinding(OrderForeListAdapter.ViewHolder target,
      View source) {
    // Held only until unbind, which uses null here as the sign that the binding is already
    // cleared.
    this.target = target;

    target.mOrderRemarksEt = Utils.findRequiredViewAsType(source, R.id.order_remarks_et, "field 'mOrderRemarksEt'", EditText.class);
    target.mProductBox = Utils.findRequiredViewAsType(source, R.id.product_box, "field 'mProductBox'", LinearLayout.class);
    target.mOrderProductTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.order_product_total_price_tv, "field 'mOrderProductTotalPriceTv'", ZUINormalTextView.class);
    target.mDiscountDescTv = Utils.findRequiredViewAsType(source, R.id.discount_desc_tv, "field 'mDiscountDescTv'", ZUINormalTextView.class);
    target.mDiscountPriceTv = Utils.findRequiredViewAsType(source, R.id.discount_price_tv, "field 'mDiscountPriceTv'", ZUINormalTextView.class);
    target.mDiscountBox = Utils.findRequiredViewAsType(source, R.id.discount_box, "field 'mDiscountBox'", RelativeLayout.class);
    target.mOrderProductFreightTv = Utils.findRequiredViewAsType(source, R.id.order_product_freight_tv, "field 'mOrderProductFreightTv'", ZUINormalTextView.class);
    target.mOrderProductSubtotalTv = Utils.findRequiredViewAsType(source, R.id.order_product_subtotal_tv, "field 'mOrderProductSubtotalTv'", ZUINormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderForeListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the holder from holding on to the row's views once it is unbound.
    target.mOrderRemarksEt = null;
    target.mProductBox = null;
    target.mOrderProductTotalPriceTv = null;
    target.mDiscountDescTv = null;
    target.mDiscountPriceTv = null;
    target.mDiscountBox = null;
    target.mOrderProductFreightTv = null;
    target.mOrderProductSubtotalTv = null;
  }
}
