/*
 * View contract with one callback that delivers an updated OrderModel to the screen.
 */
package com.renvito.design.features.order.view.contract;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.order.model.OrderModel;

public interface OrderUpdateView extends MvpView {
    void showOrderUpdate(OrderModel orderModel);
}
