/*
 * Connects DiscoverFragment's tab indicator and ViewPager fields to their views by id, and clears
 * them again when unbind is called.
 */
package com.renvito.design.features.discover.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.RecyclerTabIndicator;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type makes the lookup fail, and the quoted field name
    // appears in the error.
    target.mRecyclerTabIndicator = Utils.findRequiredViewAsType(source, R.id.recycler_tab_indicator, "field 'mRecyclerTabIndicator'", RecyclerTabIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerTabIndicator = null;
    target.mViewPager = null;
  }
}
