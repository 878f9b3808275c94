package com.renvito.design.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garvinex.suite.utils.intent.IntentUtils;

/**
 * 打开应用市场里本应用的详情页（去评分）。
 */
public final class AppStoreUtil {

    private AppStoreUtil() {
    }

    /**
     * Opens market://details for this package when some store app can show it; otherwise does nothing.
     */
    public static void openAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (IntentUtils.canResolve(context, intent)) {
            context.startActivity(intent);
        }
    }
}
