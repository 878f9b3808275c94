/*
 * Static helpers that read device identity and screen size. getUniqueId prefers the IMEI and falls
 * back to an MD5 of the Wi-Fi MAC address. Screen sizes come from DisplayMetrics, with
 * getScreenHeight and getLongSide switching on API level to reach the full display height.
 * getShortSide and getLongSide feed getAspectRatio, which ShareHelper uses to size WeChat
 * thumbnails.
 */
package com.drarivo.share.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * @ClassName: DeviceUtils
 * @Description: 获取设备相关信息的封装
 */
public class DeviceUtils
{
    public static int dpToPx(Context c, float p)
    {
        final float scale = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g. 3
        // dp at density 1.5 is 4.5 + 0.5 = 5 px.
        return (int) (p * scale + 0.5f);
    }

    /**
     * A non-empty IMEI is returned as is, unhashed; only the MAC fallback is hashed. If the MAC is
     * also empty or null, that value is returned unchanged.
     */
    public static String getUniqueId(Context c)
    {
        String uniq = DeviceUtils.getImei(c);
        if (TextUtils.isEmpty(uniq))
        {
            uniq = DeviceUtils.getMacAddress(c);
            if (!TextUtils.isEmpty(uniq))
            {
                uniq = Md5Utils.md5(uniq);
            }

        }

        return uniq;
    }

    public static String getImei(Context context)
    {
        String imei = "";
        TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        imei = phoneManager.getDeviceId();

        // Turns a null device id into an empty string for callers.
        if (imei == null)
        {
            imei = "";
        }

        return imei;
    }

    public static int getShortSide(Context c)
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        // Height comes from getScreenHeight, which may use the real display height, while width is
        // the plain metrics width.
        int h = getScreenHeight(c);
        int width = dm.widthPixels;
        return width < h ? width : h;
    }

    public static int getScreenWidth(Context context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(dm);

        int height = dm.heightPixels;
        // Below API 13 only the metrics height exists. On 13 to 16, hidden Display methods are
        // read by reflection, and if that fails height keeps the metrics height. From 17 the public
        // getRealMetrics is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            return dm.heightPixels;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            try
            {
                Method method = display.getClass().getMethod("getRealHeight");
                height = (Integer) method.invoke(display);
            } catch (Exception e)
            {
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            try
            {
                Method method = display.getClass().getMethod("getRawHeight");
                height = (Integer) method.invoke(display);
            } catch (Exception e)
            {
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            return getRealHeight(display);
        }
        return height;
    }

    /**
     * Only reached from the API 17+ branch, where Display.getRealMetrics exists; the annotation
     * marks this for lint.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static int getRealHeight(Display display)
    {
        DisplayMetrics dm = new DisplayMetrics();
        int height;
        display.getRealMetrics(dm);
        height = dm.heightPixels;
        return height;
    }

    public static int getLongSide(Context c)
    {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(dm);

        // The version ladder mirrors getScreenHeight, but each branch returns the larger of height
        // and width.
        int w = getScreenWidth(c);
        int height = dm.heightPixels;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            return dm.heightPixels > w ? dm.heightPixels : w;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            try
            {
                Method method = display.getClass().getMethod("getRealHeight");
                height = (Integer) method.invoke(display);
                return height > w ? height : w;
            } catch (Exception e)
            {
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            try
            {
                Method method = display.getClass().getMethod("getRawHeight");
                height = (Integer) method.invoke(display);
                return height > w ? height : w;
            } catch (Exception e)
            {
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            display.getRealMetrics(dm);
            height = dm.heightPixels;
            return height > w ? height : w;
        }
        // Reached only when the API 13 to 16 reflection call throws; falls back to the metrics
        // height.
        return dm.heightPixels > w ? dm.heightPixels : w;
    }

    public static String getMacAddress(Context context)
    {
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        // A missing connection info object yields an empty string.
        if (null == wifiInfo)
        {
            return "";
        }

        return wifiInfo.getMacAddress();
    }

    public static float getAspectRatio(Context context)
    {
        float width = getLongSide(context);
        float height = getShortSide(context);
        // Long side over short side, so the result is at least 1, e.g. 1920 / 1080 ≈ 1.78. Float
        // division means a zero short side gives Infinity rather than an exception.
        return width / height;
    }
}
