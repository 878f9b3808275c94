package com.garvinex.suite.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Typed access to one SharedPreferences file.
 */
public final class LocalHelper {

    private static final Map<String, LocalHelper> INSTANCES = new HashMap<>();

    private final SharedPreferences preferences;

    private LocalHelper(Context context, String prefFileName) {
        this.preferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
    }

    public static synchronized LocalHelper getInstance(Context context, String prefFileName) {
        LocalHelper helper = INSTANCES.get(prefFileName);
        if (helper == null) {
            helper = new LocalHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context, prefFileName);
            INSTANCES.put(prefFileName, helper);
        }
        return helper;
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
