/*
 * Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi.IWXAPIEventHandler), which
 * is not served here. Written from this app's callers only.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Receives what IWXAPI.handleIntent finds in an intent from WeChat.
 */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
