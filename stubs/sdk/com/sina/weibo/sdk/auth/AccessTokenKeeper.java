/*
 * Stand-in for the Weibo SDK's token store (com.sina.weibo.sdk.auth.AccessTokenKeeper), which is not
 * served here. Written from this app's callers and from the sign-in screen
 * com.drarivo.share.AuthActivity.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Weibo token in the app's private preferences.
 */
public class AccessTokenKeeper {

    private static final String PREF_FILE = "weibo_access_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    /**
     * The stored token; with none stored, a token whose session is not valid.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return new Oauth2AccessToken(prefs.getString(KEY_UID, ""), prefs.getString(KEY_TOKEN, ""),
                prefs.getLong(KEY_EXPIRES_TIME, 0));
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .apply();
    }
}
