/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient), which is not served here.
 * Written from this app's callers (LoginActivity, AppSettingActivity, SplashActivity) plus
 * registerPush for the Application.
 * There is no Xiaomi push service on this host. Each command is kept in the app's private
 * preferences (file "mipush_standin": reg id, aliases, topics) and answered the way the service
 * does, by a command result to the app's PushMessageReceiver (see PushChannel): resultCode 0 with
 * the command's argument, or ERROR_INVALID_ARGUMENT when the argument is empty. pausePush and
 * resumePush keep a "paused" flag there that PushChannel reads; they are answered by no result.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";

    public static final long ERROR_INVALID_ARGUMENT = 1;

    private static final String PREF_FILE = "mipush_standin";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_ALIASES = "aliases";
    private static final String KEY_TOPICS = "topics";
    private static final String KEY_PAUSED = "paused";

    private static final SecureRandom RANDOM = new SecureRandom();

    private MiPushClient() {
    }

    /**
     * Registers the app; the same app id keeps its reg id across calls.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            report(context, COMMAND_REGISTER, "", ERROR_INVALID_ARGUMENT, "app id and app key are required");
            return;
        }
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId == null || !appId.equals(prefs.getString(KEY_APP_ID, null))) {
            regId = String.format("mipush-reg-%016x", RANDOM.nextLong());
            prefs.edit().putString(KEY_APP_ID, appId).putString(KEY_REG_ID, regId).apply();
        }
        report(context, COMMAND_REGISTER, regId, 0, null);
    }

    public static void setAlias(Context context, String alias, String category) {
        update(context, COMMAND_SET_ALIAS, KEY_ALIASES, alias, true);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        update(context, COMMAND_UNSET_ALIAS, KEY_ALIASES, alias, false);
    }

    public static void subscribe(Context context, String topic, String category) {
        update(context, COMMAND_SUBSCRIBE_TOPIC, KEY_TOPICS, topic, true);
    }

    /** Stops delivery to the app's receiver until resumePush (kept like the other commands). */
    public static void pausePush(Context context, String category) {
        prefs(context).edit().putBoolean(KEY_PAUSED, true).apply();
    }

    public static void resumePush(Context context, String category) {
        prefs(context).edit().putBoolean(KEY_PAUSED, false).apply();
    }

    static boolean isPaused(Context context) {
        return prefs(context).getBoolean(KEY_PAUSED, false);
    }

    private static void update(Context context, String command, String key, String value, boolean add) {
        if (TextUtils.isEmpty(value)) {
            report(context, command, "", ERROR_INVALID_ARGUMENT, "empty argument");
            return;
        }
        SharedPreferences prefs = prefs(context);
        Set<String> values = new HashSet<String>(prefs.getStringSet(key, Collections.<String>emptySet()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        prefs.edit().putStringSet(key, values).apply();
        report(context, command, value, 0, null);
    }

    private static void report(Context context, String command, String argument, long resultCode,
            String reason) {
        PushChannel.reportCommand(context,
                new MiPushCommandMessage(command, Collections.singletonList(argument), resultCode, reason));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }
}
