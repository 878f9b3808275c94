/*
 * Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.modelmsg.SendMessageToWX), which
 * is not served here. Written from this app's callers only.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Sharing a message to a WeChat chat (WXSceneSession) or to Moments (WXSceneTimeline).
 */
public final class SendMessageToWX {

    private static final int TYPE = 2;

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene = WXSceneSession;

        @Override public int getType() {
            return TYPE;
        }

        @Override public boolean checkArgs() {
            return message != null && message.checkArgs()
                    && (scene == WXSceneSession || scene == WXSceneTimeline);
        }
    }

    public static class Resp extends BaseResp {
        @Override public int getType() {
            return TYPE;
        }
    }
}
