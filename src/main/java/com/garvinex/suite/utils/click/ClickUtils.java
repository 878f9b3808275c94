package com.garvinex.suite.utils.click;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a click within the window after the last accepted one is to be ignored.
 */
public final class ClickUtils {

    private static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime;

    private ClickUtils() {
    }

    /**
     * @return true when this click follows the last accepted one too closely and should be ignored
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastClickTime;
        if (lastClickTime != 0 && elapsed >= 0 && elapsed < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
