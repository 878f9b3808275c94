/*
 * Holds a server error reply: an integer "result" and a nested "data" object that maps to
 * ServerErrorDataModel. parse turns the org.json object back into text and lets Gson fill the
 * fields by their @SerializedName keys. Keys missing from the JSON leave result at 0 and the data
 * model null. The model can also be sent through a Parcel, with the nested model parcelled inside
 * it.
 */
package com.renvito.design.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ServerErrorModel implements Parcelable {
    public static final Creator<ServerErrorModel> CREATOR = new Creator<ServerErrorModel>() {
        @Override
        public ServerErrorModel createFromParcel(Parcel in) {
            return new ServerErrorModel(in);
        }

        @Override
        public ServerErrorModel[] newArray(int size) {
            return new ServerErrorModel[size];
        }
    };
    @SerializedName("result")
    protected int mResult;
    @SerializedName("data")
    protected ServerErrorDataModel mDataModel;

    public ServerErrorModel() {
    }

    protected ServerErrorModel(Parcel in) {
        mResult = in.readInt();
        mDataModel = in.readParcelable(ServerErrorDataModel.class.getClassLoader());
    }

    public static ServerErrorModel parse(JSONObject json) {

        Gson gson = new Gson();

        // The anonymous TypeToken subclass gives Gson the runtime Type to build.
        Type type = new TypeToken<ServerErrorModel>() {
        }.getType();

        // A value of the wrong kind, such as a non-numeric "result", makes Gson throw
        // JsonSyntaxException instead of returning a model.
        return gson.fromJson(json.toString(), type);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ServerErrorDataModel getDataModel() {
        return mDataModel;
    }

    public int getResult() {
        return mResult;
    }

    public void setDataModel(ServerErrorDataModel dataModel) {
        mDataModel = dataModel;
    }

    public void setResult(int result) {
        mResult = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mResult);
        // The nested model is written with writeParcelable, which also handles null. This is why
        // the Parcel constructor reads it back with ServerErrorDataModel's class loader.
        dest.writeParcelable(mDataModel, flags);
    }
}
