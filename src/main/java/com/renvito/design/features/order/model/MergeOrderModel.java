/*
 * Holds one merged order's cost, id, order number, payment info, item count and status. It is
 * built from a server JSON object with Gson and passed between Android components as a Parcelable.
 * Gson fills the fields by their serialized names. The Parcel constructor and writeToParcel move
 * the same six fields by position, so both must keep one order.
 */
package com.renvito.design.features.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class MergeOrderModel implements Parcelable {

    /**
     * Status strings as they appear in the JSON "status" field, for comparing with getStatus().
     */
    public static final String ORDER_STATUS_NO_PAY = "init";//未支付
    public static final String ORDER_STATUS_READY = "pay_success";//待发货
    public static final String ORDER_STATUS_CONFIRMED = "confirmed";//已发货
    public static final String ORDER_STATUS_DILIVERED = "delivered";//已收货
    public static final String ORDER_STATUS_CANCEL = "cancel";//已取消

    @SerializedName("cost")
    private double cost;
    @SerializedName("id")
    private int id;
    @SerializedName("order_no")
    private String order_no;
    @SerializedName("pay_order_info")
    private String pay_order_info;
    @SerializedName("sku_count")
    private int sku_count;
    @SerializedName("status")
    private String status;

    public MergeOrderModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, an int, a double, an int.
     * Reordering either side shifts values into the wrong fields.
     */
    protected MergeOrderModel(Parcel in) {
        this.status = in.readString();
        this.pay_order_info = in.readString();
        this.order_no = in.readString();
        this.sku_count = in.readInt();
        this.cost = in.readDouble();
        this.id = in.readInt();
    }

    /**
     * Required by Parcelable so Android can rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<MergeOrderModel> CREATOR = new Creator<MergeOrderModel>() {
        @Override
        public MergeOrderModel createFromParcel(Parcel in) {
            return new MergeOrderModel(in);
        }

        @Override
        public MergeOrderModel[] newArray(int size) {
            return new MergeOrderModel[size];
        }
    };

    /**
     * Goes through the object's JSON text. Keys absent from it leave their fields at 0 or null.
     */
    public static MergeOrderModel parse(JSONObject object) {
        Gson gson = new Gson();
        Type type = new TypeToken<MergeOrderModel>() {
        }.getType();
        return gson.fromJson(object.toString(), type);
    }

    /**
     * Zero, because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public double getCost() {
        return cost;
    }

    public int getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPay_order_info() {
        return pay_order_info;
    }

    public int getSku_count() {
        return sku_count;
    }

    public String getStatus() {
        return status;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPay_order_info(String pay_order_info) {
        this.pay_order_info = pay_order_info;
    }

    public void setSku_count(int sku_count) {
        this.sku_count = sku_count;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The write order here fixes the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(pay_order_info);
        dest.writeString(order_no);
        dest.writeInt(sku_count);
        dest.writeDouble(cost);
        dest.writeInt(id);
    }
}
