/*
 * One row of the discover list. adapterType says what kind of row it is and so which held model is
 * filled: a product, topic, ad, date or debut group. Rows are built by parse from a JSON array, by
 * a constructor around one model, or by the Parcel constructor from what writeToParcel wrote.
 * mTodayModels lets a row hold further rows of the same type, and these nest through the Parcel as
 * well.
 */
package com.renvito.design.features.discover.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.features.product.model.ProductModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProductAdapterModel implements Parcelable {
    /**
     * These are the row kinds stored in adapterType. A parceled row carries its kind as a plain
     * int, so it keeps its meaning only while these values stay the same.
     */
    public static final int PRODUCT = 0;
    public static final int LIKE_RESULT = 1;
    public static final int DATE_HEADER = 2;
    public static final int GUID_FEEDBACK_CARD = 3;
    public static final int AD_WHITE = 4;
    public static final int AD_BLACK = 5;
    public static final int Introduce = 6;
    public static final int COULD_BUY = 7;

    private AdModel mAdModel;

    @SerializedName("product")
    private ProductModel mProductModel;
    @SerializedName("publish_at")
    private long publishAt;
    private DateModel mDateModel;
    private TopicModel mTopicModel;
    /**
     * Every row starts as PRODUCT, including rows built by Gson or by the no-argument constructor,
     * until another type is set.
     */
    private int adapterType = PRODUCT;
    private DebutProductModel mDebutProductModel;
    /**
     * Starts as an empty list for each new row.
     */
    private List<ProductAdapterModel> mTodayModels = new ArrayList<>();

    /**
     * Gson runs the no-argument constructor first and then fills the product and publish_at keys.
     * Each parsed row is therefore a PRODUCT row with an empty mTodayModels unless the JSON names
     * those fields directly.
     */
    public static List<ProductAdapterModel> parse(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<ProductAdapterModel>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);
    }

    public ProductAdapterModel() {
    }

    /**
     * The read order must match writeToParcel field for field: product, publishAt, date, topic,
     * type, ad, nested rows, then the debut group.
     */
    protected ProductAdapterModel(Parcel in) {
        mProductModel = in.readParcelable(ProductModel.class.getClassLoader());
        publishAt = in.readLong();
        mDateModel = in.readParcelable(DateModel.class.getClassLoader());
        mTopicModel = in.readParcelable(TopicModel.class.getClassLoader());
        adapterType = in.readInt();
        mAdModel = in.readParcelable(AdModel.class.getClassLoader());
        mTodayModels = in.createTypedArrayList(ProductAdapterModel.CREATOR);
        // readValue pairs with writeValue, which records the value's kind first, so a null debut
        // group is read back as null.
        mDebutProductModel = (DebutProductModel) in.readValue(DebutProductModel.class.getClassLoader());
    }

    public ProductAdapterModel(TopicModel topicModel, int adapterType) {
        this.mTopicModel = topicModel;
        this.adapterType = adapterType;
    }

    public ProductAdapterModel(DebutProductModel debutProductModel, int adapterType) {
        this.mDebutProductModel = debutProductModel;
        this.adapterType = adapterType;
    }

    public ProductAdapterModel(ProductModel productModel, int adapterType) {
        mProductModel = productModel;
        this.adapterType = adapterType;
    }

    /**
     * The ad must not be null. For example, an ad with a background image becomes AD_WHITE (4),
     * and one without an image becomes AD_BLACK (5).
     */
    public ProductAdapterModel(AdModel adModel) {
        mAdModel = adModel;
        adapterType = mAdModel.getAdBgImg() == null ? AD_BLACK : AD_WHITE;
    }

    public TopicModel getmTopicModel() {
        return mTopicModel;
    }

    public void setmTopicModel(TopicModel mTopicModel) {
        this.mTopicModel = mTopicModel;
    }

    public ProductModel getProductModel() {
        return mProductModel;
    }

    public long getPublishAt() {
        return publishAt;
    }

    public DateModel getDateModel() {
        return mDateModel;
    }

    public int getAdapterType() {
        return adapterType;
    }

    public DebutProductModel getDebutProductModel() {
        return mDebutProductModel;
    }

    public void setProductModel(ProductModel productModel) {
        mProductModel = productModel;
    }

    public void setPublishAt(long publishAt) {
        this.publishAt = publishAt;
    }

    public void setDateModel(DateModel dateModel) {
        mDateModel = dateModel;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public void setDebutProductModel(DebutProductModel debutProductModel) {
        mDebutProductModel = debutProductModel;
    }

    public AdModel getAdModel() {
        return mAdModel;
    }

    public void setAdModel(AdModel adModel) {
        mAdModel = adModel;
    }

    public List<ProductAdapterModel> getTodayModels() {
        return mTodayModels;
    }

    public void setTodayModels(List<ProductAdapterModel> todayModels) {
        mTodayModels = todayModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mProductModel, flags);
        dest.writeLong(publishAt);
        dest.writeParcelable(mDateModel, flags);
        dest.writeParcelable(mTopicModel, flags);
        dest.writeInt(adapterType);
        dest.writeParcelable(mAdModel, flags);
        dest.writeTypedList(mTodayModels);
        dest.writeValue(mDebutProductModel);
    }

    public static final Creator<ProductAdapterModel> CREATOR = new Creator<ProductAdapterModel>() {
        @Override
        public ProductAdapterModel createFromParcel(Parcel in) {
            return new ProductAdapterModel(in);
        }

        @Override
        public ProductAdapterModel[] newArray(int size) {
            return new ProductAdapterModel[size];
        }
    };
}
