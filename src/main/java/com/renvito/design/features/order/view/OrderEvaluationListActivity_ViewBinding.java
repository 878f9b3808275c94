/*
 * Binds OrderEvaluationListActivity's RecyclerView from the layout id recycler_view and clears it
 * again on unbind. The lookup throws if that id is missing or is not a RecyclerView, and a second
 * unbind throws because target is already null.
 */
package com.renvito.design.features.order.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class OrderEvaluationListActivity_ViewBinding implements Unbinder {
  private OrderEvaluationListActivity target;

  @UiThread
  public OrderEvaluationListActivity_ViewBinding(OrderEvaluationListActivity target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderEvaluationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
