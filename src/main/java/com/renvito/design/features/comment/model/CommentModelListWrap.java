/*
 * Wraps one comments response: the list of comments plus a separately reported total count. Both
 * are parcelled as the list followed by the int, and the constructor below reads them back in that
 * order.
 */
package com.renvito.design.features.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 描述：评论接口返回的整个数据类型.
 */

public class CommentModelListWrap implements Parcelable {


    protected CommentModelListWrap(Parcel in) {
        // Rebuilds each entry through CommentModel.CREATOR, which must match CommentModel's own
        // write order.
        mCommentModels = in.createTypedArrayList(CommentModel.CREATOR);
        allCommentNum = in.readInt();
    }

    public CommentModelListWrap() {
    }

    public static final Creator<CommentModelListWrap> CREATOR = new Creator<CommentModelListWrap>() {
        @Override
        public CommentModelListWrap createFromParcel(Parcel in) {
            return new CommentModelListWrap(in);
        }

        @Override
        public CommentModelListWrap[] newArray(int size) {
            return new CommentModelListWrap[size];
        }
    };

    public int getAllCommentNum() {
        return allCommentNum;
    }

    /***
     * 总评论数
     **/
    private int allCommentNum;

    private List<CommentModel> mCommentModels;


    public List<CommentModel> getCommentModels() {
        return mCommentModels;
    }

    public void setAllCommentNum(int allCommentNum) {
        this.allCommentNum = allCommentNum;
    }

    public void setCommentModels(List<CommentModel> mCommentModels) {
        this.mCommentModels = mCommentModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mCommentModels);
        dest.writeInt(allCommentNum);
    }
}
