/*
 * Stand-in for the Weibo SDK's sign-in (com.sina.weibo.sdk.auth.sso.SsoHandler), which is not
 * served here. Used by the sign-in screen com.drarivo.share.AuthActivity.
 * There is no Weibo app on this host. The stand-in answers a sign-in the way Weibo does once the
 * user agrees: on the main thread, with a new token "weibo-token-<hex>" valid for 30 days and the
 * user's uid. A missing app key is refused with a WeiboException. No Weibo screen is started, so
 * authorizeCallBack has no result to take.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.security.SecureRandom;

public class SsoHandler {

    private static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 60 * 60;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Activity activity;
    private final String appKey;

    public SsoHandler(Activity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (TextUtils.isEmpty(appKey)) {
                    listener.onWeiboException(new WeiboException("no app key"));
                    return;
                }
                Bundle values = new Bundle();
                values.putString(Oauth2AccessToken.KEY_UID,
                        String.valueOf((activity.getPackageName() + appKey).hashCode() & 0x7fffffff));
                values.putString(Oauth2AccessToken.KEY_ACCESS_TOKEN,
                        String.format("weibo-token-%016x", RANDOM.nextLong()));
                values.putString(Oauth2AccessToken.KEY_EXPIRES_IN, String.valueOf(TOKEN_LIFETIME_SECONDS));
                listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
