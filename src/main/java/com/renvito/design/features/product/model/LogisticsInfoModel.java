/*
 * Carries one logistics entry with a description, a name, an image URL and an id. Gson key names
 * sit on the fields, and Parcelable support lets it go into Intents or Bundles. The class has no
 * parse helper of its own, so any Gson call that reads it relies on the annotated keys.
 */
package com.renvito.design.features.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LogisticsInfoModel implements Parcelable {
    @SerializedName(value = "desc")
    private String mDetailDesc;
    @SerializedName(value = "name")
    private String mDetailName;
    /**
     * This class reads the image URL from "img_url", while DescTypeModel reads it from
     * "image_url", so the same JSON will not fill both classes' image fields.
     */
    @SerializedName(value = "img_url")
    private String mDetailImgUrl;
    /**
     * If the "id" key is absent, the int stays at 0 and cannot be told apart from a real id of 0.
     */
    @SerializedName(value = "id")
    private int id;

    public LogisticsInfoModel() {
    }

    /**
     * The read order here (desc, name, image URL, id) has to mirror writeToParcel exactly.
     */
    protected LogisticsInfoModel(Parcel in) {
        mDetailDesc = in.readString();
        mDetailName = in.readString();
        mDetailImgUrl = in.readString();
        id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDetailDesc);
        dest.writeString(mDetailName);
        dest.writeString(mDetailImgUrl);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogisticsInfoModel> CREATOR = new Creator<LogisticsInfoModel>() {
        @Override
        public LogisticsInfoModel createFromParcel(Parcel in) {
            return new LogisticsInfoModel(in);
        }

        @Override
        public LogisticsInfoModel[] newArray(int size) {
            return new LogisticsInfoModel[size];
        }
    };

    public String getDetailDesc() {
        return mDetailDesc;
    }

    public String getDetailImgUrl() {
        return mDetailImgUrl;
    }

    public String getDetailName() {
        return mDetailName;
    }

    public int getId() {
        return id;
    }

    public void setDetailDesc(String mDetailDesc) {
        this.mDetailDesc = mDetailDesc;
    }

    public void setDetailImgUrl(String mDetailImgUrl) {
        this.mDetailImgUrl = mDetailImgUrl;
    }

    public void setDetailName(String mDetailName) {
        this.mDetailName = mDetailName;
    }

    public void setId(int id) {
        this.id = id;
    }
}
