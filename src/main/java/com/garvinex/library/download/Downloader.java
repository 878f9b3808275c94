package com.garvinex.library.download;

import android.content.Context;

import com.garvinex.library.b.SilentApkDownloader;

/**
 * Downloads the new apk through the system DownloadManager; the apk is installed when the download
 * completes and is signed like the installed app.
 */
public class Downloader {

    private static Downloader instance;

    private final SilentApkDownloader apkDownloader;

    private Downloader(Context context) {
        apkDownloader = SilentApkDownloader.getInstance(context);
    }

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new Downloader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @return the DownloadManager id, or -100 when the request could not be queued
     */
    public long download(String url, String title) {
        return apkDownloader.download(url, title);
    }
}
