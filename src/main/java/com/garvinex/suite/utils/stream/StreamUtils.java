/*
 * Reads an input stream to its end into memory, decodes the bytes with the named charset and
 * closes the stream afterwards; readString is the same call.
 */
package com.garvinex.suite.utils.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream into a string.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static String readToString(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException.
            return out.toString(charset);
        } finally {
            // The stream is closed even when reading or decoding throws, so the caller gives up
            // the stream by calling this.
            in.close();
        }
    }

    public static String readString(InputStream in, String charset) throws IOException {
        return readToString(in, charset);
    }
}
