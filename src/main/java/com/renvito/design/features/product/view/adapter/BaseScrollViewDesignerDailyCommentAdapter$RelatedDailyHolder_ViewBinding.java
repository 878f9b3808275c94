/*
 * Binds the single container of a related-dailies section holder and clears it on unbind. The
 * adapter later fills this LinearLayout with one inflated row per related daily, so the binding
 * only needs the container itself, found by its id in the source view.
 */
package com.renvito.design.features.product.view.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class BaseScrollViewDesignerDailyCommentAdapter$RelatedDailyHolder_ViewBinding implements Unbinder {
  private BaseScrollViewDesignerDailyCommentAdapter.RelatedDailyHolder target;

  @UiThread
  public BaseScrollViewDesignerDailyCommentAdapter$RelatedDailyHolder_ViewBinding(BaseScrollViewDesignerDailyCommentAdapter.RelatedDailyHolder target,
      View source) {
    this.target = target;

    target.mRelatedDailyBox = Utils.findRequiredViewAsType(source, R.id.related_daily_item_box, "field 'mRelatedDailyBox'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseScrollViewDesignerDailyCommentAdapter.RelatedDailyHolder target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelatedDailyBox = null;
  }
}
