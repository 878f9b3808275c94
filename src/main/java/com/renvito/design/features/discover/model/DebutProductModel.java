/*
 * A product group with a banner image. Gson fills it from an object whose products key holds a
 * list of ProductModel and whose image key is converted through PictureModelJsonAdapter. The same
 * pair can pass through a Parcel, with the product list written as a typed list and then the image
 * as a Parcelable.
 */
package com.renvito.design.features.discover.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.gson.adapter.PictureModelJsonAdapter;
import com.renvito.design.features.product.model.ProductModel;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class DebutProductModel implements Parcelable {
    @SerializedName("products")
    private List<ProductModel> mProductModelList;

    @SerializedName("image")
    @JsonAdapter(PictureModelJsonAdapter.class)
    private PictureModel mBannerImage;

    /**
     * A null jsonObject throws on toString, and keys absent from the JSON leave the matching field
     * null.
     */
    public static DebutProductModel parse(JSONObject jsonObject) {
        Gson gson = new Gson();
        Type type = new TypeToken<DebutProductModel>() {
        }.getType();
        return gson.fromJson(jsonObject.toString(), type);
    }

    public DebutProductModel() {
    }

    /**
     * createTypedArrayList reads what writeTypedList wrote and returns null when a null list was
     * written, so a missing list stays null through the round trip.
     */
    protected DebutProductModel(Parcel in) {
        mProductModelList = in.createTypedArrayList(ProductModel.CREATOR);
        mBannerImage = in.readParcelable(PictureModel.class.getClassLoader());
    }

    public List<ProductModel> getProductModelList() {
        return mProductModelList;
    }

    public PictureModel getBannerImage() {
        return mBannerImage;
    }

    public void setProductModelList(List<ProductModel> productModelList) {
        mProductModelList = productModelList;
    }

    public void setBannerImage(PictureModel bannerImage) {
        mBannerImage = bannerImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mProductModelList);
        dest.writeParcelable(mBannerImage, flags);
    }

    public static final Creator<DebutProductModel> CREATOR = new Creator<DebutProductModel>() {
        @Override
        public DebutProductModel createFromParcel(Parcel in) {
            return new DebutProductModel(in);
        }

        @Override
        public DebutProductModel[] newArray(int size) {
            return new DebutProductModel[size];
        }
    };
}
