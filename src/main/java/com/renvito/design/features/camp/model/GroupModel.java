/*
 * Holds an id and title pair for one group inside a bag. It is filled from JSON by Gson under the
 * "id" and "title" keys, or from a Parcel. The Parcel constructor and writeToParcel both use the
 * order id then title.
 */
package com.renvito.design.features.camp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class GroupModel implements Parcelable {
    /**
     * BagModel passes this CREATOR to createTypedArrayList to rebuild its group list.
     */
    public static final Creator<GroupModel> CREATOR = new Creator<GroupModel>() {
        public GroupModel createGroupModel(Parcel source) {
            return new GroupModel(source);
        }

        public GroupModel[] newGroupModelArray(int size) {
            return new GroupModel[size];
        }

        @Override
        public GroupModel createFromParcel(Parcel source) {
            return createGroupModel(source);
        }

        @Override
        public GroupModel[] newArray(int size) {
            return newGroupModelArray(size);
        }
    };
    @SerializedName("id")
    private int mId;

    @SerializedName("title")
    private String mTitle;

    public GroupModel() {
    }

    /**
     * Reads in the same order writeToParcel writes: id first, then title.
     */
    protected GroupModel(Parcel in) {
        mId = in.readInt();
        mTitle = in.readString();
    }

    /**
     * Round-trips through the JSONObject's string, so a missing key leaves that field at 0 or
     * null.
     */
    public static GroupModel parse(JSONObject json) {
        Gson gson = new Gson();
        Type type = new TypeToken<GroupModel>() {
        }.getType();
        return gson.fromJson(json.toString(), type);
    }

    public int describeContents() {
        return 0;
    }

    public int getId() {
        return this.mId;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String toString() {
        return "GroupModel{mId=" + this.mId + ", mTitle='" + this.mTitle + '\'' + '}';
    }

    /**
     * Changing this order requires the same change in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mTitle);
    }
}
