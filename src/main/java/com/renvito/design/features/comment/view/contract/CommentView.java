/*
 * Base contract for comment list screens: takes Bundle arguments, receives whole lists or single
 * comments at a position, and is told of load start, end, empty and load-more states.
 */
package com.renvito.design.features.comment.view.contract;

import android.os.Bundle;

import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.features.comment.model.CommentModel;

import java.util.List;

public interface CommentView extends MvpLceRecyclerView {
    void bindArguments(Bundle bundle);

    void updateComment(CommentModel comment, int position);

    void showComments(List<CommentModel> comments);

    void setLoadingMore(boolean isLoading);

    void onLoadStart();

    void onLoadEnd();

    void onLoadEmpty();
}
