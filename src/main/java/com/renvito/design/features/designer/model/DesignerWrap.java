/*
 * Bundles one designer with a product list and an isFirst flag into a single Parcelable. It has no
 * JSON parsing and is filled only through its setters or from a parcel.
 */
package com.renvito.design.features.designer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvito.design.features.product.model.ProductModel;

import java.util.List;

/**
 * 对设计师及其商品列表做一层封装
 */
public class DesignerWrap implements Parcelable {
    public static final Parcelable.Creator<DesignerWrap> CREATOR = new Parcelable.Creator<DesignerWrap>() {
        public DesignerWrap createFromParcel(Parcel source) {
            return new DesignerWrap(source);
        }

        public DesignerWrap[] newArray(int size) {
            return new DesignerWrap[size];
        }
    };
    private DesignerModel mDesignerModel;
    /**
     * Set through setFirst and read through isFirst; nothing here derives it from the other
     * fields.
     */
    private boolean isFirst;
    private List<ProductModel> mProductModelList;

    public DesignerWrap() {
    }

    /**
     * The designer is read with DesignerModel's class loader so the parcel can rebuild it from the
     * class name that writeParcelable stored. The order of designer, flag, then products must
     * match writeToParcel.
     */
    protected DesignerWrap(Parcel in) {
        this.mDesignerModel = in.readParcelable(DesignerModel.class.getClassLoader());
        this.isFirst = in.readByte() != 0;
        this.mProductModelList = in.createTypedArrayList(ProductModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DesignerModel getDesignerModel() {
        return mDesignerModel;
    }

    public List<ProductModel> getProductModelList() {
        return mProductModelList;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setDesignerModel(DesignerModel designerModel) {
        this.mDesignerModel = designerModel;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setProductModelList(List<ProductModel> productModelList) {
        this.mProductModelList = productModelList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name ahead of the contents. A null designer is written
        // so that it reads back as null.
        dest.writeParcelable(this.mDesignerModel, flags);
        dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mProductModelList);
    }
}
