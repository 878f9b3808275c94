/*
 * Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.modelpay.PayReq), which is not
 * served here. Written from this app's callers only.
 */
package com.tencent.mm.sdk.modelpay;

import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * A WeChat Pay request built from the order the app's server prepared.
 */
public class PayReq extends BaseReq {

    static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override public int getType() {
        return TYPE;
    }

    /**
     * Every field of the server's order must be there; extData is the app's own and optional.
     */
    @Override public boolean checkArgs() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(partnerId)
                && !TextUtils.isEmpty(prepayId) && !TextUtils.isEmpty(nonceStr)
                && !TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(packageValue)
                && !TextUtils.isEmpty(sign);
    }
}
