package com.renvito.design.features.discover.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ZUINormalTextView;

/**
 * Binds the topic title and description of an introduce row. Each lookup fails at once if its id is
 * missing or the view has another type.
 */
public class RecommendAdapter$IntroduceHolder_ViewBinding implements Unbinder {
  private RecommendAdapter.IntroduceHolder target;

  @UiThread
  public RecommendAdapter$IntroduceHolder_ViewBinding(RecommendAdapter.IntroduceHolder target, View source) {
    this.target = target;

    target.mRecommendIntroduceTitleZtv = Utils.findRequiredViewAsType(source, R.id.recommend_introduce_title_ztv, "field 'mRecommendIntroduceTitleZtv'", ZUINormalTextView.class);
    target.mRecommendIntroduceContentZtv = Utils.findRequiredViewAsType(source, R.id.recommend_introduce_content_ztv, "field 'mRecommendIntroduceContentZtv'", ZUINormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.IntroduceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecommendIntroduceTitleZtv = null;
    target.mRecommendIntroduceContentZtv = null;
  }
}
