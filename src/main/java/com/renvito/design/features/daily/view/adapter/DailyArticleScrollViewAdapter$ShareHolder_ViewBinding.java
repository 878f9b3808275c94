/*
 * Fills the four share-row views of a scroll-adapter ShareHolder from a root view on the UI
 * thread, and nulls them again on unbind, which throws if it is called a second time.
 */
package com.renvito.design.features.daily.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class DailyArticleScrollViewAdapter$ShareHolder_ViewBinding implements Unbinder {
  private DailyArticleScrollViewAdapter.ShareHolder target;

  @UiThread
  public DailyArticleScrollViewAdapter$ShareHolder_ViewBinding(
      DailyArticleScrollViewAdapter.ShareHolder target, View source) {
    this.target = target;

    // weibo, qq and weixin are bound as plain View, so only their presence is checked, while
    // applyToBeAuthorBtn must also be a TextView.
    target.weibo = Utils.findRequiredView(source, R.id.weibo_box, "field 'weibo'");
    target.applyToBeAuthorBtn = Utils.findRequiredViewAsType(source, R.id.apply_to_bo_author_btn, "field 'applyToBeAuthorBtn'", TextView.class);
    target.qq = Utils.findRequiredView(source, R.id.qq_box, "field 'qq'");
    target.weixin = Utils.findRequiredView(source, R.id.weixin_box, "field 'weixin'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyArticleScrollViewAdapter.ShareHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields is what makes a repeated unbind throw instead of
    // doing nothing.
    this.target = null;

    target.weibo = null;
    target.applyToBeAuthorBtn = null;
    target.qq = null;
    target.weixin = null;
  }
}
