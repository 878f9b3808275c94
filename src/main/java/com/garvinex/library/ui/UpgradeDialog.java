/*
 * Shows an upgrade prompt as an activity, built from the UpgradeModel sent in the launching intent
 * under the "model" extra. The model's type picks the buttons. FORCE hides cancel and ignores the
 * back key, IGNORE records the version on cancel, and NEXT just closes. Confirm sends store links
 * to the store app, falling back to a browser, and passes any other URL to Downloader. Both
 * buttons act 300 ms after the tap through one Handler, and a layout listener caps long messages
 * to a fixed scrollable height.
 */
package com.garvinex.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.library.resource.ResourceIds;
import com.garvinex.library.resource.ResourceIds.UpgradeStrings;
import com.garvinex.library.resource.ResourceIds.ViewIds;
import com.garvinex.library.model.UpgradeModel;
import com.garvinex.library.view.RippleView;

public class UpgradeDialog extends Activity {

    /**
     * Cap for the message scroll area once the text passes ten lines, converted by dpToPx: at
     * density 2 it becomes 500 px.
     */
    private final float maxTextHeightDp = 250f;

    private UpgradeModel model;

    /**
     * Created with the activity, so its runnables execute on the thread that built the activity.
     */
    private Handler handler = new Handler();

    public static void openInStore(Context context, String storeUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
            // Targets the store app's activity explicitly; if that component is missing,
            // startActivity throws and the catch opens the URL in a browser instead.
            intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            // The callers in this class pass the application context, which cannot start an
            // activity without NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            openInBrowser(context, storeUrl);
        }
    }

    public static void openInBrowser(Context context, String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
        }catch (Exception ignore) {
        }
    }

    protected float dpToPx(float dp) {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    private String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public boolean isStoreUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;

        if (url.contains("play.google.com/store/apps/details")) return true;
        if (url.contains("market://details")) return true;

        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the exit transition; startActivity below does the same when launching.
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.UpgradeLayout.garvinex_upgrade_sdk_dialog_upgrade);

        model = (UpgradeModel) getIntent().getSerializableExtra("model");

        // Without a model there is nothing to show, so the activity closes; onKeyDown also checks
        // model for null.
        if (model == null) {
            finish();
            return;
        }

        final TextView msgView = (TextView) findViewById(ViewIds.txt_msg);
        msgView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The message is parsed as HTML, so tags in it format the text.
        msgView.setText(Html.fromHtml(model.message));


        final TextView btnCancel = (TextView) findViewById(ViewIds.btn_cancel);
        final TextView btnConfirm = (TextView) findViewById(ViewIds.btn_confirm);
        final RippleView btnCancelRipple = (RippleView) findViewById(ViewIds.btn_btn_cancel_ripple_view);
        final RippleView btnConfirmRipple = (RippleView) findViewById(ViewIds.btn_confirm_ripple_view);

        // A type other than these three, including null, keeps the layout's default button texts
        // and visibility.
        if (model.type == UpgradeModel.UpgradeType.FORCE) {
            btnCancel.setVisibility(View.GONE);
            btnConfirm.setText(getString(UpgradeStrings.garvinex_upgrade_sdk_force_str));
        } else if (model.type == UpgradeModel.UpgradeType.IGNORE) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(getString(UpgradeStrings.garvinex_upgrade_sdk_ignore_str));
            btnConfirm.setText(getString(UpgradeStrings.garvinex_upgrade_sdk_sure_str));

        } else if (model.type == UpgradeModel.UpgradeType.NEXT) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(getString(UpgradeStrings.garvinex_upgrade_sdk_cancel_str));
            btnConfirm.setText(getString(UpgradeStrings.garvinex_upgrade_sdk_sure_str));
        }

        btnCancelRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // FORCE does nothing here. IGNORE stores versionCode through UpgradeConfig
                        // before closing, and NEXT only closes.
                        if (model.type == UpgradeModel.UpgradeType.FORCE) return;
                        if (model.type == UpgradeModel.UpgradeType.IGNORE) {
                            final com.garvinex.library.config.UpgradeConfig config = com.garvinex.library.config.UpgradeConfig.getInstance(getApplicationContext());
                            config.ignoreVersion(model.versionCode);
                        }
                        finish();
                    }
                }, 300);
            }
        });
        btnConfirmRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Store links leave this activity open and return early. Any other URL is
                        // downloaded, with the notification text formatted with the app label.
                        if (isStoreUrl(model.storeUrl)) {
                            openInStore(getApplicationContext(), model.storeUrl);
                            return;
                        } else {
                            Toast.makeText(getApplicationContext(), getString(UpgradeStrings.garvinex_upgrade_sdk_prepare_str), Toast.LENGTH_SHORT).show();

                            com.garvinex.library.download.Downloader.getInstance(getApplicationContext()).download(model.storeUrl, String.format(getString(UpgradeStrings.garvinex_upgrade_sdk_notification_str), getAppName(getApplicationContext())));

                            // Under FORCE the prompt stays open after the download starts; the
                            // other types close it.
                            if (model.type == UpgradeModel.UpgradeType.FORCE) return;
                        }

                        finish();
                    }
                }, 300);
            }
        });

        final ScrollView scrollView = (ScrollView) findViewById(ViewIds.txt_scroll);

        // Cap the message area height once the text runs past ten lines
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Runs on each layout pass until the text exceeds ten lines. The listener removes
                // itself only after applying the cap, so for short messages it stays registered.
                // The cast requires the ScrollView's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                final int lineCount = msgView.getLineCount();

                if (layoutParams != null && lineCount > 10) {
                    layoutParams.height = (int) dpToPx(maxTextHeightDp);
                    scrollView.requestLayout();

                    // Before API 16 only removeGlobalOnLayoutListener exists; later releases use
                    // removeOnGlobalLayoutListener.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A forced upgrade cannot be dismissed with the back key
        if (keyCode == KeyEvent.KEYCODE_BACK
                && model != null && model.type == UpgradeModel.UpgradeType.FORCE) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
