/*
 * Handles push SDK callbacks. Command and registration results update the registration id, alias,
 * topic and accepted time window kept in instance fields, each only when the SDK reports result
 * code 0. Every message callback first records the content and either its topic or its alias. An
 * arriving notification may set the force-update flag, and a clicked notification opens a screen
 * chosen by its notify id, using the content as that screen's argument. A pass-through message can
 * start patch initialization.
 */
package com.renvito.design.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.view.DailyActivity;
import com.renvito.design.features.main.view.MainActivity;
import com.renvito.design.features.message.view.MessageActivity;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;
import com.renvito.design.hotfix.PatchManagerImpl;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.garvinex.suite.utils.log.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米推送的接收器
 */
public class MiPushReceiver extends PushMessageReceiver {

    /**
     * A pass-through message whose content equals this exact string starts PatchManager
     * initialization.
     */
    public static final String THROUGH_NOTIFY_TYPE_DOWNLOAD_PATCH = "THROUGH:download_patch";
    /**
     * These ids are compared with message.getNotifyId() to pick what an arrived or clicked notification
     * does.
     */
    public static final int NOTIFY_ID_APP_UPDATE = 0;
    public static final int NOTIFY_ID_DAILY = 1;
    public static final int NOTIFY_ID_BOTTOM_TAB = 2;
    public static final int NOTIFY_ID_COMMENT = 3;
    public static final int NOTIFY_ID_PRODUCT_DETAIL = 4;
    public static final String PUSH_USER_PREFIX = "USER:";

    private static final String TAG = "MiPushReceiver";
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;

    private long mResultCode = -1;

    private String mReason;

    private String mCommand;

    private String mRegId;

    public MiPushReceiver() {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list gives null for each missing position, so cmdArg1 is null
        // when the SDK sends no arguments.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a successful registration, result code 0, replaces mRegId, using the first
            // argument, which holds the registration id.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
        Logger.debug(TAG, "onReceiveRegisterResult:" + message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each command updates its field only when the result code is 0; otherwise the previous value is kept.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time carries two arguments, stored as the start and the end of the accepted
            // time window.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

        Logger.debug(TAG, "onCommandResult:" + message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // The topic takes precedence over the alias: mAlias is set only when the topic is empty.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        // Only NOTIFY_ID_APP_UPDATE acts on arrival; any other id is just logged here and is
        // routed only if the user clicks it.
        switch (message.getNotifyId()) {
            case NOTIFY_ID_APP_UPDATE: {
                // Records the force-update flag through AppPrefs.
                AppPrefs.INSTANCE.setForceUpdate(true);
            }
            break;
        }
        Logger.debug(TAG, "onNotificationMessageArrived:" + message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Logger.info("onNotificationMessageClicked : " + message);
        mMessage = message.getContent();

        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        // Cases that break build an intent and fall through to the shared tail below, which marks
        // it as coming from push and starts it. Cases that return start their own activity. The
        // default case returns, so an unknown id opens nothing, and intent is never null at the
        // tail.
        Intent intent = null;
        switch (message.getNotifyId()) {
            case NOTIFY_ID_APP_UPDATE: {
                // The update notification opens MainActivity; its content is not used.
                intent = new Intent(context, MainActivity.class);
            }
            break;
            case NOTIFY_ID_DAILY: {
                String dailyString = message.getContent();
                // If the content is not valid JSON, the stack trace is printed and no screen is opened.
                try {
                    JSONObject jsonObject = new JSONObject(dailyString);
                    // The content has to be a JSON object that DailyModel.parse accepts; the
                    // parsed model is passed whole to DailyActivity as extra_model.
                    DailyModel dailyModel = DailyModel.parse(jsonObject);

                    intent = new Intent(context, DailyActivity.class);
                    intent.putExtra("extra_model", dailyModel);
                    intent.putExtra("extra_from_push", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // This case returns rather than breaks because it has already started its activity,
            // and the shared tail would start a second one. When parsing failed, intent is still
            // null at this point.
            return;
            case NOTIFY_ID_BOTTOM_TAB: {
                // The content must be a decimal integer here; it becomes the extra_position tab index.
                int tabIndex = Integer.parseInt(message.getContent());
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("extra_from_push", true);
                intent.putExtra("extra_position", tabIndex);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return;
            case NOTIFY_ID_COMMENT: {
                // Comment notifications open MessageActivity through the shared tail, ignoring the
                // content.
                intent = new Intent(context, MessageActivity.class);
            }
            break;
            case NOTIFY_ID_PRODUCT_DETAIL: {
                // The whole content is taken as the product id, and the ProductModel sent to the
                // detail screen has only its id set; content "1024" gives a model with id "1024".
                String productId = message.getContent();
                intent = new Intent(context, ProductDetailActivity.class);
                ProductModel model = new ProductModel();
                model.setId(productId);
                intent.putExtra("extra_model", model);
                intent.putExtra("extra_from_push", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return;
            default:
                return;
        }
        intent.putExtra("extra_from_push", true);
        // Starting an activity from a receiver's non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK; each branch that starts its own activity adds the flag too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        // The comparison uses the content stored just above, so only a message whose content is
        // exactly that string, with no extra text, starts patch initialization.
        if (THROUGH_NOTIFY_TYPE_DOWNLOAD_PATCH.equals(mMessage)) {
            PatchManagerImpl.getInstance().init(context);
        }

    }

}
