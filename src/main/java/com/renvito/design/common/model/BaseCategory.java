/*
 * Base model for categories. Gson fills id and name from JSON keys of the same names, but skips
 * selected because it is transient, so selection stays local. Parcelling writes all three fields,
 * so a selected mark survives when a category is put in a Bundle or Intent. Subclasses must call
 * the Parcel constructor first and write their own fields after super.writeToParcel, or the order
 * breaks.
 */
package com.renvito.design.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 分类基类：服务器给出 id、name；selected 只在本地列表里标记当前选中项。
 */
public abstract class BaseCategory implements Parcelable {

    @SerializedName("id")
    protected String id;

    @SerializedName("name")
    protected String name;

    protected transient boolean selected;

    public BaseCategory() {
    }

    /**
     * Reads in the order writeToParcel writes: id, name, selected.
     */
    protected BaseCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // The flag is stored as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The name, as shown by the category lists.
     */
    @Override
    public String toString() {
        return name;
    }
}
