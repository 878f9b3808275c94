/*
 * A comment as decoded by Gson from the API, which Android can also pass between components as a
 * Parcelable. It nests itself through its parent, top and bottom comments, so one instance can
 * carry a small tree. The parse helpers turn org.json values into models by printing them to text
 * and reparsing with Gson. writeToParcel and the Parcel constructor must list the fields in the
 * same order, or every field after a mismatch is read wrongly.
 */
package com.renvito.design.features.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.gson.adapter.BooleanJsonAdapter;
import com.renvito.design.common.utils.gson.adapter.PictureListJsonAdapter;
import com.renvito.design.features.product.model.SkuModel;
import com.renvito.design.features.user.model.UserModel;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentModel implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("content")
    private String content;


    /**
     * Replies of the same type, decoded recursively. The separate count below is read from the
     * JSON on its own, not derived from this list's size.
     */
    @SerializedName("bottom_comments")
    private List<CommentModel> mBottomCommentsList;

    @SerializedName("bottom_comment_count")
    private int mBottomCommentCount;

    @SerializedName("parent_comment")
    private CommentModel parentComment;
    @SerializedName("author")
    private UserModel author;
    @SerializedName("created_at")
    private long createAt;

    /**
     * @描述 是否是评价接口
     **/
    @JsonAdapter(BooleanJsonAdapter.class)
    @SerializedName("is_evaluation")
    private boolean mIsEvaluation;

    @SerializedName("sku")
    private SkuModel mSkuModel;

    @SerializedName("top_comment")
    private CommentModel mTopComment;


    /**
     * Decoded through PictureListJsonAdapter rather than Gson's default list handling.
     */
    @JsonAdapter(PictureListJsonAdapter.class)
    @SerializedName("images")
    private List<PictureModel> images;

    public SkuModel getmSkuModel() {
        return mSkuModel;
    }

    public void setmSkuModel(SkuModel mSkuModel) {
        this.mSkuModel = mSkuModel;
    }

    public boolean getIsEvaluation() {
        return mIsEvaluation;
    }

    public void setmIsEvaluation(boolean mIsEvaluation) {
        this.mIsEvaluation = mIsEvaluation;
    }

    public CommentModel getTopComment() {
        return mTopComment;
    }

    public void setTopComment(CommentModel mTopComment) {
        this.mTopComment = mTopComment;
    }

    public int getmBottomCommentCount() {
        return mBottomCommentCount;
    }

    public void setmBottomCommentCount(int mBottomCommentCount) {
        this.mBottomCommentCount = mBottomCommentCount;
    }

    public CommentModel() {
    }

    public List<CommentModel> getmBottomCommentsList() {
        return mBottomCommentsList;
    }

    public void setmBottomCommentsList(List<CommentModel> mBottomCommentsList) {
        this.mBottomCommentsList = mBottomCommentsList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CommentModel getParentComment() {
        return parentComment;
    }

    public void setParentComment(CommentModel parentComment) {
        this.parentComment = parentComment;
    }

    public UserModel getAuthor() {
        return author;
    }

    public void setAuthor(UserModel author) {
        this.author = author;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public List<PictureModel> getImages() {
        return images;
    }

    public void setImages(List<PictureModel> images) {
        this.images = images;
    }

    /**
     * Creates a new Gson per call and goes through the JSONObject's string form. A malformed or
     * mistyped field surfaces as a Gson exception.
     */
    public static CommentModel parse(JSONObject jsonComment) {
        Gson gson = new Gson();
        Type type = new TypeToken<CommentModel>() {
        }.getType();
        return gson.fromJson(jsonComment.toString(), type);
    }

    public static List<CommentModel> parse(JSONArray jsonComments) {
        Gson gson = new Gson();
        // The TypeToken keeps the CommentModel element type, which a plain List.class would lose
        // to erasure.
        Type type = new TypeToken<List<CommentModel>>() {
        }.getType();
        return gson.fromJson(jsonComments.toString(), type);
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, content, bottom list, parent, author,
     * time, flag, images, count, sku, top.
     */
    protected CommentModel(Parcel in) {
        id = in.readInt();
        content = in.readString();
        // Uses this class's own CREATOR, so nested replies are rebuilt recursively with this same
        // constructor.
        mBottomCommentsList = in.createTypedArrayList(CommentModel.CREATOR);
        parentComment = in.readParcelable(CommentModel.class.getClassLoader());
        author = in.readParcelable(UserModel.class.getClassLoader());
        createAt = in.readLong();
        // The boolean travels as a byte; any non-zero byte reads back as true.
        mIsEvaluation = in.readByte() != 0;
        images = in.createTypedArrayList(PictureModel.CREATOR);
        mBottomCommentCount = in.readInt();
        mSkuModel = in.readParcelable(SkuModel.class.getClassLoader());
        mTopComment = in.readParcelable(CommentModel.class.getClassLoader());
    }

    public static final Creator<CommentModel> CREATOR = new Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel in) {
            return new CommentModel(in);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
        // writeTypedList records a null list as such, so a null reply list comes back as null
        // rather than empty.
        dest.writeTypedList(mBottomCommentsList);
        dest.writeParcelable(parentComment, flags);
        dest.writeParcelable(author, flags);
        dest.writeLong(createAt);
        dest.writeByte((byte) (mIsEvaluation ? 1 : 0));
        dest.writeTypedList(images);
        dest.writeInt(mBottomCommentCount);
        dest.writeParcelable(mSkuModel, flags);
        dest.writeParcelable(mTopComment, flags);
    }
}
