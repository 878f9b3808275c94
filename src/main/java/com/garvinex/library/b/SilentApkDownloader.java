/*
 * Concrete ApkDownloader whose prepare step does nothing, so download goes straight to enqueueing;
 * one instance is kept for the whole process.
 */
package com.garvinex.library.b;

import android.content.Context;

public class SilentApkDownloader extends ApkDownloader {

    private String downloadDir = "/Download/";

    private static SilentApkDownloader instance;

    /**
     * Later calls return the first instance and ignore ctx.
     */
    public static SilentApkDownloader getInstance(Context ctx) {
        if (instance == null) {
            synchronized (SilentApkDownloader.class) {
                instance = new SilentApkDownloader(ctx);
            }
        }
        return instance;
    }

    private SilentApkDownloader(Context context) {
        super(context);
    }

    @Override
    public void prepare(String url, String title) {
    }
}
