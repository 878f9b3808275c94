/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.exception.WeiboException), which is not served
 * here. Written from this app's callers only.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
