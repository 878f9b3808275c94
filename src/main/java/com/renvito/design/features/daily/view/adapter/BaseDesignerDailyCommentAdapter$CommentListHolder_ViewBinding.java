/*
 * Connects a CommentListHolder to the views inside its item layout. The constructor looks up the
 * see-all text, the nested comment RecyclerView and the title by id and stores them on the holder,
 * and unbind clears them again.
 */
package com.renvito.design.features.daily.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class BaseDesignerDailyCommentAdapter$CommentListHolder_ViewBinding implements Unbinder {
  private BaseDesignerDailyCommentAdapter.CommentListHolder holder;

  @UiThread
  public BaseDesignerDailyCommentAdapter$CommentListHolder_ViewBinding(
      BaseDesignerDailyCommentAdapter.CommentListHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws if source lacks the id or the view has another class, naming the quoted
    // field in the message.
    holder.seeAllCommentTxt = Utils.findRequiredViewAsType(source, R.id.see_all_comment_txt, "field 'seeAllCommentTxt'", TextView.class);
    holder.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDesignerDailyCommentAdapter.CommentListHolder holder = this.holder;
    // A second unbind finds holder already null and throws, so a binding can be unbound only once.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    this.holder = null;

    holder.seeAllCommentTxt = null;
    holder.commentList = null;
    holder.title = null;
  }
}
