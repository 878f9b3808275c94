/*
 * One cart row: the sku, the chosen count and the supplier read from JSON, plus the selected and
 * editing flags the cart screen sets, all carried through a Parcel in a fixed field order.
 */
package com.renvito.design.features.mine.shoppingcart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renvito.design.features.product.model.SkuModel;
import com.renvito.design.features.product.model.SupplierModel;

public class ShoppingCartSku implements Parcelable {
	@SerializedName(value = "sku")
	private SkuModel mSkuModel;
	@SerializedName(value = "count")
	private int skuSelectCount;
	@SerializedName(value = "supplier")
	private SupplierModel mSupplierModel;
	private boolean mIsSelected;
	/**
	 * The cart presenter's merge removes a changed row while this flag is false.
	 */
	private boolean mIsEditing;

	public ShoppingCartSku() {
	}

	protected ShoppingCartSku(Parcel in) {
		// Reads fields in exactly the order writeToParcel writes them; each boolean travels as one
		// byte, where nonzero means true.
		mSkuModel = in.readParcelable(SkuModel.class.getClassLoader());
		skuSelectCount = in.readInt();
		mSupplierModel = in.readParcelable(SupplierModel.class.getClassLoader());
		mIsSelected = in.readByte() != 0;
		mIsEditing = in.readByte() != 0;
	}

	public boolean isEditing() {
		return mIsEditing;
	}

	public void setEditing(boolean editing) {
		mIsEditing = editing;
	}

	public static final Creator<ShoppingCartSku> CREATOR = new Creator<ShoppingCartSku>() {
		@Override
		public ShoppingCartSku createFromParcel(Parcel in) {
			return new ShoppingCartSku(in);
		}

		@Override
		public ShoppingCartSku[] newArray(int size) {
			return new ShoppingCartSku[size];
		}
	};

	public SkuModel getSkuModel() {
		return mSkuModel;
	}

	public void setSkuModel(SkuModel skuModel) {
		mSkuModel = skuModel;
	}

	public int getSkuSelectCount() {
		return skuSelectCount;
	}

	public void setSkuSelectCount(int skuSelectCount) {
		this.skuSelectCount = skuSelectCount;
	}

	public SupplierModel getSupplierModel() {
		return mSupplierModel;
	}

	public void setSupplierModel(SupplierModel supplierModel) {
		mSupplierModel = supplierModel;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mSkuModel, flags);
		dest.writeInt(skuSelectCount);
		dest.writeParcelable(mSupplierModel, flags);
		dest.writeByte((byte) (mIsSelected ? 1 : 0));
		dest.writeByte((byte) (mIsEditing ? 1 : 0));
	}

	public boolean isSelected() {
		return mIsSelected;
	}

	public void setSelected(boolean selected) {
		mIsSelected = selected;
	}
}
