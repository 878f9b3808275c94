/*
 * Describes one sale activity: its name, image, number, id, description and the description's
 * background color. Gson fills the fields by their serialized keys, and the same fields travel
 * through a Parcel in a fixed order. parse turns a JSON array into a list of these objects, and
 * the subclass for a single activity appends its product list after these fields. The image, color
 * and description getters turn null or empty values into an empty string, while the name is
 * returned as stored.
 */
package com.renvito.design.features.discover.sale.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class SaleActivityModel implements Parcelable {
    public static final Creator<SaleActivityModel> CREATOR = new Creator<SaleActivityModel>() {
        @Override
        public SaleActivityModel createFromParcel(Parcel parcel) {
            return new SaleActivityModel(parcel);
        }

        @Override
        public SaleActivityModel[] newArray(int i) {
            return new SaleActivityModel[i];
        }
    };

    @SerializedName("name")
    protected String mSaleActivityName;
    @SerializedName("image")
    protected String mSaleActivityImage;
    @SerializedName("number")
    protected int mSaleActivityNumber;
    @SerializedName("id")
    protected int mSaleActivityId;
    @SerializedName("desc_bg_color")
    protected String mDescBgColor;
    @SerializedName("desc")
    protected String mActivityDesc;

    public SaleActivityModel() {
    }

    /**
     * Reads the six fields in exactly the order writeToParcel writes them. Swapping any two would
     * shift every later read, for example putting the id into the number.
     */
    protected SaleActivityModel(Parcel parcel) {
        this.mSaleActivityName = parcel.readString();
        this.mSaleActivityImage = parcel.readString();
        this.mSaleActivityNumber = parcel.readInt();
        this.mSaleActivityId = parcel.readInt();
        this.mDescBgColor = parcel.readString();
        this.mActivityDesc = parcel.readString();
    }

    /**
     * Each element becomes a plain SaleActivityModel, so extra keys such as a product list are
     * dropped. An empty array gives an empty list.
     */
    public static List<SaleActivityModel> parse(JSONArray value) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<SaleActivityModel>>() {
        }.getType();
        return gson.fromJson(value.toString(), type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivityDesc() {
        // TextUtils.isEmpty is true for both null and "", so callers such as the banner setters
        // always receive a non-null string.
        return TextUtils.isEmpty(this.mActivityDesc) ? "" : this.mActivityDesc;
    }

    public String getDescBgColor() {
        return TextUtils.isEmpty(this.mDescBgColor) ? "" : this.mDescBgColor;
    }

    public int getSaleActivityId() {
        return this.mSaleActivityId;
    }

    public String getSaleActivityImage() {
        return TextUtils.isEmpty(this.mSaleActivityImage) ? "" : this.mSaleActivityImage;
    }

    /**
     * Unlike the image, color and description getters, this may return null when the JSON had no
     * name.
     */
    public String getSaleActivityName() {
        return this.mSaleActivityName;
    }

    public int getSaleActivityNumber() {
        return this.mSaleActivityNumber;
    }

    public void setActivityDesc(String desc) {
        this.mActivityDesc = desc;
    }

    public void setDescBgColor(String color) {
        this.mDescBgColor = color;
    }

    public void setSaleActivityId(int id) {
        this.mSaleActivityId = id;
    }

    public void setSaleActivityImage(String s) {
        this.mSaleActivityImage = s;
    }

    public void setSaleActivityName(String s) {
        this.mSaleActivityName = s;
    }

    public void setSaleActivityNumber(int number) {
        this.mSaleActivityNumber = number;
    }

    /**
     * Subclasses call this first and append their own data after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mSaleActivityName);
        dest.writeString(this.mSaleActivityImage);
        dest.writeInt(this.mSaleActivityNumber);
        dest.writeInt(this.mSaleActivityId);
        dest.writeString(this.mDescBgColor);
        dest.writeString(this.mActivityDesc);
    }
}
