/*
 * Holds the display labels for a SKU's size, colour and style attributes. It is read from the
 * parameter_names JSON object and carried through Parcels. Each getter returns the label followed
 * by ": ", or an empty string when the label is null or empty, so callers can prepend the result
 * without checking it first. Parcel reads and writes both use the order size, colour, style.
 */
package com.renvito.design.features.product.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SkuParameterName implements Parcelable {

    public static final Creator<SkuParameterName> CREATOR = new Creator<SkuParameterName>() {
        @Override
        public SkuParameterName createFromParcel(Parcel in) {
            return new SkuParameterName(in);
        }

        @Override
        public SkuParameterName[] newArray(int size) {
            return new SkuParameterName[size];
        }
    };
    @SerializedName("size_name")
    private String mSizeName;
    @SerializedName("color_name")
    private String mColorName;
    @SerializedName("style_name")
    private String mStyleName;

    public SkuParameterName() {
    }

    /**
     * The read order must stay size, colour, style to match writeToParcel.
     */
    protected SkuParameterName(Parcel in) {
        mSizeName = in.readString();
        mColorName = in.readString();
        mStyleName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSizeName);
        dest.writeString(mColorName);
        dest.writeString(mStyleName);
    }

    public String getColorName() {

        // For example, "Colour" becomes "Colour: ", while null or "" becomes "", so a missing
        // label adds nothing.
        return TextUtils.isEmpty(mColorName) ? "" : mColorName + ": ";
    }

    public String getSizeName() {
        return TextUtils.isEmpty(mSizeName) ? "" : mSizeName + ": ";
    }

    public String getStyleName() {
        return TextUtils.isEmpty(mStyleName) ? "" : mStyleName + ": ";
    }

    public void setColorName(String colorName) {
        mColorName = colorName;
    }

    public void setSizeName(String sizeName) {
        mSizeName = sizeName;
    }

    public void setStyleName(String styleName) {
        mStyleName = styleName;
    }
}
