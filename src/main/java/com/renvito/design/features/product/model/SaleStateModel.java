/*
 * Keeps three independent sale flags for a product (sold out, taken off sale, on sale), read from
 * JSON and carried as a Parcelable. Nothing in the class keeps the flags consistent with each
 * other, so the code that reads them must decide what each combination means.
 */
package com.renvito.design.features.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.renvito.design.common.utils.gson.adapter.BooleanJsonAdapter;

public class SaleStateModel implements Parcelable {
    // 是否售罄
    @JsonAdapter(BooleanJsonAdapter.class)
    @SerializedName(value = "shou_qing")
    private boolean mIsSellOut;
    //是否下架
    @JsonAdapter(BooleanJsonAdapter.class)
    @SerializedName(value = "xia_jia")
    private boolean mIsNotSell;
    //是否在售
    @JsonAdapter(BooleanJsonAdapter.class)
    @SerializedName(value = "on_sale")
    private boolean mIsOnSale;

    public SaleStateModel() {
    }

    /**
     * Each flag travels as one byte, written as 1 for true and 0 for false, and any non-zero byte
     * reads back as true. Both sides use the order sell-out, not-sell, on-sale.
     */
    protected SaleStateModel(Parcel in) {
        mIsSellOut = in.readByte() != 0;
        mIsNotSell = in.readByte() != 0;
        mIsOnSale = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mIsSellOut ? 1 : 0));
        dest.writeByte((byte) (mIsNotSell ? 1 : 0));
        dest.writeByte((byte) (mIsOnSale ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SaleStateModel> CREATOR = new Creator<SaleStateModel>() {
        @Override
        public SaleStateModel createFromParcel(Parcel in) {
            return new SaleStateModel(in);
        }

        @Override
        public SaleStateModel[] newArray(int size) {
            return new SaleStateModel[size];
        }
    };

    public boolean isNotSell() {
        return mIsNotSell;
    }

    public boolean isOnSale() {
        return mIsOnSale;
    }

    public boolean isSellOut() {
        return mIsSellOut;
    }

    public void setNotSell(boolean mIsNotSell) {
        this.mIsNotSell = mIsNotSell;
    }

    public void setOnSale(boolean mIsOnSale) {
        this.mIsOnSale = mIsOnSale;
    }

    public void setSellOut(boolean mIsSellOut) {
        this.mIsSellOut = mIsSellOut;
    }
}
