/*
 * Shows an agreement dialog that cannot be cancelled and is 70% of the screen width, with a
 * WebView that shows a bundled HTML page. The constructor adds the inflated layout and sizes the
 * window. onCreate then finds the views, routes their clicks to this dialog and loads the page.
 * Tapping confirm calls the AgreementListener given to setListener, so setListener must be called
 * before the user can tap it. Tapping decline ends the process. Each of the two agreement links
 * opens WebActivity with a local asset path in the "URL" extra.
 */
package com.renvito.design.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvito.design.R;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.features.common.view.WebActivity;

public class PrivacyAgreementDialog extends Dialog implements View.OnClickListener {

    private TextView confirmView;
    private TextView userAgreementView;
    private WebView webView;
    private TextView privateAgreementView;
    private TextView confuseView;

    public PrivacyAgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The layout is inflated with no parent, so its root's own layout params are replaced by
        // these MATCH_PARENT params when it is added as the content view.
        addContentView(LayoutInflater.from(context).inflate(R.layout.privacy_agreement_dialog, null), new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .MATCH_PARENT));
        // With both flags off, the back key and taps outside do not dismiss the dialog, so the
        // user has to answer through its buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 对话框宽度为屏幕宽度的 70%
        int screenWidth = AppContext.getScreenWidth();
        // The window attributes are changed after the content is added; for example, a 1080px
        // screen gives a width of (int)(1080 * 0.7) = 756px, and the height keeps the window's
        // default.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (screenWidth * 0.7);
        getWindow().setAttributes(params);
    }

    /**
     * findViewById works here only because the constructor has already added the content view;
     * onCreate calls this before anything else touches these fields.
     */
    private void initViews() {
        confirmView = (TextView) findViewById(R.id.agreement_confirm_tv);
        userAgreementView = (TextView) findViewById(R.id.complete_user_agreement_tv);
        webView = (WebView) findViewById(R.id.agreement_web_view);
        privateAgreementView = (TextView) findViewById(R.id.complete_private_agreement_tv);
        confuseView = (TextView) findViewById(R.id.agreement_confuse_tv);

        // Hides the WebView's vertical scroll bar; scrolling itself is not turned off.
        webView.setVerticalScrollBarEnabled(false);
    }

    private void bindListeners() {
        confirmView.setOnClickListener(this);
        privateAgreementView.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        confuseView.setOnClickListener(this);
    }

    private void loadAgreement() {
        webView.loadUrl("file:///android_asset/www/private_agreement.html");
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    /**
     * Set only through setListener; onClick calls it directly on confirm.
     */
    private AgreementListener listener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement_confirm_tv:
                listener.onConfirm();
                break;
            case R.id.agreement_confuse_tv:
                // Ends the whole process at once rather than just dismissing the dialog.
                System.exit(0);
                break;
            case R.id.complete_user_agreement_tv:
                String url = "file:///android_asset/www/term_of_zhiqun_design_user.html";
                Intent userIntent = new Intent();
                userIntent.setClass(getContext(), WebActivity.class);
                // The page path goes in the "URL" extra key; the private agreement case below does
                // the same with another asset path.
                userIntent.putExtra("URL", url);
                getContext().startActivity(userIntent);
                break;
            case R.id.complete_private_agreement_tv:
                // Reuses the url variable declared in the user agreement case, since switch cases
                // share one scope.
                url = "file:///android_asset/www/privacy_agreement_detail.html";
                Intent privateIntent = new Intent();
                privateIntent.setClass(getContext(), WebActivity.class);
                privateIntent.putExtra("URL", url);
                getContext().startActivity(privateIntent);
                break;
        }
    }


    public interface AgreementListener {
        void onConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before listeners are bound and before
        // loadAgreement uses webView.
        super.onCreate(savedInstanceState);


        initViews();
        bindListeners();

        loadAgreement();
    }


}
