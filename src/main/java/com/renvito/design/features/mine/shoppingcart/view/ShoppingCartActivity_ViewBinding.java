/*
 * Connects the cart screen's eight view fields to its inflated layout and later releases them. The
 * constructor looks up each view by resource id under the source view and casts it to the field's
 * type. unbind then nulls every field and drops the target. Construct once and unbind once,
 * because a second unbind throws IllegalStateException.
 */
package com.renvito.design.features.mine.shoppingcart.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; its null value is what marks the bindings as
   * cleared.
   */
  private ShoppingCartActivity target;

  @UiThread
  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field description when the id is absent from the layout
    // or the view has another type, so the layout must keep every id used here.
    target.mShoppingCartPrl = Utils.findRequiredViewAsType(source, R.id.shopping_cart_prl, "field 'mShoppingCartPrl'", PTRefreshLayout.class);
    target.mShoppingCartRv = Utils.findRequiredViewAsType(source, R.id.shopping_cart_rv, "field 'mShoppingCartRv'", RecyclerView.class);
    target.mCartSelectAllTv = Utils.findRequiredViewAsType(source, R.id.cart_select_all_tv, "field 'mCartSelectAllTv'", TextView.class);
    target.mCartTotalMoneyZbtv = Utils.findRequiredViewAsType(source, R.id.cart_total_money_zbtv, "field 'mCartTotalMoneyZbtv'", ZUIBoldTextView.class);
    target.mCartTotalBalanceZbtv = Utils.findRequiredViewAsType(source, R.id.cart_total_balance_zbtv, "field 'mCartTotalBalanceZbtv'", ZUIBoldTextView.class);
    target.mCartAddCollectionZbtv = Utils.findRequiredViewAsType(source, R.id.cart_add_collection_zbtv, "field 'mCartAddCollectionZbtv'", ZUIBoldTextView.class);
    target.mCartEmptyVs = Utils.findRequiredViewAsType(source, R.id.cart_empty_vs, "field 'mCartEmptyVs'", ViewStub.class);
    target.mEmptyNetWorkVb = Utils.findRequiredViewAsType(source, R.id.empty_network_view_stub, "field 'mEmptyNetWorkVb'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails at the check above.
    this.target = null;

    target.mShoppingCartPrl = null;
    target.mShoppingCartRv = null;
    target.mCartSelectAllTv = null;
    target.mCartTotalMoneyZbtv = null;
    target.mCartTotalBalanceZbtv = null;
    target.mCartAddCollectionZbtv = null;
    target.mCartEmptyVs = null;
    target.mEmptyNetWorkVb = null;
  }
}
