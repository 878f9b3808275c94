package com.renvito.design.features.comment.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One local picture album (a MediaStore bucket, or -1 for "all pictures") and its pictures.
 */
public class AlbumModel {
    private long albumId;
    private String albumName;
    private int imageCount;
    private final List<LocalImageModel> pictureModelList = new ArrayList<>();

    public AlbumModel() {
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    /**
     * The album's pictures; callers add to this list directly.
     */
    public List<LocalImageModel> getPictureModelList() {
        return pictureModelList;
    }
}
