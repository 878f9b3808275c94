/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.PushMessageReceiver), which is not served
 * here. Written from this app's callers (receiver.MiPushReceiver) only.
 * onReceive understands the broadcasts of PushChannel and calls the matching method.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
        if (PushChannel.ACTION_COMMAND_RESULT.equals(intent.getAction())) {
            MiPushCommandMessage result =
                    (MiPushCommandMessage) intent.getSerializableExtra(PushChannel.EXTRA_COMMAND);
            if (result == null) {
                return;
            }
            if (MiPushClient.COMMAND_REGISTER.equals(result.getCommand())) {
                onReceiveRegisterResult(context, result);
            }
            onCommandResult(context, result);
        } else if (PushChannel.ACTION_MESSAGE.equals(intent.getAction())) {
            MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(PushChannel.EXTRA_MESSAGE);
            String kind = intent.getStringExtra(PushChannel.EXTRA_KIND);
            if (message == null) {
                return;
            }
            if (PushChannel.KIND_ARRIVED.equals(kind)) {
                onNotificationMessageArrived(context, message);
            } else if (PushChannel.KIND_CLICKED.equals(kind)) {
                onNotificationMessageClicked(context, message);
            } else if (PushChannel.KIND_PASS_THROUGH.equals(kind)) {
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
