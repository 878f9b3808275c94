/*
 * Gives Robolectric tests the device-side gallery, crop screen, camera, media store and push
 * notifications that the code under test calls on. install writes three JPEG pictures into the
 * public DCIM/Camera folder and the shared PICTURES list, registers the Media provider and adds
 * gallery and camera activities with intent filters so resolution finds them. answer turns a pick,
 * crop or capture intent into those activities' result, reading and writing the same files, and
 * Media serves rows for them. push and openNotification hand messages to PushChannel and keep the
 * last shown notification until it is opened. install must run before answer or a query, since
 * both index PICTURES.
 */
package com.renvito.design.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushChannel;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's own apps and services that the app calls on: the media store with a few plain
 * pictures made at start, the gallery (pick), the crop screen and the camera, which answer with
 * those pictures, and the push service's notifications (through the Xiaomi push stand-in).
 */
public final class SystemApps {

    /**
     * Action the gallery's crop filter is registered for; answer matches requests against this
     * same string.
     */
    static final String CROP = "com.android.camera.action.CROP";
    /**
     * Pictures in creation order; a picture's media store id is its index plus one, which answer,
     * path and Media.query all rely on.
     */
    private static final List<File> PICTURES = new ArrayList<>();
    /**
     * Shared by picks and captures, so successive requests of either kind cycle through the
     * pictures.
     */
    private static int picked;
    /**
     * Last notification shown by push; a later push replaces it, and openNotification or a paused
     * push clears it.
     */
    private static MiPushMessage notification;

    private SystemApps() {
    }

    /** Makes the pictures, the media store and the gallery, crop and camera activities. */
    public static void install(Application app) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        int[][] shapes = {{800, 600, 0xFF7FA7C9}, {600, 800, 0xFFD9A066}, {800, 800, 0xFF8DBF8B}};
        for (int[] shape : shapes) {
            // Names follow the list size, so a first install writes IMG_1.jpg to IMG_3.jpg and a
            // second one appends IMG_4.jpg onward.
            File file = new File(dir, "IMG_" + (PICTURES.size() + 1) + ".jpg");
            save(picture(shape[0], shape[1], shape[2]), file);
            PICTURES.add(file);
        }
        // Registers Media under the media store authority so resolver queries on media store
        // addresses reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        system(app, "com.android.gallery3d", Intent.ACTION_PICK, "image/*");
        system(app, "com.android.gallery3d", CROP, "image/*");
        system(app, "com.android.camera", MediaStore.ACTION_IMAGE_CAPTURE, null);
    }

    private static void system(Application app, String pkg, String action, String type) {
        // The class name is the package plus the action's last dotted part, e.g.
        // com.android.gallery3d with android.intent.action.PICK gives com.android.gallery3d.PICK,
        // so pick and crop get distinct components.
        ComponentName activity = new ComponentName(pkg, pkg + "." + action.substring(action.lastIndexOf('.') + 1));
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        // Implicit activity starts carry the default category, so a filter without it would not
        // match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera passes a null type, leaving its filter without a data type, as capture
        // intents carry none.
        if (type != null) {
            try {
                filter.addDataType(type);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalArgumentException(e);
            }
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** A plain picture: one colour and a lighter circle. */
    private static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(120, 255, 255, 255));
        // Radius is a quarter of the shorter side: an 800x600 picture gets a circle of radius 150
        // centred at (400, 300).
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 4f, paint);
        return bitmap;
    }

    private static void save(Bitmap bitmap, File file) throws IOException {
        // Parent folders are made so a file: output address in a folder not yet there can still be
        // written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * How the gallery, crop screen or camera answers this request (result code and data), or null
     * when none of them takes it.
     */
    static Pair<Integer, Intent> answer(Intent request) throws IOException {
        // String.valueOf turns a null type into "null", so an untyped pick falls through to the
        // later checks and ends with null.
        if (Intent.ACTION_PICK.equals(request.getAction()) && String.valueOf(request.getType()).startsWith("image/")) {
            // Ids run 1 to N cyclically: with three pictures, successive picks return ids 1, 2, 3,
            // 1.
            int id = picked++ % PICTURES.size() + 1;
            System.out.println("[system] the gallery picks " + PICTURES.get(id - 1).getName());
            return Pair.create(Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)));
        }
        boolean crop = CROP.equals(request.getAction());
        if (!crop && !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            return null;
        }
        // A crop reads the picture its data points to; a capture takes the next picture in the
        // cycle shared with picks, so a pick then a capture give pictures 1 and 2.
        File source = crop ? path(request.getData()) : PICTURES.get(picked++ % PICTURES.size());
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (crop) {
            // Without aspect extras the ratio is the picture's own, so the whole picture is kept.
            int aspectX = request.getIntExtra("aspectX", bitmap.getWidth());
            int aspectY = request.getIntExtra("aspectY", bitmap.getHeight());
            // Takes the widest centred region of the asked ratio: an 800x600 picture at 1:1 gives
            // width min(800, 600) = 600, height 600, offset (100, 0).
            int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspectX / aspectY);
            int height = width * aspectY / aspectX;
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            // outputX and outputY default to the cropped size, leaving it unscaled.
            bitmap = Bitmap.createScaledBitmap(bitmap, request.getIntExtra("outputX", width), request.getIntExtra("outputY", height), true);
        }
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        // With an output address the picture is written there and that address is returned as the
        // result's data.
        if (output != null) {
            save(bitmap, path(output));
            result.setData(output);
        }
        // A thumbnail 160 wide that keeps the picture's ratio goes into "data" when no output was
        // given or return-data is asked: 600x600 gives 160x160.
        if (output == null || request.getBooleanExtra("return-data", false)) {
            result.putExtra("data", Bitmap.createScaledBitmap(bitmap, 160, 160 * bitmap.getHeight() / bitmap.getWidth(), true));
        }
        System.out.println("[system] " + (crop ? "the crop screen crops " : "the camera takes ") + source.getName()
                + (output != null ? " into " + output : ""));
        return Pair.create(Activity.RESULT_OK, result);
    }

    /** The file behind a file: address or a media store picture's address. */
    private static File path(Uri uri) {
        // file: addresses map straight to a path; any other address is read as ending in a media
        // store id, which maps to PICTURES at id minus one.
        return "file".equals(uri.getScheme()) ? new File(uri.getPath()) : PICTURES.get((int) ContentUris.parseId(uri) - 1);
    }

    /**
     * Push: "through CONTENT" passes a message through to the app; "ID CONTENT" shows a
     * notification of that kind (the notify id MiPushReceiver reads), which "notification" opens.
     */
    static String push(Application app, String line) {
        // Splits at the first space only, so the content keeps its spaces; a lone word gives empty
        // content.
        String[] parts = line.split(" ", 2);
        String content = parts.length > 1 ? parts[1] : "";
        if ("through".equals(parts[0])) {
            // A pass-through message gets notify id -1 and leaves any shown notification as it is.
            PushChannel.deliver(app, new MiPushMessage(content, null, null, -1), PushChannel.KIND_PASS_THROUGH);
            return "[system] push message passed through to the app: " + content;
        }
        // Any other first word that is not all digits only returns the usage text; nothing is
        // delivered.
        if (!parts[0].matches("\\d+")) {
            return "[host] push ID TEXT or push through TEXT";
        }
        // The number becomes the notify id; one beyond int range makes parseInt throw.
        notification = new MiPushMessage(content, null, null, Integer.parseInt(parts[0]));
        // A false delivery means nothing was shown, so the notification is dropped and there is
        // nothing to open.
        if (!PushChannel.deliver(app, notification, PushChannel.KIND_ARRIVED)) {
            notification = null;
            return "[system] push is paused for the app: nothing shown";
        }
        return "[notification] " + content + " (type notification to open it)";
    }

    static String openNotification(Application app) {
        if (notification == null) {
            return "[system] no notification to open";
        }
        // Delivered as clicked, then cleared so a second open reports there is none; success
        // returns null rather than a message.
        PushChannel.deliver(app, notification, PushChannel.KIND_CLICKED);
        notification = null;
        return null;
    }

    /** The media store: the pictures, newest first; no thumbnails are kept. */
    public static final class Media extends ContentProvider {
        /**
         * Used when the query asks for no projection.
         */
        private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection != null ? projection : COLUMNS);
            // Only image media addresses give rows; any other yields an empty cursor with the
            // asked columns.
            boolean images = uri.getPath().startsWith("/external/images/media");
            String last = uri.getLastPathSegment();
            // Counts down from the highest id so rows come newest first.
            for (int id = PICTURES.size(); images && id > 0; id--) {
                // A numeric last segment selects that one id; otherwise, as for the collection
                // address ending in media, every picture is listed. Selection, arguments and order
                // are ignored.
                if (!last.matches("\\d+") || Integer.parseInt(last) == id) {
                    rows.addRow(row(rows.getColumnNames(), id, PICTURES.get(id - 1)));
                }
            }
            return rows;
        }

        private static Object[] row(String[] columns, int id, File file) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Reads only the bounds, giving width and height without decoding pixels.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), size);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.Images.Media._ID: row[i] = id; break;
                    case MediaStore.Images.Media.DATA: row[i] = file.getPath(); break;
                    // The bucket id is the hash of the lowercased folder path, so all pictures in
                    // one folder share it.
                    case MediaStore.Images.Media.BUCKET_ID: row[i] = file.getParent().toLowerCase().hashCode(); break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = file.getParentFile().getName(); break;
                    case MediaStore.Images.Media.DISPLAY_NAME: case MediaStore.Images.Media.TITLE: row[i] = file.getName(); break;
                    case MediaStore.Images.Media.WIDTH: row[i] = size.outWidth; break;
                    case MediaStore.Images.Media.HEIGHT: row[i] = size.outHeight; break;
                    case MediaStore.Images.Media.SIZE: row[i] = file.length(); break;
                    case MediaStore.Images.Media.MIME_TYPE: row[i] = "image/jpeg"; break;
                    // Modification time in seconds, used for both added and modified dates.
                    case MediaStore.Images.Media.DATE_ADDED: case MediaStore.Images.Media.DATE_MODIFIED: row[i] = file.lastModified() / 1000; break;
                    // Columns not known here are null.
                    default: row[i] = null;
                }
            }
            return row;
        }

        @Override public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
