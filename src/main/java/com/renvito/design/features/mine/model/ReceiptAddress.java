/*
 * Shipping address record holding the receiver name, phone, province, city, region, street detail,
 * ID card number and pictures, plus the ID card check status, its message and a has_found value.
 * Gson fills it from JSON through its SerializedName keys, either one object or a whole list. It
 * is passed between Android components as a Parcelable, so the Parcel constructor and
 * writeToParcel must keep the same field order. The isSelected flag is kept only in memory.
 */
package com.renvito.design.features.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.gson.adapter.BooleanJsonAdapter;
import com.renvito.design.common.utils.gson.adapter.PictureModelJsonAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiptAddress implements Parcelable {
    public static final String STATUS_NO = "no";
    public static final String STATUS_FALSE = "fail";
    public static final String STATUS_SUCCESS = "success";

    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "username")
    private String username;
    @SerializedName(value = "province")
    private String province;
    @SerializedName(value = "city")
    private String city;
    @SerializedName(value = "region")
    private String region;
    @SerializedName(value = "id_card")
    private String id_card;
    @SerializedName(value = "detail")
    private String detail;
    /**
     * Converted by BooleanJsonAdapter instead of Gson's built-in boolean reading.
     */
    @JsonAdapter(BooleanJsonAdapter.class)
    @SerializedName(value = "is_default")
    private boolean is_default;
    @SerializedName(value = "phone")
    private String phone;
    /**
     * Both ID card pictures are converted by PictureModelJsonAdapter.
     */
    @SerializedName(value = "id_card_front")
    @JsonAdapter(PictureModelJsonAdapter.class)
    private PictureModel id_card_front;
    @SerializedName(value = "id_card_back")
    @JsonAdapter(PictureModelJsonAdapter.class)
    private PictureModel id_card_back;
    @SerializedName(value = "id_card_check_status")
    private String idCardCheckStatus;
    @SerializedName(value = "id_card_check_msg")
    private String idCardCheckMsg;
    /**
     * Plain int mapped from has_found; Gson leaves it 0 when the key is absent.
     */
    @SerializedName(value = "has_found")
    private int hasFound;

    /**
     * The transient modifier keeps Gson from reading or writing this field, and writeToParcel
     * skips it too. A parsed or unparcelled address therefore always starts unselected.
     */
    private transient boolean isSelected;

    public ReceiptAddress() {
    }

    /**
     * Field order here must match writeToParcel exactly: username first, id after phone, then the
     * two pictures, the check status and message, and hasFound last. A mismatch would read values
     * into the wrong fields.
     */
    protected ReceiptAddress(Parcel in) {
        username = in.readString();
        province = in.readString();
        city = in.readString();
        region = in.readString();
        id_card = in.readString();
        detail = in.readString();
        // is_default is stored as one byte, and any non-zero byte reads as true.
        is_default = in.readByte() != 0;
        phone = in.readString();
        id = in.readString();
        id_card_front = in.readParcelable(PictureModel.class.getClassLoader());
        id_card_back = in.readParcelable(PictureModel.class.getClassLoader());
        idCardCheckStatus = in.readString();
        idCardCheckMsg = in.readString();
        hasFound = in.readInt();
    }

    /**
     * CREATOR rebuilds addresses through the Parcel constructor, as the Parcelable contract
     * requires.
     */
    public static final Creator<ReceiptAddress> CREATOR = new Creator<ReceiptAddress>() {
        @Override
        public ReceiptAddress createFromParcel(Parcel in) {
            return new ReceiptAddress(in);
        }

        @Override
        public ReceiptAddress[] newArray(int size) {
            return new ReceiptAddress[size];
        }
    };

    /**
     * A null object gives null instead of throwing. Otherwise Gson maps the object's string form,
     * leaving absent keys null, false or 0.
     */
    public static ReceiptAddress parse(JSONObject jsonobj) {
        if (jsonobj == null) {
            return null;
        }
        Gson gson = new Gson();
        Type tagType = new TypeToken<ReceiptAddress>() {
        }.getType();
        ReceiptAddress model = gson.fromJson(jsonobj.toString(), tagType);
        return model;
    }

    /**
     * Unlike the single-object parse, there is no null check here, so a null array throws at
     * toString; an empty array yields an empty list.
     */
    public static List<ReceiptAddress> parse(JSONArray array) {
        Gson gson = new Gson();
        Type tagType = new TypeToken<List<ReceiptAddress>>() {
        }.getType();
        List<ReceiptAddress> fromJson = gson.fromJson(array.toString(), tagType);
        return fromJson;
    }

    /**
     * getCity, getProvince and getRegion turn a null value into an empty string, while the other
     * getters return null as stored. For an address whose city was never set, getCity returns "".
     */
    public String getCity() {
        return city == null ? "" : city;
    }

    public String getDetail() {
        return detail;
    }

    public int getHasFound() {
        return hasFound;
    }

    public String getId() {
        return id;
    }

    public String getIdCardCheckMsg() {
        return idCardCheckMsg;
    }

    public String getIdCardCheckStatus() {
        return idCardCheckStatus;
    }

    public String getId_card() {
        return id_card;
    }

    public PictureModel getId_card_back() {
        return id_card_back;
    }

    public PictureModel getId_card_front() {
        return id_card_front;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province == null ? "" : province;
    }

    public String getRegion() {
        return region == null ? "" : region;
    }

    public String getUsername() {
        return username;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean is_default() {
        return is_default;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setHasFound(int hasFound) {
        this.hasFound = hasFound;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCardCheckMsg(String idCardCheckMsg) {
        this.idCardCheckMsg = idCardCheckMsg;
    }

    public void setIdCardCheckStatus(String idCardCheckStatus) {
        this.idCardCheckStatus = idCardCheckStatus;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setId_card_back(PictureModel id_card_back) {
        this.id_card_back = id_card_back;
    }

    public void setId_card_front(PictureModel id_card_front) {
        this.id_card_front = id_card_front;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(region);
        dest.writeString(id_card);
        dest.writeString(detail);
        // true is written as 1 and false as 0, matching the readByte check in the Parcel
        // constructor.
        dest.writeByte((byte) (is_default ? 1 : 0));
        dest.writeString(phone);
        dest.writeString(id);
        dest.writeParcelable(id_card_front, flags);
        dest.writeParcelable(id_card_back, flags);
        dest.writeString(idCardCheckStatus);
        dest.writeString(idCardCheckMsg);
        dest.writeInt(hasFound);
    }
}
