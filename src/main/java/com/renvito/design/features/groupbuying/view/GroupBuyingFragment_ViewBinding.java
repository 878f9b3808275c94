/*
 * Fills the fragment's three @BindView fields by view id, with ButterKnife's Utils checking that
 * each view exists and has the expected type, and sets them back to null in unbind.
 */
package com.renvito.design.features.groupbuying.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;

public class GroupBuyingFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment's fields; it is cleared on the first unbind.
   */
  private GroupBuyingFragment target;

  @UiThread
  public GroupBuyingFragment_ViewBinding(GroupBuyingFragment target, View source) {
    this.target = target;

    target.mGroupbuyingRv = Utils.findRequiredViewAsType(source, R.id.groupbuying_rv, "field 'mGroupbuyingRv'", RecyclerView.class);
    target.mGroupbuyingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.groupbuying_refresh_layout, "field 'mGroupbuyingRefreshLayout'", PTRefreshLayout.class);
    target.mEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_view_stub, "field 'mEmptyViewStub'", ViewStubCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupBuyingFragment target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupbuyingRv = null;
    target.mGroupbuyingRefreshLayout = null;
    target.mEmptyViewStub = null;
  }
}
