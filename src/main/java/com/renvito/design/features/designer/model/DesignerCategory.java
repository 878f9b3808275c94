/*
 * Category node that Gson parses from JSON and that passes between Android components as a
 * Parcelable. Each category may nest its own sub_categories list of the same type. The superclass
 * parcel code reads and writes the fields inherited from BaseCategory before the sub-category
 * list.
 */
package com.renvito.design.features.designer.model;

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

/**
 * 设计师分类模型
 */

public class DesignerCategory extends BaseCategory implements Parcelable {
    public static final Parcelable.Creator<DesignerCategory> CREATOR = new Parcelable.Creator<DesignerCategory>() {
        public DesignerCategory createFromParcel(Parcel source) {
            return new DesignerCategory(source);
        }

        public DesignerCategory[] newArray(int size) {
            return new DesignerCategory[size];
        }
    };
    @SerializedName(value = "sub_categories")
    List<DesignerCategory> subCategory;


    public DesignerCategory() {

    }

    /**
     * Reads in the same order writeToParcel writes: the superclass fields first, then the
     * sub-categories, each built recursively through CREATOR. A list written as null comes back
     * null.
     */
    protected DesignerCategory(Parcel in) {
        super(in);
        this.subCategory = in.createTypedArrayList(DesignerCategory.CREATOR);
    }

    public DesignerCategory(String name) {
        this.name = name;
    }

    public static List<DesignerCategory> parse(JSONArray array) {

        Gson gson = new Gson();
        Type type = new TypeToken<List<DesignerCategory>>() {
        }.getType();
        return gson.fromJson(array.toString(), type);
    }

    /**
     * Takes the array under the categories key. The object must hold that key as an array, because
     * optJSONArray otherwise returns null and toString is then called on null.
     */
    public static List<DesignerCategory> parse(JSONObject object) {
        JSONArray array = object.optJSONArray("categories");
        Gson gson = new Gson();
        Type type = new TypeToken<List<DesignerCategory>>() {
        }.getType();
        return gson.fromJson(array.toString(), type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<DesignerCategory> getSubCategory() {
        return subCategory;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setSubCategory(List<DesignerCategory> subCategory) {
        this.subCategory = subCategory;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.subCategory);
    }
}
