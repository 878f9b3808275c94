/*
 * Binds the banner image and the two digit text views of a PastSalesHolder to its item view by id,
 * and releases them on unbind; the stored target goes null after the first unbind, so a second
 * call throws.
 */
package com.renvito.design.features.discover.sale.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;

public class PastSalesAdapter$PastSalesHolder_ViewBinding implements Unbinder {
  private PastSalesAdapter.PastSalesHolder target;

  @UiThread
  public PastSalesAdapter$PastSalesHolder_ViewBinding(PastSalesAdapter.PastSalesHolder target,
      View source) {
    this.target = target;

    // The digit views are looked up as ZUIBoldTextView; a layout that declares them as another
    // view type makes binding throw.
    target.mPastSalesItemBannerSdv = Utils.findRequiredViewAsType(source, R.id.past_sales_item_banner_sdv, "field 'mPastSalesItemBannerSdv'", SimpleDraweeView.class);
    target.mPastSalesItemSignBitTv = Utils.findRequiredViewAsType(source, R.id.past_sales_item_sign_bit_tv, "field 'mPastSalesItemSignBitTv'", ZUIBoldTextView.class);
    target.mPastSalesItemSignTenTv = Utils.findRequiredViewAsType(source, R.id.past_sales_item_sign_ten_tv, "field 'mPastSalesItemSignTenTv'", ZUIBoldTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PastSalesAdapter.PastSalesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the null check above catches repeats.
    this.target = null;

    target.mPastSalesItemBannerSdv = null;
    target.mPastSalesItemSignBitTv = null;
    target.mPastSalesItemSignTenTv = null;
  }
}
