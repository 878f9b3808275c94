package com.garvinex.suite.utils.file;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Byte counts as short human-readable text, e.g. "1.2 MB".
 */
public final class FileSizeFormatter {

    private FileSizeFormatter() {
    }

    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }
}
