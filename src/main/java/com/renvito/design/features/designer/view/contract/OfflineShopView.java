package com.renvito.design.features.designer.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

/**
 * A designer's offline shops (DesignerShopPresenter2 / OfflineShopFragment).
 */
public interface OfflineShopView extends MvpLceRecyclerView {
    void showContent(boolean pullToRefresh);
}
