package com.renvito.design.features.designer.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

/**
 * A designer's online shops (DesignerShopInfoPresenter / OnlineShopFragment).
 */
public interface FollowingListView extends MvpLceRecyclerView {
    void showContent(boolean pullToRefresh);
}
