/*
 * Connects a cart row holder's fourteen view fields to the row layout and releases them again. The
 * constructor finds each view by id under the row's root view and casts it to the field's type.
 * unbind nulls all the fields and forgets the holder. The holder's own constructor triggers this
 * binding through ButterKnife.bind, so every row the adapter creates goes through it. unbind may
 * run only once, because a second call throws IllegalStateException.
 */
package com.renvito.design.features.mine.shoppingcart.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;

public class ShoppingCartAdapter$ShoppingCartHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null as its already-cleared
   * marker.
   */
  private ShoppingCartAdapter.ShoppingCartHolder target;

  @UiThread
  public ShoppingCartAdapter$ShoppingCartHolder_ViewBinding(ShoppingCartAdapter.ShoppingCartHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of a different type makes the lookup throw with the quoted field
    // description, so the row layout must define every id listed here.
    target.mCartHintTv = Utils.findRequiredViewAsType(source, R.id.cart_hint_tv, "field 'mCartHintTv'", TextView.class);
    target.mCartHintRl = Utils.findRequiredViewAsType(source, R.id.cart_hint_rl, "field 'mCartHintRl'", RelativeLayout.class);
    target.mCartProductNameZbtv = Utils.findRequiredViewAsType(source, R.id.cart_product_name_zbtv, "field 'mCartProductNameZbtv'", ZUIBoldTextView.class);
    target.mCartProductStyleZbtv = Utils.findRequiredViewAsType(source, R.id.cart_product_style_zbtv, "field 'mCartProductStyleZbtv'", ZUINormalTextView.class);
    target.mCartPriceZbtv = Utils.findRequiredViewAsType(source, R.id.cart_price_zbtv, "field 'mCartPriceZbtv'", ZUIBoldTextView.class);
    target.mCartNumberZbtv = Utils.findRequiredViewAsType(source, R.id.cart_number_zbtv, "field 'mCartNumberZbtv'", ZUIBoldTextView.class);
    // The subtract, number and add views form the quantity stepper that the adapter uses while a
    // row is in editing mode.
    target.mSpecificationStockSubtractIv = Utils.findRequiredViewAsType(source, R.id.specification_stock_subtract_iv, "field 'mSpecificationStockSubtractIv'", ImageView.class);
    target.mSpecificationStockNumberTv = Utils.findRequiredViewAsType(source, R.id.specification_stock_number_tv, "field 'mSpecificationStockNumberTv'", ZUIBoldTextView.class);
    target.mSpecificationStockAddIv = Utils.findRequiredViewAsType(source, R.id.specification_stock_add_iv, "field 'mSpecificationStockAddIv'", ImageView.class);
    target.mCartNumberSelectLl = Utils.findRequiredViewAsType(source, R.id.cart_number_select_ll, "field 'mCartNumberSelectLl'", LinearLayout.class);
    target.mCartProductImgSdv = Utils.findRequiredViewAsType(source, R.id.cart_product_img_sdv, "field 'mCartProductImgSdv'", SimpleDraweeView.class);
    target.mCartSelectorIv = Utils.findRequiredViewAsType(source, R.id.cart_selector_iv, "field 'mCartSelectorIv'", ImageView.class);
    target.mCartInfoRl = Utils.findRequiredViewAsType(source, R.id.cart_info_rl, "field 'mCartInfoRl'", RelativeLayout.class);
    target.mCartSellOutIv = Utils.findRequiredViewAsType(source, R.id.cart_sell_out_iv, "field 'mCartSellOutIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartAdapter.ShoppingCartHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind fails at the check above instead
    // of running twice.
    this.target = null;

    target.mCartHintTv = null;
    target.mCartHintRl = null;
    target.mCartProductNameZbtv = null;
    target.mCartProductStyleZbtv = null;
    target.mCartPriceZbtv = null;
    target.mCartNumberZbtv = null;
    target.mSpecificationStockSubtractIv = null;
    target.mSpecificationStockNumberTv = null;
    target.mSpecificationStockAddIv = null;
    target.mCartNumberSelectLl = null;
    target.mCartProductImgSdv = null;
    target.mCartSelectorIv = null;
    target.mCartInfoRl = null;
    target.mCartSellOutIv = null;
  }
}
