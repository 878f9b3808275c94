/*
 * Lazily creates two sans-serif typefaces, one bold and one regular, and returns the same instance
 * on every later call.
 */
package com.renvito.design.common.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 应用用到的两种字体：标题等用的粗体（app typeface）和正文用的常规体（default typeface），各建一次后复用。
 */
public final class TypefaceCache {

    private static Typeface appTypeface;
    private static Typeface defaultTypeface;

    private TypefaceCache() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance; the
     * other getter shares the same lock.
     */
    public static synchronized Typeface getAppTypeface(Context context) {
        if (appTypeface == null) {
            appTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        }
        return appTypeface;
    }

    public static synchronized Typeface getDefaultTypeface(Context context) {
        if (defaultTypeface == null) {
            defaultTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
        return defaultTypeface;
    }
}
