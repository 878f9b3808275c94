package com.renvito.design.features.discover.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

/**
 * Binds the good, bad and close buttons of the feedback card. Each lookup fails at once if its id is
 * missing or the view has another type.
 */
public class RecommendAdapter$FeedbackCardHolder_ViewBinding implements Unbinder {
  private RecommendAdapter.FeedbackCardHolder target;

  @UiThread
  public RecommendAdapter$FeedbackCardHolder_ViewBinding(RecommendAdapter.FeedbackCardHolder target, View source) {
    this.target = target;

    target.goodEvaluateTxt = Utils.findRequiredViewAsType(source, R.id.good_evaluate_txt, "field 'goodEvaluateTxt'", TextView.class);
    target.badEvaluateTxt = Utils.findRequiredViewAsType(source, R.id.bad_evaluate_txt, "field 'badEvaluateTxt'", TextView.class);
    target.closeImg = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'closeImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.FeedbackCardHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodEvaluateTxt = null;
    target.badEvaluateTxt = null;
    target.closeImg = null;
  }
}
