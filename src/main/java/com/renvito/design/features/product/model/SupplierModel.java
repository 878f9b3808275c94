/*
 * Describes the supplier attached to a SkuModel, such as its id, description, name and whether it
 * is foreign or a designer. Gson maps it from the supplier JSON object, and it is passed between
 * components as a Parcelable. writeToParcel stores each boolean as a byte of 1 or 0, and the
 * Parcel constructor reads any nonzero byte as true. Both methods must keep the same field order:
 * id, description, foreign flag, designer flag, name.
 */
package com.renvito.design.features.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SupplierModel implements Parcelable {

    public static final Creator<SupplierModel> CREATOR = new Creator<SupplierModel>() {
        @Override
        public SupplierModel createFromParcel(Parcel in) {
            return new SupplierModel(in);
        }

        @Override
        public SupplierModel[] newArray(int size) {
            return new SupplierModel[size];
        }
    };
    @SerializedName("id")
    private int mId;
    @SerializedName("desc")
    private String mSupplierDesc;
    /**
     * Mapped to a boolean, unlike SkuModel, which stores its own is_foreign key as an int.
     */
    @SerializedName("is_foreign")
    private boolean mIsForeign;
    @SerializedName("is_designer")
    private boolean mIsDesigner;
    @SerializedName("name")
    private String mSupplierName;

    public SupplierModel() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. Reordering either method alone swaps
     * the two flags or misreads the strings.
     */
    protected SupplierModel(Parcel in) {
        mId = in.readInt();
        mSupplierDesc = in.readString();
        // The two flags are single bytes, so their relative order decides which flag each byte
        // fills.
        mIsForeign = in.readByte() != 0;
        mIsDesigner = in.readByte() != 0;
        mSupplierName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mSupplierDesc);
        dest.writeByte((byte) (mIsForeign ? 1 : 0));
        dest.writeByte((byte) (mIsDesigner ? 1 : 0));
        dest.writeString(mSupplierName);
    }

    public int getId() {
        return mId;
    }

    public String getSupplierDesc() {
        return mSupplierDesc;
    }

    public String getSupplierName() {
        return mSupplierName;
    }

    public boolean isDesigner() {
        return mIsDesigner;
    }

    public boolean isForeign() {
        return mIsForeign;
    }

    public void setDesigner(boolean designer) {
        mIsDesigner = designer;
    }

    public void setForeign(boolean foreign) {
        mIsForeign = foreign;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setSupplierDesc(String supplierDesc) {
        mSupplierDesc = supplierDesc;
    }

    public void setSupplierName(String supplierName) {
        mSupplierName = supplierName;
    }
}
