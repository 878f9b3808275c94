/*
 * A topic with a title, a description and a numeric id, read by Gson from the name, desc and id
 * keys. parse turns the whole object back into text before Gson reads it, so a null object throws.
 * Instances also pass through a Parcel.
 */
package com.renvito.design.features.discover.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class TopicModel implements Parcelable {
    @SerializedName("name")
    String mTopicTitle;
    @SerializedName("desc")
    String mTopicDesc;
    /**
     * An id missing from the JSON leaves the field at 0, the int default, so a real id of 0 cannot
     * be told apart from a missing one.
     */
    @SerializedName("id")
    int mTopicId;

    public static TopicModel parse(JSONObject jsonObject) {
        Gson gson = new Gson();
        Type type = new TypeToken<TopicModel>() {
        }.getType();
        return gson.fromJson(jsonObject.toString(), type);
    }

    public TopicModel() {
    }

    /**
     * Must read in writeToParcel's order, title then description then id; reading them in any
     * other order misplaces every later value.
     */
    protected TopicModel(Parcel in) {
        mTopicTitle = in.readString();
        mTopicDesc = in.readString();
        mTopicId = in.readInt();
    }

    public int getmTopicId() {
        return mTopicId;
    }

    public String getmTopicTitle() {
        return mTopicTitle;
    }

    public String getmTopicDesc() {
        return mTopicDesc;
    }

    public void setmTopicId(int mTopicId) {
        this.mTopicId = mTopicId;
    }

    public void setmTopicTitle(String mTopicTitle) {
        this.mTopicTitle = mTopicTitle;
    }

    public void setmTopicDesc(String mTopicDesc) {
        this.mTopicDesc = mTopicDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTopicTitle);
        dest.writeString(mTopicDesc);
        dest.writeInt(mTopicId);
    }

    public static final Creator<TopicModel> CREATOR = new Creator<TopicModel>() {
        @Override
        public TopicModel createFromParcel(Parcel in) {
            return new TopicModel(in);
        }

        @Override
        public TopicModel[] newArray(int size) {
            return new TopicModel[size];
        }
    };
}
