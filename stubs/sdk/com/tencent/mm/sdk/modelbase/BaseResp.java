/*
 * Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.modelbase.BaseResp), which is not
 * served here. Written from this app's callers only.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * WeChat's answer to a BaseReq. It travels to the app's wxapi activity as intent extras
 * (toBundle) and is rebuilt there by IWXAPI.handleIntent (fromBundle).
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public static final String KEY_TYPE = "wx_standin_type";
    protected static final String KEY_ERR_CODE = "wx_standin_err_code";
    protected static final String KEY_ERR_STR = "wx_standin_err_str";
    protected static final String KEY_TRANSACTION = "wx_standin_transaction";

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
        transaction = bundle.getString(KEY_TRANSACTION);
    }
}
