/*
 * Stand-in for the old WeChat SDK (libammsdk): the WeChat side of com.tencent.mm.sdk.openapi.IWXAPI.
 * There is no WeChat app on this host. This stand-in answers each request the way WeChat does, by
 * starting the app's own wxapi activity with the response, so it counts as an installed WeChat:
 * isWXAppInstalled() is true, otherwise the app would never send its share, login and pay requests.
 * - SendAuth.Req: WXEntryActivity gets SendAuth.Resp, errCode 0 and a one-time code
 *   "wx-code-<16 hex digits>" (the API stand-in accepts such a code as a WeChat login code).
 * - SendMessageToWX.Req: WXEntryActivity gets SendMessageToWX.Resp with errCode 0.
 * - PayReq: WXPayEntryActivity gets a pay response that is never paid: errCode -2 (the user
 *   cancelled), or -1 when the order's appId is not the registered app id.
 * A request that fails its checkArgs() gets no answer and sendReq returns false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.security.SecureRandom;

final class StandInWXApi implements IWXAPI {

    /** The API level of the features answered here: sessions, Moments (timeline), sign-in, pay. */
    private static final int SUPPORTED_API = 0x21020001;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private String appId;

    StandInWXApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override public boolean registerApp(String appId) {
        this.appId = appId;
        return appId != null;
    }

    @Override public boolean isWXAppInstalled() {
        return true;
    }

    @Override public int getWXAppSupportAPI() {
        return SUPPORTED_API;
    }

    /**
     * WeChat has no screen of its own on this host, so there is nothing to bring forward.
     */
    @Override public boolean openWXApp() {
        return false;
    }

    @Override public boolean sendReq(BaseReq req) {
        if (req == null || !req.checkArgs()) {
            return false;
        }
        BaseResp resp;
        String entryActivity;
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp authResp = new SendAuth.Resp();
            authResp.errCode = BaseResp.ErrCode.ERR_OK;
            authResp.code = newAuthCode();
            authResp.state = ((SendAuth.Req) req).state;
            resp = authResp;
            entryActivity = ".wxapi.WXEntryActivity";
        } else if (req instanceof SendMessageToWX.Req) {
            resp = new SendMessageToWX.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            entryActivity = ".wxapi.WXEntryActivity";
        } else if (req instanceof PayReq) {
            PayReq payReq = (PayReq) req;
            PayResp payResp = new PayResp();
            if (payReq.appId.equals(appId)) {
                payResp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                payResp.errStr = "user cancelled";
            } else {
                payResp.errCode = BaseResp.ErrCode.ERR_COMM;
                payResp.errStr = "appid of the order does not match the registered app";
            }
            payResp.prepayId = payReq.prepayId;
            payResp.extData = payReq.extData;
            resp = payResp;
            entryActivity = ".wxapi.WXPayEntryActivity";
        } else {
            return false;
        }
        resp.transaction = req.transaction;

        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, packageName + entryActivity);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || handler == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
            return false;
        }
        int type = extras.getInt(BaseResp.KEY_TYPE);
        for (BaseResp resp : new BaseResp[] {new SendAuth.Resp(), new SendMessageToWX.Resp(), new PayResp()}) {
            if (resp.getType() == type) {
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        }
        return false;
    }

    private static String newAuthCode() {
        return String.format("wx-code-%016x", RANDOM.nextLong());
    }
}
