/*
 * Builds the Retrofit RestAdapter used for update checks and supplies the device and app details
 * sent with every request. The interceptor adds a client header. When a context is given, it also
 * adds query parameters for version name and code, SDK level, screen size, platform, channel and
 * language, all read again on each request. Responses go through JsonObjectConverter, so service
 * methods receive a JSONObject. UpgradeChecker also uses getVersionCode to compare the installed
 * version with the server's.
 */
package com.garvinex.library.e;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

import com.garvinex.library.config.UpgradeConfig;
import com.garvinex.library.digest.Md5Utils;

public class ApiClient {

    public static RestAdapter createRestAdapter(final Context context) {
        return createRestAdapter(context, UpgradeConfig.getInstance(context).getEndpoint());
    }

    /**
     * Each call builds a new adapter; nothing is cached between checks.
     */
    public static RestAdapter createRestAdapter(final Context context, String endPoint) {
        return new RestAdapter.Builder()
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("from_client", "NiceAppAndroid");
                        // With a null context only the header is sent; none of the query
                        // parameters, lang included, are added.
                        if (context != null) {
                            request.addQueryParam("openUDID", getOpenUdid(context));
                            request.addQueryParam("appVersion", "" + getVersionName(context));
                            request.addQueryParam("appVersionCode", "" + getVersionCode(context));
                            request.addQueryParam("systemVersion", "" + Build.VERSION.SDK_INT);
                            request.addQueryParam("resolution", getResolution(context));
                            request.addQueryParam("platform", "android");
                            request.addQueryParam("channel", "com.garvinex.upgrade");
                            request.addQueryParam("lang", getLanguage());
                       }
                    }
                })
                        .setConverter(new JsonObjectConverter())
                        .setEndpoint(endPoint)
                        .build();
    }

    /**
     * Returns 0 when the package lookup fails, so any positive server code then counts as newer in
     * UpgradeChecker.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo pi = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static String getLanguage() {
        try {
            // The result is the default locale's language code, for example en, or an empty string
            // if anything throws.
            String lang = Locale.getDefault().getLanguage();

            if (lang == null)
                lang = "";

            lang = lang.toLowerCase();
            if (lang.equals("")) {
                lang = "";
            } else if (lang.equals("")) {
                lang = "";
            } else if (lang.equals("")) {
                lang = "";
            }

            return lang;
        } catch (Throwable t) {
            return "";
        }
    }

    private static String getResolution(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Width and height are joined with no separator, so a 1080 by 1920 screen is sent as
        // 10801920.
        return displayMetrics.widthPixels + "" + displayMetrics.heightPixels;
    }

    // Always reports an empty id; the MAC digest is computed but not sent.
    private static String getOpenUdid(Context context) {
        try {
            // Without the phone-state permission getDeviceId throws SecurityException, which the
            // catch below absorbs.
            String deviceId = getDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                String mac = getMacAddress(context);
                if (!TextUtils.isEmpty(mac)) {
                    Md5Utils.md5(mac);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return "";
    }

    private static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();

        // Null becomes an empty string so callers only need to test for emptiness.
        if (deviceId == null) {
            deviceId = "";
        }

        return deviceId;
    }

    private static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();

        // No connection info yields an empty string.
        if (wifiinfo == null)
            return "";

        return wifiinfo.getMacAddress();
    }

    private static String getVersionName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo pi = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // If the manifest sets no versionName this is null, and the interceptor then sends the
            // text null.
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
