/*
 * Holds six string values read from a JSON object and carries them between Android components as a
 * Parcelable. parse builds an instance with Gson, which maps each JSON key to a field through its
 * SerializedName annotation. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, or values come back in the wrong fields.
 */
package com.renvito.design.features.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 微信支付
 */

public class WxPayModel implements Parcelable {

    @SerializedName("appid")
    private String appid;
    @SerializedName("prepayid")
    private String prepayid;
    /**
     * "package" is a reserved word in Java and cannot be a field name, so the annotation binds
     * that JSON key to packageName; without it Gson would look for a "packageName" key.
     */
    @SerializedName("package")
    private String packageName;
    @SerializedName("noncestr")
    private String noncestr;
    @SerializedName("sign")
    private String sign;
    @SerializedName("timestamp")
    private String timestamp;

    public WxPayModel() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; adding or reordering a
     * field means changing both methods together.
     */
    protected WxPayModel(Parcel in) {
        appid = in.readString();
        prepayid = in.readString();
        packageName = in.readString();
        noncestr = in.readString();
        sign = in.readString();
        timestamp = in.readString();
    }

    /**
     * Android's Parcelable contract requires this static CREATOR to rebuild instances; it
     * delegates to the Parcel constructor.
     */
    public static final Creator<WxPayModel> CREATOR = new Creator<WxPayModel>() {
        @Override
        public WxPayModel createFromParcel(Parcel in) {
            return new WxPayModel(in);
        }

        @Override
        public WxPayModel[] newArray(int size) {
            return new WxPayModel[size];
        }
    };

    /**
     * Turns the JSONObject back into text and lets Gson fill the fields. Keys missing from the
     * JSON leave their fields null, and keys with no matching field are ignored. A null jsonObject
     * throws NullPointerException at toString. The TypeToken here resolves to the plain WxPayModel
     * type, since no generics are involved.
     */
    public static WxPayModel parse(JSONObject jsonObject) {
        Gson gson = new Gson();
        Type type = new TypeToken<WxPayModel>() {
        }.getType();
        return gson.fromJson(jsonObject.toString(), type);
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "WxPayModel{" +
                "appid='" + appid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", packageName='" + packageName + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    /**
     * Writes the six strings in a fixed order that the Parcel constructor mirrors; the flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(appid);
        parcel.writeString(prepayid);
        parcel.writeString(packageName);
        parcel.writeString(noncestr);
        parcel.writeString(sign);
        parcel.writeString(timestamp);
    }
}
