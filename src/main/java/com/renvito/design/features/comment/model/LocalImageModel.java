/*
 * A locally stored picture: its content URI, optional thumbnail URI, bucket and image ids, size,
 * selection flag and a type tag. The tag is either a real image or an add-image entry. It is
 * Parcelable, but only the picture fields and the checked flag are written, so the type tag does
 * not survive a parcel round trip.
 */
package com.renvito.design.features.comment.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocalImageModel implements Parcelable {
    public static final int TYPE_ADD_IMAGE  = 0x00;
    public static final int TYPE_IMAGE = 0x01;

    /**
     * Source-retention IntDef: it only lets lint check arguments annotated with it, such as the
     * constructor's; setType takes any int unchecked.
     */
    @IntDef({TYPE_IMAGE, TYPE_ADD_IMAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IMAGE_TYPE {}

    private Uri pictureUri;
    private Uri thumbnailUri;
    private long bucketId;
    private long imgId;
    /**
     * Width and height stay 0 until a caller sets them.
     */
    private int width = 0;
    private int height = 0;
    private boolean isChecked = false;
    /**
     * Defaults to TYPE_IMAGE, so both the no-arg and the Parcel constructor produce a real-image
     * entry.
     */
    private int mType = TYPE_IMAGE;

    public LocalImageModel() {

    }

    public LocalImageModel(@IMAGE_TYPE int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Reads the same seven values in the order writeToParcel writes them; mType is not among them
     * and keeps its TYPE_IMAGE default.
     */
    protected LocalImageModel(Parcel in) {
        pictureUri = in.readParcelable(Uri.class.getClassLoader());
        thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
        bucketId = in.readLong();
        imgId = in.readLong();
        width = in.readInt();
        height = in.readInt();
        isChecked = in.readByte() != 0;
    }

    public static final Creator<LocalImageModel> CREATOR = new Creator<LocalImageModel>() {
        @Override
        public LocalImageModel createFromParcel(Parcel in) {
            return new LocalImageModel(in);
        }

        @Override
        public LocalImageModel[] newArray(int size) {
            return new LocalImageModel[size];
        }
    };

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public long getImgId() {
        return imgId;
    }

    public void setImgId(long imgId) {
        this.imgId = imgId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Uri getPictureUri() {
        return pictureUri;
    }

    public void setPictureUri(Uri pictureUri) {
        this.pictureUri = pictureUri;
    }

    /**
     * May be null, for example on a freshly built instance whose thumbnail was never set.
     */
    @Nullable
    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(pictureUri, flags);
        dest.writeParcelable(thumbnailUri, flags);
        dest.writeLong(bucketId);
        dest.writeLong(imgId);
        dest.writeInt(width);
        dest.writeInt(height);
        // The checked flag is written as 1 or 0 and read back as any non-zero byte meaning true.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }


}
