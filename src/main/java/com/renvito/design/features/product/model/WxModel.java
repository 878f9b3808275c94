/*
 * Holds five strings read from JSON: avatar, id, name, account id and QR image. They pass through
 * a Parcel in the order avatar, account id, QR image, id, name, which differs from the declaration
 * order. The Parcel constructor reads them back in that same order.
 */
package com.renvito.design.features.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WxModel implements Parcelable {

    public static final Creator<WxModel> CREATOR = new Creator<WxModel>() {
        @Override
        public WxModel createFromParcel(Parcel in) {
            return new WxModel(in);
        }

        @Override
        public WxModel[] newArray(int size) {
            return new WxModel[size];
        }
    };
    /**
     * These fields are package-private, so code in the same package can change them directly
     * without the setters.
     */
    @SerializedName("wx_avatar")
    String mAvatar;
    @SerializedName("id")
    String id;
    @SerializedName("wx_name")
    String wxName;
    @SerializedName("wx_id")
    String mWxId;
    @SerializedName("qr_image")
    String WxQrImg;

    public WxModel() {
    }

    /**
     * Reads in the same order writeToParcel writes; since all five values are strings, an order
     * mismatch would not fail but would silently swap values.
     */
    protected WxModel(Parcel in) {
        mAvatar = in.readString();
        mWxId = in.readString();
        WxQrImg = in.readString();
        id = in.readString();
        wxName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAvatar);
        dest.writeString(mWxId);
        dest.writeString(WxQrImg);
        dest.writeString(id);
        dest.writeString(wxName);
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getId() {
        return id;
    }

    public String getWxId() {
        return mWxId;
    }

    public String getWxName() {
        return wxName;
    }

    public String getWxQrImg() {
        return WxQrImg;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWxId(String wxId) {
        mWxId = wxId;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    public void setWxQrImg(String wxQrImg) {
        WxQrImg = wxQrImg;
    }
}
