package com.renvito.design.features.discover.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

/**
 * Binds the date text of a date header row. Each lookup fails at once if its id is
 * missing or the view has another type.
 */
public class RecommendAdapter$DateHolder_ViewBinding implements Unbinder {
  private RecommendAdapter.DateHolder target;

  @UiThread
  public RecommendAdapter$DateHolder_ViewBinding(RecommendAdapter.DateHolder target, View source) {
    this.target = target;

    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'dateTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.DateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTxt = null;
  }
}
