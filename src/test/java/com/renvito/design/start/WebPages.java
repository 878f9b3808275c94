package com.renvito.design.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.robolectric.shadows.ShadowWebView;

import java.net.URI;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The web engine's part, which the host's WebView lacks: it reads the page a WebView loaded (from
 * the API stand-in on this machine, the app's assets or the data given), tells the page's clients
 * it has loaded, lists its text and links, and hands a tapped link to the page's WebViewClient.
 */
public final class WebPages {

    private static final class Page {
        final String url;
        final Object data;
        final String source;
        final Document document;
        final String problem;

        Page(String url, Object data, String source, Document document, String problem) {
            this.url = url;
            this.data = data;
            this.source = source;
            this.document = document;
            this.problem = problem;
        }
    }

    private final Map<WebView, Page> pages = new WeakHashMap<>();

    /** The lines a shown web view adds to the listing: its address, text and links. */
    String listing(WebView view) {
        Page page = page(view);
        if (page == null) {
            return "[web] (empty)";
        }
        if (page.document == null) {
            return "[web] " + page.source + ": " + page.problem;
        }
        StringBuilder out = new StringBuilder("[web] ").append(page.source);
        String text = page.document.body().text();
        out.append('\n').append(text.length() > 300 ? text.substring(0, 300) + "…" : text);
        for (Element link : page.document.select("a[href]")) {
            if (!link.text().trim().isEmpty()) {
                out.append("\n[link] ").append(link.text().trim());
            }
        }
        return out.toString();
    }

    /** Follows the link with this text as a tap on it does; false when the page has none. */
    boolean follow(WebView view, String text) {
        Page page = page(view);
        if (page == null || page.document == null) {
            return false;
        }
        for (Element link : page.document.select("a[href]")) {
            if (link.text().trim().equals(text)) {
                tap(view, link.absUrl("href").isEmpty() ? link.attr("href") : link.absUrl("href"));
                return true;
            }
        }
        return false;
    }

    /** What a WebView does with a tapped link: its client may take it, else it loads it (no client: the browser). */
    public static void tap(WebView view, String url) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client == null) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (!client.shouldOverrideUrlLoading(view, request(url))) {
            view.loadUrl(url);
        }
    }

    /** The page now loaded in the view, read once per load; its clients hear it loaded. */
    private Page page(WebView view) {
        ShadowWebView shadow = shadowOf(view);
        ShadowWebView.LoadDataWithBaseURL data = shadow.getLastLoadDataWithBaseURL();
        String url = shadow.getLastLoadedUrl();
        Page last = pages.get(view);
        boolean newUrl = url != null && (last == null || !url.equals(last.url));
        if (!newUrl && (data == null || last != null && last.data == data)) {
            return last;
        }
        String loaded = newUrl ? url : data.baseUrl == null ? "about:blank" : data.baseUrl;
        Page page;
        try {
            page = new Page(url, data, newUrl ? url : "page", newUrl ? fetch(view, url) : Jsoup.parse(data.data, loaded), null);
        } catch (Exception e) {
            page = new Page(url, data, url, null, "not loaded (" + e.getMessage() + ")");
        }
        pages.put(view, page);
        String title = page.document != null ? page.document.title() : "";
        view.post(() -> {
            WebViewClient client = shadowOf(view).getWebViewClient();
            WebChromeClient chrome = shadowOf(view).getWebChromeClient();
            if (client != null) {
                client.onPageStarted(view, loaded, null);
            }
            if (chrome != null) {
                chrome.onProgressChanged(view, 100);
                chrome.onReceivedTitle(view, title);
            }
            if (client != null) {
                client.onPageFinished(view, loaded);
            }
        });
        return page;
    }

    /** Reads an asset page, or a page of the stand-in (its https addresses over http, as it serves them). */
    private static Document fetch(WebView view, String url) throws Exception {
        if (url.startsWith("file:///android_asset/")) {
            return Jsoup.parse(view.getContext().getAssets().open(url.substring(22)), "UTF-8", url);
        }
        String host = URI.create(url).getHost();
        if (!"127.0.0.1".equals(host) && !"localhost".equals(host)) {
            throw new IllegalStateException("no network beyond this machine");
        }
        Document page = Jsoup.connect(url.replaceFirst("^https:", "http:")).get();
        page.setBaseUri(url);
        return page;
    }

    /** The request a WebView hands its client for a tap on a link to url. */
    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override public boolean isForMainFrame() {
                return true;
            }

            @Override public boolean isRedirect() {
                return false;
            }

            @Override public boolean hasGesture() {
                return true;
            }

            @Override public String getMethod() {
                return "GET";
            }

            @Override public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
