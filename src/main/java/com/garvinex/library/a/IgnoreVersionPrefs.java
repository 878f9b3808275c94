/*
 * Persists the version code a user chose to skip as one integer in the shared upgrade preferences,
 * so UpgradeChecker can suppress prompts for that version.
 */
package com.garvinex.library.a;

import android.content.Context;

public class IgnoreVersionPrefs {

    private final String key = "ignore_version_code";

    private static IgnoreVersionPrefs instance;

    private Context context;

    private IgnoreVersionPrefs(Context context) {
        this.context = context;
    }

    /**
     * The first call fixes the context; later calls return the same object and ignore ctx.
     */
    public static IgnoreVersionPrefs getInstance(Context ctx) {
        if (instance == null) {
            instance = new IgnoreVersionPrefs(ctx);
        }
        return instance;
    }

    /**
     * Returns -1 when nothing has been stored yet.
     */
    public int getIgnoredVersion() {
        return SharedPrefs.newInstance(context).getInt(key, -1);
    }

    public void setIgnoredVersion(int versionCode) {
        SharedPrefs.newInstance(context).putInt(key, versionCode);
    }
}
