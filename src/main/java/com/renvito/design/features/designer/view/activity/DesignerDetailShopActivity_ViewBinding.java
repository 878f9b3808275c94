/*
 * Binds the shop activity's root view, pager and tab indicator by resource id, failing if any is
 * missing, and nulls them again in unbind. The root view is bound as a plain View, the other two
 * are cast to their declared types.
 */
package com.renvito.design.features.designer.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ViewPagerIndicator;

public class DesignerDetailShopActivity_ViewBinding implements Unbinder {
  private DesignerDetailShopActivity target;

  @UiThread
  public DesignerDetailShopActivity_ViewBinding(DesignerDetailShopActivity target, View source) {
    this.target = target;

    target.mShopRootViewLL = Utils.findRequiredView(source, R.id.ll_shop_root_view, "field 'mShopRootViewLL'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'mTabIndicator'", ViewPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DesignerDetailShopActivity target = this.target;
    // A second unbind throws here because the reference below was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShopRootViewLL = null;
    target.mViewPager = null;
    target.mTabIndicator = null;
  }
}
