/*
 * Draws each message of a list it shares with its owner as one row of the message_item layout, and
 * passes taps to a single OnItemClickListener. Every row uses the same holder, and the model's
 * adapter type chooses how it is filled. Comment messages show the parent comment as a tip line; a
 * row tap counts as a comment click and an avatar tap as an avatar click. Simple messages hide the
 * tip, and a row tap counts as a link click. Both kinds mark unread messages with a dot beside the
 * author's name.
 */
package com.renvito.design.features.message.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.message.model.MessageModel;
import com.renvito.design.features.user.model.UserModel;
import com.garvinex.suite.utils.date.DateUtil;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * This is the caller's list, not a copy. Its size and items are read live, so the owner must
     * notify the adapter after changing it.
     */
    private List<MessageModel> models;

    /**
     * Null until setItemListener is called. Every click handler checks for null, so taps before
     * then are ignored.
     */
    OnItemClickListener itemListener;


    public interface OnItemClickListener {
        void onCommentClick(View v, MessageModel messageModel, int position);

        void onAvatarClick(View v, UserModel user, int position);

        void onLinkClick(View v, MessageModel messageModel, int position);
    }


    public MessageAdapter(List<MessageModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    /**
     * Fills a row for a comment message. The tip text reads the parent comment, so a comment
     * message must carry both a comment model and a parent comment.
     */
    private void bindCommentItem(MessageHolder holder, final MessageModel model, final int position) {
        holder.mAvatarImg.setImageURI(model.getSourceUser().getAvatar_url());
        holder.mTvAuthor.setText(model.getSourceUser().getUsername());
        holder.mTvAuthorTips.setVisibility(View.VISIBLE);
        holder.mTvAuthorTips.setText(context.getString(R.string.message_comment_tips, model.getCommentModel().getParentComment().getContent()));

        // Holders are reused, so the read branch must clear the dot itself. Otherwise a recycled
        // row would keep the dot of the message it showed before.
        if (!model.isRead()) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.messahe_oval);
            // A drawable passed to setCompoundDrawables is drawn only within its bounds, so the
            // bounds are set to its own size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.mTvAuthor.setCompoundDrawables(null, null, drawable, null);
        } else {
            holder.mTvAuthor.setCompoundDrawables(null, null, null, null);
        }

        CommentModel commentModel = model.getCommentModel();
        holder.mTvContent.setText(commentModel.getContent());
        holder.mTvTime.setText(DateUtil.formatTime(model.getPublishAt()));
        // The listeners capture this model and its position at bind time. The next bind of this
        // holder replaces them.
        holder.mAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("MessageAdapter", "onClick: mAvatarImg " );
                if (itemListener != null) {
                    itemListener.onAvatarClick(view, model.getSourceUser(), position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("MessageAdapter", "onClick: itemView " );
                if (itemListener != null) {
                    itemListener.onCommentClick(view, model, position);
                }
            }
        });
    }

    /**
     * Fills a row for a plain message: it shows the message's own content and no tip line.
     */
    private void bindSimpleItem(MessageHolder holder, final MessageModel model, final int position) {
        holder.mAvatarImg.setImageURI(model.getSourceUser().getAvatar_url());
        holder.mTvAuthor.setText(model.getSourceUser().getUsername());
        holder.mTvAuthorTips.setVisibility(View.GONE);

        if (!model.isRead()) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.messahe_oval);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.mTvAuthor.setCompoundDrawables(null, null, drawable, null);
        } else {
            holder.mTvAuthor.setCompoundDrawables(null, null, null, null);
        }

        holder.mTvContent.setText(model.getContent());
        holder.mTvTime.setText(DateUtil.formatTime(model.getPublishAt()));
        // The empty listener replaces any avatar listener left by an earlier comment binding of
        // this holder, so avatar taps on simple rows do nothing.
        holder.mAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onLinkClick(view, model, position);
                }
            }
        });
    }


    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageModel model = models.get(position);
        // Only TYPE_COMMENT and TYPE_SIMPLE are bound. Any other value leaves the holder showing
        // whatever it held before.
        switch (model.getAdapterType()) {
            case MessageModel.TYPE_COMMENT:
                bindCommentItem((MessageHolder) holder, model, position);
                break;

            case MessageModel.TYPE_SIMPLE:
                bindSimpleItem((MessageHolder) holder, model, position);
                break;
        }
    }

    /**
     * viewType is ignored: one layout and one holder type serve both kinds of message.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
        return new MessageHolder(view);
    }

    /**
     * Holds the five views of one message_item row, bound by ButterKnife when the holder is
     * created.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar_img)
        SimpleDraweeView mAvatarImg;
        @BindView(R.id.tv_author)
        ZUIBoldTextView mTvAuthor;
        @BindView(R.id.tv_author_tips)
        ZUINormalTextView mTvAuthorTips;
        @BindView(R.id.tv_time)
        ZUINormalTextView mTvTime;
        @BindView(R.id.tv_content)
        ZUINormalTextView mTvContent;

        public MessageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
