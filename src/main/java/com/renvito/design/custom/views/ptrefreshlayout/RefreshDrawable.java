package com.renvito.design.custom.views.ptrefreshlayout;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Indicator drawn above the content of a {@link PTRefreshLayout}. The layout reports the pull
 * progress and every move of the content; start() and stop() bracket the refresh.
 */
public abstract class RefreshDrawable extends Drawable implements Animatable {

    private final Context context;
    private final PTRefreshLayout refreshLayout;

    public RefreshDrawable(Context context, PTRefreshLayout layout) {
        this.context = context;
        this.refreshLayout = layout;
    }

    public Context getContext() {
        return context;
    }

    public PTRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * @param progress pull distance as a part of the final offset, 0 to 1
     */
    public abstract void setProgress(float progress);

    /**
     * @param offset pixels the content moved since the last call, down is positive
     */
    public abstract void offsetBy(int offset);

    public abstract void setColorScheme(int[] colors);

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
