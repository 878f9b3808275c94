/*
 * Holds a designer's shops in two groups: offline shops with one cover image and online shops with
 * another. Gson parses it from one JSON object, and it passes between Android components as a
 * Parcelable. Each shop list is parceled through the CREATOR of its own shop model, so those types
 * decide their own contents.
 */
package com.renvito.design.features.designer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.features.shop.model.OfflineShopModel;
import com.renvito.design.features.shop.model.OnlineShopModel;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 设计师商店模型
 */

public class DesignerShopModel implements Parcelable {
    public static final Parcelable.Creator<DesignerShopModel> CREATOR = new Parcelable.Creator<DesignerShopModel>() {
        public DesignerShopModel createFromParcel(Parcel source) {
            return new DesignerShopModel(source);
        }

        public DesignerShopModel[] newArray(int size) {
            return new DesignerShopModel[size];
        }
    };
    /**
     * The JSON key shop_image maps to the offline image, which pairs with the shops list below.
     * online_shop_image pairs with online_shops.
     */
    @SerializedName(value = "shop_image")
    private String offlineShopImage;
    @SerializedName(value = "shops")
    private List<OfflineShopModel> offlineShopModels;
    @SerializedName(value = "online_shop_image")
    private String onlineShopImage;
    @SerializedName(value = "online_shops")
    private List<OnlineShopModel> onlineShopModels;

    public DesignerShopModel() {
    }

    /**
     * Reads image, list, image, list in the same order writeToParcel writes them. A list written
     * as null comes back as null.
     */
    protected DesignerShopModel(Parcel in) {
        this.offlineShopImage = in.readString();
        this.offlineShopModels = in.createTypedArrayList(OfflineShopModel.CREATOR);
        this.onlineShopImage = in.readString();
        this.onlineShopModels = in.createTypedArrayList(OnlineShopModel.CREATOR);
    }

    /**
     * Rebuilds the model from the object's JSON text. Gson ignores keys not listed above, and
     * missing keys leave their fields null.
     */
    public static DesignerShopModel parse(JSONObject object) {
        Gson gson = new Gson();
        Type type = new TypeToken<DesignerShopModel>() {
        }.getType();
        return gson.fromJson(object.toString(), type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOfflineShopImage() {
        return offlineShopImage;
    }

    public List<OfflineShopModel> getOfflineShopModels() {
        return offlineShopModels;
    }

    public String getOnlineShopImage() {
        return onlineShopImage;
    }

    public List<OnlineShopModel> getOnlineShopModels() {
        return onlineShopModels;
    }

    public void setOfflineShopImage(String offlineShopImage) {
        this.offlineShopImage = offlineShopImage;
    }

    public void setOfflineShopModels(List<OfflineShopModel> offlineShopModels) {
        this.offlineShopModels = offlineShopModels;
    }

    public void setOnlineShopImage(String onlineShopImage) {
        this.onlineShopImage = onlineShopImage;
    }

    public void setOnlineShopModels(List<OnlineShopModel> onlineShopModels) {
        this.onlineShopModels = onlineShopModels;
    }

    /**
     * Writes the offline pair before the online pair. Changing this order without changing the
     * parcel constructor too would misread every field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.offlineShopImage);
        dest.writeTypedList(this.offlineShopModels);
        dest.writeString(this.onlineShopImage);
        dest.writeTypedList(this.onlineShopModels);
    }
}
