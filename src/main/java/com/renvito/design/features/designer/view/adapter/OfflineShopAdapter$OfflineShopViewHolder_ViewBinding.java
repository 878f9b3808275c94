/*
 * Attaches the city, name and address text views of one offline shop row to its holder, and
 * detaches them again. The constructor looks up all three by id in the source view, and unbind
 * nulls the same three fields. Each binding instance can be unbound only once.
 */
package com.renvito.design.features.designer.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class OfflineShopAdapter$OfflineShopViewHolder_ViewBinding implements Unbinder {
  private OfflineShopAdapter.OfflineShopViewHolder target;

  @UiThread
  public OfflineShopAdapter$OfflineShopViewHolder_ViewBinding(OfflineShopAdapter.OfflineShopViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with a message naming its field if the id is missing or is not a TextView,
    // so the row layout must contain all three ids.
    target.shopCityText = Utils.findRequiredViewAsType(source, R.id.text_shop_city, "field 'shopCityText'", TextView.class);
    target.shopNameText = Utils.findRequiredViewAsType(source, R.id.text_shop_name, "field 'shopNameText'", TextView.class);
    target.shopAddressText = Utils.findRequiredViewAsType(source, R.id.text_shop_address, "field 'shopAddressText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineShopAdapter.OfflineShopViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind throw on the null check above.
    this.target = null;

    target.shopCityText = null;
    target.shopNameText = null;
    target.shopAddressText = null;
  }
}
