/*
 * Contract for a sales list view, with a switch for showing its error state.
 */
package com.renvito.design.features.discover.sale.view.views;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

public interface SalesListView extends MvpLceRecyclerView {

    void setErrorVisible(boolean isShow);
}
