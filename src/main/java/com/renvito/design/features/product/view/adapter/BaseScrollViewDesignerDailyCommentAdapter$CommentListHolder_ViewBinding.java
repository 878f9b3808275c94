/*
 * Binds the four views of a comment-list section holder from a source view and clears them again.
 * The constructor looks up each view by id and writes it straight into the holder's public fields.
 * unbind later nulls the same fields, so it must follow construction and can succeed only once.
 */
package com.renvito.design.features.product.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class BaseScrollViewDesignerDailyCommentAdapter$CommentListHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind, and that null is how a repeated unbind is
   * detected.
   */
  private BaseScrollViewDesignerDailyCommentAdapter.CommentListHolder target;

  @UiThread
  public BaseScrollViewDesignerDailyCommentAdapter$CommentListHolder_ViewBinding(BaseScrollViewDesignerDailyCommentAdapter.CommentListHolder target,
      View source) {
    this.target = target;

    // Each typed lookup fails if the id is absent from source or the view has another type, and
    // the quoted field name identifies the field in that error.
    target.seeAllCommentTxt = Utils.findRequiredViewAsType(source, R.id.see_all_comment_txt, "field 'seeAllCommentTxt'", TextView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mCommentEmptyRl = Utils.findRequiredViewAsType(source, R.id.comment_empty_rl, "field 'mCommentEmptyRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseScrollViewDesignerDailyCommentAdapter.CommentListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seeAllCommentTxt = null;
    target.commentList = null;
    target.title = null;
    target.mCommentEmptyRl = null;
  }
}
