package com.renvito.design.features.daily.view.contract;

import android.os.Bundle;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

/**
 * Comment screen contract. MvpLceRecyclerView supplies the base states; this adds the load-more
 * indicator and comment visibility.
 */
public interface DailyCommentView extends MvpLceRecyclerView {
    void bindArguments(Bundle arguments);

    void showTitle(String title);

    void showRetry();

    void setLoadingMore(boolean isLoadingMore);

    void setCommentsVisible(boolean isVisible);

    /**
     * Called once the first daily of a fresh page 1 has been prepared for display.
     */
    void showDailyContent();
}
