/*
 * Binds the three views of a collections row into MineCollectionsAdapter.ViewHolder: the title,
 * the subtitle and the cover image. unbind releases them again. Each lookup is required, so the
 * row layout must contain all three ids. The cover must be a SimpleDraweeView, or the typed lookup
 * fails.
 */
package com.renvito.design.features.mine.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class MineCollectionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MineCollectionsAdapter.ViewHolder target;

  @UiThread
  public MineCollectionsAdapter$ViewHolder_ViewBinding(MineCollectionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.articleTitleTxt = Utils.findRequiredViewAsType(source, R.id.txt_article_title, "field 'articleTitleTxt'", TextView.class);
    target.articleSubTitleTxt = Utils.findRequiredViewAsType(source, R.id.txt_article_sub_title, "field 'articleSubTitleTxt'", TextView.class);
    target.articleCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_article_cover, "field 'articleCoverIv'", SimpleDraweeView.class);
  }

  /**
   * Nulls the holder's fields. A second call throws IllegalStateException because the first call
   * already cleared target.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineCollectionsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleTitleTxt = null;
    target.articleSubTitleTxt = null;
    target.articleCoverIv = null;
  }
}
