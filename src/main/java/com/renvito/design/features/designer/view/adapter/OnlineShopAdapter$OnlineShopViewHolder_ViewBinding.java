/*
 * Attaches the shop name text view of one online shop row to its holder, and detaches it again.
 * The constructor looks it up by id in the source view, and unbind clears it. Each instance can be
 * unbound once.
 */
package com.renvito.design.features.designer.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class OnlineShopAdapter$OnlineShopViewHolder_ViewBinding implements Unbinder {
  private OnlineShopAdapter.OnlineShopViewHolder target;

  @UiThread
  public OnlineShopAdapter$OnlineShopViewHolder_ViewBinding(OnlineShopAdapter.OnlineShopViewHolder target,
      View source) {
    this.target = target;

    // Fails with a message naming shopNameTxt if shop_name_txt is missing or is not a TextView.
    target.shopNameTxt = Utils.findRequiredViewAsType(source, R.id.shop_name_txt, "field 'shopNameTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineShopAdapter.OnlineShopViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a repeated unbind call throws on the null check.
    this.target = null;

    target.shopNameTxt = null;
  }
}
