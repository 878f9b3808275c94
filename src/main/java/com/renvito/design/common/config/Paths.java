/*
 * An absolute external-storage root, plus two relative subdirectory paths that callers append to a
 * base directory.
 */
package com.renvito.design.common.config;

import android.os.Environment;

import java.io.File;

public interface Paths {

    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zuimei/";
    String imagesDir = "zui" + File.separator + "images";
    String patchDir = "zui" + File.separator + "patch";
}
