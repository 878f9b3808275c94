/*
 * Counts the weight of the text that stays in dest outside the replaced range dstart to dend. It
 * then adds source characters one at a time and drops the first one that pushes the total past
 * maxLength, along with everything after it.
 */
package com.renvito.design.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import com.garvinex.suite.utils.text.CharUtils;

/**
 * 按“字节”长度截断输入：半角字符算 1，全角字符（如汉字）算 2，总长不超过 maxLength。
 */
public class ByteLengthInputFilter implements InputFilter {

    private final int maxLength;

    public ByteLengthInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    private static int lengthOf(char c) {
        return CharUtils.isHalfWidthChar(c) ? 1 : 2;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = 0;
        for (int i = 0; i < dest.length(); i++) {
            if (i < dstart || i >= dend) {
                kept += lengthOf(dest.charAt(i));
            }
        }
        for (int i = start; i < end; i++) {
            kept += lengthOf(source.charAt(i));
            if (kept > maxLength) {
                // Example: maxLength 4, dest "ab" and typed "中文". The total goes 2, then 4, then
                // 6, so only "中" is kept.
                return source.subSequence(start, i);
            }
        }
        // Returning null accepts the source unchanged.
        return null;
    }
}
