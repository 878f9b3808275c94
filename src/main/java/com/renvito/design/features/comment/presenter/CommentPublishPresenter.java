/*
 * Collects text and local pictures for a review of one ordered SKU. It then uploads the pictures
 * one at a time and posts the review with their URLs. images backs the view's grid, pendingImages
 * is the queue still to upload, and uploadedUrls keeps each finished upload in order. startSubmit
 * fetches an upload token when pictures are waiting. Each uploadNext compresses the head of the
 * queue and uploads it, and on success continueUpload either uploads the next picture or posts the
 * review. Pictures come from a picker result or a camera capture in onActivityResult, and the
 * preview dialog's bus event replaces the whole set.
 */
package com.renvito.design.features.comment.presenter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.config.Paths;
import com.renvito.design.common.utils.ImageUtils;
import com.renvito.design.features.comment.images.LocalImageWrap;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.model.LocalImageModel;
import com.renvito.design.features.comment.view.contract.CommentLoadView;
import com.renvito.design.features.order.model.OrderSkuModel;
import com.renvito.design.features.product.model.SkuModel;
import com.renvito.design.http.ApiServiceFactory;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.garvinex.suite.utils.storage.CacheDirHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommentPublishPresenter
  extends BasePresenter<CommentLoadView>
{
  private String content;
  /**
   * addImages and the delete event append the placeholder LocalImageModel(0) only while fewer than
   * five pictures are in the list.
   */
  private List<LocalImageModel> images = new ArrayList();
  /**
   * Pictures not yet uploaded, in upload order; the head is the one being uploaded.
   */
  private LinkedList<LocalImageModel> pendingImages = new LinkedList();
  /**
   * File the camera was told to write to; read back in onActivityResult for request code 17.
   */
  private String picturePath = "";
  private MediaScannerConnection scanner;
  private SkuModel sku;
  /**
   * Fetched in startSubmit and reused for every picture in the queue during that submit.
   */
  private String uploadToken;
  /**
   * A LinkedHashSet keeps upload order for the posted array and ignores a URL added twice.
   */
  private LinkedHashSet<String> uploadedUrls = new LinkedHashSet();
  private OrderSkuModel orderSku;
  
  public CommentPublishPresenter(Context context)
  {
    super(context);
  }
  
  private void addImages(List<LocalImageModel> list)
  {
    // The last item is the add-picture placeholder; it is put back while there is room
    LocalImageModel placeholder = this.images.remove(-1 + this.images.size());
    this.images.addAll(list);
    if (this.images.size() < 5) {
      this.images.add(placeholder);
    }
    // New pictures are also queued for upload, behind any still pending.
    this.pendingImages.addAll(list);
    if (isViewAttached()) {
      getView().onDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
    }
  }
  
  private void continueUpload()
  {
    // Runs after each successful upload: while pictures remain, the next is uploaded with the same
    // token, and once the queue is empty the review is posted.
    if (!this.pendingImages.isEmpty())
    {
      uploadNext();
      return;
    }
    submitComment();
  }
  
  private String getImagePath(LocalImageModel image)
  {
    // Uploads the compressed copy of the picture's file path when compression succeeds.
    return resolveFilePath(image.getPictureUri().getPath());
  }
  
  private static void logError(Throwable throwable)
  {
    throwable.printStackTrace();
  }
  
  private void onCommentError(Throwable throwable)
  {
    throwable.printStackTrace();
    if (isViewAttached()) {
      getView().scrollToTop();
    }
  }
  
  private void onCommentPosted(JSONObject response)
  {
    CommentModel postedComment = CommentModel.parse(response);
    // The posted review is stored on the order SKU, so anything reading getOrderSku afterwards
    // sees it.
    this.orderSku.setComment(postedComment);
    if (isViewAttached()) {
      getView().clearItems();
    }
  }
  
  private void onTokenReceived(JSONObject response)
  {
    // The token is stored before the first upload starts, so every upload in this run uses it.
    this.uploadToken = response.optString("upload_token");
    uploadNext();
  }
  
  private void onUploadError(Throwable throwable)
  {
    throwable.printStackTrace();
    if (isViewAttached()) {
      getView().scrollToTop();
    }
  }
  
  private String resolveFilePath(String path)
  {
    File compressedFile = ImageUtils.compressToTempFile(getContext(), path);
    // A null or zero-length result falls back to the original path, so a failed compression still
    // uploads the unmodified picture.
    if ((compressedFile != null) && (compressedFile.length() > 0L)) {
      path = compressedFile.getPath();
    }
    return path;
  }
  
  private void submitComment()
  {
    // uploadedUrls is sent as a JSON array string; with no pictures this is "[]".
    JSONArray urls = new JSONArray();
    for (String url : this.uploadedUrls) {
      urls.put(url);
    }
    addSubscription(ApiServiceFactory.getDefaultService().postOrderSkuComment(this.orderSku.getId(), this.orderSku.getOrderNo(), this.content, urls.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JSONObject>()
    {
      public void call(JSONObject response)
      {
        onCommentPosted(response);
      }
    }, new Action1<Throwable>()
    {
      public void call(Throwable throwable)
      {
        onCommentError(throwable);
      }
    }));
  }
  
  private void uploadImage(String path)
  {
    // Storage key is derived from the local path by ImageUtils.
    String key = ImageUtils.buildImageUploadPath(path);
    // The upload host is the host of the API base URL, so a run can point it at its own server;
    // Qiniu's upload logs would go to Qiniu's fixed log host, so they stay unsent.
    com.qiniu.android.collect.Config.isUpload = false;
    Configuration config = new Configuration.Builder().zone(new FixedZone(new String[] {Uri.parse(ApiServiceFactory.getBaseUrl()).getAuthority()})).build();
    new UploadManager(config).put(path, key, this.uploadToken, new UpCompletionHandler()
    {
      @Override
      public void complete(String uploadedKey, ResponseInfo info, JSONObject response)
      {
        // Uploads run one at a time, so the head of the queue is the picture just uploaded and is
        // removed before the next starts.
        if (info.isOK()) {
          try
          {
            CommentPublishPresenter.this.pendingImages.removeFirst();
            CommentPublishPresenter.this.uploadedUrls.add("http://static.example/" + uploadedKey);
            CommentPublishPresenter.this.continueUpload();
            return;
          }
          catch (Exception exception)
          {
            // An exception while recording a success stops the chain and is reported to analytics;
            // the view is not told.
            exception.printStackTrace();
            MobclickAgent.reportError(CommentPublishPresenter.this.getContext(), exception);
            return;
          }
        }
        // A failed upload that was not cancelled scrolls the view to the top; the failed picture
        // stays at the head of the queue, so the next submit tries it first.
        if ((!info.isCancelled()) && (CommentPublishPresenter.this.isViewAttached())) {
          CommentPublishPresenter.this.getView().scrollToTop();
        }
      }
    }, null);
  }
  
  private void uploadNext()
  {
    // getFirst throws on an empty queue; both continueUpload and startSubmit check for pictures
    // before reaching here.
    Observable.just(this.pendingImages.getFirst()).subscribeOn(Schedulers.io()).map(new Func1<LocalImageModel, String>()
    {
      public String call(LocalImageModel image)
      {
        // Compression and the start of the upload both run on the io scheduler.
        return getImagePath(image);
      }
    }).subscribe(new Action1<String>()
    {
      public void call(String path)
      {
        uploadImage(path);
      }
    }, new Action1<Throwable>()
    {
      public void call(final Throwable throwable)
      {
        // This chain has no observeOn, so the error is moved to the main thread before the view is
        // touched.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0()
        {
          public void call()
          {
            onUploadError(throwable);
          }
        });
      }
    });
  }
  
  public Intent createCaptureIntent()
  {
    Intent intent = new Intent();
    intent.setAction("android.media.action.IMAGE_CAPTURE");
    // "output" is the MediaStore extra that receives the full-size picture; each call picks a new
    // file name.
    intent.putExtra("output", Uri.fromFile(new File(createImageFile())));
    return intent;
  }
  
  public String createImageFile()
  {
    String dir = CacheDirHelper.getCacheDirPath(getContext()) + File.separator + Paths.imagesDir;
    File dirFile = new File(dir);
    if (!dirFile.exists()) {
      dirFile.mkdirs();
    }
    // Only the path is chosen here; the camera creates the file.
    this.picturePath = (dir + File.separator + System.currentTimeMillis() + ".jpg");
    return this.picturePath;
  }
  
  public List<LocalImageModel> getImages()
  {
    return this.images;
  }
  
  public OrderSkuModel getOrderSku()
  {
    return this.orderSku;
  }
  
  public SkuModel getSku()
  {
    return this.sku;
  }
  
  @Override
  public void onActivityResult(Integer requestCode, Integer resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK, so cancelled picks and captures are ignored.
    if (resultCode.intValue() == -1)
    {
      // Request code 16 returns picked pictures in "extra_models"; code 17 is a camera capture
      // into picturePath.
      if ((data != null) && (requestCode.intValue() == 16))
      {
        List selectedImages = data.getParcelableArrayListExtra("extra_models");
        if (!selectedImages.isEmpty()) {
          addImages(selectedImages);
        }
      }
      if (requestCode.intValue() == 17)
      {
        File pictureFile = new File(this.picturePath);
        // A capture counts only if the camera actually wrote the file.
        if (pictureFile.exists())
        {
          LocalImageModel capturedImage = new LocalImageModel();
          capturedImage.setPictureUri(Uri.fromFile(pictureFile));
          List<LocalImageModel> capturedImages = new ArrayList<>();
          capturedImages.add(capturedImage);
          addImages(capturedImages);
          // Make the captured picture visible to the media store
          this.scanner = new MediaScannerConnection(getContext().getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient()
          {
            @Override
            public void onMediaScannerConnected()
            {
              // scanner is checked because clearSubscriptions may have cleared it before the
              // connection came up.
              if (CommentPublishPresenter.this.scanner != null) {
                CommentPublishPresenter.this.scanner.scanFile(picturePath, null);
              }
            }
            
            @Override
            public void onScanCompleted(String path, Uri uri)
            {
              if (scanner != null)
              {
                // The connection is closed and dropped after its single scan, so the next capture
                // creates a new one.
                scanner.disconnect();
                scanner = null;
              }
            }
          });
          this.scanner.connect();
        }
      }
    }
  }
  
  @Subscribe
  public void onPreviewPictureDialogDelEvent(LocalImageWrap imageWrap)
  {
    // The dialog's list replaces everything: the grid, the queue and the uploaded URLs are reset,
    // so every remaining picture is uploaded again on the next submit.
    this.images.clear();
    this.pendingImages.clear();
    this.uploadedUrls.clear();
    this.images.addAll(imageWrap.images);
    this.pendingImages.addAll(imageWrap.images);
    if (this.images.size() < 5) {
      this.images.add(new LocalImageModel(0));
    }
    if (isViewAttached()) {
      getView().onDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
    }
  }
  
  @Override
  public void onCreate(Bundle bundle, Bundle savedState)
  {
    // Registered here and unregistered in clearSubscriptions; the delete event is received only in
    // between.
    BusHelper.register(this);
    if (bundle != null)
    {
      this.orderSku = ((OrderSkuModel)bundle.get("extra_model"));
      this.sku = this.orderSku.getSkuModel();
    }
    // The grid starts with just the add-picture placeholder.
    LocalImageModel placeholder = new LocalImageModel(0);
    this.images.add(placeholder);
  }
  
  public void startSubmit(String text)
  {
    this.content = text;
    if (isViewAttached()) {
      getView().onRetry();
    }
    // With no queued pictures, the review is posted straight away and no token is fetched.
    if (this.pendingImages.isEmpty())
    {
      submitComment();
      return;
    }
    addSubscription(ApiServiceFactory.getDefaultService().getUploadToken().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JSONObject>()
    {
      public void call(JSONObject response)
      {
        onTokenReceived(response);
      }
    }, new Action1<Throwable>()
    {
      public void call(Throwable throwable)
      {
        onUploadError(throwable);
      }
    }));
  }
  
  @Override
  public void clearSubscriptions()
  {
    super.clearSubscriptions();
    BusHelper.unregister(this);
    // The media scanner connection is closed here as well, in case a scan had not finished.
    if (this.scanner != null)
    {
      if (this.scanner.isConnected()) {
        this.scanner.disconnect();
      }
      this.scanner = null;
    }
  }
}
