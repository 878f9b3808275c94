/*
 * Wraps one private SharedPreferences file in getters and setters for string, int, boolean and
 * long values, and the argument type picks the overload. Each getInstance call builds a new
 * wrapper. Writes go through apply, so later reads see the new value at once while the disk write
 * happens in the background.
 */
package com.garvinex.suite.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one SharedPreferences file. The framework keeps one SharedPreferences per file
 * and process, so every helper for the same file sees the same values.
 */
public final class LocalHelper {

    private final SharedPreferences preferences;

    private LocalHelper(Context context, String prefFileName) {
        this.preferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
    }

    public static LocalHelper getInstance(Context context, String prefFileName) {
        // The application context keeps the wrapper from holding an activity, and the passed
        // context is used instead when that is null.
        return new LocalHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context, prefFileName);
    }

    public String getPref(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getPref(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getPref(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public long getPref(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void setPref(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setPref(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setPref(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setPref(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
