/*
 * Carries one logistics step, decoded by Gson and passed between Android components as a
 * Parcelable. The parcel constructor reads tips and then date, the same order writeToParcel writes
 * them; changing one order without the other mixes up the fields.
 */
package com.renvito.design.features.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One logistics step of an order: a tip text and its time (epoch ms).
 */
public class OrderLogisticsInfoModel implements Parcelable {

    public static final Creator<OrderLogisticsInfoModel> CREATOR = new Creator<OrderLogisticsInfoModel>() {
        @Override
        public OrderLogisticsInfoModel createFromParcel(Parcel in) {
            return new OrderLogisticsInfoModel(in);
        }

        @Override
        public OrderLogisticsInfoModel[] newArray(int size) {
            return new OrderLogisticsInfoModel[size];
        }
    };
    @SerializedName("tips")
    private String tips;
    @SerializedName("date")
    private long date;

    /**
     * Leaves tips null and date 0 until Gson or the parcel constructor fills them.
     */
    public OrderLogisticsInfoModel() {
    }

    protected OrderLogisticsInfoModel(Parcel in) {
        tips = in.readString();
        date = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tips);
        dest.writeLong(date);
    }

    public String getTips() {
        return tips;
    }

    public long getDate() {
        return date;
    }
}
