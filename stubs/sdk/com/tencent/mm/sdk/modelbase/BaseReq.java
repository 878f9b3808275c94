/*
 * Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.modelbase.BaseReq), which is not
 * served here. Written from this app's callers only.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request from the app to WeChat. The transaction is handed back unchanged in the response.
 */
public abstract class BaseReq {

    public String transaction;

    /**
     * The kind of request; the response carries the same number (1 auth, 2 message, 5 pay).
     */
    public abstract int getType();

    /**
     * Whether the request holds what WeChat needs to answer it. sendReq refuses it otherwise.
     */
    public abstract boolean checkArgs();
}
