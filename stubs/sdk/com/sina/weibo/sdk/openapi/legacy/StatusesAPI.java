/*
 * Stand-in for the Weibo SDK 3.x statuses API (com.sina.weibo.sdk.openapi.legacy.StatusesAPI),
 * which is not served here. Written from this app's callers only.
 * There is no Weibo server on this host. upload() does what Weibo's statuses/upload checks: the
 * token's session must be valid, the text must not be empty and the picture must encode as JPEG.
 * It then answers, on a background thread, with the new status as JSON
 * ({"id","text","created_at","pic_bytes","user":{"id"}}), or with a WeiboException.
 */
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class StatusesAPI {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final AtomicLong NEXT_STATUS_ID = new AtomicLong(System.currentTimeMillis());

    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /**
     * Posts text with a picture. The place (lat, lon) is not kept by the stand-in.
     */
    public void upload(final String content, final Bitmap bitmap, final String lat, final String lon,
            final RequestListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override public void run() {
                try {
                    listener.onComplete(publish(content, bitmap));
                } catch (WeiboException e) {
                    listener.onWeiboException(e);
                }
            }
        });
    }

    private String publish(String content, Bitmap bitmap) {
        if (TextUtils.isEmpty(appKey)) {
            throw new WeiboException("no app key");
        }
        if (accessToken == null || !accessToken.isSessionValid()) {
            throw new WeiboException("access token is missing or expired");
        }
        if (TextUtils.isEmpty(content)) {
            throw new WeiboException("the text is empty");
        }
        if (bitmap == null) {
            throw new WeiboException("statuses/upload needs a picture");
        }
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, picture)) {
            throw new WeiboException("the picture cannot be encoded");
        }
        try {
            return new JSONObject()
                    .put("id", NEXT_STATUS_ID.incrementAndGet())
                    .put("text", content)
                    .put("created_at", System.currentTimeMillis())
                    .put("pic_bytes", picture.size())
                    .put("user", new JSONObject().put("id", accessToken.getUid()))
                    .toString();
        } catch (JSONException e) {
            throw new WeiboException(e.getMessage());
        }
    }
}
