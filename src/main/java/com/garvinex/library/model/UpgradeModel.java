/*
 * Serializable upgrade prompt data: message, version code, target URL and how the prompt may be
 * dismissed.
 */
package com.garvinex.library.model;

import java.io.Serializable;

public class UpgradeModel implements Serializable {
    public String message;
    public int versionCode;
    public UpgradeType type;
    public String storeUrl;

    public static enum UpgradeType {
        NEXT, IGNORE, FORCE
    }
}
