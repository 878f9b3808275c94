/*
 * An order record that Gson fills from JSON and that Android passes between components as a
 * Parcelable. The static parse methods turn an org.json object or array back into text and let
 * Gson bind each field by its serialized name, including the nested address, logistics, SKU,
 * comment, group-buying and per-SKU line models. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, and CREATOR drives the read side. getOrderStatusString
 * turns the raw status code into a localized label. mCurrentTime and isExpand carry no serialized
 * name and are normally set through their setters, yet they still travel in the parcel.
 */
package com.renvito.design.features.order.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.R;
import com.renvito.design.common.utils.gson.adapter.BooleanJsonAdapter;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.groupbuying.model.GroupBuyingModel;
import com.renvito.design.features.message.model.OrderLogisticsInfoModel;
import com.renvito.design.features.mine.model.ReceiptAddress;
import com.renvito.design.features.product.model.SkuModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderModel implements Parcelable {
    /**
     * These are the raw values of the "status" JSON field that getOrderStatusString matches on;
     * "close" is matched there as a literal and has no constant here.
     */
    public static final String ORDER_STATUS_NO_PAY = "init";
    public static final String ORDER_STATUS_READY = "pay_success";
    public static final String ORDER_STATUS_CANCEL = "cancel";
    public static final String ORDER_STATUS_DILIVERED = "delivered";
    public static final String ORDER_STATUS_CONFIRMED = "confirmed";
    public static final String ORDER_STATUS_GROUP_BOOKING = "group_booking";
    public static final String ORDER_STATUS_GROUP_BOOKING_STATISTICS = "group_booking_statistics";
    public static final String ORDER_STATUS_GROUP_BOOKING_FAIL = "group_booking_fail";
    /**
     * Android calls this to rebuild orders from a Parcel, and each instance goes through the
     * protected Parcel constructor below.
     */
    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        public OrderModel createFromParcel(Parcel source) {
            return new OrderModel(source);
        }

        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };
    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("status")
    private String status;
    @SerializedName("pay_method")
    private String payMethod;
    @SerializedName("cost")
    private double cost;
    @SerializedName("product_cost")
    private double productCost;
    @SerializedName("tax")
    private double tax;
    @SerializedName("ship_cost")
    private double shipCost;
    @SerializedName("sku_price")
    private double skuPrice;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("sku_count")
    private int skuCount;
    @SerializedName("address")
    private ReceiptAddress address;
    @SerializedName("current_logistics_info")
    private OrderLogisticsInfoModel logisticsInfoModel;
    @SerializedName("sku")
    private SkuModel mSkuModel;
    @SerializedName("pay_order_info")
    private String mPayOrderInfo;
    @SerializedName("tip")
    private String mTip;
    /**
     * BooleanJsonAdapter reads the is_commented value. Gson builds the object through the public
     * no-arg constructor, so the false initializer stays when the key is absent.
     */
    @JsonAdapter(BooleanJsonAdapter.class)
    @SerializedName("is_commented")
    private boolean isEvaluationed = false;
    @SerializedName("discount_price")
    private double discountPrice;
    @SerializedName("discount_num")
    private int discountNum;
    @SerializedName("discount_title")
    private String discountTitle;
    @SerializedName("comment")
    private CommentModel mComment;
    @SerializedName("order_skus")
    private List<OrderSkuModel> mOrderSkuModels;
    @SerializedName("booking")
    private GroupBuyingModel mGroupBuyingModel;
    /**
     * No serialized name is declared, so Gson only fills this from a JSON key spelled exactly
     * "mCurrentTime"; otherwise it stays 0 until setCurrentTime is called.
     */
    private long mCurrentTime;
    //UI状态位
    private boolean isExpand = false;


    public OrderModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reading one field out of place
     * shifts every later read and corrupts the rest of the object. Nested Parcelables are read
     * with their own class loaders so their CREATORs can be found.
     */
    protected OrderModel(Parcel in) {
        this.orderNo = in.readString();
        this.status = in.readString();
        this.payMethod = in.readString();
        this.cost = in.readDouble();
        this.productCost = in.readDouble();
        this.tax = in.readDouble();
        this.shipCost = in.readDouble();
        this.skuPrice = in.readDouble();
        this.createdAt = in.readLong();
        this.skuCount = in.readInt();
        this.address = in.readParcelable(ReceiptAddress.class.getClassLoader());
        this.logisticsInfoModel = in.readParcelable(OrderLogisticsInfoModel.class.getClassLoader());
        this.mSkuModel = in.readParcelable(SkuModel.class.getClassLoader());
        this.mPayOrderInfo = in.readString();
        this.mTip = in.readString();
        // A boolean travels as one byte, and any non-zero value reads as true, matching the 1 or 0
        // written in writeToParcel.
        this.isEvaluationed = in.readByte() != 0;
        this.discountPrice = in.readDouble();
        this.discountNum = in.readInt();
        this.discountTitle = in.readString();
        this.mComment = in.readParcelable(CommentModel.class.getClassLoader());
        // Pairs with writeTypedList, which writes no class names, so OrderSkuModel.CREATOR must
        // rebuild each element; a list written as null reads back as null, not as an empty list.
        this.mOrderSkuModels = in.createTypedArrayList(OrderSkuModel.CREATOR);
        this.mGroupBuyingModel = in.readParcelable(GroupBuyingModel.class.getClassLoader());
        this.mCurrentTime = in.readLong();
        this.isExpand = in.readByte() != 0;
    }

    /**
     * Serializes the JSONObject to text and has a fresh Gson bind it to OrderModel. If a value has
     * the wrong JSON type, for example text where cost expects a number, Gson throws instead of
     * returning a partial object.
     */
    public static OrderModel parse(JSONObject jsonObject) {
        Gson gson = new Gson();
        OrderModel pojo = gson.fromJson(jsonObject.toString(), new TypeToken<OrderModel>() {
        }.getType());
        return pojo;
    }

    /**
     * The anonymous TypeToken keeps the element type List<OrderModel>, which erasure would
     * otherwise lose; without it Gson would return generic maps. An empty array yields an empty
     * list.
     */
    public static List<OrderModel> parse(JSONArray jsonArray) {
        Gson gson = new Gson();
        List<OrderModel> pojo = gson.fromJson(jsonArray.toString(), new TypeToken<List<OrderModel>>() {
        }.getType());
        return pojo;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public ReceiptAddress getAddress() {
        return address;
    }

    public CommentModel getComment() {
        return mComment;
    }

    public double getCost() {
        return cost;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getCurrentTime() {
        return mCurrentTime;
    }

    public int getDiscountNum() {
        return discountNum;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountTitle() {
        return discountTitle;
    }

    public GroupBuyingModel getGroupBuyingModel() {
        return mGroupBuyingModel;
    }

    public OrderLogisticsInfoModel getLogisticsInfoModel() {
        return logisticsInfoModel;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public List<OrderSkuModel> getOrderSkuModels() {
        return mOrderSkuModels;
    }

    /**
     * Maps the status code to a string resource through the given Context. status must be
     * non-null, because a switch on a null String throws NullPointerException. For example,
     * "pay_success" gives the order_status_ready text, "group_booking_fail" gives the group
     * statistics text, and an unknown code such as "refund" gives "".
     */
    public String getOrderStatusString(Context context) {
        // Real resource ids are positive, so -1 marks that no case matched.
        int strId = -1;
        switch (status) {
            case ORDER_STATUS_NO_PAY:
                strId = R.string.order_status_no_pay;
                break;
            case ORDER_STATUS_CANCEL:
                strId = R.string.order_status_cancel;
                break;
            case ORDER_STATUS_READY:
                strId = R.string.order_status_ready;
                break;
            case ORDER_STATUS_DILIVERED:
                strId = R.string.order_status_dilivered;
                break;
            case ORDER_STATUS_CONFIRMED:
                strId = R.string.order_status_confirm;
                break;
            case "close":
                strId = R.string.order_status_close;
                break;
            case ORDER_STATUS_GROUP_BOOKING:
                strId = R.string.order_status_group_booking;
                break;
            // Both group-booking statistics and failure share one label and return at once,
            // skipping the strId check below.
            case ORDER_STATUS_GROUP_BOOKING_STATISTICS:
            case ORDER_STATUS_GROUP_BOOKING_FAIL:
                return context.getString(R.string.order_status_group_statistics);
            default:
        }
        // Codes that match no case fall through the empty default and end here with an empty
        // string.
        if (strId != -1) {
            return context.getString(strId);
        } else {
            return "";
        }
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getPayOrderInfo() {
        return mPayOrderInfo;
    }

    public double getProductCost() {
        return productCost;
    }

    public double getShipCost() {
        return shipCost;
    }

    public int getSkuCount() {
        return skuCount;
    }

    public SkuModel getSkuModel() {
        return mSkuModel;
    }

    public double getSkuPrice() {
        return skuPrice;
    }

    public String getStatus() {
        return status;
    }

    public double getTax() {
        return tax;
    }

    public String getTip() {
        return mTip;
    }

    public boolean isEvaluationed() {
        return isEvaluationed;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setAddress(ReceiptAddress address) {
        this.address = address;
    }

    public void setComment(CommentModel comment) {
        mComment = comment;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrentTime(long currentTime) {
        mCurrentTime = currentTime;
    }

    public void setDiscountNum(int discountNum) {
        this.discountNum = discountNum;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDiscountTitle(String discountTitle) {
        this.discountTitle = discountTitle;
    }

    public void setEvaluationed(boolean evaluationed) {
        isEvaluationed = evaluationed;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setGroupBuyingModel(GroupBuyingModel groupBuyingModel) {
        mGroupBuyingModel = groupBuyingModel;
    }

    public void setLogisticsInfoModel(OrderLogisticsInfoModel logisticsInfoModel) {
        this.logisticsInfoModel = logisticsInfoModel;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderSkuModels(List<OrderSkuModel> orderSkuModels) {
        mOrderSkuModels = orderSkuModels;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayOrderInfo(String payOrderInfo) {
        mPayOrderInfo = payOrderInfo;
    }

    public void setProductCost(double productCost) {
        this.productCost = productCost;
    }

    public void setShipCost(double shipCost) {
        this.shipCost = shipCost;
    }

    public void setSkuCount(int skuCount) {
        this.skuCount = skuCount;
    }

    public void setSkuModel(SkuModel skuModel) {
        mSkuModel = skuModel;
    }

    public void setSkuPrice(double skuPrice) {
        this.skuPrice = skuPrice;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setTip(String tip) {
        mTip = tip;
    }

    /**
     * Writes the same field as setPayOrderInfo; either setter can be used.
     */
    public void setmPayOrderInfo(String pay_order_info) {
        this.mPayOrderInfo = pay_order_info;
    }

    /**
     * Writes the same field as setTip.
     */
    public void setmTip(String tip) {
        this.mTip = tip;
    }

    /**
     * The field order here is the contract with the Parcel constructor. A new field must go at the
     * same position in both methods. writeParcelable records each nested object's class name, so
     * null nested models survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeString(this.status);
        dest.writeString(this.payMethod);
        dest.writeDouble(this.cost);
        dest.writeDouble(this.productCost);
        dest.writeDouble(this.tax);
        dest.writeDouble(this.shipCost);
        dest.writeDouble(this.skuPrice);
        dest.writeLong(this.createdAt);
        dest.writeInt(this.skuCount);
        dest.writeParcelable(this.address, flags);
        dest.writeParcelable(this.logisticsInfoModel, flags);
        dest.writeParcelable(this.mSkuModel, flags);
        dest.writeString(this.mPayOrderInfo);
        dest.writeString(this.mTip);
        dest.writeByte(this.isEvaluationed ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.discountPrice);
        dest.writeInt(this.discountNum);
        dest.writeString(this.discountTitle);
        dest.writeParcelable(this.mComment, flags);
        // Each line item is written through its own writeToParcel, in OrderSkuModel's field order.
        dest.writeTypedList(this.mOrderSkuModels);
        dest.writeParcelable(this.mGroupBuyingModel, flags);
        dest.writeLong(this.mCurrentTime);
        // isExpand is written last, so the constructor must read it last.
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
    }
}
