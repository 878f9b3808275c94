/*
 * Holds the application context in a static field, so code without a Context can reach resources,
 * screen size, dimensions and the version name. init must run before any getter. Until then
 * getContext returns null and the other getters throw NullPointerException.
 */
package com.renvito.design.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * The application context, kept by the Application at start, and what the screens read from it.
 */
public final class AppContext {

    private static Context context;

    private AppContext() {
    }

    public static void init(Context applicationContext) {
        context = applicationContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    /**
     * Pixels from the current display metrics, so the value changes with orientation.
     */
    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDimenPixels(int dimenRes) {
        return getResources().getDimensionPixelSize(dimenRes);
    }

    public static String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of this app's own package gives an empty version name instead of an
            // exception.
            return "";
        }
    }
}
