/*
 * Extends the comment view contract with calls to show and hide the detail.
 */
package com.renvito.design.features.comment.view.contract;

public interface CommentDetailView extends CommentView {
    void showDetail();

    void hideDetail();
}
