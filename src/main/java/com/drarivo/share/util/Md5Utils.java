/*
 * Computes MD5 digests of strings or bytes as 32-character lowercase hex. String inputs are
 * encoded with the given charset, UTF-8 by default. Every failure surfaces as
 * IllegalArgumentException.
 */
package com.drarivo.share.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * @ClassName: Md5Utils
 * @Description: 对MD5的封装操作
 */
public class Md5Utils
{

    static final char[] hexDigits =
    { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String md5(String charTosEncript)
    {

        return md5(charTosEncript, "UTF-8");

    }

    public static String md5(String charToEncript, String charset)
    {
        // Empty input is rejected here even though the byte[] overload would hash it.
        if (charToEncript == null || charToEncript.length() == 0 || charset == null)
        {
            throw new IllegalArgumentException("String or charset to encript cannot be null or zero length");
        }

        String md5;
        try
        {
            md5 = md5(charToEncript.getBytes(charset));
        } catch (UnsupportedEncodingException uee)
        {
            // An unknown charset name is rethrown as an unchecked exception.
            throw new IllegalArgumentException(uee);
        }

        return md5;
    }

    public static String md5(byte[] bytesToEncript)
    {

        try
        {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(bytesToEncript);
            byte[] bytes = digester.digest();
            // MD5 yields 16 bytes, two hex characters each.
            int l = 32;
            char[] chars = new char[l];

            int k = 0;
            for (int i = 0; i < 16; i++)
            {
                byte b = bytes[i];
                // The high nibble comes first, and the mask drops the sign bits that >>> leaves on
                // a negative byte, e.g. byte 0xA5 gives 'a' then '5'.
                chars[k++] = hexDigits[b >>> 4 & 0xf];
                chars[k++] = hexDigits[b & 0xf];
            }

            return new String(chars);
        } catch (Exception e)
        {
            throw new IllegalArgumentException(e);
        }
    }
}
