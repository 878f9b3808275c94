/*
 * Paged comment view contract: reports changed item ranges by notify type, and can retry, scroll
 * to top and clear items.
 */
package com.renvito.design.features.comment.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpView;

public interface CommentLoadView extends MvpView {
    void onDataChanged(MvpLceRecyclerView.NotifyType type, int startPosition, int itemCount);

    void onRetry();

    void scrollToTop();

    void clearItems();
}
