/*
 * One product line inside an order, bound by Gson either from the order's "order_skus" entries or
 * parsed alone, and passed between Android components as a Parcelable. The parse methods turn
 * org.json input back into text for Gson, as OrderModel does. writeToParcel and the Parcel
 * constructor share one field order that differs from the declaration order, so both must change
 * together. orderNo has no serialized name and is filled by callers through setOrderNo.
 */
package com.renvito.design.features.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.common.utils.gson.adapter.BooleanJsonAdapter;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.product.model.SkuModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderSkuModel implements Parcelable {
    /**
     * Used both for single instances and by OrderModel's createTypedArrayList to rebuild its list
     * of lines.
     */
    public static final Creator<OrderSkuModel> CREATOR = new Creator<OrderSkuModel>() {
        public OrderSkuModel createFromParcel(Parcel source) {
            return new OrderSkuModel(source);
        }

        public OrderSkuModel[] newArray(int size) {
            return new OrderSkuModel[size];
        }
    };
    /**
     * Same is_commented handling as the order: BooleanJsonAdapter converts the value, and the
     * no-arg constructor keeps the false default when the key is missing.
     */
    @JsonAdapter(BooleanJsonAdapter.class)
    @SerializedName("is_commented")
    private boolean isEvaluationed = false;
    @SerializedName("sku_price")
    private double skuPrice;
    @SerializedName("sku_count")
    private int skuCount;
    @SerializedName("id")
    private int id;
    @SerializedName("product_cost")
    private double productCost;
    @SerializedName("discount_price")
    private double discountPrice;
    @SerializedName("discount_num")
    private int discountNum;
    @SerializedName("sku_id")
    private int skuId;
    @SerializedName("comment")
    private CommentModel mComment;
    @SerializedName("sku")
    private SkuModel mSkuModel;
    @SerializedName("booking_id")
    private int mBookingId;
    /**
     * The default Gson naming looks for a key spelled "orderNo", so an "order_no" key in the JSON
     * never reaches this field; it starts as an empty string until setOrderNo runs.
     */
    private String orderNo = "";

    public OrderSkuModel() {
    }

    /**
     * Reads in the same order writeToParcel writes. isEvaluationed is declared first but sits
     * eighth in the parcel, after skuId.
     */
    protected OrderSkuModel(Parcel in) {
        this.skuPrice = in.readDouble();
        this.skuCount = in.readInt();
        this.id = in.readInt();
        this.productCost = in.readDouble();
        this.discountPrice = in.readDouble();
        this.discountNum = in.readInt();
        this.skuId = in.readInt();
        this.isEvaluationed = in.readByte() != 0;
        this.mComment = in.readParcelable(CommentModel.class.getClassLoader());
        this.mSkuModel = in.readParcelable(SkuModel.class.getClassLoader());
        this.mBookingId = in.readInt();
        // readString returns null if null was written, so after unparceling orderNo can be null
        // even though it defaults to "".
        this.orderNo = in.readString();
    }

    /**
     * Re-serializes the JSONObject and has a new Gson bind it; a value with the wrong JSON type
     * makes Gson throw.
     */
    public static OrderSkuModel parse(JSONObject jsonObject) {
        Gson gson = new Gson();
        OrderSkuModel pojo = gson.fromJson(jsonObject.toString(), new TypeToken<OrderSkuModel>() {
        }.getType());
        return pojo;
    }

    /**
     * The TypeToken keeps the List<OrderSkuModel> element type so Gson builds OrderSkuModel
     * instances, not maps; an empty array gives an empty list.
     */
    public static List<OrderSkuModel> parse(JSONArray jsonArray) {
        Gson gson = new Gson();
        List<OrderSkuModel> pojo = gson.fromJson(jsonArray.toString(), new TypeToken<List<OrderSkuModel>>() {
        }.getType());
        return pojo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBookingId() {
        return mBookingId;
    }

    public CommentModel getComment() {
        return mComment;
    }

    public int getDiscountNum() {
        return discountNum;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getProductCost() {
        return productCost;
    }

    public int getSkuCount() {
        return skuCount;
    }

    public int getSkuId() {
        return skuId;
    }

    public SkuModel getSkuModel() {
        return mSkuModel;
    }

    public double getSkuPrice() {
        return skuPrice;
    }

    public boolean isEvaluationed() {
        return isEvaluationed;
    }

    public void setBookingId(int bookingId) {
        mBookingId = bookingId;
    }

    public void setComment(CommentModel comment) {
        mComment = comment;
    }

    public void setDiscountNum(int discountNum) {
        this.discountNum = discountNum;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setEvaluationed(boolean evaluationed) {
        isEvaluationed = evaluationed;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductCost(double productCost) {
        this.productCost = productCost;
    }

    public void setSkuCount(int skuCount) {
        this.skuCount = skuCount;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSkuModel(SkuModel skuModel) {
        mSkuModel = skuModel;
    }

    public void setSkuPrice(double skuPrice) {
        this.skuPrice = skuPrice;
    }

    /**
     * The order here must match the Parcel constructor field for field. The nested comment and SKU
     * models go through writeParcelable, which records their class so they can be read back,
     * including as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.skuPrice);
        dest.writeInt(this.skuCount);
        dest.writeInt(this.id);
        dest.writeDouble(this.productCost);
        dest.writeDouble(this.discountPrice);
        dest.writeInt(this.discountNum);
        dest.writeInt(this.skuId);
        // The flag is written as 1 or 0, and the constructor treats any non-zero byte as true.
        dest.writeByte(this.isEvaluationed ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mComment, flags);
        dest.writeParcelable(this.mSkuModel, flags);
        dest.writeInt(this.mBookingId);
        dest.writeString(this.orderNo);
    }
}
