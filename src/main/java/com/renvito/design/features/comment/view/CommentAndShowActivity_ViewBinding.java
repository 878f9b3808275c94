/*
 * Binds CommentAndShowActivity's tab strip, pager, back button and title fields to their layout
 * views, and clears them again on unbind.
 */
package com.renvito.design.features.comment.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.RecyclerTabIndicator;

public class CommentAndShowActivity_ViewBinding implements Unbinder {
  private CommentAndShowActivity target;

  /**
   * Must be called on the UI thread; each view is required and cast to its field's type, so a
   * missing or mismatched id fails at binding time.
   */
  @UiThread
  public CommentAndShowActivity_ViewBinding(CommentAndShowActivity target, View source) {
    this.target = target;

    target.mCommentShowTab = Utils.findRequiredViewAsType(source, R.id.comment_show_tab, "field 'mCommentShowTab'", RecyclerTabIndicator.class);
    target.mCommentShowViewPager = Utils.findRequiredViewAsType(source, R.id.comment_show_view_pager, "field 'mCommentShowViewPager'", ViewPager.class);
    target.mCommentShowBackIv = Utils.findRequiredViewAsType(source, R.id.comment_show_back_iv, "field 'mCommentShowBackIv'", ImageView.class);
    target.mCommentShowTitle = Utils.findRequiredViewAsType(source, R.id.comment_show_title, "field 'mCommentShowTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAndShowActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the four fields bound in the constructor.
    target.mCommentShowTab = null;
    target.mCommentShowViewPager = null;
    target.mCommentShowBackIv = null;
    target.mCommentShowTitle = null;
  }
}
