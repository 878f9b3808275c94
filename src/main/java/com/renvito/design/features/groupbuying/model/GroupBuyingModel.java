/*
 * Holds one group-buying booking: its product, target and current volume, status string, finish
 * time, and a current-time value that is set from outside. Instances come either from Gson through
 * the two parse methods, which fill the annotated fields from their JSON keys, or from a Parcel,
 * whose read order in the protected constructor mirrors writeToParcel field for field. Status is
 * stored as the raw string, and getStatusEnum converts it to the enum only when asked.
 */
package com.renvito.design.features.groupbuying.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.features.product.model.ProductModel;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupBuyingModel implements Parcelable {

  @SerializedName("id")
  private int mReserveId;

  @SerializedName("product")
  private ProductModel mProductModel;

  @SerializedName("target_vol")
  private int mTargetVol;

  @SerializedName("current_vol")
  private int mCurrentVol;

  @SerializedName("status")
  private String mStatus;

  @SerializedName("finish_at")
  private long mFinishAt;

  /**
   * Has no JSON key annotation; setCurrentTime fills it, and it is carried through the Parcel
   * along with the other fields.
   */
  private long mCurrentTime;

  public enum Status {
    NORMAL, FAIL, SUCCESS, INSTATISTICS
  }

  /**
   * Lower-case form of a status string; getStatusEnum upper-cases it to Status.INSTATISTICS.
   */
  public static final String INSTATISTICS = "instatistics";

  public GroupBuyingModel() {
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them; changing one side without the
   * other misreads every later field.
   */
  protected GroupBuyingModel(Parcel in) {
    mProductModel = in.readParcelable(ProductModel.class.getClassLoader());
    mStatus = in.readString();
    mTargetVol = in.readInt();
    mCurrentVol = in.readInt();
    mFinishAt = in.readLong();
    mReserveId = in.readInt();
    mCurrentTime = in.readLong();
  }

  public static final Creator<GroupBuyingModel> CREATOR = new Creator<GroupBuyingModel>() {
    @Override
    public GroupBuyingModel createFromParcel(Parcel in) {
      return new GroupBuyingModel(in);
    }

    @Override
    public GroupBuyingModel[] newArray(int size) {
      return new GroupBuyingModel[size];
    }
  };

  /**
   * Goes through the JSON text because Gson reads strings, not org.json objects; the list overload
   * below works the same way with a List type token.
   */
  public static GroupBuyingModel parse(JSONObject json) {
    Gson gson = new Gson();
    Type type = new TypeToken<GroupBuyingModel>() {
    }.getType();
    return gson.fromJson(json.toString(), type);
  }

  public static List<GroupBuyingModel> parse(JSONArray json) {
    Gson gson = new Gson();
    Type type = new TypeToken<List<GroupBuyingModel>>() {
    }.getType();
    return gson.fromJson(json.toString(), type);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public long getCurrentTime() {
    return mCurrentTime;
  }

  public int getCurrentVol() {
    return mCurrentVol;
  }

  public long getFinishAt() {
    return mFinishAt;
  }

  public ProductModel getProductModel() {
    return mProductModel;
  }

  /**
   * Integer percentage rounded down: 7 of 20 gives 35, and 30 of 20 gives 150, so the result is
   * not capped at 100. A zero target returns 0 instead of dividing by zero.
   */
  public int getProgress() {
    if (mCurrentVol != 0 && mTargetVol != 0) return mCurrentVol * 100 / mTargetVol;
    return 0;
  }

  public int getReserveId() {
    return mReserveId;
  }

  public String getStatus() {
    return mStatus;
  }

  /**
   * Upper-cases with Locale.ROOT so the result does not depend on the device language; a null
   * status, or a name outside the four constants, makes valueOf throw.
   */
  public Status getStatusEnum() {
    return Status.valueOf(mStatus.toUpperCase(Locale.ROOT));
  }

  public int getTargetVol() {
    return mTargetVol;
  }

  public void setCurrentTime(long currentTime) {
    this.mCurrentTime = currentTime;
  }

  public void setCurrentVol(int currentVol) {
    mCurrentVol = currentVol;
  }

  public void setFinishAt(long finishAt) {
    mFinishAt = finishAt;
  }

  public void setProductModel(ProductModel productModel) {
    mProductModel = productModel;
  }

  public void setReserveId(int reserveId) {
    mReserveId = reserveId;
  }

  public void setStatus(String status) {
    mStatus = status;
  }

  public void setTargetVol(int targetVol) {
    mTargetVol = targetVol;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(mProductModel, flags);
    dest.writeString(mStatus);
    dest.writeInt(mTargetVol);
    dest.writeInt(mCurrentVol);
    dest.writeLong(mFinishAt);
    dest.writeInt(mReserveId);
    dest.writeLong(mCurrentTime);
  }
}
