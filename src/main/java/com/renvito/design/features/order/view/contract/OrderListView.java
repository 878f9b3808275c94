/*
 * List view contract extending the app's load-content-error recycler view: it replaces or adds
 * orders, shows errors, toggles the empty state and refreshes the list.
 */
package com.renvito.design.features.order.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.features.order.model.OrderModel;

public interface OrderListView extends MvpLceRecyclerView {

    void replaceOrderAt(int positon, OrderModel model);

    void addOrder(OrderModel model);

    void showError(String msg);

    void setEmptyState(boolean hasContent);

    void refreshList();

}
