/*
 * A category that can hold its own subcategories to any depth. parse reads the categories array of
 * a response with Gson. The Parcel form writes the BaseCategory fields first and the subcategory
 * list after them.
 */
package com.renvito.design.features.discover.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.common.model.BaseCategory;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductCategory extends BaseCategory implements Parcelable {

    @SerializedName("sub_categories")
    List<ProductCategory> subCategory;

    /**
     * The object must contain a categories array. optJSONArray returns null when the key is absent
     * or not an array, and the toString call then throws a NullPointerException.
     */
    public static List<ProductCategory> parse(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("categories");
        Gson gson = new Gson();
        Type type = new TypeToken<List<ProductCategory>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), type);
    }

    public ProductCategory() {
        super();
    }

    /**
     * super(in) must run first because BaseCategory's fields come first in the Parcel.
     * Subcategories are read with this class's own CREATOR, so each level nests the same way.
     */
    protected ProductCategory(Parcel in) {
        super(in);
        subCategory = in.createTypedArrayList(ProductCategory.CREATOR);
    }

    public List<ProductCategory> getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(List<ProductCategory> subCategory) {
        this.subCategory = subCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(subCategory);
    }

    public static final Creator<ProductCategory> CREATOR = new Creator<ProductCategory>() {
        @Override
        public ProductCategory createFromParcel(Parcel in) {
            return new ProductCategory(in);
        }

        @Override
        public ProductCategory[] newArray(int size) {
            return new ProductCategory[size];
        }
    };
}
