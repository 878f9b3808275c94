/*
 * Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi.WXAPIFactory), which is
 * not served here. Written from this app's callers only.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature asks WeChat to verify the app's signing key; the stand-in has no keys to
     * compare, so it has no effect.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXApi(context, appId);
    }
}
