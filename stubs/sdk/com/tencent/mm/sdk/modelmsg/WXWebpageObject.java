/*
 * Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.modelmsg.WXWebpageObject), which
 * is not served here. Written from this app's callers only.
 */
package com.tencent.mm.sdk.modelmsg;

import android.text.TextUtils;

/**
 * A web page link shared through WeChat.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    private static final int MAX_URL_LENGTH = 10 * 1024;

    public String webpageUrl;

    @Override public boolean checkArgs() {
        return !TextUtils.isEmpty(webpageUrl) && webpageUrl.length() <= MAX_URL_LENGTH;
    }
}
