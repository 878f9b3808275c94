/*
 * Holds one message that Gson decodes from the server's JSON, mapping the snake_case keys onto the
 * fields. parse turns a whole org.json array into a list by writing it back out as text and
 * reading that with a TypeToken for List<MessageModel>. After parsing, only the read flag can be
 * changed.
 */
package com.renvito.design.features.message.model;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.common.utils.gson.adapter.BooleanJsonAdapter;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.user.model.UserModel;

import org.json.JSONArray;

import java.util.List;

/**
 * 一条消息. type 0 是别人回复了我的评论（带 comment），type 1 是通知（可带 link_url）.
 */
public class MessageModel {

    /**
     * Values of the type key. getAdapterType returns the raw value, so a type other than 0 or 1
     * passes through unchanged.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_SIMPLE = 1;

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    /**
     * is_read is read through BooleanJsonAdapter rather than with Gson's default boolean handling.
     */
    @JsonAdapter(BooleanJsonAdapter.class)
    @SerializedName("is_read")
    private boolean read;
    @SerializedName("content")
    private String content;
    @SerializedName("publish_at")
    private long publishAt;
    @SerializedName("link_url")
    private String linkUrl;
    @SerializedName("source_user")
    private UserModel sourceUser;
    @SerializedName("comment")
    private CommentModel commentModel;

    /**
     * A null array throws a NullPointerException at toString.
     */
    public static List<MessageModel> parse(JSONArray array) {
        return new Gson().fromJson(array.toString(), new TypeToken<List<MessageModel>>() {
        }.getType());
    }

    public int getId() {
        return id;
    }

    public int getAdapterType() {
        return type;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getContent() {
        return content;
    }

    public long getPublishAt() {
        return publishAt;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public UserModel getSourceUser() {
        return sourceUser;
    }

    public CommentModel getCommentModel() {
        return commentModel;
    }
}
