/*
 * Sends debug, info and verbose messages to the Android log, with a fixed default tag for the
 * one-argument debug and info forms.
 */
package com.garvinex.suite.utils.log;

import android.util.Log;

/**
 * Log output under one default tag.
 */
public final class Logger {

    private static final String TAG = "renvito";

    private Logger() {
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches the log call.
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
