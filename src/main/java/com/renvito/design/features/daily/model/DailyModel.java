/*
 * Represents one daily-share article as it arrives in server JSON and as it is passed between
 * Android components. The parse methods map JSON through Gson by the @SerializedName keys, with
 * custom adapters for the two boolean fields and the image field. The nested lists hold other
 * models, including further DailyModel instances for related articles. writeToParcel and the
 * Parcel constructor must handle fields in the same order, and DailyAdapterModel.paras reads the
 * content, designers, related items and comments to build list rows.
 */
package com.renvito.design.features.daily.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.gson.adapter.BooleanJsonAdapter;
import com.renvito.design.common.utils.gson.adapter.PictureModelJsonAdapter;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.user.model.UserModel;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每日分享
 */
public class DailyModel implements Parcelable {

    public static final Parcelable.Creator<DailyModel> CREATOR =
            new Parcelable.Creator<DailyModel>() {

                @Override
                public DailyModel createFromParcel(Parcel source) {
                    return new DailyModel(source);
                }

                @Override
                public DailyModel[] newArray(int size) {
                    return new DailyModel[size];
                }
            };

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("sub_title")
    private String subTitle;

    @SerializedName("web_url")
    private String webUrl;

    /**
     * The JSON key favor_user_num is exposed under the "mark" naming throughout this class.
     */
    @SerializedName("favor_user_num")
    private int markUserNum;

    @SerializedName("like_user_num")
    private int likeUserNum;

    @SerializedName("comment_num")
    private int commentCount;

    /**
     * HTML body of the article, which DailyAdapterModel.parseArticle splits into paragraph,
     * heading and image rows.
     */
    @SerializedName("content")
    private String content;

    @SerializedName("publish_at")
    private long publishAt;

    @SerializedName("author")
    private UserModel author;

    /**
     * Deserialized through BooleanJsonAdapter rather than Gson's default boolean handling.
     */
    @JsonAdapter(BooleanJsonAdapter.class)
    @SerializedName("is_liked")
    private boolean isLiked;

    @JsonAdapter(BooleanJsonAdapter.class)
    @SerializedName("is_favored")
    private boolean isMarked;

    /**
     * image_url is turned into a PictureModel by PictureModelJsonAdapter instead of being kept as
     * a string.
     */
    @JsonAdapter(PictureModelJsonAdapter.class)
    @SerializedName("image_url")
    private PictureModel avatarImg;

    @SerializedName("designers")
    private List<DesignerModel> mDesignerModels;

    /**
     * Nested DailyModel items, which are parsed and parceled recursively by the same rules as this
     * one.
     */
    @SerializedName("refer_articles")
    private List<DailyModel> relatedDaily;

    @SerializedName("refer_products")
    private List<ProductModel> relatedProduct;

    @SerializedName("comments")
    private List<CommentModel> mCommentModels;

    @SerializedName("web_view_url")
    private String mContentWebViewUrl;

    @SerializedName("products")
    private List<ProductModel> couldBuyProducts;

    public DailyModel() {
    }

    /**
     * Reads in exactly writeToParcel's order. Each list is rebuilt through its element type's
     * CREATOR, and relatedDaily uses this class's own CREATOR. A list written as null comes back
     * null, and an empty list comes back empty.
     */
    protected DailyModel(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.webUrl = in.readString();
        this.markUserNum = in.readInt();
        this.likeUserNum = in.readInt();
        this.commentCount = in.readInt();
        this.content = in.readString();
        this.publishAt = in.readLong();
        this.author = in.readParcelable(UserModel.class.getClassLoader());
        this.isLiked = in.readByte() != 0;
        this.isMarked = in.readByte() != 0;
        this.avatarImg = in.readParcelable(PictureModel.class.getClassLoader());
        this.mDesignerModels = in.createTypedArrayList(DesignerModel.CREATOR);
        this.relatedDaily = in.createTypedArrayList(CREATOR);
        this.relatedProduct = in.createTypedArrayList(ProductModel.CREATOR);
        this.mCommentModels = in.createTypedArrayList(CommentModel.CREATOR);
        this.mContentWebViewUrl = in.readString();
        this.couldBuyProducts = in.createTypedArrayList(ProductModel.CREATOR);
    }

    public static DailyModel parse(JSONObject jsonObject) {
        Gson gson = new Gson();
        Type mParser = new TypeToken<DailyModel>() {
        }.getType();
        return gson.fromJson(jsonObject.toString(), mParser);
    }

    /**
     * Uses the same mapping for an array. The TypeToken carries the generic List<DailyModel> type,
     * so Gson builds each element as a DailyModel rather than an untyped map.
     */
    public static List<DailyModel> parse(JSONArray jsonArray) {
        Gson gson = new Gson();
        Type mParser = new TypeToken<List<DailyModel>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), mParser);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UserModel getAuthor() {
        return author;
    }

    public PictureModel getAvatarImg() {
        return avatarImg;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<CommentModel> getCommentModels() {
        return mCommentModels;
    }

    public String getContent() {
        return content;
    }

    public String getContentWebViewUrl() {
        return mContentWebViewUrl;
    }

    public List<ProductModel> getCouldBuyProducts() {
        return couldBuyProducts;
    }

    public List<DesignerModel> getDesignerModels() {
        return mDesignerModels;
    }

    public int getId() {
        return id;
    }

    public int getLikeUserNum() {
        return likeUserNum;
    }

    public int getMarkUserNum() {
        return markUserNum;
    }

    public long getPublishAt() {
        return publishAt;
    }

    public List<DailyModel> getRelatedDaily() {
        return relatedDaily;
    }

    public List<ProductModel> getRelatedProduct() {
        return relatedProduct;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        // A null or empty webUrl yields a fixed default address, so this getter never returns
        // null. The field itself is unchanged, and toString and parceling still use the raw value.
        return TextUtils.isEmpty(webUrl) ? "http://daily.example/app.html" : webUrl;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isMarked() {
        return isMarked;
    }

    public void setAuthor(UserModel author) {
        this.author = author;
    }

    public void setAvatarImg(PictureModel avatarImg) {
        this.avatarImg = avatarImg;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentModels(List<CommentModel> commentModels) {
        this.mCommentModels = commentModels;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentWebViewUrl(String contentWebViewUrl) {
        this.mContentWebViewUrl = contentWebViewUrl;
    }

    public void setCouldBuyProducts(List<ProductModel> couldBuyProducts) {
        this.couldBuyProducts = couldBuyProducts;
    }

    public void setDesignerModels(List<DesignerModel> designerModels) {
        this.mDesignerModels = designerModels;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLikeUserNum(int likeUserNum) {
        this.likeUserNum = likeUserNum;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setMarkUserNum(int markUserNum) {
        this.markUserNum = markUserNum;
    }

    public void setMarked(boolean marked) {
        isMarked = marked;
    }

    public void setPublishAt(long publishAt) {
        this.publishAt = publishAt;
    }

    public void setRelatedDaily(List<DailyModel> relatedDaily) {
        this.relatedDaily = relatedDaily;
    }

    public void setRelatedProduct(List<ProductModel> relatedProduct) {
        this.relatedProduct = relatedProduct;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String toString() {
        return "DailyModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", markUserNum=" + markUserNum +
                ", likeUserNum=" + likeUserNum +
                ", commentCount=" + commentCount +
                ", content='" + content + '\'' +
                ", publishAt=" + publishAt +
                ", author=" + author +
                ", isLiked=" + isLiked +
                ", isMarked=" + isMarked +
                ", avatarImg=" + avatarImg +
                ", mDesignerModels=" + mDesignerModels +
                ", relatedDaily=" + relatedDaily +
                ", relatedProduct=" + relatedProduct +
                ", mCommentModels=" + mCommentModels +
                ", mContentWebViewUrl='" + mContentWebViewUrl + '\'' +
                ", couldBuyProducts=" + couldBuyProducts +
                '}';
    }

    /**
     * Field order here defines the parcel layout the constructor reads back. Booleans take one
     * byte each, and lists use writeTypedList so that null lists survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.webUrl);
        dest.writeInt(this.markUserNum);
        dest.writeInt(this.likeUserNum);
        dest.writeInt(this.commentCount);
        dest.writeString(this.content);
        dest.writeLong(this.publishAt);
        dest.writeParcelable(this.author, flags);
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMarked ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.avatarImg, flags);
        dest.writeTypedList(mDesignerModels);
        dest.writeTypedList(this.relatedDaily);
        dest.writeTypedList(this.relatedProduct);
        dest.writeTypedList(this.mCommentModels);
        dest.writeString(this.mContentWebViewUrl);
        dest.writeTypedList(this.couldBuyProducts);
    }

}
