/*
 * Shows a training-camp course page in a WebView, driven by a BagPresenter that it creates and
 * reaches through getPresenter() casts. loadData asks the presenter to refresh the bag, and the
 * presenter answers through the CampView callbacks. showDetail picks one of two layouts. If the
 * bag carries a content link, it loads that link full height with the bottom bar hidden. Otherwise
 * it joins the tab HTML, shows the buy bar and builds the PayResultDialog. Taps on the buy bar use
 * the login state and the bag's isBuy flag to start login, request payment or reopen that dialog.
 */
package com.renvito.design.features.camp.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.dialog.PayResultDialog;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.HtmlUtils;
import com.renvito.design.features.camp.presenter.BagPresenter;
import com.renvito.design.features.camp.view.contract.CampView;
import com.renvito.design.features.user.view.LoginActivity;
import com.garvinex.suite.utils.toast.ToastUtils;

/**
 * 描述：训练营课程界面.
 */

public class CampFragment extends AbsMvpFragment implements View.OnClickListener, CampView {

    /**
     * Filled by CampFragment_ViewBinding from camp_fragment; these fields are null before binding
     * and again after unbind clears them.
     */
    @BindView(R.id.camp_web)
    WebView mCampWeb;
    @BindView(R.id.camp_bottom_cl)
    ConstraintLayout mCampBottomCl;
    @BindView(R.id.camp_buy_cl)
    ConstraintLayout mCampBuyCl;
    @BindView(R.id.camp_buy_ll)
    LinearLayout mCampBuyll;

    @BindView(R.id.camp_real_price_tv)
    TextView mCampRealPriceTv;

    /**
     * Created on the first showLoading(true) and then reused, so repeated loading calls never
     * stack several dialogs.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays null until showDetail takes the purchase branch, which is why onClick checks it before
     * showing it.
     */
    private PayResultDialog campDialog;

    /**
     * Applies the same WebView settings on every call, then loads either inline HTML or a URL.
     * Content wins: ("<p>a</p>", "x") loads the HTML, ("", "x") loads x, and ("", "") leaves the
     * WebView unchanged.
     */
    private void loadWebContent(WebView webView, String content, String link) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        WebSettings webSettings = webView.getSettings();
        //设置缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启Application Cache功能
        webView.getSettings().setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // getContext() is dereferenced here, so this must run while the fragment is attached.
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBlockNetworkImage(false);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Mixed-content mode only exists from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (!"".equals(content)) {
            // A null base URL means relative links inside the HTML have nothing to resolve
            // against.
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else if (!"".equals(link)) {
            webView.loadUrl(link);
        }
    }

    public static Fragment newInstance() {
        CampFragment sectionFragment = new CampFragment();
        return sectionFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.camp_fragment;
    }

    @Override
    protected void initListeners(View view) {
        mCampBuyCl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }


    /**
     * Starts the data flow; onPaySuccess makes the same call with true.
     */
    @Override
    protected void loadData() {
        ((BagPresenter) getPresenter()).refreshBag(false);
    }

    /**
     * Returns the concrete type so createPresenter can hand it on, and every later getPresenter()
     * result is cast back to BagPresenter.
     */
    @NonNull
    protected BagPresenter newPresenter(Context context) {
        return new BagPresenter(context);
    }

    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    /**
     * Extras are attached only when given; onClick passes null, so that login intent carries none.
     */
    public void startLogin(Bundle extras) {
        Intent loginIntent = new Intent(getContext(), LoginActivity.class);
        if (extras != null) {
            loginIntent.putExtras(extras);
        }
        startActivityForResult(loginIntent, 1);
    }


    @Override
    public void showLoading(boolean isLoading) {
        // ProgressDialog.show() already displays the dialog on creation, and the later show()
        // redisplays the reused dialog after a dismiss. The dialog can be cancelled with back but
        // not by touching outside it.
        if (isLoading) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true, true);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Does nothing, so messages sent through this callback are dropped.
     */
    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showDetail(boolean f) {
        // A non-empty content link means the page is a plain web page, not purchasable course
        // content.
        if (((BagPresenter) getPresenter()).getBag() == null
                || !"".equals(((BagPresenter) getPresenter()).getBag().getContentLink())) {
            mCampBottomCl.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCampWeb
                    .getLayoutParams();
            // Zeroing the bottom margin lets the WebView reach the screen bottom now that the buy
            // bar is gone.
            layoutParams.bottomMargin = 0;
            mCampWeb.setLayoutParams(layoutParams);
            loadWebContent(mCampWeb, "", ((BagPresenter) getPresenter()).getBag().getContentLink());
            return;
        }
        // Rebuilt from the current bag on each call, so the dialog reflects the latest refresh; f
        // only decides whether it opens right away.
        campDialog = new PayResultDialog(getContext(), ((BagPresenter) getPresenter()).getBag());
        if (f) {
            campDialog.show();
        }
        mCampBottomCl.setVisibility(View.VISIBLE);
        // Tab contents are joined in list order. An empty list yields "", and loadWebContent("",
        // "") then loads nothing.
        String content = "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ((BagPresenter) getPresenter()).getBag().getTabModelList().size(); i++) {
            builder.append(((BagPresenter) getPresenter()).getBag().getTabModelList().get(i)
                    .getContent());
        }
        content += builder;
        loadWebContent(mCampWeb, HtmlUtils.adaptImages(content), "");
        // isBuy 0 shows the formatted price (realPrice 99 fills camp_price with "99"); any other
        // value shows the camp_add_teacher text instead.
        if (((BagPresenter) getPresenter()).getBag().getIsBuy() == 0)
            mCampRealPriceTv.setText(String.format(getString(R.string.camp_price),
                    ((BagPresenter) getPresenter()).getBag().getRealPrice() + ""));
        else
            mCampRealPriceTv.setText(getString(R.string.camp_add_teacher));
    }

    @Override
    public void onPaySuccess() {
        Toast.makeText(getContext(), getString(R.string.order_form_alipay_success), Toast.LENGTH_SHORT).show();
        ((BagPresenter) getPresenter()).refreshBag(true);
    }

    @Override
    public void onPayFail() {
        Toast.makeText(getContext(), getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetError() {
        ToastUtils.show(getContext(), getString(R.string.net_work_error));
    }

    /**
     * The login check runs first, so a logged-out tap never reaches the bag. A bag with isBuy 0
     * goes to payment, and any other value reopens the dialog if showDetail has built one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camp_buy_cl:
                if (!AppPrefs.INSTANCE.isLoggedIn()) {
                    startLogin(null);
                    return;
                }
                if (((BagPresenter) getPresenter()).getBag().getIsBuy() == 0) {
                    ((BagPresenter) getPresenter()).requestPay();
                } else {
                    if (campDialog != null)
                        campDialog.show();
                }
                break;
            default:
                break;
        }
    }
}
