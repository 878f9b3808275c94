/*
 * Abstract presenter that holds share content (title, description, link and image) and sends it to
 * several social targets through ShareHelper. Subclasses take their arguments in initArgs and
 * supply the content through the four abstract getters. onCreate calls initArgs before the
 * getters, then starts downloading the image to a cache file that the WeChat, Qzone and Weibo
 * methods read. Each target appends its own utm query string to url. clearSubscriptions undoes
 * onCreate's bus registrations and frees the Weibo bitmap.
 */
package com.renvito.design.features.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvito.design.R;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.utils.ImageDownloader;
import com.renvito.design.features.common.view.contract.ContentView;
import com.garvinex.suite.utils.log.Logger;
import com.garvinex.suite.utils.storage.CacheDirHelper;
import com.garvinex.suite.utils.toast.ToastUtils;
import com.drarivo.share.AuthActivity;
import com.drarivo.share.bus.BusProvider;
import com.drarivo.share.helper.ShareHelper;
import com.drarivo.share.helper.ShareListener;

import java.io.File;

/**
 * 分享
 */
public abstract class SharePresenter extends BasePresenter<ContentView> {

    /**
     * Decoded only by postWeibo and released by recycleBitmap.
     */
    private Bitmap bitmap;
    /**
     * These defaults last until onCreate. It then overwrites title, desc and imageUrl with
     * whatever the getters return, even null, but keeps the default url when getUrl is empty.
     */
    private String title = "title";
    private String desc = "desc";
    private String url = "http://app.example/app.html";
    private String imageUrl = "http://static.example/weixin/icon_for_qzone_webpage.jpg";
    /**
     * The initializer runs during construction, right after the BasePresenter constructor returns,
     * so getContext() is available here.
     */
    private String imagePath = CacheDirHelper.getCacheDirPath(getContext()) + File.separator + "share.temp";

    public SharePresenter(Context context) {
        super(context);
    }


    public void shareToQq(Activity context) {
        // An empty title falls back to the app name. QQ receives the remote imageUrl rather than
        // the local file.
        ShareHelper.getInstance(getContext()).shareToQQ(context, TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title, desc, url + "?utm_source=qq_share&utm_medium=android", imageUrl, null);
    }

    @Override
    public void onCreate(Bundle args, Bundle savedInstanceState) {
        // Registers on two buses; clearSubscriptions unregisters from both.
        BusHelper.getBus().register(this);
        BusProvider.register(this);
        // Subclasses read their arguments here, before the getters below are called.
        initArgs(args, savedInstanceState);
        title = getTitle();
        desc = getDesc();
        // For example, if getUrl returns "", url keeps its default link.
        final String decodeUrl = getUrl();
        if (!TextUtils.isEmpty(decodeUrl)) {
            url = decodeUrl;
        }
        imageUrl = getImageUrl();
        // The WeChat, Qzone and Weibo methods read the image file at imagePath.
        ImageDownloader.downloadImage(getContext(), imageUrl, imagePath);
    }

    public void shareToQzone(Activity context) {
        // Qzone receives both the remote image URL and the local file path.
        ShareHelper.getInstance(getContext()).shareToQZone(context, TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title, desc, url + "?utm_source=qq_share&utm_medium=android", imageUrl, imagePath, null);
    }

    public abstract void initArgs(Bundle args, Bundle savedInstanceState);

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        BusHelper.getBus().unregister(this);
        BusProvider.unregister(this);
        recycleBitmap();
    }

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getUrl();

    public abstract String getImageUrl();

    public void shareToWeixinFriend() {
        // A WeChat session uses the title as it is. The timeline variant below uses desc instead
        // when the title is empty.
        ShareHelper.getInstance(getContext()).shareToWechatSession(imagePath, title, desc, url + "?utm_source=weixin_share&utm_medium=android", null);
    }

    public void shareToWeixinTimeline() {
        ShareHelper.getInstance(getContext()).shareToWechatMoments(imagePath, TextUtils.isEmpty(title) ? desc : title, desc, url + "?utm_source=weixin_share&utm_medium=android", null);
    }

    public void shareToWeibo() {
        // When Weibo is not installed, AuthActivity is opened instead. FLAG_ACTIVITY_NEW_TASK lets
        // the start work even when getContext() is not an Activity.
        if (!ShareHelper.getInstance(getContext()).isWeiboInstalled()) {
            Intent weiboIntent = new Intent(getContext(), AuthActivity.class);
            weiboIntent.putExtra("extra_platform", AuthActivity.SNSPlatform.Weibo);
            weiboIntent.putExtra("extra_is_attention_official_weibo", true);
            weiboIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            weiboIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getContext().startActivity(weiboIntent);
        } else {
            postWeibo();
        }
    }

    public void postWeibo() {
        // BitmapFactory.decodeFile returns null if the file is missing or unreadable. The result
        // is kept in a field so that recycleBitmap can free it.
        bitmap = BitmapFactory.decodeFile(imagePath);
        ToastUtils.show(getContext(), R.string.shareing);
        String content;
        // Calls the getters again rather than using the stored fields. If the text is longer than
        // 120 characters, it is cut to the first 120 and the url is appended without utm
        // parameters. For example, 150 characters become 120 characters plus the fixed mention
        // text plus url.
        String instruction = "#" + getContext().getString(R.string.app_name) + "#" + getTitle() + "," + getDesc();
        if (instruction.length() > 120) {
            content = instruction.substring(0, 120) + "@示例应用" + url;
        } else {
            content = instruction + "@示例应用" + url + "?utm_source=weibo_share&utm_medium=android";
        }
        // The outcome comes back through shareListener, which closes the dialog opened just below.
        ShareHelper.getInstance(getContext()).shareToWeibo(content, bitmap, shareListener);
        if (getView() != null) {
            getView().showMessage(getContext().getString(R.string.shareing));
        }
    }

    /**
     * Can be called repeatedly: a null or already recycled bitmap is skipped, and the field always
     * ends up null.
     */
    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    /**
     * Only the Weibo tag updates the UI, with a toast and showEmptyView to close the progress
     * dialog. Other tags are only logged.
     */
    private ShareListener shareListener = new ShareListener() {

        @Override
        public void onSuccess(ShareHelper.SmartOpsTag tag) {
            Logger.log("CommentPresenter", "onSuccess");
            if (tag == ShareHelper.SmartOpsTag.Weibo) {
                ToastUtils.show(getContext(), R.string.errcode_success);
                if (getView() != null) {
                    getView().showEmptyView();
                }
            }
        }

        @Override
        public void onFailure(ShareHelper.SmartOpsTag tag) {
            Logger.log("CommentPresenter", "onError");
            if (tag == ShareHelper.SmartOpsTag.Weibo) {
                ToastUtils.show(getContext(), R.string.errcode_fail);
                if (getView() != null) {
                    getView().showEmptyView();
                }
            }
        }
    };
}
