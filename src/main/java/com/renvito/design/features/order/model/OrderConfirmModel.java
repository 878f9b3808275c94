/*
 * Carries the order-confirmation figures returned by the server: overall cost, item count, product
 * and shipping cost, SKU price, coupon count and coupon discount, plus the default delivery
 * address. parse fills every field with Gson by its serialized name, and the remaining methods are
 * plain accessors.
 */
package com.renvito.design.features.order.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.renvito.design.features.mine.model.ReceiptAddress;

import org.json.JSONObject;

public class OrderConfirmModel {
  /**
   * Package-private unlike the other fields. Gson still fills it, building a ReceiptAddress from
   * the nested "default_address" object.
   */
  @SerializedName("default_address")
  ReceiptAddress mDefaultAddress;
  /**
   * 1.总额
   */
  @SerializedName("cost")
  private double mCoast;
  /**
   * 2.商品总数
   */
  @SerializedName("sku_count")
  private int mSkuCount;
  /**
   * 3.商品总金额
   */
  @SerializedName("product_cost")
  private double mProductCost;
  /**
   * 4.商品价格
   */
  @SerializedName("sku_price")
  private double mSkuPrice;
  /**
   * 5.运费
   */
  @SerializedName("ship_cost")
  private double mShipCost;
  /**
   * 6.优惠券个数
   */
  @SerializedName("discount_num")
  private int mDiscountNum;
  /**
   * 7.优惠券优惠的价格
   */
  @SerializedName("discount_price")
  private double mDiscountPrice;

  /**
   * Serializes the JSONObject to text and lets Gson bind it. A missing key keeps the field's Java
   * default: 0 for numbers and null for the address.
   */
  public static OrderConfirmModel parse(JSONObject response) {
    Gson gson = new Gson();
    String json = response.toString();
    return gson.fromJson(json, OrderConfirmModel.class);
  }

  public double getCoast() {
    return mCoast;
  }

  public void setCoast(double coast) {
    mCoast = coast;
  }

  public ReceiptAddress getDefaultAddress() {
    return mDefaultAddress;
  }

  public void setDefaultAddress(ReceiptAddress defaultAddress) {
    mDefaultAddress = defaultAddress;
  }

  public int getDiscountNum() {
    return mDiscountNum;
  }

  public void setDiscountNum(int discountNum) {
    mDiscountNum = discountNum;
  }

  public double getDiscountPrice() {
    return mDiscountPrice;
  }

  public void setDiscountPrice(double discountPrice) {
    mDiscountPrice = discountPrice;
  }

  public double getProductCost() {
    return mProductCost;
  }

  public void setProductCost(double productCost) {
    mProductCost = productCost;
  }

  public double getShipCost() {
    return mShipCost;
  }

  public void setShipCost(double shipCost) {
    mShipCost = shipCost;
  }

  public int getSkuCount() {
    return mSkuCount;
  }

  public void setSkuCount(int skuCount) {
    mSkuCount = skuCount;
  }

  public double getSkuPrice() {
    return mSkuPrice;
  }

  public void setSkuPrice(double skuPrice) {
    mSkuPrice = skuPrice;
  }
}
