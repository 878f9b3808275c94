/*
 * Pairs a DailyModel with a flag that says whether it is the first in a run of related items;
 * DailyAdapterModel.parasRelatedDaily sets the flag true for index 0 only. The model and then the
 * flag are parceled, and the Parcel constructor must read them back in that same order.
 */
package com.renvito.design.features.daily.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyModelWrap implements Parcelable {
    public static final Creator<DailyModelWrap> CREATOR = new Creator<DailyModelWrap>() {
        @Override
        public DailyModelWrap createFromParcel(Parcel source) {
            return new DailyModelWrap(source);
        }

        @Override
        public DailyModelWrap[] newArray(int size) {
            return new DailyModelWrap[size];
        }
    };
    private DailyModel mDailyModel;
    private boolean isFirst;

    public DailyModelWrap() {
    }

    /**
     * Reads the model before the flag byte, matching writeToParcel, where a nonzero byte means
     * first.
     */
    protected DailyModelWrap(Parcel in) {
        this.mDailyModel = in.readParcelable(DailyModel.class.getClassLoader());
        this.isFirst = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DailyModel getDailyModel() {
        return mDailyModel;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setDailyModel(DailyModel dailyModel) {
        this.mDailyModel = dailyModel;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mDailyModel, flags);
        dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
    }
}
