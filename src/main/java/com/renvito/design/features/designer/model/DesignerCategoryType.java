/*
 * Groups designer categories under one category type with an id and a type name. The data is read
 * from a JSON array through Gson and carried between Android components as a Parcelable. Each
 * entry's categories list is parsed and parceled through DesignerCategory, so nested
 * sub-categories come along.
 */
package com.renvito.design.features.designer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

/**
 * 设计师分类
 */

public class DesignerCategoryType implements Parcelable {
    public static final Parcelable.Creator<DesignerCategoryType> CREATOR = new Parcelable.Creator<DesignerCategoryType>() {
        public DesignerCategoryType createFromParcel(Parcel source) {
            return new DesignerCategoryType(source);
        }

        public DesignerCategoryType[] newArray(int size) {
            return new DesignerCategoryType[size];
        }
    };
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "type")
    private String typeName;
    /**
     * Gson deserializes each element as a DesignerCategory, including its sub_categories.
     */
    @SerializedName(value = "categories")
    private List<DesignerCategory> categories;

    public DesignerCategoryType() {
    }

    /**
     * Field order here must mirror writeToParcel: id, type name, then the category list. Changing
     * one side alone shifts every later read.
     */
    protected DesignerCategoryType(Parcel in) {
        this.id = in.readString();
        this.typeName = in.readString();
        this.categories = in.createTypedArrayList(DesignerCategory.CREATOR);
    }

    /**
     * Maps the array's JSON text to a list, using a TypeToken so Gson keeps the element type.
     * array must not be null.
     */
    public static List<DesignerCategoryType> parse(JSONArray array) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<DesignerCategoryType>>() {
        }.getType();
        return gson.fromJson(array.toString(), type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<DesignerCategory> getCategories() {
        return categories;
    }

    public String getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setCategories(List<DesignerCategory> categories) {
        this.categories = categories;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.typeName);
        dest.writeTypedList(this.categories);
    }
}
