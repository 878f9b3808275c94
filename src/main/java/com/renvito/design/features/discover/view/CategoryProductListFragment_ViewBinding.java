/*
 * Connects CategoryProductListFragment's four annotated view fields to the views with matching ids
 * in an inflated hierarchy, and clears them on unbind. The constructor performs the lookups once,
 * and unbind reverses them.
 */
package com.renvito.design.features.discover.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.custom.views.spinner.NiceSpinner;

public class CategoryProductListFragment_ViewBinding implements Unbinder {
  private CategoryProductListFragment target;

  @UiThread
  public CategoryProductListFragment_ViewBinding(CategoryProductListFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given type. The quoted field name is
    // used in the error raised when a required view is absent.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PTRefreshLayout.class);
    target.mCategoryBox = Utils.findRequiredViewAsType(source, R.id.category_box, "field 'mCategoryBox'", NiceSpinner.class);
    target.mEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_view_stub, "field 'mEmptyViewStub'", ViewStubCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryProductListFragment target = this.target;
    // unbind works only once: target is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mCategoryBox = null;
    target.mEmptyViewStub = null;
  }
}
