/*
 * Part of the stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which is not served here.
 * This class plays Xiaomi's push service: it hands messages and command results to the app's
 * PushMessageReceiver as broadcasts to the app's own package. The receiver's manifest entry lists
 * the two actions below in its intent-filter.
 * To push a message (a test, or a run standing in for Xiaomi's server):
 *   PushChannel.deliver(context, new MiPushMessage(content, topic, alias, notifyId), PushChannel.KIND_CLICKED);
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

public final class PushChannel {

    public static final String ACTION_MESSAGE = "com.xiaomi.mipush.sdk.standin.MESSAGE";
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.sdk.standin.COMMAND_RESULT";
    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String EXTRA_KIND = "mipush_kind";
    public static final String EXTRA_COMMAND = "mipush_command";

    /** A notification was shown in the status bar. */
    public static final String KIND_ARRIVED = "arrived";
    /** The user tapped a notification. */
    public static final String KIND_CLICKED = "clicked";
    /** A message for the app only, shown nowhere. */
    public static final String KIND_PASS_THROUGH = "pass_through";

    private PushChannel() {
    }

    /** Sends the message to the app's receiver; false when MiPushClient.pausePush holds delivery. */
    public static boolean deliver(Context context, MiPushMessage message, String kind) {
        if (MiPushClient.isPaused(context)) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_KIND, kind);
        context.sendBroadcast(intent);
        return true;
    }

    static void reportCommand(Context context, MiPushCommandMessage result) {
        Intent intent = new Intent(ACTION_COMMAND_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_COMMAND, result);
        context.sendBroadcast(intent);
    }
}
