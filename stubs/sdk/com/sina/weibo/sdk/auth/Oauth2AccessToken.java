/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.Oauth2AccessToken), which is not served here.
 * Written from this app's callers and from the sign-in flow of the stand-in (sso.SsoHandler).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A Weibo access token. The app treats a valid session as "Weibo is set up" and can post at once.
 */
public class Oauth2AccessToken {

    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    /** Seconds from now, as text. */
    public static final String KEY_EXPIRES_IN = "expires_in";

    private final String uid;
    private final String token;
    private final long expiresTime;

    public Oauth2AccessToken(String uid, String token, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    /**
     * Reads the values of a sign-in answer. Missing or unreadable values give a token whose
     * session is not valid.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        long expiresTime = 0;
        try {
            expiresTime = System.currentTimeMillis()
                    + Long.parseLong(values.getString(KEY_EXPIRES_IN, "0")) * 1000L;
        } catch (NumberFormatException e) {
            expiresTime = 0;
        }
        return new Oauth2AccessToken(values.getString(KEY_UID), values.getString(KEY_ACCESS_TOKEN),
                expiresTime);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
