/*
 * Turns a string, a file or raw bytes into a 32-character lowercase hexadecimal MD5 digest. The
 * string methods encode the text with a named charset, UTF-8 by default. The file method reads the
 * whole file into memory through Okio. All three hand their bytes to md5Hex, which does the
 * hashing and the hex formatting.
 */
package com.garvinex.library.digest;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import okio.BufferedSource;
import okio.Okio;

public class Md5Utils {

    static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f'};

    public static String md5(String s) {
        return md5WithCharset(s, "UTF-8");
    }

    public static String md5WithCharset(String s, String enc) {
        // Null or empty text and a null charset are rejected up front, so an empty string cannot
        // be hashed through this path; md5Hex on an empty array still can.
        if (s == null || s.length() == 0 || enc == null) {
            throw new IllegalArgumentException("String or charset to encript cannot be null or zero length");
        }

        try {
            return md5Hex(s.getBytes(enc));
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Lowercase hex MD5 of the whole file's bytes.
     */
    public static String getFileMd5(String path) throws IOException {
        try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
            return md5Hex(source.readByteArray());
        }
    }

    public static String md5Hex(byte[] bts) {
        MessageDigest md = null;

        try {
            md = MessageDigest.getInstance("MD5");
            md.update(bts);

            byte[] digest = md.digest();

            char[] str = new char[2 * 16];

            int k = 0;

            for (int i = 0; i < 16; i++) {
                byte b = digest[i];

                // Each byte gives two characters, high nibble first. The byte is sign-extended
                // before the shift, so the 0xf mask keeps the index in 0-15: 0xA3 gives 0xA then
                // 0x3, which is "a3".
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }

            return new String(str);
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }
}
