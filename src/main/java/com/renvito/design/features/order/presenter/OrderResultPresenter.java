/*
 * Holds the order shown after placing or updating it, together with a result code and a source
 * string read from the launch bundle. The order is pushed to the view as soon as it is set.
 */
package com.renvito.design.features.order.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.features.order.model.OrderModel;
import com.renvito.design.features.order.view.contract.OrderUpdateView;

public class OrderResultPresenter extends BasePresenter<OrderUpdateView> {
    private OrderModel orderModel;
    private int orderResult;
    private String intentFrom;

    public OrderResultPresenter(Context context) {
        super(context);
    }

    public void setOrderResult(int orderResult) {
        this.orderResult = orderResult;
    }

    @Override
    public void onCreate(Bundle intentBundle, Bundle savedInstanceState) {
        // The view must be attached before onCreate, because setOrderModel calls getView()
        // immediately.
        setOrderModel(intentBundle.getParcelable("extra_model"));//订单详情对象
        // A missing key gives 0.
        setOrderResult(intentBundle.getInt("extra_order_result"));
        intentFrom = intentBundle.getString("extra_order_intent_from");
    }

    /**
     * 设置订单内容并显示
     */
    public void setOrderModel(OrderModel answerModel) {
        this.orderModel = answerModel;
        getView().showOrderUpdate(answerModel);
    }

    /**
     * 获取订单内容
     */
    public OrderModel getOrderModel() {
        return orderModel;
    }

    /**
     * 获取下单结果
     */
    public int getOrderResult() {
        return orderResult;
    }

    public String getIntentFrom() {
        return intentFrom;
    }

    /**
     * 判断订单号是否以MM开头
     */
    public boolean isMiniOrder() {
        // Needs a loaded order with a non-null order number. The check is case-sensitive, so
        // "MM123" gives true and "mm123" gives false.
        return orderModel.getOrderNo().startsWith("MM");
    }
}
