/*
 * Loads every image the MediaStore lists, groups the images into albums by bucket, and tracks
 * which images the user has checked, with a limit on how many. loadImages starts a CursorLoader
 * whose result goes to handleImageData, which rebuilds albums, currentAlbum and selectedPictures
 * and then asks the view to refresh through retryLoad. A camera capture goes through
 * createCaptureIntent, which sets currentSavePhotoPath; onActivityResult then checks the new
 * photo, shows it at once and starts a media scan, and the next load matches that path while
 * photoHandled is false. saveState and onCreate carry the path and the selection across
 * recreation, and clearSubscriptions drops the scanner connection.
 */
package com.renvito.design.features.comment.presenter;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.renvito.design.R;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.features.comment.model.AlbumModel;
import com.renvito.design.features.comment.model.LocalImageModel;
import com.renvito.design.features.comment.view.contract.CommentRefreshView;
import com.garvinex.suite.utils.storage.CacheDirHelper;
import com.garvinex.suite.utils.intent.IntentUtils;
import com.garvinex.suite.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

// 获取所有本地的照片信息
public class SelectImagePresenter extends BasePresenter<CommentRefreshView> {
    /**
     * Rebuilt on each load; index 0 is always the all-images album, because handleImageData puts
     * key -1 into its insertion-ordered map first.
     */
    private List<AlbumModel> albums = new ArrayList<>();
    private AlbumModel currentAlbum = new AlbumModel();
    /**
     * The number 5 is only the starting capacity; the limit on checked images is maxSelectable.
     */
    private ArrayList<LocalImageModel> selectedPictures = new ArrayList<>(5);

    /**
     * Path of the file the camera app is asked to write; each createCapturePath call overwrites
     * it.
     */
    private String currentSavePhotoPath = "";
    /**
     * False only between a successful capture result and the next load that finds a cursor row
     * with currentSavePhotoPath.
     */
    private boolean photoHandled = true;

    /**
     * Lowered in onCreate by the number of pictures the caller says are already chosen.
     */
    private int maxSelectable = 5;
    private final String currentPhotoKey = "save_instance_extra_current_save_photo";
    private final String selectedModelsKey = "save_instance_extra_selected_picture_model";

    private MediaScannerConnection mediaScannerConnection;

    public SelectImagePresenter(Context context) {
        super(context);
    }

    private void handleImageData(Cursor cursor) {
        Logger.info("SelectImagePresenter", "handleImageData");
        // Insertion order is kept, so albums come out in cursor order, newest modified first,
        // after the all-images album.
        HashMap<Long, AlbumModel> map = new LinkedHashMap<>();
        HashMap<Long, LocalImageModel> imgMap = new LinkedHashMap<>();
        // Built in a local and assigned to the field only after the loop finishes, so the field
        // keeps the previous album until then.
        AlbumModel currentAlbum = new AlbumModel();
        currentAlbum.setAlbumId(-1);
        currentAlbum.setAlbumName(getContext().getString(R.string.all_img));
        map.put(-1l, currentAlbum);

        List<LocalImageModel> checkedList = new ArrayList<>();
        LocalImageModel photoImgModel = null;

        // A null or empty cursor leaves only the all-images album, with no images.
        if (cursor != null && cursor.moveToFirst()) {
            int indexBucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int indexImgId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int indexBucketDisplayName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int indexImgData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int indexWidth = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
            int indexHeight = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
            do {
                long bucketId = cursor.getLong(indexBucketId);
                long imgId = cursor.getLong(indexImgId);
                String bucketDisplayName = cursor.getString(indexBucketDisplayName);
                String imgData = cursor.getString(indexImgData);
                int height = cursor.getInt(indexHeight);
                int width = cursor.getInt(indexWidth);

                File imgFile = new File(imgData);
                // Rows whose file is missing or empty are dropped before they reach any album or
                // the selection.
                if (!imgFile.exists() || imgFile.length() <= 0) {
                    continue;
                }

                LocalImageModel localImageModel = new LocalImageModel();
                localImageModel.setBucketId(bucketId);
                localImageModel.setImgId(imgId);
                // When the MediaStore has no size, inJustDecodeBounds reads only the file header
                // to get the dimensions, without decoding pixels.
                if (width == 0 || height == 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imgData, options);
                    width = options.outWidth;
                    height = options.outHeight;
                }
                localImageModel.setWidth(width);
                localImageModel.setHeight(height);
                localImageModel.setPictureUri(Uri.parse("file://" + imgData));

                imgMap.put(imgId, localImageModel);

                // Once maxSelectable matches are found, later rows are neither rechecked nor taken
                // as the captured photo; with maxSelectable 3 and four earlier selections, only
                // the first three met in cursor order stay checked.
                if (checkedList.size() < maxSelectable) {
                    // The captured photo is held aside rather than checked here, so it can be put
                    // first in the selection after the loop.
                    if (imgData.equals(currentSavePhotoPath) && !photoHandled) {
                        photoImgModel = localImageModel;
                    } else if (isAlreadySelected(localImageModel)) {
                        localImageModel.setIsChecked(true);
                        checkedList.add(localImageModel);
                    }
                }

                AlbumModel albumModel = map.get(bucketId);
                if (albumModel == null) {
                    albumModel = new AlbumModel();
                    albumModel.setAlbumId(bucketId);
                    albumModel.setAlbumName(bucketDisplayName);
                    map.put(bucketId, albumModel);
                }
                // Each image goes into both its bucket album and the all-images album.
                albumModel.getPictureModelList().add(localImageModel);
                currentAlbum.getPictureModelList().add(localImageModel);
            } while (cursor.moveToNext());
        }

        // Thumbnails are attached in one separate query after every image is known.
        loadThumbnails(imgMap);
        Set<Long> keys = map.keySet();
        albums.clear();
        for (Long key : keys) {
            AlbumModel albumModel = map.get(key);
            // Counts are set before the capture entry is added below, so that entry is not
            // counted.
            albumModel.setImageCount(albumModel.getPictureModelList().size());
            albums.add(albumModel);
        }

        this.currentAlbum = currentAlbum;

        // Building the capture intent also calls createCapturePath, which replaces
        // currentSavePhotoPath with a fresh timestamped path. The earlier path is put back
        // afterwards so a photo that has not been scanned or matched yet is still found.
        String pendingPhotoPath = currentSavePhotoPath;
        boolean canCapture = IntentUtils.canResolve(getContext(), createCaptureIntent());
        currentSavePhotoPath = pendingPhotoPath;
        if (canCapture) {
            // The entry built with LocalImageModel(0) is put at index 0 of the all-images album
            // only when some app can handle the capture intent.
            currentAlbum.getPictureModelList().add(0, new LocalImageModel(0));
        }

        // The selection is rebuilt from rows actually found, so earlier selections whose files no
        // longer exist drop out.
        selectedPictures.clear();
        selectedPictures.addAll(checkedList);
        // photoHandled becomes true even when the selection is full, so the same photo is not
        // picked up again on the next load.
        if (photoImgModel != null && !photoHandled) {
            photoHandled = true;
            if (selectedPictures.size() < maxSelectable) {
                photoImgModel.setIsChecked(true);
                selectedPictures.add(0, photoImgModel);
            }
        }
    }

    /**
     * Queries all thumbnail rows and matches them to images by IMAGE_ID; images with no thumbnail
     * row keep their thumbnail unset, and when an image has several rows, the last one wins.
     */
    private void loadThumbnails(HashMap<Long, LocalImageModel> imgMap) {
        ContentResolver contentResolver = getContext().getContentResolver();
        String[] ps = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, ps, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int indexImgId = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int indexImgData = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                long imgId = cursor.getLong(indexImgId);
                String imgData = cursor.getString(indexImgData);
                LocalImageModel imgModel = imgMap.get(imgId);
                if (imgModel != null) {
                    imgModel.setThumbnailUri(Uri.parse("file://" + imgData));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Matches by the string form of the picture URI, so a model restored from a bundle matches a
     * freshly built one for the same file.
     */
    private boolean isAlreadySelected(LocalImageModel localImageModel) {
        for (LocalImageModel imgModel : selectedPictures) {
            if (imgModel.getPictureUri().toString().equals(localImageModel.getPictureUri().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * initLoader with id 0 reuses an existing loader of that id and redelivers its data instead of
     * calling onCreateLoader again.
     */
    public void loadImages(Activity activity) {
        String[] projection = {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT};

        activity.getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Sorted by DATE_MODIFIED descending, so every album lists its newest images
                // first.
                return new CursorLoader
                        (getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                                "", null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC ");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // The view is told to refresh only after albums and the selection are fully
                // rebuilt.
                handleImageData(data);
                if (getView() != null) {
                    getView().retryLoad();
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        // The capture path is kept so that a capture result arriving after recreation can still
        // find its file.
        outState.putString(currentPhotoKey, currentSavePhotoPath);
        outState.putParcelableArrayList(selectedModelsKey, selectedPictures);
    }

    @Override
    public void onCreate(Bundle extrasBundle, Bundle savedInstanceStateBundle) {
        // Extras come first; with extra_have_selected_picture_num 2, maxSelectable becomes 5 - 2 =
        // 3.
        if (extrasBundle != null) {
            List<LocalImageModel> models = extrasBundle.getParcelableArrayList("extra_models");
            if (models != null && !models.isEmpty()) {
                selectedPictures.clear();
                selectedPictures.addAll(models);
            }

            int haveSelectedPictureNum = extrasBundle.getInt("extra_have_selected_picture_num", 0);
            maxSelectable = 5 - haveSelectedPictureNum;
        }

        if (savedInstanceStateBundle != null) {
            currentSavePhotoPath = savedInstanceStateBundle.getString(currentPhotoKey);
            List<LocalImageModel> models = savedInstanceStateBundle.getParcelableArrayList(selectedModelsKey);
            if (models != null && !models.isEmpty()) {
                // Saved selections are added to what the extras already placed in
                // selectedPictures.
                selectedPictures.addAll(models);
            }
        }
    }

    public void setCurrentAlbum(AlbumModel currentAlbum) {
        this.currentAlbum = currentAlbum;
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 291 is handled; any other result leaves all
        // state unchanged.
        if (requestCode == 291 && resultCode == Activity.RESULT_OK) {
            Logger.debug("SelectImagePresenter", "mCurrentSavePhotoPath = " + currentSavePhotoPath);
            File file = new File(currentSavePhotoPath);
            // Nothing happens when the camera wrote no file at the expected path.
            if (file.exists()) {
                // Lets the next handleImageData recognize the row for this path as the captured
                // photo once the scan has indexed it.
                photoHandled = false;
                LocalImageModel imageModel = new LocalImageModel();
                imageModel.setPictureUri(Uri.fromFile(file));
                if (selectedPictures.size() < maxSelectable) {
                    imageModel.setIsChecked(true);
                    selectedPictures.add(0, imageModel);
                }
                if (!albums.isEmpty()) {
                    // Inserted at index 1 so the entry at index 0 stays first; the photo shows at
                    // once, before the scan adds it to the MediaStore.
                    albums.get(0).getPictureModelList().add(1, imageModel);
                    if (getView() != null) {
                        getView().retryLoad();
                    }
                }

                // The connection uses the application context; connect leads to
                // onMediaScannerConnected, which requests the scan, and onScanCompleted then
                // disconnects and clears the field.
                mediaScannerConnection = new MediaScannerConnection(getContext().getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                        if (mediaScannerConnection != null) {
                            // currentSavePhotoPath is read when the callback runs, not when the
                            // connection was made.
                            mediaScannerConnection.scanFile(currentSavePhotoPath, null);
                        }
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if (mediaScannerConnection != null) {
                            mediaScannerConnection.disconnect();
                            mediaScannerConnection = null;
                        }
                    }
                });

                mediaScannerConnection.connect();
            }
        }
    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();

        // The field is cleared even when the scanner is not yet connected, so later scanner
        // callbacks find null and do nothing.
        if (mediaScannerConnection != null) {
            if (mediaScannerConnection.isConnected()) {
                mediaScannerConnection.disconnect();
            }
            mediaScannerConnection = null;
        }
    }

    public List<AlbumModel> getAlbums() {
        return albums;
    }

    public ArrayList<LocalImageModel> getSelectedPictures() {
        return selectedPictures;
    }

    public AlbumModel getCurrentAlbum() {
        return currentAlbum;
    }


    /**
     * Creates the target directory if needed and, as a side effect, replaces currentSavePhotoPath
     * with a new file name made from the current time in milliseconds.
     */
    public String createCapturePath() {
        String path = CacheDirHelper.getCacheDir(getContext()) + File.separator + com.renvito.design.common.config.Paths.imagesDir;
        File savePath = new File(path);
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        currentSavePhotoPath = path + File.separator + System.currentTimeMillis() + ".jpg";
        return currentSavePhotoPath;
    }

    public Intent createCaptureIntent() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // Every call makes a new capture path through createCapturePath, which is why
        // handleImageData saves and restores currentSavePhotoPath around its call.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(createCapturePath())));
        return intent;
    }

    public int getMaxSelectable() {
        return maxSelectable;
    }
}
