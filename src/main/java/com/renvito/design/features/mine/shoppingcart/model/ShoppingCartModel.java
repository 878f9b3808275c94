/*
 * Holds the cart's list of sku rows; parse fills it from JSON with Gson, and it is passed between
 * Android components as a Parcelable.
 */
package com.renvito.design.features.mine.shoppingcart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShoppingCartModel implements Parcelable {
	@SerializedName(value = "shopping_cart_skus")
	private List<ShoppingCartSku> mShoppingCartSkus = new ArrayList<>();

	public ShoppingCartModel() {

	}

	protected ShoppingCartModel(Parcel in) {
		// Reads the rows through ShoppingCartSku.CREATOR in the same order writeToParcel writes
		// them.
		mShoppingCartSkus = in.createTypedArrayList(ShoppingCartSku.CREATOR);
	}

	public static final Creator<ShoppingCartModel> CREATOR = new Creator<ShoppingCartModel>() {
		@Override
		public ShoppingCartModel createFromParcel(Parcel in) {
			return new ShoppingCartModel(in);
		}

		@Override
		public ShoppingCartModel[] newArray(int size) {
			return new ShoppingCartModel[size];
		}
	};

	public List<ShoppingCartSku> getShoppingCartSkus() {
		return mShoppingCartSkus;
	}

	public void setShoppingCartSkus(List<ShoppingCartSku> shoppingCartSkus) {
		mShoppingCartSkus = shoppingCartSkus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(mShoppingCartSkus);
	}

	/**
	 * Gson fills the fields from the object's text form; the object must not be null, because
	 * toString is called on it.
	 */
	public static ShoppingCartModel parse(JSONObject object) {
		Gson    gson = new Gson();
		ShoppingCartModel info = gson.fromJson(object.toString(), new TypeToken<ShoppingCartModel>() {}.getType());
		return info;
	}
}
