/*
 * Holds one ad entry as the server sends it. Gson fills the fields from the JSON keys named in
 * SerializedName, and PictureModelJsonAdapter converts the background image. parse turns a JSON
 * array into a list of these, and parseToAdaptermodel wraps each one in a ProductAdapterModel so
 * it can sit in the same list as products. Instances are Parcelable and are written and read field
 * by field in one fixed order.
 */
package com.renvito.design.features.discover.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.gson.adapter.PictureModelJsonAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AdModel implements Parcelable {
    /**
     * The JSON key product fills this id field.
     */
    @SerializedName("product")
    String id;
    @SerializedName("type_title")
    String typeTitle;
    @SerializedName("title")
    String title;
    @SerializedName("content")
    String content;
    @SerializedName("confirm_txt")
    String confirmTxt;
    /**
     * Kept as the raw color string; getConfirmBtnColor converts it only when it is asked for.
     */
    @SerializedName("confirm_btn_color")
    String confirmBtnColor;
    @SerializedName("ad_bg_img_url")
    @JsonAdapter(PictureModelJsonAdapter.class)
    PictureModel adBgImg;
    @SerializedName("link_url")
    String linkUrl;

    public AdModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected AdModel(Parcel in) {
        id = in.readString();
        typeTitle = in.readString();
        title = in.readString();
        content = in.readString();
        confirmTxt = in.readString();
        confirmBtnColor = in.readString();
        adBgImg = in.readParcelable(PictureModel.class.getClassLoader());
        linkUrl = in.readString();
    }

    /**
     * The array is turned back into text and parsed by Gson. A null array throws here, and an
     * empty array gives an empty list.
     */
    public static List<AdModel> parse(JSONArray array) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<AdModel>>() {
        }.getType();
        return gson.fromJson(array.toString(), listType);
    }

    /**
     * Each ad becomes a ProductAdapterModel typed AD_WHITE when it has a background image and
     * AD_BLACK when it has none, and the input order is kept.
     */
    public static List<ProductAdapterModel> parseToAdaptermodel(JSONArray array) {
        List<AdModel> result = parse(array);

        List<ProductAdapterModel> totalResult = new ArrayList<>();

        for (AdModel model : result) {
            totalResult.add(new ProductAdapterModel(model));
        }

        return totalResult;
    }

    public String getId() {
        return id;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getConfirmTxt() {
        return confirmTxt;
    }

    /**
     * Color.parseColor turns a string such as "#ff0000" into 0xffff0000 and throws
     * IllegalArgumentException on text it cannot read. A null or empty value gives opaque white,
     * 0xffffffff.
     */
    public int getConfirmBtnColor() {
        if (!TextUtils.isEmpty(confirmBtnColor))
            return Color.parseColor(confirmBtnColor);
        return 0xffffffff;
    }

    public PictureModel getAdBgImg() {
        return adBgImg;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConfirmTxt(String confirmTxt) {
        this.confirmTxt = confirmTxt;
    }

    public void setConfirmBtnColor(String confirmBtnColor) {
        this.confirmBtnColor = confirmBtnColor;
    }

    public void setAdBgImg(PictureModel adBgImg) {
        this.adBgImg = adBgImg;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(typeTitle);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(confirmTxt);
        dest.writeString(confirmBtnColor);
        // writeParcelable records the image's class along with its data, so the constructor's
        // readParcelable can rebuild it, and a null image comes back as null.
        dest.writeParcelable(adBgImg, flags);
        dest.writeString(linkUrl);
    }

    public static final Creator<AdModel> CREATOR = new Creator<AdModel>() {
        @Override
        public AdModel createFromParcel(Parcel in) {
            return new AdModel(in);
        }

        @Override
        public AdModel[] newArray(int size) {
            return new AdModel[size];
        }
    };
}
