/*
 * Bottom sheet with WeChat session and Moments share buttons, both sent through ShareHelper with
 * the image taken from a local temp file. The constructor stores the share fields, starts
 * downloading the image into that file, and wires each button to its share call followed by an
 * overridable hook.
 */
package com.renvito.design.common.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renvito.design.R;
import com.renvito.design.common.utils.ImageDownloader;
import com.garvinex.suite.utils.storage.CacheDirHelper;
import com.drarivo.share.helper.ShareHelper;

import java.io.File;

public class ShareWeixinDialog extends BottomSheetDialog {
    private String title = "title";
    private String desc = "desc";
    private String link = "http://home.example/";
    private String imageUrl = "http://static.home.example/weixin/icon_for_qzone_webpage.jpg";
    /**
     * Valid because field initializers run after the super constructor; the QQ dialog uses the
     * same cache file name.
     */
    private String tempFile = CacheDirHelper.getCacheDir(getContext()) + File.separator + "share.temp";

    public ShareWeixinDialog(Activity ctx, String title, String desc, String link, String imageUrl) {
        super(ctx);
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        // An empty link keeps the default, while the other fields are overwritten even when null.
        if (!TextUtils.isEmpty(link)){
            this.link = link;
        }
        this.imageUrl = imageUrl;
        // Starts the download into the temp file that both share calls pass; nothing waits for it
        // to finish.
        ImageDownloader.downloadImage(ctx,imageUrl,tempFile);
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.share_weixin_dialog, null);
        this.setContentView(contentView);

        TextView shareWeixin = (TextView) contentView.findViewById(R.id.weixin_share_txt);
        TextView shareMoments = (TextView) contentView.findViewById(R.id.peng_you_quan_share_txt);

        shareWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixin();
                onWeixinShared();
            }
        });

        shareMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMoments();
                onMomentsShared();
            }
        });
    }

    private void shareWeixin() {
        // Here the utm query goes on the link, not on the image; for example, a link L becomes
        // L?utm_source=weixin_share&utm_medium=android.
        ShareHelper.getInstance(getContext()).shareToWechatSession(tempFile, title, desc, link + "?utm_source=weixin_share&utm_medium=android", null);
    }

    private void shareMoments() {
        // Moments uses desc as the title when the title is empty, while the session share passes
        // the title unchanged.
        ShareHelper.getInstance(getContext()).shareToWechatMoments(tempFile, TextUtils.isEmpty(title) ? desc : title, desc, link + "?utm_source=weixin_share&utm_medium=android", null);
    }

    /**
     * Empty hooks called after each share call, for subclasses to override.
     */
    protected void onWeixinShared() {

    }

    protected void onMomentsShared() {

    }
}
