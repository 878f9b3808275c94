package com.garvinex.suite.utils.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in the device's time zone.
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A time in epoch milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long timeMillis) {
        return format("yyyy-MM-dd HH:mm", new Date(timeMillis));
    }

    /**
     * A time in epoch milliseconds as its date, "yyyy-MM-dd".
     */
    public static String formatDate(long timeMillis) {
        return format("yyyy-MM-dd", new Date(timeMillis));
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Today at 00:00:00.000.
     */
    public static Calendar getToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    /**
     * Today's date as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return formatDate(System.currentTimeMillis());
    }
}
