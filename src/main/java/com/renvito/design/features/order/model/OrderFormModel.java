/*
 * Describes one supplier's share of an order: supplier id and details, the SKUs with their counts,
 * and cost, shipping, discount and tip values. The presenter builds these lists locally, sends a
 * reduced JSON of them to request confirmation, then replaces them with the server's parsed reply.
 * When placing the order it sends the full Gson form. Two JSON writers exist because the
 * confirmation request needs only ids and counts, while the order request carries every serialized
 * field.
 */
package com.renvito.design.features.order.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.features.product.model.SupplierModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormModel {
    @SerializedName("supplier")
    private SupplierModel mSupplierModel;
    @SerializedName("supplier_id")
    private int supplierId;
    @SerializedName("skus")
    private List<OrderSkuModel> skuModels = new ArrayList<>();
    @SerializedName("product_cost")
    private double productCost;
    @SerializedName("ship_cost")
    private double shipCoast;
    @SerializedName("coast")
    private double coast;
    @SerializedName("discount_num")
    private int discountNum;
    @SerializedName("discount_price")
    private double discountPrice;
    @SerializedName("tip")
    private String tip = "";

    /**
     * Parses the array through its text into a typed list. The TypeToken keeps the element type,
     * which a plain List.class would lose to erasure.
     */
    public static List<OrderFormModel> parse(JSONArray response) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<OrderFormModel>>() {
        }.getType();
        return gson.fromJson(response.toString(), type);
    }

    /**
     * Writes every field under its serialized name, including the nested supplier and SKU objects,
     * as the order submission body.
     */
    public static String toJsonForAddOrder(List<OrderFormModel> OrderForm) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<OrderFormModel>>() {
        }.getType();
        return gson.toJson(OrderForm, type);
    }

    /**
     * Builds only [{"supplier_id":n,"skus":[{"sku_id":..,"sku_count":..}]}], one entry per form in
     * list order. For example, two forms holding one and two SKUs yield two objects with one and
     * two sku entries. Any JSONException makes the result an empty string instead of a partial
     * array.
     */
    public static String toJsonForGetConfirmInfo(List<OrderFormModel> orderFormModels) {
        JSONArray array = null;
        try {
            array = new JSONArray();
            for (int i = 0; i < orderFormModels.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("supplier_id", orderFormModels.get(i).getSupplierId());
                JSONArray skusArray = new JSONArray();
                List<OrderSkuModel> skuModels = orderFormModels.get(i).getSkuModels();
                for (int j = 0; j < skuModels.size(); j++) {
                    JSONObject skuObject = new JSONObject();
                    skuObject.put("sku_id", skuModels.get(j).getSkuModel().getSkuId());
                    skuObject.put("sku_count", skuModels.get(j).getSkuCount());
                    skusArray.put(skuObject);
                }
                object.put("skus", skusArray);
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return array.toString();
    }

    /**
     * Same shape as the one-argument version, but every SKU entry also carries "booking_id" set to
     * the given group-buying id.
     */
    public static String toJsonForGetConfirmInfo(List<OrderFormModel> orderFormModels, int groupBuyingId) {
        JSONArray array = null;
        try {
            array = new JSONArray();
            for (int i = 0; i < orderFormModels.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("supplier_id", orderFormModels.get(i).getSupplierId());
                JSONArray skusArray = new JSONArray();
                List<OrderSkuModel> skuModels = orderFormModels.get(i).getSkuModels();
                for (int j = 0; j < skuModels.size(); j++) {
                    JSONObject skuObject = new JSONObject();
                    skuObject.put("sku_id", skuModels.get(j).getSkuModel().getSkuId());
                    skuObject.put("sku_count", skuModels.get(j).getSkuCount());
                    skuObject.put("booking_id", groupBuyingId);
                    skusArray.put(skuObject);
                }
                object.put("skus", skusArray);
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return array.toString();
    }

    public double getCoast() {
        return coast;
    }

    public int getDiscountNum() {
        return discountNum;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getProductCost() {
        return productCost;
    }

    public double getShipCoast() {
        return shipCoast;
    }

    public List<OrderSkuModel> getSkuModels() {
        return skuModels;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public SupplierModel getSupplierModel() {
        return mSupplierModel;
    }

    public String getTip() {
        return tip;
    }

    public void setCoast(double coast) {
        this.coast = coast;
    }

    public void setDiscountNum(int discountNum) {
        this.discountNum = discountNum;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setProductCost(double productCost) {
        this.productCost = productCost;
    }

    public void setShipCoast(double shipCoast) {
        this.shipCoast = shipCoast;
    }

    public void setSkuModels(List<OrderSkuModel> skuModels) {
        this.skuModels = skuModels;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierModel(SupplierModel supplierModel) {
        this.mSupplierModel = supplierModel;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
