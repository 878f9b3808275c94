/*
 * Holds the content and title of one tab in a bag. It is filled by Gson from a single JSON object
 * or a JSON array, or from a Parcel. Both Parcel paths use the order content then title.
 */
package com.renvito.design.features.camp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabModel implements Parcelable {
    /**
     * BagModel passes this CREATOR to createTypedArrayList to rebuild its tab list.
     */
    public static final Creator<TabModel> CREATOR = new Creator<TabModel>() {
        public TabModel createTabModel(Parcel source) {
            return new TabModel(source);
        }

        public TabModel[] newTabModelArray(int size) {
            return new TabModel[size];
        }

        @Override
        public TabModel createFromParcel(Parcel source) {
            return createTabModel(source);
        }

        @Override
        public TabModel[] newArray(int size) {
            return newTabModelArray(size);
        }
    };
    @SerializedName("content")
    private String mContent;

    @SerializedName("title")
    private String mTitle;

    public TabModel() {
    }

    /**
     * Order must match writeToParcel: content first, then title.
     */
    protected TabModel(Parcel in) {
        mContent = in.readString();
        mTitle = in.readString();
    }

    public static TabModel parse(JSONObject json) {
        Gson gson = new Gson();
        Type type = new TypeToken<TabModel>() {
        }.getType();
        return gson.fromJson(json.toString(), type);
    }

    /**
     * The TypeToken keeps the element type past erasure, so Gson builds TabModel elements rather
     * than generic maps. An empty array gives an empty list.
     */
    public static List<TabModel> parse(JSONArray json) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<TabModel>>() {
        }.getType();
        return gson.fromJson(json.toString(), type);
    }

    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return this.mContent;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String toString() {
        return "TabModel{mContent='" + this.mContent + '\'' + ", mTitle='" + this.mTitle + '\'' + '}';
    }

    /**
     * Writes content before title, as the Parcel constructor expects.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mContent);
        dest.writeString(this.mTitle);
    }
}
