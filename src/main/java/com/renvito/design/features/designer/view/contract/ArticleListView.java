package com.renvito.design.features.designer.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

/**
 * A designer's product list (DesignerProductPresenter / DesignerProductFragment). pullDownRefresh
 * is called when the page around the list is pulled down, showContent when the list has data.
 */
public interface ArticleListView extends MvpLceRecyclerView {
    void pullDownRefresh();

    void showContent(boolean pullToRefresh);
}
