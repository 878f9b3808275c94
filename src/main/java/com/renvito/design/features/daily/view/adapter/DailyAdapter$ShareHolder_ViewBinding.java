/*
 * Assigns the share bar's four views to ShareHolder: the qq, weibo and weixin boxes as plain Views
 * and the apply-to-be-author button as a TextView. unbind nulls all four and may be called only
 * once.
 */
package com.renvito.design.features.daily.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class DailyAdapter$ShareHolder_ViewBinding implements Unbinder {
  private DailyAdapter.ShareHolder target;

  @UiThread
  public DailyAdapter$ShareHolder_ViewBinding(DailyAdapter.ShareHolder target, View source) {
    this.target = target;

    // findRequiredView returns an untyped View, which is all the share boxes need to take click
    // listeners.
    target.weibo = Utils.findRequiredView(source, R.id.weibo_box, "field 'weibo'");
    target.applyToBeAuthorBtn = Utils.findRequiredViewAsType(source, R.id.apply_to_bo_author_btn, "field 'applyToBeAuthorBtn'", TextView.class);
    target.qq = Utils.findRequiredView(source, R.id.qq_box, "field 'qq'");
    target.weixin = Utils.findRequiredView(source, R.id.weixin_box, "field 'weixin'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyAdapter.ShareHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weibo = null;
    target.applyToBeAuthorBtn = null;
    target.qq = null;
    target.weixin = null;
  }
}
