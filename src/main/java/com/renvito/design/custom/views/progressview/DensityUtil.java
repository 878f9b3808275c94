package com.renvito.design.custom.views.progressview;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
