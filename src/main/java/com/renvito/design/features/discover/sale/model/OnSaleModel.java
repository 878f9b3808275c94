/*
 * Holds one sale activity together with its products. Gson fills it from a JSON object, using the
 * inherited activity keys plus the "products" array, and Android rebuilds it from a Parcel through
 * CREATOR. In the parcel, the parent class writes its six fields first and the typed product list
 * follows. The constructor and writeToParcel must therefore keep that same order.
 */
package com.renvito.design.features.discover.sale.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.features.product.model.ProductModel;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class OnSaleModel extends SaleActivityModel implements Parcelable {
    public static final Creator<OnSaleModel> CREATOR = new Creator<OnSaleModel>() {
        @Override
        public OnSaleModel createFromParcel(Parcel parcel) {
            return new OnSaleModel(parcel);
        }

        @Override
        public OnSaleModel[] newArray(int i) {
            return new OnSaleModel[i];
        }
    };

    /**
     * Stays null when the JSON has no "products" key. A null list is also written and read back as
     * null by the typed-list parcel calls.
     */
    @SerializedName("products")
    private List<ProductModel> mProductModelList;

    public OnSaleModel() {
    }

    /**
     * Reads the inherited fields and then the product list, in the same order writeToParcel writes
     * them.
     */
    protected OnSaleModel(Parcel parcel) {
        super(parcel);
        this.mProductModelList = parcel.createTypedArrayList(ProductModel.CREATOR);
    }

    /**
     * Turns the JSON object into text and lets Gson map it, inherited keys included. Keys missing
     * from the text leave fields at their defaults, and a null value fails on toString.
     */
    public static OnSaleModel parse(JSONObject value) {
        Gson gson = new Gson();
        Type type = new TypeToken<OnSaleModel>() {
        }.getType();
        return gson.fromJson(value.toString(), type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ProductModel> getProductModelList() {
        return this.mProductModelList;
    }

    public void setProductModelList(List<ProductModel> modelList) {
        this.mProductModelList = modelList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.mProductModelList);
    }
}
