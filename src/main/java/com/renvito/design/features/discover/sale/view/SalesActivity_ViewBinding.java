/*
 * Butter Knife binding for SalesActivity. The constructor fills the tab indicator, pager and back
 * button fields from the given root view. unbind sets those fields and the stored target to null,
 * so a second unbind throws IllegalStateException.
 */
package com.renvito.design.features.discover.sale.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.RecyclerTabIndicator;

public class SalesActivity_ViewBinding implements Unbinder {
  private SalesActivity target;

  @UiThread
  public SalesActivity_ViewBinding(SalesActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or of another type, so the layout must contain all
    // three ids.
    target.mAllCouldBuyTabIndicator = Utils.findRequiredViewAsType(source, R.id.all_could_buy_tab_indicator, "field 'mAllCouldBuyTabIndicator'", RecyclerTabIndicator.class);
    target.mAllCouldBuyViewPager = Utils.findRequiredViewAsType(source, R.id.all_could_buy_view_pager, "field 'mAllCouldBuyViewPager'", ViewPager.class);
    target.mSalesBackIv = Utils.findRequiredViewAsType(source, R.id.sales_back_iv, "field 'mSalesBackIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllCouldBuyTabIndicator = null;
    target.mAllCouldBuyViewPager = null;
    target.mSalesBackIv = null;
  }
}
