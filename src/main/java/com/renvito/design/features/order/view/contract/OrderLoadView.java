/*
 * View contract that toggles pull-to-refresh and load-more indicators and shows the empty state.
 */
package com.renvito.design.features.order.view.contract;

import com.renvito.design.base.mvp.MvpView;

public interface OrderLoadView extends MvpView {

    void setRefreshing(boolean pullToRefresh);

    void setLoadingMore(boolean b);

    void showEmpty();

}
