/*
 * Butter Knife binding for SaleActivityDetailActivity that fills its one container field from the
 * given root view and clears it in unbind. A second unbind call throws, because the first call
 * sets the stored target to null.
 */
package com.renvito.design.features.discover.sale.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class SaleActivityDetailActivity_ViewBinding implements Unbinder {
  private SaleActivityDetailActivity target;

  @UiThread
  public SaleActivityDetailActivity_ViewBinding(SaleActivityDetailActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a LinearLayout.
    target.mSaleActivityDetailLl = Utils.findRequiredViewAsType(source, R.id.sale_activity_detail_ll, "field 'mSaleActivityDetailLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleActivityDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSaleActivityDetailLl = null;
  }
}
