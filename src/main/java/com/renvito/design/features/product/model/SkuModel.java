/*
 * Holds one purchasable variant of a product, such as its stock, prices, attributes, images,
 * supplier and parent product. Gson fills it from JSON through the SerializedName keys, and
 * Android passes it between components as a Parcelable. parse turns a whole JSONArray into a list
 * in one step. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them. The colour, style and size getters turn null into an empty string, and both
 * specification-string builders rely on that to skip absent attributes.
 */
package com.renvito.design.features.product.model;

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

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class SkuModel implements Parcelable {

    /**
     * Android calls this to rebuild instances from a Parcel; newArray only allocates a null-filled
     * array of the requested length.
     */
    public static final Creator<SkuModel> CREATOR = new Creator<SkuModel>() {
        @Override
        public SkuModel createFromParcel(Parcel in) {
            return new SkuModel(in);
        }

        @Override
        public SkuModel[] newArray(int size) {
            return new SkuModel[size];
        }
    };

    /**
     * Gson converts this key through BooleanJsonAdapter instead of its built-in boolean mapping.
     */
    @SuppressWarnings("unused")
    @SerializedName("is_discount")
    @JsonAdapter(BooleanJsonAdapter.class)
    private boolean isDiscount;
    @SerializedName("stock_num")
    private int stockNum;
    @SerializedName("sku_id")
    private int skuId;
    @SuppressWarnings("unused")
    @SerializedName("product_id")
    private int productId;
    @SerializedName("color")
    private String color;
    @SerializedName("price")
    private double price;
    @SerializedName("style")
    private String style;
    @SerializedName("size")
    private String size;
    @SerializedName("ship_cost")
    private double shipCost;
    @SerializedName("tax")
    private double tax;
    /**
     * Kept as an int here, while SupplierModel maps its own is_foreign key to a boolean.
     */
    @SuppressWarnings("unused")
    @SerializedName("is_foreign")
    private int isForeign;
    @SuppressWarnings("unused")
    @SerializedName("discount_price")
    private double discountPrice;
    @SuppressWarnings("unused")
    @SerializedName("discount_title")
    private String discountTitle;
    @SuppressWarnings("unused")
    @SerializedName("discount_tips")
    private String discountTips;
    /**
     * The list is decoded by PictureListJsonAdapter rather than by Gson's default collection
     * handling.
     */
    @SerializedName("images")
    @JsonAdapter(PictureListJsonAdapter.class)
    private List<PictureModel> images;
    /**
     * Supplies the attribute labels that getSpecificationStr prepends; it may be null if the JSON
     * lacks parameter_names.
     */
    @SerializedName("parameter_names")
    private SkuParameterName mSkuParameterName;
    @SerializedName("supplier")
    private SupplierModel mSupplierModel;
    @SerializedName("product")
    private ProductModel mProductModel;
    @SerializedName("booking_price")
    private double mBookingPrice;

    /**
     * Gson can create instances through this no-argument constructor before filling fields by
     * reflection.
     */
    public SkuModel() {
    }

    /**
     * Reads fields in the same order as writeToParcel. A field added to one method must go at the
     * same position in the other, or every later read returns shifted data.
     */
    protected SkuModel(Parcel in) {
        stockNum = in.readInt();
        skuId = in.readInt();
        productId = in.readInt();
        color = in.readString();
        price = in.readDouble();
        style = in.readString();
        // If a null list was written, this reads it back as null, so callers of getImages still
        // need a null check.
        images = in.createTypedArrayList(PictureModel.CREATOR);
        size = in.readString();
        shipCost = in.readDouble();
        tax = in.readDouble();
        isForeign = in.readInt();
        mProductModel = in.readParcelable(ProductModel.class.getClassLoader());
        mSkuParameterName = in.readParcelable(SkuParameterName.class.getClassLoader());
        // The boolean travels as one byte, and any nonzero value reads as true, matching the 1/0
        // written in writeToParcel.
        isDiscount = in.readByte() != 0;
        discountPrice = in.readDouble();
        discountTitle = in.readString();
        discountTips = in.readString();
        mSupplierModel = in.readParcelable(SupplierModel.class.getClassLoader());
        mBookingPrice = in.readDouble();
    }

    /**
     * Serialises the JSONArray back to text and lets Gson map each element. The anonymous
     * TypeToken subclass keeps the List<SkuModel> element type that erasure would otherwise lose.
     * An empty array yields an empty list, and a null argument throws NullPointerException at
     * toString.
     */
    public static List<SkuModel> parse(JSONArray data) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<SkuModel>>() {
        }.getType();
        return gson.fromJson(data.toString(), type);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The write order here defines the parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stockNum);
        dest.writeInt(skuId);
        dest.writeInt(productId);
        dest.writeString(color);
        dest.writeDouble(price);
        dest.writeString(style);
        dest.writeTypedList(images);
        dest.writeString(size);
        dest.writeDouble(shipCost);
        dest.writeDouble(tax);
        dest.writeInt(isForeign);
        dest.writeParcelable(mProductModel, flags);
        dest.writeParcelable(mSkuParameterName, flags);
        dest.writeByte((byte) (isDiscount ? 1 : 0));
        dest.writeDouble(discountPrice);
        dest.writeString(discountTitle);
        dest.writeString(discountTips);
        dest.writeParcelable(mSupplierModel, flags);
        dest.writeDouble(mBookingPrice);
    }

    public double getBookingPrice() {
        return mBookingPrice;
    }

    public String getColor() {
        // Returns "" instead of null so TextUtils.isEmpty checks and string concatenation never
        // see null.
        return color == null ? "" : color;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountTips() {
        return discountTips;
    }

    public String getDiscountTitle() {
        return discountTitle;
    }

    public List<PictureModel> getImages() {
        return images;
    }

    public int getIsForeign() {
        return isForeign;
    }

    public double getPrice() {
        return price;
    }

    public int getProductId() {
        return productId;
    }

    public ProductModel getProductModel() {
        return mProductModel;
    }

    public double getShipCost() {
        return shipCost;
    }

    /**
     * Joins the non-empty colour, style and size with spaces. Colour and style each add a trailing
     * space, so colour "Red", style "A" and an empty size give "Red A " with the space left at the
     * end. All three empty give "".
     */
    public String getSimpleSpecificationStr() {
        String info = "";
        if (!TextUtils.isEmpty(getColor())) {
            info += getColor() + " ";
        }
        if (!TextUtils.isEmpty(getStyle())) {
            info += getStyle() + " ";
        }

        if (!TextUtils.isEmpty(getSize())) {
            info += getSize();
        }
        return info;
    }

    public String getSize() {
        return size == null ? "" : size;
    }

    public int getSkuId() {
        return skuId;
    }

    public SkuParameterName getSkuParameterName() {
        return mSkuParameterName;
    }

    /**
     * Prefixes each non-empty attribute with its label from SkuParameterName and separates parts
     * with three spaces. For example, colour label "Color", colour "Red", size label "Size", size
     * "M" and an empty style give "Color:  Red   Size:  M", with two spaces after each colon.
     * mSkuParameterName must be non-null whenever any attribute is non-empty, or this throws
     * NullPointerException.
     */
    public String getSpecificationStr() {
        String info = "";
        if (!TextUtils.isEmpty(getColor())) {
            info += getSkuParameterName().getColorName() + " " + getColor() + "   ";
        }
        if (!TextUtils.isEmpty(getStyle())) {
            info += getSkuParameterName().getStyleName() + " " + getStyle() + "   ";
        }

        if (!TextUtils.isEmpty(getSize())) {
            info += getSkuParameterName().getSizeName() + " " + getSize();
        }

        return info;
    }

    public int getStockNum() {
        return stockNum;
    }

    public String getStyle() {
        return style == null ? "" : style;
    }

    public SupplierModel getSupplierModel() {
        return mSupplierModel;
    }

    public double getTax() {
        return tax;
    }

    public boolean isDiscount() {
        return isDiscount;
    }

    public void setBookingPrice(double bookingPrice) {
        mBookingPrice = bookingPrice;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDiscountTips(String discountTips) {
        this.discountTips = discountTips;
    }

    public void setDiscountTitle(String discountTitle) {
        this.discountTitle = discountTitle;
    }

    public void setImages(List<PictureModel> images) {
        this.images = images;
    }

    public void setIsForeign(int isForeign) {
        this.isForeign = isForeign;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * The int overload widens the value to double, so setPrice(5) stores 5.0.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductModel(ProductModel productModel) {
        mProductModel = productModel;
    }

    public void setShipCost(double shipCost) {
        this.shipCost = shipCost;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSkuParameterName(SkuParameterName skuParameterName) {
        mSkuParameterName = skuParameterName;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSupplierModel(SupplierModel supplierModel) {
        mSupplierModel = supplierModel;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }
}
