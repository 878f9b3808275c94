/*
 * Connects each view field of a MyOrderActivity to its view in the given layout, and later
 * releases those views. The constructor looks up every id in source and assigns the result
 * straight into the activity's package-visible fields, so the activity can use them only after
 * this constructor returns. unbind goes through the same fields and sets each one to null. It
 * works only once per binding, and the saved target is the only state the two methods share.
 */
package com.renvito.design.features.order.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.custom.views.progressview.ProgressView;

/**
 * Holds the bound activity between construction and unbind; a null target marks the binding as
 * already released.
 */
public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  /**
   * Must run on the UI thread, and source must be the inflated root that contains every id below.
   * Utils.findRequiredViewAsType throws IllegalStateException naming the field when an id is
   * absent or its view is not of the requested class. So a layout change that drops or retypes any
   * of these views fails here, not later with a NullPointerException.
   */
  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target, View source) {
    this.target = target;

    // The quoted text is used only in the exception message for a failed lookup, and it must match
    // the field name for that message to point at the right member.
    target.myOrderStateTv = Utils.findRequiredViewAsType(source, R.id.my_order_state_tv, "field 'myOrderStateTv'", ZUIBoldTextView.class);
    target.myOrderLogisticsIv = Utils.findRequiredViewAsType(source, R.id.my_order_logistics_iv, "field 'myOrderLogisticsIv'", ImageView.class);
    target.myOrderLogisticsTv = Utils.findRequiredViewAsType(source, R.id.my_order_logistics_tv, "field 'myOrderLogisticsTv'", TextView.class);
    target.myOrderLogisticsTimeTv = Utils.findRequiredViewAsType(source, R.id.my_order_logistics_time_tv, "field 'myOrderLogisticsTimeTv'", TextView.class);
    target.myOrderAddressIv = Utils.findRequiredViewAsType(source, R.id.my_order_address_iv, "field 'myOrderAddressIv'", ImageView.class);
    target.myOrderUsernameTv = Utils.findRequiredViewAsType(source, R.id.my_order_username_tv, "field 'myOrderUsernameTv'", ZUIBoldTextView.class);
    target.myOrderPhoneTv = Utils.findRequiredViewAsType(source, R.id.my_order_phone_tv, "field 'myOrderPhoneTv'", TextView.class);
    target.myOrderAddressTv = Utils.findRequiredViewAsType(source, R.id.my_order_address_tv, "field 'myOrderAddressTv'", TextView.class);
    target.myOrderNumberTv = Utils.findRequiredViewAsType(source, R.id.my_order_number_tv, "field 'myOrderNumberTv'", TextView.class);
    target.myOrderTimeTv = Utils.findRequiredViewAsType(source, R.id.my_order_time_tv, "field 'myOrderTimeTv'", TextView.class);
    target.myOrderPayMethodTv = Utils.findRequiredViewAsType(source, R.id.my_order_pay_method_tv, "field 'myOrderPayMethodTv'", TextView.class);
    target.myOrderPriceTv = Utils.findRequiredViewAsType(source, R.id.my_order_price_tv, "field 'myOrderPriceTv'", TextView.class);
    target.myOrderShipCostTv = Utils.findRequiredViewAsType(source, R.id.my_order_ship_cost_tv, "field 'myOrderShipCostTv'", TextView.class);
    target.myOrderRealPayZbtv = Utils.findRequiredViewAsType(source, R.id.my_order_real_pay_zbtv, "field 'myOrderRealPayZbtv'", ZUIBoldTextView.class);
    target.myOrderLeftTv = Utils.findRequiredViewAsType(source, R.id.my_order_left_tv, "field 'myOrderLeftTv'", TextView.class);
    // myOrderStateLl is requested as RelativeLayout despite its suffix; the class passed here must
    // match the element type in the layout, whatever the name says.
    target.myOrderStateLl = Utils.findRequiredViewAsType(source, R.id.my_order_state_ll, "field 'myOrderStateLl'", RelativeLayout.class);
    target.mMyOrderMiddleZbtv = Utils.findRequiredViewAsType(source, R.id.my_order_middle_zbtv, "field 'mMyOrderMiddleZbtv'", ZUIBoldTextView.class);
    target.mMyOrderRightZbtv = Utils.findRequiredViewAsType(source, R.id.my_order_right_zbtv, "field 'mMyOrderRightZbtv'", ZUIBoldTextView.class);
    target.mMyOrderLogisticsRl = Utils.findRequiredViewAsType(source, R.id.my_order_logistics_rl, "field 'mMyOrderLogisticsRl'", RelativeLayout.class);
    target.mMyOrderRemarksTv = Utils.findRequiredViewAsType(source, R.id.my_order_remarks_tv, "field 'mMyOrderRemarksTv'", TextView.class);
    target.mMyOrderRootViewSv = Utils.findRequiredViewAsType(source, R.id.my_order_root_view_sv, "field 'mMyOrderRootViewSv'", ScrollView.class);
    target.mMyOrderRemarksRl = Utils.findRequiredViewAsType(source, R.id.my_order_remarks_rl, "field 'mMyOrderRemarksRl'", RelativeLayout.class);
    target.mDiscountDescTv = Utils.findRequiredViewAsType(source, R.id.discount_desc_tv, "field 'mDiscountDescTv'", TextView.class);
    // mDiscountBox asks only for ViewGroup, so any container type in the layout passes the type
    // check.
    target.mDiscountBox = Utils.findRequiredViewAsType(source, R.id.discount_box, "field 'mDiscountBox'", ViewGroup.class);
    target.mDiscountPriceTv = Utils.findRequiredViewAsType(source, R.id.discount_price_tv, "field 'mDiscountPriceTv'", TextView.class);
    target.mCountDownTv = Utils.findRequiredViewAsType(source, R.id.count_down_txt, "field 'mCountDownTv'", ZUIBoldTextView.class);
    target.mMyOrderPayMethodLl = Utils.findRequiredViewAsType(source, R.id.my_order_pay_method_ll, "field 'mMyOrderPayMethodLl'", LinearLayout.class);
    target.mProductBox = Utils.findRequiredViewAsType(source, R.id.product_box, "field 'mProductBox'", LinearLayout.class);
    target.mExpandBox = Utils.findRequiredViewAsType(source, R.id.expand_box, "field 'mExpandBox'", LinearLayout.class);
    target.mExpandTxt = Utils.findRequiredViewAsType(source, R.id.expand_txt, "field 'mExpandTxt'", TextView.class);
    target.mMyOrderRealPayTitleZbtv = Utils.findRequiredViewAsType(source, R.id.my_order_real_pay_title_zbtv, "field 'mMyOrderRealPayTitleZbtv'", ZUINormalTextView.class);
    target.mGroupBuyingCoutDownTv = Utils.findRequiredViewAsType(source, R.id.groupbuying_countdown_tv, "field 'mGroupBuyingCoutDownTv'", ZUIBoldTextView.class);
    target.mGroupBuyingStatusIv = Utils.findRequiredViewAsType(source, R.id.groupbuying_status_iv, "field 'mGroupBuyingStatusIv'", ImageView.class);
    // mGroupBuyingProgressView is requested as a plain RelativeLayout, while the next line binds
    // the separate ProgressView widget under a similar name; keep the two apart when editing.
    target.mGroupBuyingProgressView = Utils.findRequiredViewAsType(source, R.id.groupbuying_progress_view, "field 'mGroupBuyingProgressView'", RelativeLayout.class);
    target.mGroupbuyingProgressPv = Utils.findRequiredViewAsType(source, R.id.groupbuying_progress_pv, "field 'mGroupbuyingProgressPv'", ProgressView.class);
    target.mGroupBuyingReserveOverInstatisticsLl = Utils.findRequiredViewAsType(source, R.id.groupbuying_reserve_over_instatistics_ll, "field 'mGroupBuyingReserveOverInstatisticsLl'", LinearLayout.class);
    target.mGroupbuyingDaysZntv = Utils.findRequiredViewAsType(source, R.id.groupbuying_days_zntv, "field 'mGroupbuyingDaysZntv'", ZUINormalTextView.class);
    target.mGroupbuyingProgressZntv = Utils.findRequiredViewAsType(source, R.id.groupbuying_progress_zntv, "field 'mGroupbuyingProgressZntv'", ZUINormalTextView.class);
    target.mGroupBuyingBookNumberZntv = Utils.findRequiredViewAsType(source, R.id.groupbuying_book_number_zntv, "field 'mGroupBuyingBookNumberZntv'", ZUINormalTextView.class);
    target.mMyOrderBottomBoxLl = Utils.findRequiredViewAsType(source, R.id.my_order_bottom_box_ll, "field 'mMyOrderBottomBoxLl'", LinearLayout.class);
    target.mMyOrderSubStateTv = Utils.findRequiredViewAsType(source, R.id.my_order_sub_state_tv, "field 'mMyOrderSubStateTv'", TextView.class);
    // mMyOrderStateToptv is looked up by the id my_order_state_close_tv, so renaming either the
    // field or that id means updating this line; the two names do not follow each other.
    target.mMyOrderStateToptv = Utils.findRequiredViewAsType(source, R.id.my_order_state_close_tv, "field 'mMyOrderStateToptv'", TextView.class);
  }

  /**
   * CallSuper means any subclass that overrides this must still call it, or the fields below stay
   * bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyOrderActivity target = this.target;
    // A second call finds target already null and throws, so double unbinding surfaces as an error
    // instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the binding counts as released from here on, while
    // the local copy is still used for the nulling below.
    this.target = null;

    // Nulling each field drops the activity's references to the views, so after unbind any access
    // to them in MyOrderActivity yields null. The order matches the constructor, but nothing
    // depends on it.
    target.myOrderStateTv = null;
    target.myOrderLogisticsIv = null;
    target.myOrderLogisticsTv = null;
    target.myOrderLogisticsTimeTv = null;
    target.myOrderAddressIv = null;
    target.myOrderUsernameTv = null;
    target.myOrderPhoneTv = null;
    target.myOrderAddressTv = null;
    target.myOrderNumberTv = null;
    target.myOrderTimeTv = null;
    target.myOrderPayMethodTv = null;
    target.myOrderPriceTv = null;
    target.myOrderShipCostTv = null;
    target.myOrderRealPayZbtv = null;
    target.myOrderLeftTv = null;
    target.myOrderStateLl = null;
    target.mMyOrderMiddleZbtv = null;
    target.mMyOrderRightZbtv = null;
    target.mMyOrderLogisticsRl = null;
    target.mMyOrderRemarksTv = null;
    target.mMyOrderRootViewSv = null;
    target.mMyOrderRemarksRl = null;
    target.mDiscountDescTv = null;
    target.mDiscountBox = null;
    target.mDiscountPriceTv = null;
    target.mCountDownTv = null;
    target.mMyOrderPayMethodLl = null;
    target.mProductBox = null;
    target.mExpandBox = null;
    target.mExpandTxt = null;
    target.mMyOrderRealPayTitleZbtv = null;
    target.mGroupBuyingCoutDownTv = null;
    target.mGroupBuyingStatusIv = null;
    target.mGroupBuyingProgressView = null;
    target.mGroupbuyingProgressPv = null;
    target.mGroupBuyingReserveOverInstatisticsLl = null;
    target.mGroupbuyingDaysZntv = null;
    target.mGroupbuyingProgressZntv = null;
    target.mGroupBuyingBookNumberZntv = null;
    target.mMyOrderBottomBoxLl = null;
    target.mMyOrderSubStateTv = null;
    target.mMyOrderStateToptv = null;
  }
}
