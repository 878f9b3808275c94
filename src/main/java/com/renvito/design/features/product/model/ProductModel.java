/*
 * Holds one product as read from the server and carries it between Android components. JSON
 * arrives as org.json objects, is turned back into a string and bound by Gson to the annotated
 * fields, with many booleans and pictures passing through custom adapters; the static parse
 * methods are the entry points for this. The Parcelable pair, writeToParcel and the Parcel
 * constructor, copies every field in one fixed order, so the two must always be edited together.
 * Most methods are plain accessors, while a few derive values: the sale state enum, a localized
 * purchase-limit text and equality based on the id alone.
 */
package com.renvito.design.features.product.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.R;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.gson.adapter.BooleanJsonAdapter;
import com.renvito.design.common.utils.gson.adapter.PictureListJsonAdapter;
import com.renvito.design.common.utils.gson.adapter.PictureModelJsonAdapter;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.discover.model.ProductAdapterModel;
import com.renvito.design.features.groupbuying.model.GroupBuyingModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductModel implements Parcelable {

  /**
   * Starts as an empty list, and Gson keeps that list when the JSON has no refer_products key,
   * because it builds objects through the no-arg constructor. Each element is itself a
   * ProductModel, so nested products are parsed and parceled by the same code.
   */
  @SerializedName(value = "refer_products")
  private List<ProductModel> referProducts = new ArrayList<>();
  @SerializedName(value = "default_sku")
  private SkuModel defaultSku;
  @SerializedName(value = "skus")
  private List<SkuModel> skuModelList;
  @SerializedName(value = "faq_url")
  private String faqUrl;
  @SerializedName(value = "parameter_names")
  private ProductParam productParam;
  /**
   * Read through BooleanJsonAdapter instead of Gson's default boolean reading, like every other
   * server boolean annotated the same way in this class.
   */
  @SerializedName(value = "is_foreign")
  @JsonAdapter(value = BooleanJsonAdapter.class)
  private boolean isForeign;
  @SerializedName(value = "shop_urls")
  private List<ShopModel> shopModels;      //跳转商家列表
  @SerializedName(value = "web_url")
  private String webUrl; //产品详情url
  @SerializedName(value = "name")
  private String name;    //名字

  @SerializedName(value = "is_marked")
  @JsonAdapter(value = BooleanJsonAdapter.class)
  private boolean isMarked;    //是否是收藏

  @SerializedName(value = "mark_user_num")
  private int markUserNum;    //收藏人数

  @SerializedName(value = "comment_num")
  private int commentNum;    //评论数目

  @SerializedName(value = "images")
  @JsonAdapter(value = PictureListJsonAdapter.class)
  private List<PictureModel> images;    //产品图列表

  @SerializedName(value = "id")
  private String id;      //id
  private boolean isShowCommentTips = false;

  @SerializedName(value = "desc")
  private String desc;    //描述
  @SerializedName(value = "designer")
  private DesignerModel designer;    //设计师
  @SerializedName(value = "unlike_user_num")
  private int unLikeNum;    //不喜欢数
  @SerializedName(value = "like_user_num")
  private int likeNum;  //喜欢的数量

  /**
   * The accessors from here down to getSourceUrl read fields declared further below, from
   * new_comments onward.
   */
  public List<CommentModel> getNewComments() {
    return mNewComments;
  }

  public void setNewComments(List<CommentModel> newComments) {
    mNewComments = newComments;
  }

  public boolean isHasEvaluation() {
    return mHasEvaluation;
  }

  public void setHasEvaluation(boolean hasEvaluation) {
    mHasEvaluation = hasEvaluation;
  }

  public ParametersModel getParametersModel() {
    return mParametersModel;
  }

  public void setParametersModel(ParametersModel parametersModel) {
    mParametersModel = parametersModel;
  }

  public boolean isLimitSell() {
    return mIsLimitSell;
  }

  public void setLimitSell(boolean limitSell) {
    mIsLimitSell = limitSell;
  }

  public int getLimitRemainingNum() {
    return mLimitRemainingNum;
  }

  public void setLimitRemainingNum(int limitRemainingNum) {
    mLimitRemainingNum = limitRemainingNum;
  }

  public String getLimitEndTips() {
    return mLimitEndTips;
  }

  public void setLimitEndTips(String limitEndTips) {
    mLimitEndTips = limitEndTips;
  }

  public int getLimitNum() {
    return mLimitNum;
  }

  public void setLimitNum(int limitNum) {
    mLimitNum = limitNum;
  }

  public boolean isShowActivityTag() {
    return mIsShowActivityTag;
  }

  public void setShowActivityTag(boolean showActivityTag) {
    mIsShowActivityTag = showActivityTag;
  }

  public String getActivityTagImgUrl() {
    return mActivityTagImgUrl;
  }

  public void setActivityTagImgUrl(String activityTagImgUrl) {
    mActivityTagImgUrl = activityTagImgUrl;
  }

  public boolean isShowSkuCount() {
    return mIsShowSkuCount;
  }

  public void setShowSkuCount(boolean showSkuCount) {
    mIsShowSkuCount = showSkuCount;
  }

  /**
   * Returns the raw sale_state text as received; getSaleStateEnum converts the same field into a
   * SaleState constant.
   */
  public String getSaleStateModel() {
    return mSaleState;
  }

  public void setSaleStateModel(String saleStateModel) {
    mSaleState = saleStateModel;
  }

  public boolean isHasWantBuy() {
    return mHasWantBuy;
  }

  public void setHasWantBuy(boolean hasWantBuy) {
    mHasWantBuy = hasWantBuy;
  }

  public String getWantBuyPhoneNumber() {
    return mWantBuyPhoneNumber;
  }

  public void setWantBuyPhoneNumber(String wantBuyPhoneNumber) {
    mWantBuyPhoneNumber = wantBuyPhoneNumber;
  }

  public WxModel getWxModel() {
    return mWxModel;
  }

  public void setWxModel(WxModel wxModel) {
    mWxModel = wxModel;
  }

  public int getWantBuyCount() {
    return mWantBuyCount;
  }

  public void setWantBuyCount(int wantBuyCount) {
    mWantBuyCount = wantBuyCount;
  }

  public SupplierModel getSupplierModel() {
    return mSupplierModel;
  }

  public void setSupplierModel(SupplierModel supplierModel) {
    mSupplierModel = supplierModel;
  }

  public String getShortDes() {
    return mShortDes;
  }

  public void setShortDes(String shortDes) {
    mShortDes = shortDes;
  }

  public PictureModel getCoverImage() {
    return mCoverImage;
  }

  public void setCoverImage(PictureModel coverImage) {
    mCoverImage = coverImage;
  }

  public PictureModel getBookingExplainImage() {
    return mBookingExplainImage;
  }

  public void setBookingExplainImage(PictureModel bookingExplainImage) {
    mBookingExplainImage = bookingExplainImage;
  }

  public List<GroupBuyingModel> getGroupBuyingModelList() {
    return mGroupBuyingModelList;
  }

  public void setGroupBuyingModelList(List<GroupBuyingModel> groupBuyingModelList) {
    mGroupBuyingModelList = groupBuyingModelList;
  }

  public String getSourceUrl() {
    return mSourceUrl;
  }

  public void setSourceUrl(String sourceUrl) {
    mSourceUrl = sourceUrl;
  }

  /**
   * A list bound from cover_images through PictureListJsonAdapter, kept apart from the single
   * cover_image picture further down, which uses PictureModelJsonAdapter.
   */
  @SerializedName(value = "cover_images")
  @JsonAdapter(value = PictureListJsonAdapter.class)
  private List<PictureModel> coverImages;    //封面图列表

  @SerializedName(value = "refer_articles")
  private List<DailyModel> referDailyArticles;    //搭配文章精彩列表

  /**
   * Bound from the price key; it travels in the parcel as a double through writeDouble and
   * readDouble.
   */
  @SerializedName(value = "price")
  private double referencePrice;    //参考价格
  @SerializedName(value = "brief")
  private String brief;    //简短

  @SerializedName(value = "comments")
  private List<CommentModel> commentModels;    //评论列表

  /**
   * Recommended comments come from their own key and are parceled separately from comments and
   * new_comments, though all three lists hold CommentModel.
   */
  @SerializedName(value = "recommend_comments")
  private List<CommentModel> mRecommendComments;

  @SerializedName(value = "publish_at")
  private long publishAt;    //发布时间

  @SerializedName(value = "desc_types")
  private List<DescTypeModel> mDescTypeList;

  @SerializedName(value = "detail_url")
  private String detailUrl;    //描述详情

  /**
   * Bound from stock_num; the field and its accessors keep their own spelling, so JSON matching
   * rests only on the annotation.
   */
  @SerializedName(value = "stock_num")
  private int stokeNum;    //库存

  @SerializedName(value = "is_on_sale")
  @JsonAdapter(value = BooleanJsonAdapter.class)
  private boolean isOnSale;    //是否在售

  private @LIKE_TYPE int likeType = LIKE_TYPE_NONE;

  @SerializedName(value = "logistics_infos")
  private List<LogisticsInfoModel> logisticsInfoModelList;

  @SerializedName(value = "new_comments")
  private List<CommentModel> mNewComments;
  @SerializedName(value = "has_evaluation")
  @JsonAdapter(value = BooleanJsonAdapter.class)
  private boolean mHasEvaluation;
  @SerializedName(value = "parameters")
  private ParametersModel mParametersModel;
  @SerializedName(value = "is_limit_sell")
  @JsonAdapter(value = BooleanJsonAdapter.class)
  private boolean mIsLimitSell;
  @SerializedName(value = "limit_remaining_num")
  private int mLimitRemainingNum;
  @SerializedName(value = "limit_end_tips")
  private String mLimitEndTips;
  @SerializedName(value = "limit_num")
  private int mLimitNum;
  @SerializedName(value = "is_show_activity_tag")
  @JsonAdapter(value = BooleanJsonAdapter.class)
  private boolean mIsShowActivityTag;
  @SerializedName(value = "activity_tag_img_url")
  private String mActivityTagImgUrl;
  @SerializedName(value = "is_show_sku_count")
  @JsonAdapter(value = BooleanJsonAdapter.class)
  private boolean mIsShowSkuCount;

  @SerializedName(value = "sale_state")
  private String mSaleState;
  @SerializedName(value = "has_want_buy")
  @JsonAdapter(value = BooleanJsonAdapter.class)
  private boolean mHasWantBuy;
  @SerializedName(value = "want_buy_phone_number")
  private String mWantBuyPhoneNumber;
  @SerializedName(value = "wx_model")
  private WxModel mWxModel;
  @SerializedName(value = "want_buy_count")
  private int mWantBuyCount;
  @SerializedName(value = "supplier")
  private SupplierModel mSupplierModel;
  @SerializedName(value = "short_des")
  private String mShortDes;
  @SerializedName(value = "cover_image")
  @JsonAdapter(value = PictureModelJsonAdapter.class)
  private PictureModel mCoverImage;
  @SerializedName(value = "booking_explain_image")
  @JsonAdapter(value = PictureModelJsonAdapter.class)
  private PictureModel mBookingExplainImage;
  /**
   * The JSON key is booking, but the list holds GroupBuyingModel items; it is parceled with
   * writeTypedList like the other lists.
   */
  @SerializedName(value = "booking")
  private List<GroupBuyingModel> mGroupBuyingModelList;
  @SerializedName(value = "source_url")
  private String mSourceUrl;


  /**
   * Rebuilds the object by reading values in exactly the order writeToParcel wrote them. Parcel
   * data has no field names, so if one read is moved, dropped or changed in type, every later
   * field gets the wrong bytes. Booleans come back from a single byte where any nonzero value
   * means true.
   */
  protected ProductModel(Parcel in) {
    name = in.readString();
    isMarked = in.readByte() != 0;
    markUserNum = in.readInt();
    commentNum = in.readInt();
    // createTypedArrayList returns null when a null list was written, so empty and null lists each
    // come back as they were sent.
    images = in.createTypedArrayList(PictureModel.CREATOR);
    id = in.readString();
    desc = in.readString();
    // Nested Parcelables are read with their own class loader so the class can be found on
    // unparceling; a null written by writeParcelable comes back as null.
    designer = in.readParcelable(DesignerModel.class.getClassLoader());
    unLikeNum = in.readInt();
    likeNum = in.readInt();
    digestString = in.readString();
    coverImages = in.createTypedArrayList(PictureModel.CREATOR);
    referDailyArticles = in.createTypedArrayList(DailyModel.CREATOR);
    shopModels = in.createTypedArrayList(ShopModel.CREATOR);
    referencePrice = in.readDouble();
    brief = in.readString();
    // Uses this class's own CREATOR, so each referred product is rebuilt by this same constructor,
    // including its own referred products.
    referProducts = in.createTypedArrayList(CREATOR);
    commentModels = in.createTypedArrayList(CommentModel.CREATOR);
    mRecommendComments = in.createTypedArrayList(CommentModel.CREATOR);
    publishAt = in.readLong();
    mDescTypeList = in.createTypedArrayList(DescTypeModel.CREATOR);
    detailUrl = in.readString();
    stokeNum = in.readInt();
    isOnSale = in.readByte() != 0;
    logisticsInfoModelList = in.createTypedArrayList(LogisticsInfoModel.CREATOR);
    defaultSku = in.readParcelable(SkuModel.class.getClassLoader());
    skuModelList = in.createTypedArrayList(SkuModel.CREATOR);
    faqUrl = in.readString();
    productParam = in.readParcelable(ProductParam.class.getClassLoader());
    isForeign = in.readByte() != 0;
    webUrl = in.readString();
    mNewComments = in.createTypedArrayList(CommentModel.CREATOR);
    mHasEvaluation = in.readByte() != 0;
    mParametersModel = in.readParcelable(ParametersModel.class.getClassLoader());
    mIsLimitSell = in.readByte() != 0;
    mLimitRemainingNum = in.readInt();
    mLimitEndTips = in.readString();
    mLimitNum = in.readInt();
    mIsShowActivityTag = in.readByte() != 0;
    mActivityTagImgUrl = in.readString();
    mIsShowSkuCount = in.readByte() != 0;
    mSaleState = in.readString();
    mHasWantBuy = in.readByte() != 0;
    mWantBuyPhoneNumber = in.readString();
    mWxModel = in.readParcelable(WxModel.class.getClassLoader());
    mWantBuyCount = in.readInt();
    mSupplierModel = in.readParcelable(SupplierModel.class.getClassLoader());
    mShortDes = in.readString();
    mCoverImage = in.readParcelable(PictureModel.class.getClassLoader());
    mBookingExplainImage = in.readParcelable(PictureModel.class.getClassLoader());
    mGroupBuyingModelList = in.createTypedArrayList(GroupBuyingModel.CREATOR);
    mSourceUrl = in.readString();
    // These last two fields are also written last in writeToParcel; new fields must be appended at
    // the same position in both methods.
    isShowCommentTips = in.readByte() != 0;
    likeType = in.readInt();
  }

  /**
   * Gson calls this constructor, so the field initializers (empty referProducts, false
   * isShowCommentTips, LIKE_TYPE_NONE likeType) serve as the defaults for keys absent from the
   * JSON.
   */
  public ProductModel() {
  }

  /**
   * Android looks up this public static CREATOR field by name to unparcel the class;
   * createFromParcel hands the parcel to the protected constructor above.
   */
  public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
    @Override
    public ProductModel createFromParcel(Parcel in) {
      return new ProductModel(in);
    }

    @Override
    public ProductModel[] newArray(int size) {
      // Returns an array of the requested size filled with nulls, as Parcel needs when it rebuilds
      // arrays of this type.
      return new ProductModel[size];
    }
  };

  public SkuModel getDefaultSku() {
    return defaultSku;
  }

  public void setDefaultSku(SkuModel defaultSku) {
    this.defaultSku = defaultSku;
  }

  public List<SkuModel> getSkuModelList() {
    return skuModelList;
  }

  public void setSkuModelList(List<SkuModel> skuModelList) {
    this.skuModelList = skuModelList;
  }

  public String getFaqUrl() {
    return faqUrl;
  }

  public void setFaqUrl(String faqUrl) {
    this.faqUrl = faqUrl;
  }

  public boolean isForeign() {
    return isForeign;
  }

  public void setForeign(boolean foreign) {
    isForeign = foreign;
  }

  public List<ProductModel> getReferProducts() {
    return referProducts;
  }

  public void setReferProducts(List<ProductModel> referProducts) {
    this.referProducts = referProducts;
  }

  /**
   * Declared among the accessors but still bound from the digest key and parceled right after
   * likeNum.
   */
  @SerializedName(value = "digest")
  private String digestString;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isMarked() {
    return isMarked;
  }

  public void setMarked(boolean marked) {
    isMarked = marked;
  }

  public int getMarkUserNum() {
    return markUserNum;
  }

  public void setMarkUserNum(int markUserNum) {
    this.markUserNum = markUserNum;
  }

  public int getCommentNum() {
    return commentNum;
  }

  public void setCommentNum(int commentNum) {
    this.commentNum = commentNum;
  }

  public List<PictureModel> getImages() {
    return images;
  }

  public void setImages(List<PictureModel> images) {
    this.images = images;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public DesignerModel getDesigner() {
    return designer;
  }

  public void setDesigner(DesignerModel designer) {
    this.designer = designer;
  }

  public int getUnLikeNum() {
    return unLikeNum;
  }

  public void setUnLikeNum(int unLikeNum) {
    this.unLikeNum = unLikeNum;
  }

  public int getLikeNum() {
    return likeNum;
  }

  public void setLikeNum(int likeNum) {
    this.likeNum = likeNum;
  }

  /**
   * Returns one of LIKE_TYPE_LIKE, LIKE_TYPE_UNLIKE or LIKE_TYPE_NONE while only those are set;
   * the setter stores any int as given.
   */
  public int getLikeType() {
    return likeType;
  }

  public void setLikeType(int likeType) {
    this.likeType = likeType;
  }

  public String getDigestString() {
    return digestString;
  }

  public void setDigestString(String digestString) {
    this.digestString = digestString;
  }

  public List<PictureModel> getCoverImages() {
    return coverImages;
  }

  public void setCoverImages(List<PictureModel> coverImages) {
    this.coverImages = coverImages;
  }

  public List<DailyModel> getReferDailyArticles() {
    return referDailyArticles;
  }

  public void setReferDailyArticles(List<DailyModel> referDailyArticles) {
    this.referDailyArticles = referDailyArticles;
  }

  public List<ShopModel> getShopModels() {
    return shopModels;
  }

  public void setShopModels(List<ShopModel> shopModels) {
    this.shopModels = shopModels;
  }

  public double getReferencePrice() {
    return referencePrice;
  }

  public void setReferencePrice(double referencePrice) {
    this.referencePrice = referencePrice;
  }

  public String getBrief() {
    return brief;
  }

  public void setBrief(String brief) {
    this.brief = brief;
  }

  public List<CommentModel> getCommentModels() {
    return commentModels;
  }

  public void setCommentModels(List<CommentModel> commentModels) {
    this.commentModels = commentModels;
  }

  public List<CommentModel> getRecommendComments() {
    return mRecommendComments;
  }

  public void setRecommendComments(List<CommentModel> recommendComments) {
    mRecommendComments = recommendComments;
  }

  public long getPublishAt() {
    return publishAt;
  }

  public void setPublishAt(long publishAt) {
    this.publishAt = publishAt;
  }

  public List<DescTypeModel> getDescTypeList() {
    return mDescTypeList;
  }

  /**
   * Writes the same field as setmDescTypeList further down; the two setters are interchangeable.
   */
  public void setDescTypeList(List<DescTypeModel> DescTypeList) {
    mDescTypeList = DescTypeList;
  }

  public String getDetailUrl() {
    return detailUrl;
  }

  public void setDetailUrl(String detailUrl) {
    this.detailUrl = detailUrl;
  }

  public int getStokeNum() {
    return stokeNum;
  }

  public void setStokeNum(int stokeNum) {
    this.stokeNum = stokeNum;
  }

  public boolean isOnSale() {
    return isOnSale;
  }

  public void setOnSale(boolean onSale) {
    isOnSale = onSale;
  }

  public List<LogisticsInfoModel> getLogisticsInfoModelList() {
    return logisticsInfoModelList;
  }

  public void setLogisticsInfoModelList(List<LogisticsInfoModel> logisticsInfoModelList) {
    this.logisticsInfoModelList = logisticsInfoModelList;
  }

  public ProductParam getProductParam() {
    return productParam;
  }

  public void setProductParam(ProductParam productParam) {
    this.productParam = productParam;
  }

  public String getWebUrl() {
    return webUrl;
  }

  public void setWebUrl(String webUrl) {
    this.webUrl = webUrl;
  }

  /**
   * Reads the same mDescTypeList field as getDescTypeList.
   */
  public List<DescTypeModel> getmDescTypeList() {
    return mDescTypeList;
  }

  public void setmDescTypeList(List<DescTypeModel> mDescTypeList) {
    this.mDescTypeList = mDescTypeList;
  }

  /**
   * Constant names are matched against the upper-cased sale_state text, so a server value of
   * on_sale maps to ON_SALE.
   */
  public enum SaleState {
    SHOU_QING, XIA_JIA, ON_SALE;
  }

  public SaleState getSaleStateEnum() {
    // Requires mSaleState to be non-null and, once upper-cased, equal to a constant name; a null
    // value throws NullPointerException and any other text makes valueOf throw
    // IllegalArgumentException. Locale.ROOT keeps the case mapping the same whatever the device
    // locale is.
    return SaleState.valueOf(mSaleState.toUpperCase(Locale.ROOT));
  }

  @Override
  public int describeContents() {
    // Returns 0, reporting no special contents such as file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order below is the wire format that the Parcel constructor reads back. The flags
    // value given to this method is passed on to each nested writeParcelable call.
    dest.writeString(name);
    dest.writeByte((byte) (isMarked ? 1 : 0));
    dest.writeInt(markUserNum);
    dest.writeInt(commentNum);
    // writeTypedList writes the list length and then each element, or -1 for a null list, which
    // createTypedArrayList later turns back into null.
    dest.writeTypedList(images);
    dest.writeString(id);
    dest.writeString(desc);
    dest.writeParcelable(designer, flags);
    dest.writeInt(unLikeNum);
    dest.writeInt(likeNum);
    dest.writeString(digestString);
    dest.writeTypedList(coverImages);
    dest.writeTypedList(referDailyArticles);
    dest.writeTypedList(shopModels);
    dest.writeDouble(referencePrice);
    dest.writeString(brief);
    // Writes each referred product through this same method, so deep chains of referred products
    // make the parcel grow with them.
    dest.writeTypedList(referProducts);
    dest.writeTypedList(commentModels);
    dest.writeTypedList(mRecommendComments);
    dest.writeLong(publishAt);
    dest.writeTypedList(mDescTypeList);
    dest.writeString(detailUrl);
    dest.writeInt(stokeNum);
    dest.writeByte((byte) (isOnSale ? 1 : 0));
    dest.writeTypedList(logisticsInfoModelList);
    dest.writeParcelable(defaultSku, flags);
    dest.writeTypedList(skuModelList);
    dest.writeString(faqUrl);
    dest.writeParcelable(productParam, flags);
    dest.writeByte((byte) (isForeign ? 1 : 0));
    dest.writeString(webUrl);
    dest.writeTypedList(mNewComments);
    dest.writeByte((byte) (mHasEvaluation ? 1 : 0));
    dest.writeParcelable(mParametersModel, flags);
    dest.writeByte((byte) (mIsLimitSell ? 1 : 0));
    dest.writeInt(mLimitRemainingNum);
    dest.writeString(mLimitEndTips);
    dest.writeInt(mLimitNum);
    dest.writeByte((byte) (mIsShowActivityTag ? 1 : 0));
    dest.writeString(mActivityTagImgUrl);
    dest.writeByte((byte) (mIsShowSkuCount ? 1 : 0));
    dest.writeString(mSaleState);
    dest.writeByte((byte) (mHasWantBuy ? 1 : 0));
    dest.writeString(mWantBuyPhoneNumber);
    dest.writeParcelable(mWxModel, flags);
    dest.writeInt(mWantBuyCount);
    dest.writeParcelable(mSupplierModel, flags);
    dest.writeString(mShortDes);
    dest.writeParcelable(mCoverImage, flags);
    dest.writeParcelable(mBookingExplainImage, flags);
    dest.writeTypedList(mGroupBuyingModelList);
    dest.writeString(mSourceUrl);
    // isShowCommentTips and likeType come last here, matching the final two reads in the
    // constructor.
    dest.writeByte((byte) (isShowCommentTips ? 1 : 0));
    dest.writeInt(likeType);
  }

  public static ProductModel parse(JSONObject object) {
    // A new Gson is made on each call; the @SerializedName and @JsonAdapter annotations on the
    // fields drive the mapping, so no extra configuration is needed.
    Gson gson = new Gson();
    Type typeToken = new TypeToken<ProductModel>() {
    }.getType();
    // The org.json object is turned back into JSON text with toString and parsed again, so Gson
    // never works on the JSONObject itself.
    return gson.fromJson(object.toString(), typeToken);
  }

  public static List<ProductModel> parse(JSONArray array) {
    Gson gson = new Gson();
    // The TypeToken keeps the element type past erasure, so Gson builds ProductModel elements
    // instead of generic maps.
    Type typeToken = new TypeToken<List<ProductModel>>() {
    }.getType();
    return gson.fromJson(array.toString(), typeToken);
  }

  /**
   * Parses the array with parse(JSONArray) and wraps each product, in the same order, in a
   * ProductAdapterModel built with 0 as its second argument. An empty array yields an empty list.
   */
  public static List<ProductAdapterModel> parseToAdaptermodel(JSONArray jsonArray) {
    List<ProductModel> productModelList = parse(jsonArray);
    List<ProductAdapterModel> productAdapterModelList = new ArrayList<>();
    for (ProductModel productModel : productModelList) {
      ProductAdapterModel productAdapterModel = new ProductAdapterModel(productModel, 0);
      productAdapterModelList.add(productAdapterModel);
    }
    return productAdapterModelList;
  }

  @Override
  public boolean equals(Object obj) {
    // Two products are equal only when both carry the same non-empty id; every other field is
    // ignored. An object whose id is null or empty compares unequal to every object.
    return obj instanceof ProductModel && id != null && !TextUtils.isEmpty(id) && id.equals(
        ((ProductModel) obj).getId());
  }

  @Override
  public int hashCode() {
    // Stays consistent with equals: equal objects share one non-empty id and so hash alike, while
    // a null id hashes to 0.
    return id == null ? 0 : id.hashCode();
  }


  @Override
  public String toString() {
    // Lists every field, including both boolean flags that Gson does not map; the lists and nested
    // models are printed through their own toString.
    return "ProductModel{" +
        "name='" + name + '\'' +
        ", isMarked=" + isMarked +
        ", markUserNum=" + markUserNum +
        ", commentNum=" + commentNum +
        ", images=" + images +
        ", id='" + id + '\'' +
        ", desc='" + desc + '\'' +
        ", designer=" + designer +
        ", unLikeNum=" + unLikeNum +
        ", likeNum=" + likeNum +
        ", digestString='" + digestString + '\'' +
        ", coverImages=" + coverImages +
        ", referDailyArticles=" + referDailyArticles +
        ", shopModels=" + shopModels +
        ", referencePrice=" + referencePrice +
        ", brief='" + brief + '\'' +
        ", referProducts=" + referProducts +
        ", commentModels=" + commentModels +
        ", mRecommendComments=" + mRecommendComments +
        ", publishAt=" + publishAt +
        ", mDescTypeList=" + mDescTypeList +
        ", detailUrl='" + detailUrl + '\'' +
        ", stokeNum=" + stokeNum +
        ", isOnSale=" + isOnSale +
        ", logisticsInfoModelList=" + logisticsInfoModelList +
        ", defaultSku=" + defaultSku +
        ", skuModelList=" + skuModelList +
        ", faqUrl='" + faqUrl + '\'' +
        ", productParam=" + productParam +
        ", isForeign=" + isForeign +
        ", webUrl='" + webUrl + '\'' +
        ", mNewComments=" + mNewComments +
        ", mHasEvaluation=" + mHasEvaluation +
        ", mParametersModel=" + mParametersModel +
        ", mIsLimitSell=" + mIsLimitSell +
        ", mLimitRemainingNum=" + mLimitRemainingNum +
        ", mLimitEndTips='" + mLimitEndTips + '\'' +
        ", mLimitNum=" + mLimitNum +
        ", mIsShowActivityTag=" + mIsShowActivityTag +
        ", mActivityTagImgUrl='" + mActivityTagImgUrl + '\'' +
        ", mIsShowSkuCount=" + mIsShowSkuCount +
        ", mSaleState='" + mSaleState + '\'' +
        ", mHasWantBuy=" + mHasWantBuy +
        ", mWantBuyPhoneNumber='" + mWantBuyPhoneNumber + '\'' +
        ", mWxModel=" + mWxModel +
        ", mWantBuyCount=" + mWantBuyCount +
        ", mSupplierModel=" + mSupplierModel +
        ", mShortDes='" + mShortDes + '\'' +
        ", mCoverImage=" + mCoverImage +
        ", mBookingExplainImage=" + mBookingExplainImage +
        ", mGroupBuyingModelList=" + mGroupBuyingModelList +
        ", mSourceUrl='" + mSourceUrl + '\'' +
        ", isShowCommentTips=" + isShowCommentTips +
        ", likeType=" + likeType +
        '}';
  }

  /**
   * Picks one of three string resources from the purchase limit and fills in the remaining count.
   * With a limit of 3 and 3 left, the first branch runs; with a limit of 10 and 7 left, the
   * second; with 2 left, the third.
   */
  public String getLimitRemainingString(Context context) {
    int stringRes;
    Object[] objects;
    // Checked first, so a buyer who has not used any of the limit always gets this text, even when
    // the count is above 5.
    if (mLimitRemainingNum == mLimitNum) {
      stringRes = R.string.all_could_buy_limit_number;
      // Concatenation with an empty string passes the count to the format as text rather than as
      // an int.
      objects = new Object[] { "" + mLimitRemainingNum };
    } else if (mLimitRemainingNum > 5) {
      stringRes = R.string.all_could_buy_limit_remain_number;
      objects = new Object[] { "" + mLimitRemainingNum };
    } else {
      stringRes = R.string.all_could_buy_only_remain_number;
      objects = new Object[] { "" + mLimitRemainingNum };
    }
    // Context.getString formats the chosen resource with the count, so each resource text must
    // take a single format argument.
    return context.getString(stringRes, objects);
  }

  public boolean isShowCommentTips() {
    return isShowCommentTips;
  }

  public void setShowCommentTips(boolean showCommentTips) {
    isShowCommentTips = showCommentTips;
  }

  /**
   * SOURCE retention means the annotation is dropped on compilation and nothing checks it at
   * runtime; it only marks ints meant to hold one of the constants below.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface LIKE_TYPE {}

  /**
   * Stored in likeType, which is copied through the parcel with writeInt and readInt.
   */
  public static final int LIKE_TYPE_LIKE = 1;
  public static final int LIKE_TYPE_UNLIKE = 0;
  /**
   * The default for likeType, set by its initializer and so also kept for products built by Gson.
   */
  public static final int LIKE_TYPE_NONE = -1;

}
