/*
 * Parses a semicolon-separated key={value} string from a payment call into status, result and memo
 * fields, and toString writes the three fields back in that same form. The constants hold status
 * codes for comparing with getmResultStatus().
 */
package com.renvito.design.features.order.model;

import android.text.TextUtils;

public class AliPayResult {

    public static final String ALI_PAY_CANCEL = "6001";//取消状态
    public static final String ALI_PAY_COMFIRMMING = "8000";//支付待确认
    public static final String ALI_PAY_FAIL = "4000";
    public static final String ALI_PAY_INTERNET_ERROR = "6002";//连接错误
    public static final String ALI_PAY_RESULT_UNKONW = "6004";//支付结果未知
    public static final String ALI_PAY_SUCCESS = "9000";

    private String mMemo;
    private String mResult;
    private String mResultStatus;

    public AliPayResult(String rawResult) {

        // An empty or null string leaves all three fields null.
        if (TextUtils.isEmpty(rawResult))
            return;
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                mResultStatus = gatValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                mResult = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                mMemo = gatValue(resultParam, "memo");
            }
        }
    }

    /**
     * Takes the text between the first "key={" and the last "}". For "memo={abc}", the prefix
     * "memo={" is found at 0 with length 6, and the last brace is at 9, giving "abc". Braces
     * inside the value are kept.
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    public String getmMemo() {
        return mMemo;
    }

    public String getmResult() {
        return mResult;
    }

    public String getmResultStatus() {
        return mResultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + mResultStatus + "};memo={" + mMemo
                + "};result={" + mResult + "}";
    }
}
