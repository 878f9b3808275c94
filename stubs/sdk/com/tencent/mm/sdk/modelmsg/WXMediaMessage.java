/*
 * Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.modelmsg.WXMediaMessage), which
 * is not served here. Written from this app's callers only.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * A shared message: title, description, a small thumbnail and the media object it points at.
 */
public class WXMediaMessage {

    /** WeChat refuses thumbnails above 32 KB. */
    private static final int MAX_THUMB_BYTES = 32 * 1024;
    private static final int MAX_TITLE_LENGTH = 512;
    private static final int MAX_DESCRIPTION_LENGTH = 1024;

    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /**
     * Keeps the picture as JPEG bytes. A missing picture leaves the message without a thumbnail.
     */
    public final void setThumbImage(Bitmap bitmap) {
        if (bitmap == null) {
            thumbData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }

    final boolean checkArgs() {
        if (mediaObject == null || !mediaObject.checkArgs()) {
            return false;
        }
        if (thumbData != null && thumbData.length > MAX_THUMB_BYTES) {
            return false;
        }
        if (title != null && title.length() > MAX_TITLE_LENGTH) {
            return false;
        }
        return description == null || description.length() <= MAX_DESCRIPTION_LENGTH;
    }
}
