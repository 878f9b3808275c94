/*
 * Shows a page in a WebView, loaded either from a URL or from raw HTML passed in the intent, with
 * back, forward and refresh buttons and a progress bar in the title bar. onCreate reads the
 * extras, sets up the views and clients, binds the listeners and syncs the nav buttons. It then
 * applies an optional proxy and finally starts loading. Links with certain app schemes go to
 * external apps, other links load in the same WebView, and downloads go to a browser. onDestroy
 * reverts the proxy.
 */
package com.renvito.design.features.common.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvito.design.R;
import com.drarivo.ui.base.TitleBarActivity;
import com.drarivo.ui.webview.WebViewProxy;

public class WebActivity extends TitleBarActivity {

    private String url;
    private String data;
    private String title;
    private WebView webView;
    private View backButton;
    private View forwardButton;
    private View refreshButton;
    /**
     * Set once an app-scheme link is handed off and never reset. After that, the back key finishes
     * the activity instead of walking the page history.
     */
    private boolean externalLaunched;
    private boolean useProxy = false;
    private String proxyHost;
    private int proxyPort;

    private void readIntentExtras() {
        url = getIntent().getStringExtra("URL");
        data = getIntent().getStringExtra("Data");
        title = getIntent().getStringExtra("Title");
        useProxy = getIntent().getBooleanExtra("is_proxy", false);
        proxyHost = getIntent().getStringExtra("proxy_host");
        // A missing port gives -1, which fails the positive-port check in onCreate.
        proxyPort = getIntent().getIntExtra("proxy_port", -1);
    }

    private void bindListeners() {

        // The title-bar back button finishes at once, whatever the page history.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                // The buttons are synced here and again in onPageFinished.
                updateNavButtons();
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                updateNavButtons();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When only HTML data was given, the markup is loaded again instead of calling
                // reload(). For example, an empty url with data "<p>x</p>" loads that markup
                // again.
                if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(data)) {
                    webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                } else {
                    webView.reload();
                }
            }
        });
    }

    private void updateNavButtons() {
        backButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());
    }

    /*Init Views*/
    protected void initViews() {

        // When no Title extra was given, onReceivedTitle fills the title from the page.
        setBackText(R.string.web_view_back);

        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }

        backButton = findViewById(R.id.btn_browser_back);
        forwardButton = findViewById(R.id.btn_browser_forward);
        refreshButton = findViewById(R.id.btn_browser_refresh);
        webView = (WebView) findViewById(R.id.web_view);
        //设置支持JS
        webView.getSettings().setJavaScriptEnabled(true);
        //设置可以支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        //隐藏webview缩放比例工具条
        webView.getSettings().setDisplayZoomControls(false);
        // 设置使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Together with overview mode, this fits the page to the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setDownloadListener(new WebDownloadListener());
        // 设置允许访问文件数据
        webView.getSettings().setAllowFileAccess(true);
        // The CookieManager singleton accepts cookies for every WebView in the app, not only this
        // one.
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and is passed as a float.
                updateProgress((float) newProgress);
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only when no Title extra was supplied.
                if (TextUtils.isEmpty(WebActivity.this.title)) {
                    setTitleText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                updateProgress(100.0f);
                setProgressVisible(false);
                updateNavButtons();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // A small starting value keeps the bar visible from the first moment of loading.
                updateProgress(2.0f);
                setProgressVisible(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView handle the load itself.
                if (url == null)
                    return false;
                try {
                    // Matching schemes are opened with ACTION_VIEW. If startActivity throws, for
                    // example because no app handles the scheme, false is returned and the WebView
                    // tries the URL itself. externalLaunched is already true at that point.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("taobao://") //手机淘宝
                            || url.startsWith("tmall://")//天猫商城
                            ) {
                        externalLaunched = true;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                // Any other URL is loaded in this same WebView rather than in an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Walks the page history until an external app was launched; after that, or with no
        // history, it finishes.
        if (webView.canGoBack() && !externalLaunched) {
            webView.goBack();
            updateNavButtons();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        readIntentExtras();
        initViews();
        bindListeners();
        updateNavButtons();

        // The proxy is applied only when all three conditions hold. For example, is_proxy true
        // with port -1 applies none. The application's class name is passed to WebViewProxy.
        if (useProxy && !TextUtils.isEmpty(proxyHost) && proxyPort > 0) {
            WebViewProxy.setProxy(webView, proxyHost, proxyPort, getApplication().getClass().getName());
        }

        // The url takes precedence; data is loaded only when url is empty.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(data)) {
            webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        // Checks only useProxy, not the host and port tests that onCreate applied.
        if (useProxy) {
            WebViewProxy.revertProxy(webView, getApplication().getClass().getName());
        }
        super.onDestroy();
    }

    /**
     * Opens downloads outside the app. It first tries the stock browser component explicitly, then
     * a plain VIEW intent that lets the system choose. If both fail, the download is dropped
     * without any message.
     */
    class WebDownloadListener implements DownloadListener {


        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Intent mIntent = new Intent();
                mIntent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                mIntent.setData(content_url);
                mIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                startActivity(mIntent);
            } catch (Exception e) {
                try {
                    Intent mIntent = new Intent();
                    mIntent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    mIntent.setData(content_url);
                    startActivity(mIntent);
                } catch (Exception innerEx) {
                    // do nothing
                }
            }
        }

    }
}
