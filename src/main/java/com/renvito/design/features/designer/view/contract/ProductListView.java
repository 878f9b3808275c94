package com.renvito.design.features.designer.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

/**
 * A designer's article list (DesignerArticlesPresenter / DesignerArticleFragment). The no-argument
 * showEmpty is called when the page around the list is pulled down and brings the list back to its
 * top.
 */
public interface ProductListView extends MvpLceRecyclerView {
    void showEmpty();
}
