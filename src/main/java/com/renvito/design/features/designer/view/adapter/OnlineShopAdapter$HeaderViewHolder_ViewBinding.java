/*
 * Attaches and detaches the header image view of the online shop list holder. The constructor
 * finds img_shop in the source view and stores it, and unbind clears it. A second unbind on the
 * same instance throws.
 */
package com.renvito.design.features.designer.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class OnlineShopAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private OnlineShopAdapter.HeaderViewHolder target;

  @UiThread
  public OnlineShopAdapter$HeaderViewHolder_ViewBinding(OnlineShopAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Fails with a message naming shopImg if the id is missing or the view is not a
    // SimpleDraweeView.
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.img_shop, "field 'shopImg'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineShopAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing the field is what makes any later unbind call throw.
    this.target = null;

    target.shopImg = null;
  }
}
