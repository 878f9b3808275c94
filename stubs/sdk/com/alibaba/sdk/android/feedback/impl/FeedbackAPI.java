/*
 * Stand-in for Alibaba's feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI), which is
 * not served here. Written from this app's caller (AppSettingActivity) plus init for the
 * Application, which must call init before openFeedbackActivity.
 * There is no Alibaba feedback server on this host: the feedback screen (FeedbackActivity) keeps
 * what the user sends on the device, in the app's private preferences "alibaba_feedback_standin".
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class FeedbackAPI {

    private static final String TAG = "FeedbackAPI";

    private static Context appContext;
    private static String appKey;

    private FeedbackAPI() {
    }

    public static void init(Application application, String key) {
        appContext = application.getApplicationContext();
        appKey = key;
    }

    /**
     * Opens the feedback screen. Before init there is no app to open it in, so nothing opens.
     */
    public static void openFeedbackActivity() {
        if (appContext == null) {
            Log.e(TAG, "openFeedbackActivity before FeedbackAPI.init");
            return;
        }
        Intent intent = new Intent(appContext, FeedbackActivity.class);
        intent.putExtra(FeedbackActivity.EXTRA_APP_KEY, appKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }
}
