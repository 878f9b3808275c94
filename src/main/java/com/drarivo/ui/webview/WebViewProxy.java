package com.drarivo.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.util.ArrayMap;
import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Sends the WebView's network traffic through an HTTP proxy. The WebView reads the proxy from the
 * system properties when it receives a proxy-change broadcast, so the properties are set and the
 * broadcast is delivered to the receivers registered in this app.
 */
public class WebViewProxy {

    private static final String TAG = "WebViewProxy";

    public static boolean setProxy(WebView webView, String host, int port, String appClassName) {
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(port));
        return notifyProxyChanged(webView.getContext().getApplicationContext(), appClassName);
    }

    public static boolean revertProxy(WebView webView, String appClassName) {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        return notifyProxyChanged(webView.getContext().getApplicationContext(), appClassName);
    }

    /**
     * Calls onReceive of every receiver registered through the application's LoadedApk with a
     * proxy-change intent. appClassName names the Application class that holds mLoadedApk.
     */
    private static boolean notifyProxyChanged(Context appContext, String appClassName) {
        try {
            Class<?> applicationClass = Class.forName(appClassName);
            Field loadedApkField = applicationClass.getField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(appContext);
            Class<?> loadedApkClass = Class.forName("android.app.LoadedApk");
            Field receiversField = loadedApkClass.getDeclaredField("mReceivers");
            receiversField.setAccessible(true);
            ArrayMap<?, ?> receivers = (ArrayMap<?, ?>) receiversField.get(loadedApk);
            for (Object receiverMap : receivers.values()) {
                for (Object receiver : ((ArrayMap<?, ?>) receiverMap).keySet()) {
                    Class<?> receiverClass = receiver.getClass();
                    if (receiverClass.getName().contains("ProxyChangeListener")) {
                        Method onReceive = receiverClass.getDeclaredMethod("onReceive", Context.class, Intent.class);
                        onReceive.invoke(receiver, appContext, new Intent(Proxy.PROXY_CHANGE_ACTION));
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, "proxy change not delivered", e);
            return false;
        }
    }
}
