/*
 * Binds the cover image view of a wish-list product holder by finding it in the item view, and
 * clears that reference again on unbind.
 */
package com.renvito.design.features.mine.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class MineWishListAdapter$ProductItemHolder_ViewBinding implements Unbinder {
  private MineWishListAdapter.ProductItemHolder holder;

  @UiThread
  public MineWishListAdapter$ProductItemHolder_ViewBinding(MineWishListAdapter.ProductItemHolder target,
      View source) {
    this.holder = target;

    // findRequiredViewAsType fails if img_cover is missing from source or is not a
    // SimpleDraweeView, so the item layout must contain it.
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'coverImg'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWishListAdapter.ProductItemHolder target = this.holder;
    // A second unbind ends here, because the first one set holder to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.coverImg = null;
  }
}
