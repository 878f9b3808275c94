/*
 * Holds one camp bag record: prices, title, description, purchase flag, tab and group lists, a QR
 * code picture and a content link. It is filled either from JSON by Gson, using the SerializedName
 * keys, or from a Parcel. writeToParcel and the Parcel constructor read and write the fields in
 * the same order, and the nested tab, group and picture values go through their own Parcelable
 * code. parse builds a new Gson on each call and converts the JSONObject through its string form.
 */
package com.renvito.design.features.camp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.gson.adapter.PictureModelJsonAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class BagModel implements Parcelable {
    /**
     * Parcelable requires this static CREATOR. Both overrides only delegate to the helper methods
     * above them.
     */
    public static final Creator<BagModel> CREATOR = new Creator<BagModel>() {
        public BagModel createBagModel(Parcel source) {
            return new BagModel(source);
        }

        public BagModel[] newBagModelArray(int size) {
            return new BagModel[size];
        }

        @Override
        public BagModel createFromParcel(Parcel source) {
            return createBagModel(source);
        }

        @Override
        public BagModel[] newArray(int size) {
            return newBagModelArray(size);
        }
    };
    @SerializedName("content_link")
    private String mContentLink = "";

    @SerializedName("desc")
    private String mDesc;

    @SerializedName("groups")
    private List<GroupModel> mGroupModelList;

    @SerializedName("id")
    private int mId;

    /**
     * Kept as the int received from the server; it is not converted to a boolean.
     */
    @SerializedName("is_buy")
    private int mIsBuy;

    @SerializedName("origin_price")
    private double mOriginPrice;

    /**
     * This field is read through PictureModelJsonAdapter instead of Gson's default reflection.
     */
    @JsonAdapter(PictureModelJsonAdapter.class)
    @SerializedName("qrcode_image")
    private PictureModel mQrcodeImage;

    @SerializedName("real_price")
    private double mRealPrice;

    @SerializedName("tabs")
    private List<TabModel> mTabModelList;

    @SerializedName("title")
    private String mTitle;

    public BagModel() {
    }

    /**
     * The int prices widen to the double fields. The lists, picture and purchase flag stay unset.
     */
    public BagModel(int mOriginPrice, int mRealPrice, String mDesc, String mTitle, int mId) {
        this.mOriginPrice = mOriginPrice;
        this.mRealPrice = mRealPrice;
        this.mDesc = mDesc;
        this.mTitle = mTitle;
        this.mId = mId;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them: desc, title, real price,
     * origin price, is-buy flag, id, tabs, groups, picture, link. Any change has to be made in
     * both places.
     */
    protected BagModel(Parcel in) {
        mDesc = in.readString();
        mTitle = in.readString();
        mRealPrice = in.readDouble();
        mOriginPrice = in.readDouble();
        mIsBuy = in.readInt();
        mId = in.readInt();
        // A list written as null comes back as null, not empty.
        mTabModelList = in.createTypedArrayList(TabModel.CREATOR);
        mGroupModelList = in.createTypedArrayList(GroupModel.CREATOR);
        mQrcodeImage = in.readParcelable(PictureModel.class.getClassLoader());
        mContentLink = in.readString();
    }

    /**
     * A JSON value whose type does not match a field makes Gson throw instead of returning a
     * partial model.
     */
    public static BagModel parse(JSONObject json) {
        Gson gson = new Gson();
        Type type = new TypeToken<BagModel>() {
        }.getType();
        return gson.fromJson(json.toString(), type);
    }

    /**
     * No file descriptors are written, so no flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    public String getContentLink() {
        return this.mContentLink;
    }

    public String getDesc() {
        return this.mDesc;
    }

    public List<GroupModel> getGroupModelList() {
        return this.mGroupModelList;
    }

    public int getId() {
        return this.mId;
    }

    public int getIsBuy() {
        return this.mIsBuy;
    }

    public double getOriginPrice() {
        return this.mOriginPrice;
    }

    public PictureModel getQrcodeImage() {
        return this.mQrcodeImage;
    }

    public double getRealPrice() {
        return this.mRealPrice;
    }

    public List<TabModel> getTabModelList() {
        return this.mTabModelList;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void setContentLink(String contentLink) {
        this.mContentLink = contentLink;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public void setGroupModelList(List<GroupModel> groupModelList) {
        this.mGroupModelList = groupModelList;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setIsBuy(int isBuy) {
        this.mIsBuy = isBuy;
    }

    public void setOriginPrice(double originPrice) {
        this.mOriginPrice = originPrice;
    }

    public void setQrcodeImage(PictureModel qrcodeImage) {
        this.mQrcodeImage = qrcodeImage;
    }

    public void setRealPrice(double realPrice) {
        this.mRealPrice = realPrice;
    }

    public void setTabModelList(List<TabModel> tabModelList) {
        this.mTabModelList = tabModelList;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String toString() {
        // mContentLink is left out of this text.
        return "BagModel{mDesc='" + this.mDesc + '\'' + ", mTitle='" + this.mTitle + '\'' + ", mRealPrice=" + this.mRealPrice + ", mOriginPrice=" + this.mOriginPrice + ", mIsBuy=" + this.mIsBuy + ", mId=" + this.mId + ", mTabModelList=" + this.mTabModelList + ", mGroupModelList=" + this.mGroupModelList + ", mQrcodeImage=" + this.mQrcodeImage + '}';
    }

    /**
     * The field order here is the contract with the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDesc);
        dest.writeString(this.mTitle);
        dest.writeDouble(this.mRealPrice);
        dest.writeDouble(this.mOriginPrice);
        dest.writeInt(this.mIsBuy);
        dest.writeInt(this.mId);
        dest.writeTypedList(this.mTabModelList);
        dest.writeTypedList(this.mGroupModelList);
        // The picture's class is written with it, and a null picture reads back as null.
        dest.writeParcelable(this.mQrcodeImage, flags);
        dest.writeString(this.mContentLink);
    }
}
