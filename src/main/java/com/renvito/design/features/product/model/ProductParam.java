/*
 * Records the size, color and style names of one chosen product variant. The values come from the
 * JSON keys "size_name", "color_name" and "style_name", and the object moves between components as
 * a Parcelable.
 */
package com.renvito.design.features.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductParam implements Parcelable {
    @SerializedName(value = "size_name")
    private String sizeName;
    @SerializedName(value = "color_name")
    private String colorName;
    @SerializedName(value = "style_name")
    private String styleName;

    /**
     * Leaves all three names null until a setter or Gson fills them.
     */
    public ProductParam() {
    }

    /**
     * Reads size, color, style in that order to match writeToParcel. The getters and setters are
     * grouped alphabetically instead, so check the parcel order against these two methods, not
     * against the accessor list.
     */
    protected ProductParam(Parcel in) {
        sizeName = in.readString();
        colorName = in.readString();
        styleName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sizeName);
        dest.writeString(colorName);
        dest.writeString(styleName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductParam> CREATOR = new Creator<ProductParam>() {
        @Override
        public ProductParam createFromParcel(Parcel in) {
            return new ProductParam(in);
        }

        @Override
        public ProductParam[] newArray(int size) {
            return new ProductParam[size];
        }
    };

    public String getColorName() {
        return colorName;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }
}
