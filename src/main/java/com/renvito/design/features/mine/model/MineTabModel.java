/*
 * Data for one tab entry with a title, a link and an icon picture. Gson can build it from a
 * JSONObject using the SerializedName keys title, link and icon. It travels between Android
 * components as a Parcelable, and the Parcel constructor and writeToParcel share one field order.
 */
package com.renvito.design.features.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.gson.adapter.PictureModelJsonAdapter;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class MineTabModel implements Parcelable {
    @SerializedName(value = "title")
    private String mTitle;

    @SerializedName(value = "link")
    private String mLink;

    /**
     * The icon JSON goes through PictureModelJsonAdapter instead of Gson's default reflection.
     */
    @SerializedName(value = "icon")
    @JsonAdapter(PictureModelJsonAdapter.class)
    private PictureModel mIcon;

    public MineTabModel() {
    }

    /**
     * Reads in the same order writeToParcel writes: title, link, then icon. Changing one order
     * without the other shifts every value.
     */
    protected MineTabModel(Parcel in) {
        mTitle = in.readString();
        mLink = in.readString();
        mIcon = in.readParcelable(PictureModel.class.getClassLoader());
    }

    public static final Creator<MineTabModel> CREATOR = new Creator<MineTabModel>() {
        @Override
        public MineTabModel createFromParcel(Parcel in) {
            return new MineTabModel(in);
        }

        @Override
        public MineTabModel[] newArray(int size) {
            return new MineTabModel[size];
        }
    };

    /**
     * Renders the JSONObject back to a string and lets Gson map it. Keys missing from the JSON
     * leave their fields null, and a null json throws NullPointerException at toString.
     */
    public static MineTabModel parse(JSONObject json) {
        Gson gson = new Gson();
        Type tagType = new TypeToken<MineTabModel>() {
        }.getType();
        MineTabModel model = gson.fromJson(json.toString(), tagType);
        return model;
    }

    public PictureModel getIcon() {
        return mIcon;
    }

    public String getLink() {
        return mLink;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setIcon(PictureModel mIcon) {
        this.mIcon = mIcon;
    }

    public void setLink(String mLink) {
        this.mLink = mLink;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mLink);
        dest.writeParcelable(mIcon, flags);
    }
}
