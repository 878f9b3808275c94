/*
 * Stand-in for the Weibo SDK's sign-in callback (com.sina.weibo.sdk.auth.WeiboAuthListener), which
 * is not served here. Used by the sign-in screen com.drarivo.share.AuthActivity.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    /** values: uid, access_token, expires_in (see Oauth2AccessToken.parseAccessToken). */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
