/*
 * Starts Umeng analytics with the app key and channel read from the application's manifest
 * meta-data. initUmeng passes both values straight into the analytics config, so a missing entry
 * is passed as an empty string rather than null.
 */
package com.renvito.design.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * 渠道与统计初始化：友盟的 appkey 和渠道名取自 AndroidManifest 的 meta-data（UMENG_APPKEY、UMENG_CHANNEL）。
 */
public final class ChannelUtils {

    private ChannelUtils() {
    }

    /**
     * The value of the application meta-data named key, or "" when absent.
     */
    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // toString also handles meta-data values the manifest stores as numbers, such as a
            // numeric channel, which arrive as Integer rather than String.
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void initUmeng(Context context) {
        // The application context is used so the analytics config does not hold an Activity.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context.getApplicationContext(),
                getMetaData(context, "UMENG_APPKEY"), getMetaData(context, "UMENG_CHANNEL")));
    }
}
