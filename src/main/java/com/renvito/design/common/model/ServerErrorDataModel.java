/*
 * Holds the "data" part of a server error reply: a reason string and an integer error code. Gson
 * fills it through the @SerializedName keys "reason" and "error_code", and it can be passed
 * between components as a Parcelable. The Parcel constructor reads in the same order that
 * writeToParcel writes, the string and then the int.
 */
package com.renvito.design.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServerErrorDataModel implements Parcelable {

    public static final Creator<ServerErrorDataModel> CREATOR = new Creator<ServerErrorDataModel>() {
        @Override
        public ServerErrorDataModel createFromParcel(Parcel in) {
            return new ServerErrorDataModel(in);
        }

        @Override
        public ServerErrorDataModel[] newArray(int size) {
            return new ServerErrorDataModel[size];
        }
    };
    @SerializedName("reason")
    protected String mReason;
    @SerializedName("error_code")
    protected int errorCode;

    public ServerErrorDataModel() {

    }

    protected ServerErrorDataModel(Parcel in) {
        mReason = in.readString();
        errorCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getReason() {
        return mReason;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mReason);
        dest.writeInt(errorCode);
    }
}
