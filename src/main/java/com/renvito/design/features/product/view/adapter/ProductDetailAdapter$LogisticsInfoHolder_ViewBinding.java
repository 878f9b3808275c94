/*
 * Binds the single container view of ProductDetailAdapter.LogisticsInfoHolder, and clears it in
 * unbind(), which may run only once. bindLogisticsInfo adds one inflated row per logistics entry
 * into this box.
 */
package com.renvito.design.features.product.view.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class ProductDetailAdapter$LogisticsInfoHolder_ViewBinding implements Unbinder {
  private ProductDetailAdapter.LogisticsInfoHolder target;

  @UiThread
  public ProductDetailAdapter$LogisticsInfoHolder_ViewBinding(
      ProductDetailAdapter.LogisticsInfoHolder target, View source) {
    this.target = target;

    // The box must be a LinearLayout in the layout, or the type check fails.
    target.mShoppingDescBox = Utils.findRequiredViewAsType(source, R.id.logistics_info_items_box, "field 'mShoppingDescBox'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailAdapter.LogisticsInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShoppingDescBox = null;
  }
}
