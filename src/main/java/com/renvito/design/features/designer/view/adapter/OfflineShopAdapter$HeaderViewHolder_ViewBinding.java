/*
 * Attaches and detaches the header image view of the offline shop list holder. The constructor
 * finds the image by id in the source view and stores it in the holder's field, and unbind clears
 * that field again.
 */
package com.renvito.design.features.designer.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class OfflineShopAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private OfflineShopAdapter.HeaderViewHolder target;

  @UiThread
  public OfflineShopAdapter$HeaderViewHolder_ViewBinding(OfflineShopAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType fails with a message naming shopImg if the id is
    // absent or the view has another type.
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.img_shop, "field 'shopImg'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineShopAdapter.HeaderViewHolder target = this.target;
    // The target is dropped on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopImg = null;
  }
}
