package com.garvinex.suite.utils.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File deletion and stream-to-file copying.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * @return true when the file existed and was deleted
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * Copies the whole stream into the file, replacing its content. The stream is left open.
     */
    public static void writeToFile(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
