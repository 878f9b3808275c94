/*
 * Looks up the five views of a CouldBuyHolder in its item view and stores them in the holder's
 * fields, then nulls the same fields in unbind so the holder no longer keeps the view tree. The
 * binding keeps the holder only from construction until the first unbind; any further unbind
 * throws.
 */
package com.renvito.design.features.discover.view.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.OverScrollView;

/**
 * Binds the banner, the over-scroll strip and the product list of the could-buy row. Each lookup fails at once if its id is
 * missing or the view has another type.
 */
public class RecommendAdapter$CouldBuyHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its being null marks the bindings as cleared.
   */
  private RecommendAdapter.CouldBuyHolder target;

  @UiThread
  public RecommendAdapter$CouldBuyHolder_ViewBinding(RecommendAdapter.CouldBuyHolder target, View source) {
    this.target = target;

    // Lookups run in this order, and the first missing id stops construction, so the fields after
    // it stay unset.
    target.mRecommendBannerSdv = Utils.findRequiredViewAsType(source, R.id.recommend_banner_sdv, "field 'mRecommendBannerSdv'", SimpleDraweeView.class);
    target.mRecommendBuyProductRv = Utils.findRequiredViewAsType(source, R.id.recommend_buy_product_rv, "field 'mRecommendBuyProductRv'", RecyclerView.class);
    target.mOverScrollView = Utils.findRequiredViewAsType(source, R.id.recommend_buy_product_osv, "field 'mOverScrollView'", OverScrollView.class);
    target.mRecommendBuyProductLl = Utils.findRequiredViewAsType(source, R.id.recommend_buy_product_ll, "field 'mRecommendBuyProductLl'", LinearLayout.class);
    target.mRecommendBuyProductFirstLl = Utils.findRequiredViewAsType(source, R.id.recommend_buy_product_first_view, "field 'mRecommendBuyProductFirstLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.CouldBuyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the null check above rejects any later call.
    this.target = null;

    target.mRecommendBannerSdv = null;
    target.mRecommendBuyProductRv = null;
    target.mOverScrollView = null;
    target.mRecommendBuyProductLl = null;
    target.mRecommendBuyProductFirstLl = null;
  }
}
