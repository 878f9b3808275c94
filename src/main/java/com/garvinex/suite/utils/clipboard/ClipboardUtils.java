/*
 * Puts a plain-text clip on the system clipboard through the clipboard service looked up from the
 * given context.
 */
package com.garvinex.suite.utils.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts plain text on the system clipboard.
 */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copyText(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // When the service lookup yields null, nothing is copied and no error is raised.
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
