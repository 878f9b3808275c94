/*
 * Holds one splash advertisement entry. Gson fills it from JSON using the serialized key names,
 * and it can be passed between Android components as a Parcelable. parse turns a whole JSON array
 * into a list in one step. The parcel constructor and writeToParcel must keep the same field
 * order.
 */
package com.renvito.design.features.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

/**
 * 启动页广告
 */
public class AdSplashModel implements android.os.Parcelable {

    @SerializedName("link_url")
    private String mLinkUrl;
    @SerializedName("app_id")
    private int mAppId;
    @SerializedName("cover_url")
    private String mCoverUrl;

    public AdSplashModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: app id, then link, then cover.
     * Changing one side without the other shifts every value read.
     */
    protected AdSplashModel(Parcel in) {
        mAppId = in.readInt();
        mLinkUrl = in.readString();
        mCoverUrl = in.readString();
    }

    public static final Creator<AdSplashModel> CREATOR = new Creator<AdSplashModel>() {
        @Override
        public AdSplashModel createFromParcel(Parcel in) {
            return new AdSplashModel(in);
        }

        @Override
        public AdSplashModel[] newArray(int size) {
            return new AdSplashModel[size];
        }
    };

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public int getAppId() {
        return mAppId;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setLinkUrl(String mLinkUrl) {
        this.mLinkUrl = mLinkUrl;
    }

    public void setAppId(int mAppId) {
        this.mAppId = mAppId;
    }

    public void setCoverUrl(String mCoverUrl) {
        this.mCoverUrl = mCoverUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAppId);
        dest.writeString(mLinkUrl);
        dest.writeString(mCoverUrl);
    }

    /**
     * Gson cannot see a List's element type at runtime, so the anonymous TypeToken subclass
     * captures List<AdSplashModel>. The JSONArray is turned back into text and parsed by Gson, so
     * each element's link_url, app_id and cover_url keys fill the matching fields.
     */
    public static List<AdSplashModel> parse(JSONArray array) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<AdSplashModel>>() {
        }.getType();
        List<AdSplashModel> models = gson.fromJson(array.toString(), type);
        return models;
    }
}
