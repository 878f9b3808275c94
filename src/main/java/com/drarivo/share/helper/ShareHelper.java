/*
 * Sends share requests to WeChat, QQ/QZone and Weibo through their SDKs, using app ids read from
 * string resources. One lazily created instance keeps the application context and a Handler bound
 * to the main looper. The QQ and Weibo callbacks post each listener call through that Handler, so
 * onSuccess and onFailure run on the main thread. WeChat shares decode a local image into a
 * thumbnail and send a webpage message with no completion callback; the listener gets only
 * onPrepare, and only when WeChat can't be used.
 */
package com.drarivo.share.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.renvito.design.R;
import com.drarivo.share.util.DeviceUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShareHelper
{
	private ExecutorService executor;
	/**
	 * Created on the first getInstance call; the context passed to any later call is ignored.
	 */
	private static ShareHelper instance;
	private Context context;
	/**
	 * Bound to the main looper, so every listener callback posted through it runs on the main
	 * thread.
	 */
	private Handler handler;

	private ShareHelper(Context context)
	{
		// Keeps the application context rather than the caller's, so the singleton doesn't hold on
		// to an Activity.
		this.context = context.getApplicationContext();
		executor = Executors.newSingleThreadExecutor();
		handler = new Handler(Looper.getMainLooper());
	}

	public static ShareHelper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ShareHelper(context);
		}

		return instance;
	}

	public enum SmartOpsTag
	{
		Wechat, WechatMoments, Weibo, QZONE, More
	};

	/**
	 * Returns the transaction id sent to WeChat, or null when WeChat is missing or too old. In
	 * that case the listener gets only onPrepare; neither onSuccess nor onFailure is called on
	 * this path.
	 */
	private String sendWechatMessage(int scene, Bitmap bitmap, String title, String description, String webpageUrl,
			final ShareListener listener)
	{
		IWXAPI api = WXAPIFactory.createWXAPI(context,
				context.getResources().getString(R.string.drarivo_sdk_share_weixin_appid));
		int wxSdkVersion = api.getWXAppSupportAPI();

		// WeChat not installed or its API level too old
		if (!api.isWXAppInstalled() || wxSdkVersion < 0x21020001)
		{
			if (listener != null)
			{
				listener.onPrepare();
			}
			return null;
		}
		api.registerApp(context.getResources().getString(R.string.drarivo_sdk_share_weixin_appid));

		WXMediaMessage localWXMediaMessage = new WXMediaMessage();
		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXMediaMessage.mediaObject = localWXWebpageObject;
		localWXWebpageObject.webpageUrl = webpageUrl;
		localWXMediaMessage.title = title;
		localWXMediaMessage.description = description;
		// The scaled Bitmap from shareLocalFile becomes the message thumbnail.
		localWXMediaMessage.setThumbImage(bitmap);
		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		// The id is the prefix plus the current milliseconds, e.g. "webpage" and 1234 give
		// "webpage1234"; two calls within the same millisecond get the same id.
		localReq.transaction = buildTransactionId("webpage");
		localReq.message = localWXMediaMessage;
		localReq.scene = scene;
		api.sendReq(localReq);
		return localReq.transaction;

	}

	/**
	 * A null eventId yields the bare millisecond count.
	 */
	private String buildTransactionId(String eventId)
	{
		if (eventId == null)
		{
			return String.valueOf(System.currentTimeMillis());
		}
		else
		{
			return eventId + System.currentTimeMillis();
		}
	}

	private void shareLocalFile(int scene, String localFile, String title, String description, String webpageUrl,
			final ShareListener listener)
	{
		Bitmap bitmap = BitmapFactory.decodeFile(localFile);
		// The thumbnail is 100 px wide and 100 times the screen's long/short ratio high, e.g.
		// 1920x1080 gives a ratio of about 1.78 and a height of 177 after truncation.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, (int) (100 * DeviceUtils.getAspectRatio(context)));

		// The transaction id returned here is dropped.
		sendWechatMessage(scene, bitmap, title, description, webpageUrl, listener);
	}

	/**
	 * 发送到微信好友
	 * 
	 * @param localFile
	 * @param title
	 * @param description
	 * @param webpageUrl
	 */
	public void shareToWechatSession(String localFile, String title, String description, String webpageUrl,
			ShareListener listener)
	{
		// Differs from shareToWechatMoments only in passing WXSceneSession instead of
		// WXSceneTimeline.
		shareLocalFile(SendMessageToWX.Req.WXSceneSession, localFile, title, description, webpageUrl, listener);
	}

	/**
	 * 发送到微信朋友圈
	 * 
	 * @param localFile
	 * @param title
	 * @param description
	 * @param webpageUrl
	 */
	public void shareToWechatMoments(String localFile, String title, String description, String webpageUrl,
			ShareListener listener)
	{
		shareLocalFile(SendMessageToWX.Req.WXSceneTimeline, localFile, title, description, webpageUrl, listener);
	}

	public void shareToQQ(final Activity activity, String title, String summary, String targetUrl, String imageUrl,
			final ShareListener listener)
	{
		// multiImg is false, so the empty qzoneImageUrl is never read.
		shareToTencent(activity, title, summary, targetUrl, imageUrl, "", false, listener);
	}

	public void shareToQZone(final Activity activity, String title, String summary, String targetUrl, String imageUrl,
			String qzoneImageUrl, final ShareListener listener)
	{
		// multiImg true routes the request to shareToQzone with a one-element image list.
		shareToTencent(activity, title, summary, targetUrl, imageUrl, qzoneImageUrl, true, listener);
	}

	public void shareToQQSingleImage(final Activity activity, String title, String summary, String targetUrl,
			String imageUrl, String qzoneImageUrl, final ShareListener listener)
	{
		// Takes the same path as shareToQQ; qzoneImageUrl is not read because multiImg is false.
		shareToTencent(activity, title, summary, targetUrl, imageUrl, qzoneImageUrl, false, listener);
	}

	/**
	 * multiImg sends a one-element URL list through shareToQzone; otherwise a single imageUrl goes
	 * through shareToQQ. Every outcome, QQ included, is reported with the QZONE tag.
	 */
	public void shareToTencent(final Activity activity, String title, String summary, String targetUrl,
			String imageUrl, String qzoneImageUrl, boolean multiImg, final ShareListener listener)
	{

		try
		{
			// A new Tencent instance is created for each share from the app id resource.
			Tencent mTencent = Tencent.createInstance(
					context.getResources().getString(R.string.drarivo_sdk_share_qq_openid),
					context);
			Bundle localBundle = new Bundle();
			// Every request, QQ or QZone, carries req_type 1.
			localBundle.putInt("req_type", 1);
			// Null or empty fields are left out of the Bundle rather than sent as empty strings.
			if (!TextUtils.isEmpty(title))
			{
				localBundle.putString("title", title);
			}
			if (!TextUtils.isEmpty(summary))
			{
				localBundle.putString("summary", summary);
			}
			if (!TextUtils.isEmpty(targetUrl))
			{
				localBundle.putString("targetUrl", targetUrl);
			}
			if (multiImg)
			{
				// The list is built if either URL is non-empty; when both are empty, no imageUrl
				// key is set.
				if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(qzoneImageUrl))
				{

					ArrayList<String> imageUrls = new ArrayList<String>();

					// Exactly one URL goes in the list, chosen by isSupportSSOLogin(activity). The chosen
					// URL may itself be empty, since only one of the two was checked.
					if (mTencent.isSupportSSOLogin(activity))
					{
						imageUrls.add(qzoneImageUrl);
					}
					else
					{
						imageUrls.add(imageUrl);
					}
					localBundle.putStringArrayList("imageUrl", imageUrls);
				}
			}
			else
			{
				if (!TextUtils.isEmpty(imageUrl))
				{
					localBundle.putString("imageUrl", imageUrl);
				}
			}

			// Each callback posts to the main-thread handler and tolerates a null listener; cancel
			// and error both map to onFailure.
			IUiListener callback = new IUiListener()
			{
				@Override
				public void onCancel()
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (listener != null)
							{
								listener.onFailure(SmartOpsTag.QZONE);
							}
						}
					});

				}

				@Override
				public void onComplete(Object response)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (listener != null)
							{
								listener.onSuccess(SmartOpsTag.QZONE);
							}
						}
					});

				}

				@Override
				public void onError(UiError error)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (listener != null)
							{
								listener.onFailure(SmartOpsTag.QZONE);
							}
						}
					});

				}
			};

			if (multiImg)
			{
				mTencent.shareToQzone(activity, localBundle, callback);
			}
			else
			{
				mTencent.shareToQQ(activity, localBundle, callback);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();

			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (listener != null)
					{
						listener.onFailure(SmartOpsTag.QZONE);
					}
				}
			});

		}
	}

	// 分享到微博
	public void shareToWeibo(final String text, final Bitmap bitmap, final ShareListener listener)
	{
		// Uses whatever token AccessTokenKeeper has stored; no login happens here, and results are
		// posted to the main thread with the Weibo tag.
		com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = com.sina.weibo.sdk.auth.AccessTokenKeeper.readAccessToken(context);
		String appKey = context.getResources().getString(
				R.string.drarivo_sdk_share_weibo_appkey);
		new com.sina.weibo.sdk.openapi.legacy.StatusesAPI(context, appKey, accessToken).upload(text, bitmap, "", "", new com.sina.weibo.sdk.net.RequestListener()
		{

			@Override
			public void onComplete(String result)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (listener != null)
						{
							listener.onSuccess(SmartOpsTag.Weibo);
						}
					}
				});

			}

			@Override
			public void onWeiboException(WeiboException e)
			{
				e.printStackTrace();

				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (listener != null)
						{
							listener.onFailure(SmartOpsTag.Weibo);
						}
					}
				});
			}
		});

	}

	/**
	 * Returns true only when the stored access token's session is valid; nothing here checks
	 * whether the Weibo app is installed.
	 */
	public boolean isWeiboInstalled()
	{
		com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = com.sina.weibo.sdk.auth.AccessTokenKeeper.readAccessToken(context);
		if (accessToken.isSessionValid())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
