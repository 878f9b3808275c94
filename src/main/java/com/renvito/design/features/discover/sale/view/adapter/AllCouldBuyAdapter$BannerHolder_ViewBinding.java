/*
 * Fills the banner image and description fields of a BannerHolder from its item view by id, and
 * clears them on unbind; the stored target doubles as the flag that unbind has already run.
 */
package com.renvito.design.features.discover.sale.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class AllCouldBuyAdapter$BannerHolder_ViewBinding implements Unbinder {
  private AllCouldBuyAdapter.BannerHolder target;

  @UiThread
  public AllCouldBuyAdapter$BannerHolder_ViewBinding(AllCouldBuyAdapter.BannerHolder target,
      View source) {
    this.target = target;

    // Both ids must exist in the inflated layout with these view types, or binding throws while
    // the holder is being built.
    target.mSalesActivityBannerSdv = Utils.findRequiredViewAsType(source, R.id.sales_activity_banner_sdv, "field 'mSalesActivityBannerSdv'", SimpleDraweeView.class);
    target.mSalesActivityDescTv = Utils.findRequiredViewAsType(source, R.id.sales_activity_desc_tv, "field 'mSalesActivityDescTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCouldBuyAdapter.BannerHolder target = this.target;
    // A repeated unbind ends here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSalesActivityBannerSdv = null;
    target.mSalesActivityDescTv = null;
  }
}
