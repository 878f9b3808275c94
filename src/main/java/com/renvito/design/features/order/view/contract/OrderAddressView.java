/*
 * View contract in the app's MVP base for an order's delivery address: it shows, hides, clears or
 * refreshes a ReceiptAddress, shows the order tied to it, and reports address errors.
 */
package com.renvito.design.features.order.view.contract;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.mine.model.ReceiptAddress;
import com.renvito.design.features.order.model.OrderModel;

public interface OrderAddressView extends MvpView {
    void showAddress(ReceiptAddress address);

    void showOrderForAddress(OrderModel orderModel);

    void showAddressError(String msg);

    void hideAddress();

    void clearAddress();

    void refreshAddress();

}
