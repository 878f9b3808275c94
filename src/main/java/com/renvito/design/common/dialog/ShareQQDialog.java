/*
 * Bottom sheet with two share buttons, QQ and Qzone, both sent through ShareHelper. Construction
 * stores the share fields, starts downloading the image into a cache temp file, inflates the
 * sheet, and wires each button to its share call followed by a hook. Subclasses override
 * onQqShared or onQzoneShared to react after a share is started.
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

public class ShareQQDialog extends BottomSheetDialog {
    private String title = "title";
    private String desc = "desc";
    private String link = "http://home.example/";
    private String imageUrl = "http://static.home.example/weixin/icon_for_qzone_webpage.jpg";
    /**
     * Field initializers run after the super constructor, so getContext() is valid here; the
     * Weixin dialog uses the same file name.
     */
    private String tempFile = CacheDirHelper.getCacheDir(getContext()) + File.separator + "share.temp";

    public ShareQQDialog(final Activity ctx, String title, String desc, String link, String imageUrl) {
        super(ctx);
        this.title = title;
        this.desc = desc;
        // Only link falls back to its default when empty; title, desc and imageUrl overwrite their
        // defaults even when null.
        if (!TextUtils.isEmpty(link)){
            this.link = link;
        }

        this.imageUrl = imageUrl;
        // The download starts before any button can be tapped, and nothing here waits for it to
        // finish.
        ImageDownloader.downloadImage(ctx, imageUrl, tempFile);
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.share_qq_dialog, null);
        this.setContentView(contentView);

        TextView shareQq = (TextView) contentView.findViewById(R.id.qq_share_txt);
        TextView shareZone = (TextView) contentView.findViewById(R.id.qq_zone_share_txt);

        shareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQq(ctx);
                onQqShared();
            }
        });
        shareZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQzone(ctx);
                onQzoneShared();
            }
        });
    }

    private void shareQq(Activity ctx) {
        // An empty title falls back to the app name, and the utm query is appended to the image
        // URL; for example, a.jpg becomes a.jpg?utm_source=qq_share&utm_medium=android.
        ShareHelper.getInstance(getContext()).shareToQQ(ctx, TextUtils.isEmpty(title) ? ctx.getString(R.string.app_name) : title, desc, link, imageUrl + "?utm_source=qq_share&utm_medium=android", null);
    }

    private void shareQzone(Activity ctx) {
        // Qzone also receives the local temp file alongside the remote image URL.
        ShareHelper.getInstance(getContext()).shareToQZone(ctx, TextUtils.isEmpty(title) ? ctx.getString(R.string.app_name) : title, desc, link, imageUrl + "?utm_source=qq_share&utm_medium=android", tempFile, null);
    }

    /**
     * Empty hooks called right after each share call, for subclasses to override.
     */
    protected void onQqShared() {
    }

    protected void onQzoneShared() {

    }
}
