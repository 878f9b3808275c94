/*
 * Static string formatting for amounts and two-digit time fields; the class holds no state.
 */
package com.renvito.design.common.utils;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 数字格式化：金额按千分位分组、最多两位小数（1234.5 → "1,234.5"），时间分量补足两位（7 → "07"）。
 */
public final class NumberFormatUtil {

    private NumberFormatUtil() {
    }

    public static String formatWithGrouping(double value) {
        // The decimals are optional, so trailing zeros are dropped: 5.10 → "5.1" and 5.0 → "5".
        return new DecimalFormat("#,##0.##").format(value);
    }

    public static String formatTwoDigits(long value) {
        return String.format(Locale.US, "%02d", value);
    }
}
