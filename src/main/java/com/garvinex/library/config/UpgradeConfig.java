package com.garvinex.library.config;

import android.content.Context;

import com.garvinex.library.a.IgnoreVersionPrefs;
import com.garvinex.library.a.SharedPrefs;

/**
 * Upgrade settings: the update server address and the version the user chose to ignore.
 */
public class UpgradeConfig {

    /**
     * Key in garvinex_upgrade.prefs holding the update server address.
     */
    public static final String KEY_ENDPOINT = "endpoint";

    public static final String DEFAULT_ENDPOINT = "https://upgrade.example";

    private static UpgradeConfig instance;

    private final Context context;

    private UpgradeConfig(Context context) {
        this.context = context;
    }

    public static UpgradeConfig getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeConfig(context.getApplicationContext());
        }
        return instance;
    }

    public String getEndpoint() {
        return SharedPrefs.getInstance(context).getString(KEY_ENDPOINT, DEFAULT_ENDPOINT);
    }

    public void setEndpoint(String endpoint) {
        SharedPrefs.getInstance(context).putString(KEY_ENDPOINT, endpoint);
    }

    /**
     * An IGNORE-type upgrade for this version code is not offered again.
     */
    public void ignoreVersion(int versionCode) {
        IgnoreVersionPrefs.getInstance(context).setIgnoredVersion(versionCode);
    }
}
