/*
 * Stores a shop's name and URL, read from the JSON keys "shop_name" and "shop_url", and passes
 * them between components as a Parcelable.
 */
package com.renvito.design.features.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShopModel implements Parcelable {
    /**
     * The field is called name but the JSON key is "shop_name", so only this annotation links
     * them.
     */
    @SerializedName(value = "shop_name")
    private String name;
    @SerializedName(value = "shop_url")
    private String shopUrl;

    public ShopModel() {
    }

    /**
     * Reads the name and then the URL, the same order writeToParcel writes them. Either can be
     * null, since writeString and readString carry null through.
     */
    protected ShopModel(Parcel in) {
        name = in.readString();
        shopUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(shopUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShopModel> CREATOR = new Creator<ShopModel>() {
        @Override
        public ShopModel createFromParcel(Parcel in) {
            return new ShopModel(in);
        }

        @Override
        public ShopModel[] newArray(int size) {
            return new ShopModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }
}
