package com.garvinex.suite.utils.storage;

import android.content.Context;

import java.io.File;

/**
 * The app's cache directory (external when mounted, else internal) and directory sizes.
 */
public final class CacheDirHelper {

    private CacheDirHelper() {
    }

    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    public static String getCacheDirPath(Context context) {
        return getCacheDir(context).getAbsolutePath();
    }

    /**
     * Total size in bytes of the files under dir, counted recursively.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return dir.isFile() ? dir.length() : 0;
        }
        for (File file : files) {
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        return size;
    }

    /**
     * Deletes the files and directories under dir, recursively; dir itself stays.
     */
    public static void clearDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDir(file);
            }
            file.delete();
        }
    }
}
