/*
 * Binds HeadHolder's count text view to daily_could_buy_number_zbtv inside the header view passed
 * to CouldBuyAdapter.setHeader, and clears it on unbind.
 */
package com.renvito.design.features.discover.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;

public class CouldBuyAdapter$HeadHolder_ViewBinding implements Unbinder {
  private CouldBuyAdapter.HeadHolder target;

  @UiThread
  public CouldBuyAdapter$HeadHolder_ViewBinding(CouldBuyAdapter.HeadHolder target, View source) {
    this.target = target;

    // The header view must contain this id, or the required lookup throws when the HeadHolder is
    // built.
    target.mDailyCouldBuyNumZbtv = Utils.findRequiredViewAsType(source, R.id.daily_could_buy_number_zbtv, "field 'mDailyCouldBuyNumZbtv'", ZUIBoldTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouldBuyAdapter.HeadHolder target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDailyCouldBuyNumZbtv = null;
  }
}
