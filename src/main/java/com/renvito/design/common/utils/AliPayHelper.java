/*
 * Runs one Alipay payment for an order and reports the outcome on the event bus. pay starts a
 * background thread that calls PayTask.pay with the order's pay info and compares the parsed
 * status with ALI_PAY_SUCCESS. It then posts the events through a Handler on the main looper.
 */
package com.renvito.design.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.CloseEvent;
import com.renvito.design.common.event.OrderEvent;
import com.renvito.design.features.order.model.AliPayResult;
import com.renvito.design.features.order.model.OrderModel;

/**
 * 支付宝支付：用订单的 pay_order_info 调起支付宝，结果在主线程以 OrderEvent 发出
 * （index 1 = 已支付（9000），0 = 未支付；message = 调起来源 intentFrom）；支付成功时另发 CloseEvent 让订单列表刷新。
 */
public class AliPayHelper {

    private final Activity activity;
    private final OrderModel order;
    private final String intentFrom;

    public AliPayHelper(Activity activity, OrderModel order, String intentFrom) {
        this.activity = activity;
        this.order = order;
        this.intentFrom = intentFrom;
    }

    /**
     * PayTask.pay blocks until the cashier closes, so it runs on its own thread.
     */
    public void pay() {
        // The handler is bound to the main looper rather than the calling thread, so pay can be
        // called from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String rawResult = new PayTask(activity).pay(order.getPayOrderInfo(), true);
            // Any status other than the success code counts as unpaid.
            final boolean paid = AliPayResult.ALI_PAY_SUCCESS.equals(new AliPayResult(rawResult).getmResultStatus());
            mainHandler.post(() -> {
                BusHelper.post(new OrderEvent(paid ? 1 : 0, order, intentFrom));
                if (paid) {
                    // CloseEvent is posted only after the OrderEvent, on the same main-thread
                    // message.
                    BusHelper.post(new CloseEvent());
                }
            });
        }).start();
    }
}
