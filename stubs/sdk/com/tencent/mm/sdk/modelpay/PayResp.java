/*
 * Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.modelpay.PayResp), which is not
 * served here. The app reads it only as a BaseResp of type 5 in WXPayEntryActivity.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat's answer to a PayReq. The stand-in never takes money, so errCode is never ERR_OK.
 */
public class PayResp extends BaseResp {

    private static final String KEY_PREPAY_ID = "wx_standin_pay_prepay_id";
    private static final String KEY_EXT_DATA = "wx_standin_pay_ext_data";

    public String prepayId;
    public String extData;

    @Override public int getType() {
        return PayReq.TYPE;
    }

    @Override public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString(KEY_PREPAY_ID, prepayId);
        bundle.putString(KEY_EXT_DATA, extData);
    }

    @Override public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        prepayId = bundle.getString(KEY_PREPAY_ID);
        extData = bundle.getString(KEY_EXT_DATA);
    }
}
