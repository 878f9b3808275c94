/*
 * Reply screen contract: binds Bundle arguments, shows a reply hint, sets or cancels the reply
 * content, and submits the comment.
 */
package com.renvito.design.features.comment.view.contract;

import android.os.Bundle;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

public interface CommentReplyView extends MvpLceRecyclerView {
    void bindArguments(Bundle bundle);

    void showReplyHint(String hint);

    void setReplyContent(String content);

    void cancelReply();

    void submitComment();
}
