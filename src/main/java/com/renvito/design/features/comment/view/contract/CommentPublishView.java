/*
 * Publishing screen contract: takes Bundle arguments, shows a reply hint, sets the reply text and
 * submits the comment.
 */
package com.renvito.design.features.comment.view.contract;

import android.os.Bundle;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

public interface CommentPublishView extends MvpLceRecyclerView {
    void bindArguments(Bundle bundle);

    void showReplyHint(String hint);

    void setReplyContent(String replyContent);

    void submitComment();
}
