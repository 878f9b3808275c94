/*
 * Wraps one SharedPreferences file, opened through a package context of the calling app, with int
 * and string getters and putters. getInstance reuses a shared object, while newInstance always
 * builds a fresh one and installs it as the shared instance. Both paths open the same file, so
 * values written through one are visible through the other.
 */
package com.garvinex.library.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class SharedPrefs {

    private final String prefsName = "garvinex_upgrade.prefs";

    private SharedPreferences prefs = null;

    private static SharedPrefs instance = null;

    protected SharedPrefs(Context ctx) {
        try {
            Context packageContext = ctx.createPackageContext(ctx.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
            prefs = packageContext.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static SharedPrefs getInstance(Context ctx) {
        if (instance == null) {
            instance = new SharedPrefs(ctx);
        }

        return instance;
    }

    /**
     * Because this replaces the static instance, a later getInstance call returns this object
     * rather than the earlier one.
     */
    public static SharedPrefs newInstance(Context ctx) {
        instance = new SharedPrefs(ctx);
        return instance;
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously, so the value is stored before putInt returns and an
        // immediate read sees it.
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }
}
