/*
 * Adds to the list view contract a delete snackbar, a delete-failure notice and a refresh entry
 * point.
 */
package com.renvito.design.features.message.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.features.comment.model.CommentModel;

public interface MessageView extends MvpLceRecyclerView {
    void showDeleteSnackbar(CommentModel commentModel);

    void onRefresh();

    void showDeleteFailed();
}
