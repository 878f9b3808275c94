/*
 * Connects a CommentShowAdapter.Holder to the twelve views of one inflated comment row and
 * releases them afterwards. The constructor finds each view by id under source, checks its class
 * and assigns it to the holder field of the same name. unbind clears the stored holder first and
 * then nulls every one of those fields, so a binding object supports a single unbind. The holder's
 * decorationAdded flag is not touched here.
 */
package com.renvito.design.features.comment.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;

public class CommentShowAdapter$Holder_ViewBinding implements Unbinder {
  private CommentShowAdapter.Holder target;

  @UiThread
  public CommentShowAdapter$Holder_ViewBinding(CommentShowAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException carrying the quoted field description when the
    // id is missing or the found view is not of the requested class. A row layout that drops any
    // of these ids therefore breaks at holder creation.
    target.mCommentShowItemAvatarSdv = Utils.findRequiredViewAsType(source, R.id.comment_show_item_avatar_sdv, "field 'mCommentShowItemAvatarSdv'", SimpleDraweeView.class);
    target.mCommentShowItemAuthorZbtv = Utils.findRequiredViewAsType(source, R.id.comment_show_item_author_zbtv, "field 'mCommentShowItemAuthorZbtv'", ZUIBoldTextView.class);
    target.mCommentShowItemTimeZbtv = Utils.findRequiredViewAsType(source, R.id.comment_show_item_time_zbtv, "field 'mCommentShowItemTimeZbtv'", ZUINormalTextView.class);
    target.mCommentShowItemLl = Utils.findRequiredViewAsType(source, R.id.comment_show_item_ll, "field 'mCommentShowItemLl'", RelativeLayout.class);
    target.mCommentShowStyleItemZbtv = Utils.findRequiredViewAsType(source, R.id.comment_show_style_item_zbtv, "field 'mCommentShowStyleItemZbtv'", TextView.class);
    target.mCommentShowItemContentTv = Utils.findRequiredViewAsType(source, R.id.comment_show_item_content_tv, "field 'mCommentShowItemContentTv'", TextView.class);
    // The two RecyclerViews bound here are distinct: comment_show_item_rv later hosts the nested
    // replies, and comment_show_style_rv hosts the evaluation image grid.
    target.mCommentShowItemRv = Utils.findRequiredViewAsType(source, R.id.comment_show_item_rv, "field 'mCommentShowItemRv'", RecyclerView.class);
    target.mCommentShowStyleRv = Utils.findRequiredViewAsType(source, R.id.comment_show_style_rv, "field 'mCommentShowStyleRv'", RecyclerView.class);
    target.mCommentShowItemMoreIv = Utils.findRequiredViewAsType(source, R.id.comment_show_item_more_iv, "field 'mCommentShowItemMoreIv'", ImageView.class);
    target.mCommentShowItemRl = Utils.findRequiredViewAsType(source, R.id.comment_show_item_rl, "field 'mCommentShowItemRl'", RelativeLayout.class);
    target.mCommentShowTotalReplyTv = Utils.findRequiredViewAsType(source, R.id.comment_show_total_reply_tv, "field 'mCommentShowTotalReplyTv'", TextView.class);
    target.mCommentShowItemOfficialIv = Utils.findRequiredViewAsType(source, R.id.comment_show_item_official_iv, "field 'mCommentShowItemOfficialIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentShowAdapter.Holder target = this.target;
    // Checking and nulling this.target before clearing fields makes a repeated unbind throw
    // instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentShowItemAvatarSdv = null;
    target.mCommentShowItemAuthorZbtv = null;
    target.mCommentShowItemTimeZbtv = null;
    target.mCommentShowItemLl = null;
    target.mCommentShowStyleItemZbtv = null;
    target.mCommentShowItemContentTv = null;
    target.mCommentShowItemRv = null;
    target.mCommentShowStyleRv = null;
    target.mCommentShowItemMoreIv = null;
    target.mCommentShowItemRl = null;
    target.mCommentShowTotalReplyTv = null;
    target.mCommentShowItemOfficialIv = null;
  }
}
