/*
 * Designer profile that Gson fills from server JSON and that travels between Android components as
 * a Parcelable. The picture lists and the follow flag go through custom JSON adapters. The parse
 * methods turn a JSONObject or JSONArray into one model or a list by reparsing its text with Gson.
 * equals and hashCode rest only on id, so two instances with the same id compare equal whatever
 * their other fields hold. The product list is carried in the parcel but has no JSON name of its
 * own.
 */
package com.renvito.design.features.designer.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.gson.adapter.BooleanJsonAdapter;
import com.renvito.design.common.utils.gson.adapter.PictureListJsonAdapter;
import com.renvito.design.features.product.model.ProductModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设计师
 */

public class DesignerModel implements Parcelable {
    public static final Parcelable.Creator<DesignerModel> CREATOR = new Parcelable.Creator<DesignerModel>() {
        public DesignerModel createFromParcel(Parcel source) {
            return new DesignerModel(source);
        }

        public DesignerModel[] newArray(int size) {
            return new DesignerModel[size];
        }
    };
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "avatar_url")
    private String avatar;
    @SerializedName(value = "brand")
    private String brand;
    /**
     * The JSON key brief is stored as label and exposed through getLabel and setLabel.
     */
    @SerializedName(value = "brief")
    private String label;
    @SerializedName(value = "city")
    private String city;
    @SerializedName(value = "id")
    private String id;
    /**
     * follow_num, article_num and product_num are ints, and Gson leaves each at 0 when its key is
     * absent.
     */
    @SerializedName(value = "follow_num")
    private int followNum;
    @SerializedName(value = "concept")
    private String concept;
    /**
     * PictureListJsonAdapter converts this field instead of Gson's default list handling.
     */
    @SerializedName(value = "recommend_images")
    @JsonAdapter(value = PictureListJsonAdapter.class)
    private List<PictureModel> recommendImages;
    @SerializedName(value = "introduce_images")
    @JsonAdapter(value = PictureListJsonAdapter.class)
    private List<PictureModel> introduceImages;
    /**
     * BooleanJsonAdapter reads this field instead of Gson's plain boolean handling.
     */
    @SerializedName(value = "is_followed")
    @JsonAdapter(value = BooleanJsonAdapter.class)
    private boolean isFollowed;
    @SerializedName(value = "description")
    private String description;
    @SerializedName(value = "article_num")
    private int articleNum;
    @SerializedName(value = "product_num")
    private int productNum;
    /**
     * Parsed as DesignerCategory objects, nested sub-categories included.
     */
    @SerializedName(value = "categories")
    private List<DesignerCategory> mCategories;

    private List<ProductModel> mProductModels = new ArrayList<>();

    public DesignerModel() {
    }

    /**
     * Reads every field in exactly the order writeToParcel writes them. The follow flag comes back
     * from one byte, where non-zero means true, and each list written as null is restored as null.
     */
    protected DesignerModel(Parcel in) {
        this.name = in.readString();
        this.avatar = in.readString();
        this.brand = in.readString();
        this.label = in.readString();
        this.city = in.readString();
        this.id = in.readString();
        this.followNum = in.readInt();
        this.concept = in.readString();
        this.recommendImages = in.createTypedArrayList(PictureModel.CREATOR);
        this.introduceImages = in.createTypedArrayList(PictureModel.CREATOR);
        this.isFollowed = in.readByte() != 0;
        this.description = in.readString();
        this.articleNum = in.readInt();
        this.productNum = in.readInt();
        this.mCategories = in.createTypedArrayList(DesignerCategory.CREATOR);
        // Products go through ProductModel's CREATOR, so ProductModel's own parcel code decides
        // their contents.
        this.mProductModels = in.createTypedArrayList(ProductModel.CREATOR);
    }

    public static DesignerModel parse(JSONObject object) {
        Gson gson = new Gson();
        Type type = new TypeToken<DesignerModel>() {
        }.getType();
        return gson.fromJson(object.toString(), type);
    }

    /**
     * Works like the object form but yields a list with one model per array element, typed through
     * a TypeToken.
     */
    public static List<DesignerModel> parse(JSONArray array) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<DesignerModel>>() {
        }.getType();
        return gson.fromJson(array.toString(), type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two models are equal only when this one's id is non-null, non-empty and matches the
        // other's id. A model with no id equals no object.
        if (o instanceof DesignerModel && id != null && !TextUtils.isEmpty(id)) {
            return id.equals(((DesignerModel) o).getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals. A null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBrand() {
        return brand;
    }

    public List<DesignerCategory> getCategories() {
        return mCategories;
    }

    public String getCity() {
        return city;
    }

    public String getConcept() {
        return concept;
    }

    public String getDescription() {
        return description;
    }

    public int getFollowNum() {
        return followNum;
    }

    public String getId() {
        return id;
    }

    public List<PictureModel> getIntroduceImages() {
        return introduceImages;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public List<ProductModel> getProductModels() {
        return mProductModels;
    }

    public int getProductNum() {
        return productNum;
    }

    public List<PictureModel> getRecommendImages() {
        return recommendImages;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCategories(List<DesignerCategory> categories) {
        mCategories = categories;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConcept(String concept) {
        this.concept = concept;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduceImages(List<PictureModel> introduceImages) {
        this.introduceImages = introduceImages;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductModels(List<ProductModel> productModels) {
        mProductModels = productModels;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setRecommendImages(List<PictureModel> recommendImages) {
        this.recommendImages = recommendImages;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.brand);
        dest.writeString(this.label);
        dest.writeString(this.city);
        dest.writeString(this.id);
        dest.writeInt(this.followNum);
        dest.writeString(this.concept);
        dest.writeTypedList(this.recommendImages);
        dest.writeTypedList(this.introduceImages);
        // Written as a single byte, 1 or 0, which the parcel constructor turns back into the
        // boolean.
        dest.writeByte(this.isFollowed ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeInt(this.articleNum);
        dest.writeInt(this.productNum);
        // Categories and then products are written last, after the counts, matching the read
        // order.
        dest.writeTypedList(this.mCategories);
        dest.writeTypedList(this.mProductModels);
    }
}
