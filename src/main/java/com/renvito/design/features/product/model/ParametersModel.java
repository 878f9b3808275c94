/*
 * Holds a product's style, size and color option lists, read from the JSON keys "styles", "sizes"
 * and "colors", and passes them between components as a Parcelable. Each list is written and read
 * as a string list, always in the order styles, sizes, colors.
 */
package com.renvito.design.features.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParametersModel implements Parcelable {
    @SerializedName(value = "styles")
    private List<String> mStyles;
    @SerializedName(value = "sizes")
    private List<String> mSizes;
    @SerializedName(value = "colors")
    private List<String> mColors;

    public ParametersModel() {

    }

    /**
     * createStringArrayList builds a new ArrayList for each field, and a list written as null
     * comes back as null. So the getters may return null after unparcelling, just as they do after
     * reading JSON that lacks the key.
     */
    protected ParametersModel(Parcel in) {
        mStyles = in.createStringArrayList();
        mSizes = in.createStringArrayList();
        mColors = in.createStringArrayList();
    }

    public static final Creator<ParametersModel> CREATOR = new Creator<ParametersModel>() {
        @Override
        public ParametersModel createFromParcel(Parcel in) {
            return new ParametersModel(in);
        }

        @Override
        public ParametersModel[] newArray(int size) {
            return new ParametersModel[size];
        }
    };

    public List<String> getColors() {
        return mColors;
    }

    public List<String> getSizes() {
        return mSizes;
    }

    public List<String> getStyles() {
        return mStyles;
    }

    public void setColors(List<String> mColors) {
        this.mColors = mColors;
    }

    public void setSizes(List<String> mSizes) {
        this.mSizes = mSizes;
    }

    public void setStyles(List<String> mStyles) {
        this.mStyles = mStyles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mStyles);
        dest.writeStringList(mSizes);
        dest.writeStringList(mColors);
    }

}
