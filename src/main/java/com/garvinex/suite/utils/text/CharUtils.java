package com.garvinex.suite.utils.text;

/**
 * Character width classes.
 */
public final class CharUtils {

    private CharUtils() {
    }

    /**
     * Half-width: ASCII (U+0000..U+007F) and the half-width katakana and signs (U+FF61..U+FF9F).
     */
    public static boolean isHalfWidthChar(char c) {
        return c <= '\u007f' || (c >= '\uff61' && c <= '\uff9f');
    }
}
