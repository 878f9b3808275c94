/*
 * Extends the comment view contract with calls to show and hide a secondary section.
 */
package com.renvito.design.features.comment.view.contract;

public interface CommentSecondaryView extends CommentView {
    void showSecondary();

    void hideSecondary();
}
