/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which is not served here. Its caller is
 * the app's AliPayHelper; the surface is PayTask(Activity) and pay(String orderInfo, boolean).
 * There is no Alipay app or server on this host, and a payment stand-in never takes money: pay()
 * answers, in Alipay's result form "resultStatus={..};memo={..};result={..}" (read by
 * order.model.AliPayResult), with 6001 (the user left the cashier) for an order string that names
 * its out_trade_no, and with 4000 (order failed) for one that does not.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

    private static final String STATUS_USER_CANCEL = "6001";
    private static final String STATUS_ORDER_FAIL = "4000";

    /**
     * The real cashier shows over the activity; the stand-in has no cashier screen.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real cashier, so call it off the main thread. showLoading has no effect
     * here: there is no cashier screen to show.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (TextUtils.isEmpty(tradeNo(orderInfo))) {
            return result(STATUS_ORDER_FAIL, "订单参数错误", "");
        }
        return result(STATUS_USER_CANCEL, "用户中途取消", "");
    }

    /**
     * The order's out_trade_no from "k=v&k=v" pairs (values may be quoted), or null.
     */
    private static String tradeNo(String orderInfo) {
        if (orderInfo == null) {
            return null;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "out_trade_no".equals(pair.substring(0, eq).trim())) {
                return pair.substring(eq + 1).replace("\"", "").trim();
            }
        }
        return null;
    }

    private static String result(String status, String memo, String result) {
        // result last: AliPayResult also matches the "resultStatus" entry as a "result" one.
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
