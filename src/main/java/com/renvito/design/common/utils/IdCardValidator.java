/*
 * Checks mobile numbers against a pattern and Chinese ID numbers by length, digits and, for 18
 * characters, the check character.
 */
package com.renvito.design.common.utils;

import android.text.TextUtils;

/**
 * 手机号与身份证号校验。
 */
public final class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IdCardValidator() {
    }

    /**
     * 11 位、以 1 开头的大陆手机号。
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 身份证号选填：空串视为有效；否则须是 15 位数字，或 17 位数字加校验位（GB 11643，校验位可为 X）。
     */
    public static boolean isValid(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return true;
        }
        // 15-digit numbers carry no check character, so only their format is checked.
        if (idCard.matches("\\d{15}")) {
            return true;
        }
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits modulo 11 indexes CHECK_CODES. Upper-casing lets
        // a lowercase x pass as X.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
