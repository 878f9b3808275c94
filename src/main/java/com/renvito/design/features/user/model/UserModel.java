/*
 * Holds a user profile as returned by the server and moves it between three forms. Gson maps JSON
 * to and from the annotated fields, and Parcelable writes and reads the same fields in a fixed
 * order so the profile can pass between Android components. Static helpers convert gender codes
 * and yyyy-MM-dd birthday strings. Birthday is kept as epoch milliseconds and becomes text only
 * through dateParseToString, while gender is kept as the server code and becomes a localized label
 * only through parseServerGender. The Parcel constructor and writeToParcel must list the fields in
 * the same order and with the same types, or every later field is read from the wrong bytes.
 */
package com.renvito.design.features.user.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.R;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.gson.adapter.BooleanJsonAdapter;
import com.renvito.design.common.utils.gson.adapter.PictureModelJsonAdapter;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserModel implements Parcelable {
    /**
     * Shared by dateParseToString and stringParseToDate, so a birthday formatted by one parses
     * back with the other; each call builds its own SimpleDateFormat from this pattern.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    @SerializedName(value = "id")
    private int uid;

    @SerializedName(value = "name")
    private String username = "";

    @SerializedName(value = "avatar")
    private String avatar = "";

    @SerializedName(value = "avatar_url")
    private String avatar_url = "";

    /**
     * Unlike most string fields, this one, constellation and simple_age start as null, so callers
     * may get null when the JSON omits them.
     */
    @SerializedName(value = "brief")
    private String mBrief;

    @SerializedName(value = "sign")
    private String sign = "";

    private int sns_uid;

    @SerializedName(value = "gender")
    private String gender = "";

    @SerializedName(value = "phone")
    private String phone = "";

    /**
     * Epoch milliseconds; 0 is the default and also what stringParseToDate returns for a string it
     * cannot parse.
     */
    @SerializedName(value = "birthday")
    private long birthday = 0;

    @SerializedName(value = "email")
    private String email = "";

    @SerializedName(value = "favor_article_num")
    private int favorArticleNum;

    @SerializedName(value = "like_article_num")
    private int likeArticleNum;

    @SerializedName(value = "follow_designer_num")
    private int followDesignerNum;

    @SerializedName(value = "mark_product_num")
    private int markProductNum;

    @SerializedName(value = "is_reg")
    @JsonAdapter(value = BooleanJsonAdapter.class)
    private boolean mIsRegBefore;

    @SerializedName(value = "constellation")
    private String constellation;

    @SerializedName(value = "simple_age")
    private String simple_age;

    @SerializedName(value = "shopping_count")
    private int mShoppingCount;

    @SerializedName(value = "is_admin")
    @JsonAdapter(value = BooleanJsonAdapter.class)
    private boolean mIsAdmin;

    /**
     * Gson uses this no-argument constructor, so the field initializers run and keys absent from
     * the JSON keep their defaults, such as an empty username.
     */
    public UserModel() {
    }

    /**
     * Rebuilds an instance from a Parcel, reading in the same sequence writeToParcel writes; each
     * boolean comes back from a single byte, where any non-zero value means true.
     */
    protected UserModel(Parcel in) {
        uid = in.readInt();
        username = in.readString();
        avatar = in.readString();
        avatar_url = in.readString();
        mBrief = in.readString();
        sign = in.readString();
        sns_uid = in.readInt();
        gender = in.readString();
        phone = in.readString();
        birthday = in.readLong();
        email = in.readString();
        favorArticleNum = in.readInt();
        likeArticleNum = in.readInt();
        followDesignerNum = in.readInt();
        markProductNum = in.readInt();
        mIsRegBefore = in.readByte() != 0;
        constellation = in.readString();
        simple_age = in.readString();
        mShoppingCount = in.readInt();
        mIsAdmin = in.readByte() != 0;
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the default time zone; the long is boxed and
     * passed to DateFormat.format(Object), which accepts a Number as milliseconds.
     */
    public static String dateParseToString(long timeMil) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        return format.format(timeMil);
    }

    /**
     * Converts through the JSON text with a plain Gson, so only the field annotations apply; a
     * JSON null for a string field replaces its empty default with null.
     */
    public static UserModel parse(JSONObject json) {
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), UserModel.class);
    }

    /**
     * The TypeToken keeps the element type that erasure would drop, so Gson builds UserModel
     * objects instead of maps; an empty array yields an empty list.
     */
    public static List<UserModel> parse(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<UserModel>>() {
        }.getType();

        return gson.fromJson(jsonArray.toString(), type);
    }

    /**
     * Maps the server code to a localized label: "M" gives the man string, "F" the woman string,
     * and anything else, such as "N" or "", the secrecy string. serverGender must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    public static String parseServerGender(Context context, String serverGender) {
        switch (serverGender) {
            case "M":
                return context.getString(R.string.man);
            case "F":
                return context.getString(R.string.woman);
            default:
                return context.getString(R.string.secrecy);
        }
    }

    /**
     * Inverse of parseServerGender, matched against the same localized strings: the man label
     * gives "M", the woman label gives "F", and any other text, including null or the secrecy
     * label, gives "N".
     */
    public static String parseToServerGender(Context context, String gender) {
        return context.getString(R.string.man).equals(gender) ? "M"
                : context.getString(R.string.woman).equals(gender) ? "F" : "N";
    }

    /**
     * Parses yyyy-MM-dd to midnight of that day in the default time zone, as epoch milliseconds; a
     * string such as "1990/05/17" raises ParseException, which is printed and turned into 0.
     */
    public static long stringParseToDate(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        try {
            return format.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public long getBirthday() {
        return birthday;
    }

    /**
     * A birthday left at 0 formats as the epoch date, for example 1970-01-01 in UTC, rather than
     * as an empty string.
     */
    public String getBirthdayString() {
        return dateParseToString(birthday);
    }

    public String getBrief() {
        return mBrief;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getEmail() {
        return email;
    }

    public int getFavorArticleNum() {
        return favorArticleNum;
    }

    public int getFollowDesignerNum() {
        return followDesignerNum;
    }

    public String getGender() {
        return gender;
    }

    public int getLikeArticleNum() {
        return likeArticleNum;
    }

    public int getMarkProductNum() {
        return markProductNum;
    }

    public String getPhone() {
        return phone;
    }

    public int getShoppingCount() {
        return mShoppingCount;
    }

    public String getSign() {
        return sign;
    }

    public String getSimple_age() {
        return simple_age;
    }

    public int getSns_uid() {
        return sns_uid;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public boolean isAdmin() {
        return mIsAdmin;
    }

    public boolean isRegBefore() {
        return mIsRegBefore;
    }

    /**
     * Calls equals on the constant, so a null gender, possible after a JSON null or a Parcel,
     * yields false instead of throwing.
     */
    public boolean isWoman() {
        return "F".equals(gender);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    /**
     * Stores 0 when the text does not parse, so bad input clears the birthday instead of keeping
     * the old value.
     */
    public void setBirthdayString(String birthdayStr) {
        setBirthday(stringParseToDate(birthdayStr));
    }

    public void setBrief(String brief) {
        this.mBrief = brief;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFavorArticleNum(int favorArticleNum) {
        this.favorArticleNum = favorArticleNum;
    }

    public void setFollowDesignerNum(int followDesignerNum) {
        this.followDesignerNum = followDesignerNum;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLikeArticleNum(int likeArticleNum) {
        this.likeArticleNum = likeArticleNum;
    }

    public void setMarkProductNum(int markProductNum) {
        this.markProductNum = markProductNum;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegBefore(boolean regBefore) {
        this.mIsRegBefore = regBefore;
    }

    public void setShoppingCount(int shoppingCount) {
        this.mShoppingCount = shoppingCount;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSimple_age(String simple_age) {
        this.simple_age = simple_age;
    }

    public void setSns_uid(int sns_uid) {
        this.sns_uid = sns_uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String toJsonObjStr() {
        return new GsonBuilder().registerTypeAdapter(
                Boolean.class, new BooleanJsonAdapter()
        ).registerTypeAdapter(
                PictureModel.class, new PictureModelJsonAdapter()
        ).create().toJson(
                this
        );
    }

    /**
     * Lists every instance field, showing birthday as raw milliseconds rather than as formatted
     * text.
     */
    @Override public String toString() {
        return "UserModel{"
                + "uid="
                + uid
                + ", username='"
                + username
                + '\''
                + ", avatar='"
                + avatar
                + '\''
                + ", avatar_url='"
                + avatar_url
                + '\''
                + ", mBrief='"
                + mBrief
                + '\''
                + ", sign='"
                + sign
                + '\''
                + ", sns_uid="
                + sns_uid
                + ", gender='"
                + gender
                + '\''
                + ", phone='"
                + phone
                + '\''
                + ", birthday="
                + birthday
                + ", email='"
                + email
                + '\''
                + ", favorArticleNum="
                + favorArticleNum
                + ", likeArticleNum="
                + likeArticleNum
                + ", followDesignerNum="
                + followDesignerNum
                + ", markProductNum="
                + markProductNum
                + ", mIsRegBefore="
                + mIsRegBefore
                + ", constellation='"
                + constellation
                + '\''
                + ", simple_age='"
                + simple_age
                + '\''
                + ", mShoppingCount="
                + mShoppingCount
                + ", mIsAdmin="
                + mIsAdmin
                + '}';
    }

    /**
     * Each boolean goes out as one byte, 1 or 0, to match the non-zero test in the Parcel
     * constructor; describeContents returns 0 because no file descriptors are written.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeInt(uid);
        dest.writeString(username);
        dest.writeString(avatar);
        dest.writeString(avatar_url);
        dest.writeString(mBrief);
        dest.writeString(sign);
        dest.writeInt(sns_uid);
        dest.writeString(gender);
        dest.writeString(phone);
        dest.writeLong(birthday);
        dest.writeString(email);
        dest.writeInt(favorArticleNum);
        dest.writeInt(likeArticleNum);
        dest.writeInt(followDesignerNum);
        dest.writeInt(markProductNum);
        dest.writeByte((byte) (mIsRegBefore ? 1 : 0));
        dest.writeString(constellation);
        dest.writeString(simple_age);
        dest.writeInt(mShoppingCount);
        dest.writeByte((byte) (mIsAdmin ? 1 : 0));
    }

    /**
     * Required by Parcelable so Android can rebuild instances and arrays from a Parcel;
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
}
