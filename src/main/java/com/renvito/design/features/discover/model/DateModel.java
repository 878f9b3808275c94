/*
 * Pairs a display string for a date with a numeric timestamp and carries both through a Parcel.
 * The two values are set independently, so nothing here keeps them consistent with each other.
 */
package com.renvito.design.features.discover.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DateModel implements Parcelable {
    private String dateString;
    private long timestamp;

    public DateModel() {
    }

    /**
     * Reads the string and then the long, the same order writeToParcel uses; any new field must be
     * added at the same position on both sides.
     */
    protected DateModel(Parcel in) {
        dateString = in.readString();
        timestamp = in.readLong();
    }

    public DateModel(String dateString, long timestamp) {
        this.dateString = dateString;
        this.timestamp = timestamp;
    }

    public String getDateString() {
        return dateString;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dateString);
        dest.writeLong(timestamp);
    }

    public static final Creator<DateModel> CREATOR = new Creator<DateModel>() {
        @Override
        public DateModel createFromParcel(Parcel in) {
            return new DateModel(in);
        }

        @Override
        public DateModel[] newArray(int size) {
            return new DateModel[size];
        }
    };
}
