/*
 * Holds one product description entry, made of a description, a name, an image URL and a numeric
 * id. It can be built from JSON through Gson or restored from a Parcel. The two static parse
 * overloads turn an org.json object or array into models by writing it back out to text and
 * letting Gson map the keys named on the fields. The Parcel constructor and writeToParcel must
 * keep the same field order so instances survive being passed between Android components.
 */
package com.renvito.design.features.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DescTypeModel implements Parcelable {
    @SerializedName(value = "desc")
    private String mDetailDesc;
    @SerializedName(value = "name")
    private String mDetailName;
    @SerializedName(value = "image_url")
    private String mDetailImgUrl;
    /**
     * If the JSON has no "id" key, the int keeps its default of 0.
     */
    @SerializedName(value = "id")
    private int id;


    public DescTypeModel() {
    }

    /**
     * A null argument throws NullPointerException at toString before Gson is reached; a new Gson
     * instance is built on every call.
     */
    public static DescTypeModel parse(JSONObject jsonObject) {
        Gson gson = new Gson();
        Type type = new TypeToken<DescTypeModel>() {
        }.getType();
        DescTypeModel model = gson.fromJson(jsonObject.toString(), type);
        return model;
    }

    /**
     * Does the same conversion for a JSON array and returns one model per element, in array order;
     * an empty array gives an empty list.
     */
    public static List<DescTypeModel> parse(JSONArray jsonObject) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<DescTypeModel>>() {
        }.getType();
        List<DescTypeModel> descTypeModels = gson.fromJson(jsonObject.toString(), type);
        return descTypeModels;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: desc, name, image URL, id.
     * Reordering only one side would shift every value into the wrong field.
     */
    protected DescTypeModel(Parcel in) {
        mDetailDesc = in.readString();
        mDetailName = in.readString();
        mDetailImgUrl = in.readString();
        id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDetailDesc);
        dest.writeString(mDetailName);
        dest.writeString(mDetailImgUrl);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DescTypeModel> CREATOR = new Creator<DescTypeModel>() {
        @Override
        public DescTypeModel createFromParcel(Parcel in) {
            return new DescTypeModel(in);
        }

        @Override
        public DescTypeModel[] newArray(int size) {
            return new DescTypeModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getmDetailDesc() {
        return mDetailDesc;
    }

    public String getmDetailImgUrl() {
        return mDetailImgUrl;
    }

    public String getmDetailName() {
        return mDetailName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setmDetailDesc(String mDetailDesc) {
        this.mDetailDesc = mDetailDesc;
    }

    public void setmDetailImgUrl(String mDetailImgUrl) {
        this.mDetailImgUrl = mDetailImgUrl;
    }

    public void setmDetailName(String mDetailName) {
        this.mDetailName = mDetailName;
    }
}
