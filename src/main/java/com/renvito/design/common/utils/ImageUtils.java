package com.renvito.design.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.garvinex.suite.utils.storage.CacheDirHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 图片缩放、保存、压缩与路径工具。
 */
public final class ImageUtils {

    /**
     * 上传前压缩：长边不超过这么多像素。
     */
    private static final int UPLOAD_MAX_SIDE = 1280;

    private static final int UPLOAD_QUALITY = 80;

    private ImageUtils() {
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the bitmap as JPEG at the given quality (0-100), replacing the file at path.
     */
    public static void saveBitmap(String path, Bitmap bitmap, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    /**
     * The file path behind a file:// uri, or the media store's DATA column for a content:// uri;
     * null when none is known.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }

    /**
     * Decodes the image at path scaled down by a power of two until its longer side fits
     * {@link #UPLOAD_MAX_SIDE}, and writes it as JPEG into a new file in the cache directory.
     *
     * @return the new file, or null when the image cannot be decoded or written
     */
    public static File compressToTempFile(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > UPLOAD_MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        try {
            File file = File.createTempFile("upload_", ".jpg", CacheDirHelper.getCacheDir(context));
            saveBitmap(file.getPath(), bitmap, UPLOAD_QUALITY);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * A new unique storage key for uploading the image at path: "images/&lt;uuid&gt;&lt;extension&gt;".
     */
    public static String buildImageUploadPath(String path) {
        int dot = path.lastIndexOf('.');
        String extension = dot > path.lastIndexOf('/') ? path.substring(dot) : ".jpg";
        return "images/" + UUID.randomUUID() + extension;
    }
}
