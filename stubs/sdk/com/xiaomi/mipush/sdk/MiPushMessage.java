/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushMessage), which is not served here.
 * Written from this app's callers (receiver.MiPushReceiver) only.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * One push message: its content, and the topic or alias it was sent to. notifyId tells the app
 * what kind of notification it is.
 */
public class MiPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String content;
    private final String topic;
    private final String alias;
    private final int notifyId;

    public MiPushMessage(String content, String topic, String alias, int notifyId) {
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.notifyId = notifyId;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public int getNotifyId() {
        return notifyId;
    }

    @Override public String toString() {
        return "MiPushMessage{notifyId=" + notifyId + ", topic=" + topic + ", alias=" + alias
                + ", content=" + content + "}";
    }
}
