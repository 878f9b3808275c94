/*
 * Downloads a URL with one shared OkHttpClient and writes the response body to the given path. The
 * outcome is reported through an optional Callback2. onSuccess receives the path that was passed
 * in. onFailure covers network errors, non-2xx responses and write errors alike, with no detail
 * about which.
 */
package com.renvito.design.common.utils;

import android.content.Context;

import com.garvinex.suite.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载图片到指定文件（覆盖原文件）。回调在下载线程上执行，界面操作需自行切回主线程。
 */
public final class ImageDownloader {

    /**
     * One client for every download, so connections and worker threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Callback2 {
        void onFailure();

        void onSuccess(String filename);
    }

    private ImageDownloader() {
    }

    public static void downloadImage(Context context, String url, String path) {
        // Fire-and-forget: no callback, so failures go unreported.
        downloadImageWithCallback(context, url, path, null);
    }

    public static void downloadImageWithCallback(Context context, String url, final String path, final Callback2 callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // saved becomes true only after the whole body was written without an IOException.
                boolean saved = false;
                try {
                    if (response.isSuccessful()) {
                        FileUtils.writeToFile(response.body().byteStream(), new File(path));
                        saved = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally frees the connection even when the status fails or the
                    // write throws.
                    response.close();
                }
                // The callback runs after close, so it must not read the response.
                if (callback != null) {
                    if (saved) {
                        callback.onSuccess(path);
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
    }
}
