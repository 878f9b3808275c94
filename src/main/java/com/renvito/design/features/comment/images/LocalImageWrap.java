/*
 * Holds a list of LocalImageModel entries so they can be passed around as one object.
 */
package com.renvito.design.features.comment.images;

import com.renvito.design.features.comment.model.LocalImageModel;

import java.util.List;

/**
 * 描述：本地图片包装类.
 */

public class LocalImageWrap {

    public List<LocalImageModel> images;

    public LocalImageWrap(List<LocalImageModel> images) {
        this.images = images;
    }
}
