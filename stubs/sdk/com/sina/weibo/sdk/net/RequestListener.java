/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.net.RequestListener), which is not served here.
 * Written from this app's callers only.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * The outcome of a Weibo API call, delivered on a background thread.
 */
public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
