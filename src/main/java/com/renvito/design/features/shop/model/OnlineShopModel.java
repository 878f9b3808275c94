/*
 * Holds an online shop's name and link. Gson fills it from "name" and "link_url", and it is passed
 * between components as a Parcelable through CREATOR and the Parcel constructor.
 */
package com.renvito.design.features.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 设计师网店，由 DesignerShopModel 的 "online_shops" 数组解析而来；linkUrl 在网页中打开
 */
public class OnlineShopModel implements Parcelable {
    @SerializedName("name")
    private String name;
    /**
     * The JSON key is fixed by the annotation, so renaming the Java field does not change what
     * Gson reads.
     */
    @SerializedName("link_url")
    private String linkUrl;

    public OnlineShopModel() {
    }

    /**
     * Read order (name, link) must match writeToParcel.
     */
    protected OnlineShopModel(Parcel in) {
        name = in.readString();
        linkUrl = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null name or link is written and later read back as null.
        dest.writeString(name);
        dest.writeString(linkUrl);
    }

    public static final Creator<OnlineShopModel> CREATOR = new Creator<OnlineShopModel>() {
        @Override
        public OnlineShopModel createFromParcel(Parcel in) {
            return new OnlineShopModel(in);
        }

        @Override
        public OnlineShopModel[] newArray(int size) {
            return new OnlineShopModel[size];
        }
    };
}
