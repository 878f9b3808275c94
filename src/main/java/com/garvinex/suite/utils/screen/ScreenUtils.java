package com.garvinex.suite.utils.screen;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen metrics and dp conversion.
 */
public final class ScreenUtils {

    /**
     * Height of a title bar below the status bar, in dp.
     */
    private static final float TITLE_BAR_HEIGHT_DP = 48f;

    private ScreenUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Screen y below which content is no longer covered by the status bar and a title bar.
     */
    public static int getTopOffset() {
        return getStatusBarHeight()
                + Math.round(TITLE_BAR_HEIGHT_DP * Resources.getSystem().getDisplayMetrics().density);
    }
}
