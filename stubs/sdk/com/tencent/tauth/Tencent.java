/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which is not served here.
 * Written from this app's callers only.
 * There is no QQ app on this host. The stand-in answers share requests the way QQ does once the
 * user has shared, so it counts as an installed QQ: isSupportSSOLogin(Activity) is true. A share
 * is answered on the main thread: onComplete({"ret":0}) when the bundle holds what QQ needs
 * (a title and a target url for the default image-and-text share), onError otherwise.
 * onActivityResultData hands a result intent (extras "tauth_response" JSON text, or
 * "tauth_error_code"/"tauth_error_msg") to a listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final String EXTRA_RESPONSE = "tauth_response";
    public static final String EXTRA_ERROR_CODE = "tauth_error_code";
    public static final String EXTRA_ERROR_MSG = "tauth_error_msg";

    private static final int ERROR_INVALID_PARAMS = -6;
    private static final int ERROR_BAD_RESPONSE = -4;
    /** req_type of an image-and-text share, the one the app sends. */
    private static final int SHARE_TYPE_IMAGE_TEXT = 1;

    private final String appId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra(EXTRA_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(EXTRA_ERROR_CODE, 0),
                    data.getStringExtra(EXTRA_ERROR_MSG), null));
        } else {
            String response = data.getStringExtra(EXTRA_RESPONSE);
            try {
                listener.onComplete(new JSONObject(response == null ? "{}" : response));
            } catch (JSONException e) {
                listener.onError(new UiError(ERROR_BAD_RESPONSE, "response is not JSON", response));
            }
        }
        return true;
    }

    private void share(Bundle params, final IUiListener listener) {
        final UiError error = checkShare(params);
        mainHandler.post(new Runnable() {
            @Override public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    listener.onError(new UiError(ERROR_BAD_RESPONSE, e.getMessage(), null));
                }
            }
        });
    }

    private UiError checkShare(Bundle params) {
        if (TextUtils.isEmpty(appId)) {
            return new UiError(ERROR_INVALID_PARAMS, "no app id", null);
        }
        if (params == null) {
            return new UiError(ERROR_INVALID_PARAMS, "no share parameters", null);
        }
        if (params.getInt("req_type", SHARE_TYPE_IMAGE_TEXT) == SHARE_TYPE_IMAGE_TEXT
                && (TextUtils.isEmpty(params.getString("title"))
                    || TextUtils.isEmpty(params.getString("targetUrl")))) {
            return new UiError(ERROR_INVALID_PARAMS, "title and targetUrl are required", null);
        }
        return null;
    }
}
