/*
 * Holds a shop's city, name and address. Gson fills it from the matching JSON keys, and it is
 * rebuilt from a Parcel through CREATOR, which calls the protected Parcel constructor. There are
 * getters only and no setters.
 */
package com.renvito.design.features.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 设计师线下店铺，由 DesignerShopModel 的 "shops" 数组解析而来
 */
public class OfflineShopModel implements Parcelable {
    @SerializedName("city")
    private String city;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;

    /**
     * Leaves all three fields null; it is the constructor that Gson and plain callers can use.
     */
    public OfflineShopModel() {
    }

    /**
     * Read order (city, name, address) must match writeToParcel.
     */
    protected OfflineShopModel(Parcel in) {
        city = in.readString();
        name = in.readString();
        address = in.readString();
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString hands null back, so a missing field comes back
        // as null after the round trip.
        dest.writeString(city);
        dest.writeString(name);
        dest.writeString(address);
    }

    public static final Creator<OfflineShopModel> CREATOR = new Creator<OfflineShopModel>() {
        @Override
        public OfflineShopModel createFromParcel(Parcel in) {
            return new OfflineShopModel(in);
        }

        @Override
        public OfflineShopModel[] newArray(int size) {
            return new OfflineShopModel[size];
        }
    };
}
