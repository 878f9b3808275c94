/*
 * View contract in the app's MVP base for order actions: it shows an order's detail, reports pay,
 * cancel and delete results as strings, and controls dialogs and refreshing.
 */
package com.renvito.design.features.order.view.contract;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.order.model.OrderModel;

public interface OrderActionView extends MvpView {

    void showOrderDetail(OrderModel model);

    void showPayResult(String result);

    void showCancelResult(String result);

    void showDeleteResult(String result);

    void dismissDialog();

    void refreshOrder();

    void showConfirmDialog();

}
