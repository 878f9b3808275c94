/*
 * Connects a LikeResultHolder to the counter texts, tip text, counter box and circular wrap layout
 * inside its item view, and releases them in unbind. The box is looked up as a plain View, so any
 * widget type satisfies it, while the wrap layout must be an AutoCircleWrapLinearLayout or a
 * subclass.
 */
package com.renvito.design.features.discover.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.AutoCircleWrapLinearLayout;

/**
 * Binds the counters and the ball layout of the like-result card. Each lookup fails at once if its id is
 * missing or the view has another type.
 */
public class RecommendAdapter$LikeResultHolder_ViewBinding implements Unbinder {
  private RecommendAdapter.LikeResultHolder target;

  @UiThread
  public RecommendAdapter$LikeResultHolder_ViewBinding(RecommendAdapter.LikeResultHolder target, View source) {
    this.target = target;

    // The layout id is selected_num_txt while the field is selectNumTxt, so a search by the
    // field's name will not find the id.
    target.selectNumTxt = Utils.findRequiredViewAsType(source, R.id.selected_num_txt, "field 'selectNumTxt'", TextView.class);
    target.allNumTxt = Utils.findRequiredViewAsType(source, R.id.all_num_txt, "field 'allNumTxt'", TextView.class);
    target.tipTxt = Utils.findRequiredViewAsType(source, R.id.tip_txt, "field 'tipTxt'", TextView.class);
    target.selectNumBox = Utils.findRequiredViewAsType(source, R.id.select_num_box, "field 'selectNumBox'", View.class);
    target.mAutoCircleWrapLinearLayout = Utils.findRequiredViewAsType(source, R.id.auto_wrap_linear_layout, "field 'mAutoCircleWrapLinearLayout'", AutoCircleWrapLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.LikeResultHolder target = this.target;
    // Unbinding twice throws; the holder's fields stay as the first unbind left them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectNumTxt = null;
    target.allNumTxt = null;
    target.tipTxt = null;
    target.selectNumBox = null;
    target.mAutoCircleWrapLinearLayout = null;
  }
}
