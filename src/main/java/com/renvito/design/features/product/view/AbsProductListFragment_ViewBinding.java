/*
 * Binds AbsProductListFragment's three view fields to views found by id in the given root, each
 * required and cast to its stated type, and clears them on unbind.
 */
package com.renvito.design.features.product.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;

public class AbsProductListFragment_ViewBinding implements Unbinder {
  private AbsProductListFragment target;

  @UiThread
  public AbsProductListFragment_ViewBinding(AbsProductListFragment target, View source) {
    this.target = target;

    target.mEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_view_stub, "field 'mEmptyViewStub'", ViewStubCompat.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PTRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsProductListFragment target = this.target;
    // unbind may run only once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the binding no longer holds
    // the fragment.
    this.target = null;

    target.mEmptyViewStub = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
