/*
 * Looks up each product-card view of an AllCouldBuyHolder in the holder's item view by resource id
 * and stores it in the matching holder field, then clears those fields again on unbind. The
 * constructor does all lookups in one pass when the holder binds itself. unbind is the single
 * teardown step, and the kept target reference is what lets it tell a first call from a repeat.
 */
package com.renvito.design.features.discover.sale.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class AllCouldBuyAdapter$AllCouldBuyHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here and later cleared; it becomes null after unbind, which
   * marks this binding as spent.
   */
  private AllCouldBuyAdapter.AllCouldBuyHolder target;

  @UiThread
  public AllCouldBuyAdapter$AllCouldBuyHolder_ViewBinding(
      AllCouldBuyAdapter.AllCouldBuyHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view is
    // not of the requested class, so a layout edit that drops any of these nine ids breaks holder
    // creation.
    target.mAllBuyProductItemSdv = Utils.findRequiredViewAsType(source, R.id.all_buy_product_item_sdv, "field 'mAllBuyProductItemSdv'", SimpleDraweeView.class);
    target.mAllBuyProductNumTv = Utils.findRequiredViewAsType(source, R.id.all_buy_product_num_tv, "field 'mAllBuyProductNumTv'", TextView.class);
    target.mAllBuyProductPriceTv = Utils.findRequiredViewAsType(source, R.id.all_buy_product_price_tv, "field 'mAllBuyProductPriceTv'", TextView.class);
    target.mAllBuyProductDesignerTv = Utils.findRequiredViewAsType(source, R.id.all_buy_product_designer_tv, "field 'mAllBuyProductDesignerTv'", TextView.class);
    target.mAllBuyProductDesignerSdv = Utils.findRequiredViewAsType(source, R.id.all_buy_product_designer_sdv, "field 'mAllBuyProductDesignerSdv'", SimpleDraweeView.class);
    target.mBuyProductItemFl = Utils.findRequiredViewAsType(source, R.id.all_buy_product_item_fl, "field 'mBuyProductItemFl'", FrameLayout.class);
    target.mAllCouldBuyIsDebutIv = Utils.findRequiredViewAsType(source, R.id.all_could_buy_isdebut_iv, "field 'mAllCouldBuyIsDebutIv'", SimpleDraweeView.class);
    target.mAllBuyProductOldPriceTv = Utils.findRequiredViewAsType(source, R.id.all_buy_product_old_price_tv, "field 'mAllBuyProductOldPriceTv'", TextView.class);
    target.mAllBuySellOutTv = Utils.findRequiredViewAsType(source, R.id.all_buy_sell_out_tv, "field 'mAllBuySellOutTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCouldBuyAdapter.AllCouldBuyHolder target = this.target;
    // Reading and nulling target before clearing fields makes a second unbind throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllBuyProductItemSdv = null;
    target.mAllBuyProductNumTv = null;
    target.mAllBuyProductPriceTv = null;
    target.mAllBuyProductDesignerTv = null;
    target.mAllBuyProductDesignerSdv = null;
    target.mBuyProductItemFl = null;
    target.mAllCouldBuyIsDebutIv = null;
    target.mAllBuyProductOldPriceTv = null;
    target.mAllBuySellOutTv = null;
  }
}
