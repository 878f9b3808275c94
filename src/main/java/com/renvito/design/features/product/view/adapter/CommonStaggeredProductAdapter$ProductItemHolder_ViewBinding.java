/*
 * Copies the view with id img_cover out of an item's root view into the holder's coverImg field
 * when constructed, and clears that field again in unbind; the holder is kept only until unbind
 * runs.
 */
package com.renvito.design.features.product.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class CommonStaggeredProductAdapter$ProductItemHolder_ViewBinding implements Unbinder {
  private CommonStaggeredProductAdapter.ProductItemHolder target;

  @UiThread
  public CommonStaggeredProductAdapter$ProductItemHolder_ViewBinding(
      CommonStaggeredProductAdapter.ProductItemHolder target, View source) {
    this.target = target;

    target.coverImg = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'coverImg'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonStaggeredProductAdapter.ProductItemHolder target = this.target;
    // Clearing target first makes a second unbind call fail here rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImg = null;
  }
}
