/*
 * Feeds the nested list of replies under one top-level comment, each row showing the reply
 * author's avatar, name and text. The root comment given at construction decides two things.
 * Replies whose parent is a comment other than the root get a prefix naming that parent's author,
 * and row taps are forwarded only when the root is not an evaluation. A tap hands the root comment
 * and the reply's position to the ReplyClickListener set through setListener, which
 * CommentShowAdapter implements to map the root back to its own row index.
 */
package com.renvito.design.features.comment.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.features.comment.model.CommentModel;

import java.util.List;

public class CommentReplyAdapter extends RecyclerView.Adapter {
    private List<CommentModel> comments;
    private Context context;
    private int[] windowLocation = new int[2];
    private CommentModel rootComment;
    private ReplyClickListener listener;

    /**
     * The list is stored as given, so getItemCount and binding read whatever it holds at that
     * moment. rootComment is dereferenced both while binding and on every tap.
     */
    public CommentReplyAdapter(List<CommentModel> comments, Context context, CommentModel rootComment) {
        this.comments = comments;
        this.context = context;
        this.rootComment = rootComment;
    }

    /**
     * 回复列表的点击回调
     */
    public interface ReplyClickListener {
        /**
         * 回复点击事件
         *
         * @param model 评论
         */
        void onReplyClick(CommentModel model, int position);
    }

    public void setListener(ReplyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CommentModel model = comments.get(position);
        CommentReplyAdapter.Holder myHolder = (CommentReplyAdapter.Holder) holder;
        final ListPopupWindow popup = new ListPopupWindow(context);
        myHolder.mCommentReplyItemAvatarSdv.setImageURI(Uri.parse(model.getAuthor().getAvatar()));
        // Content is set plainly here and replaced below when the reply answers a non-root
        // comment. In that case the text becomes R.string.reply formatted with the parent author's
        // username, followed directly by the content.
        myHolder.mCommentReplyItemContentTv.setText(model.getContent());

        myHolder.mCommentReplyItemAuthorZbtv.setText(model.getAuthor().getUsername());

        //回复的不是根评论时，在内容前加上被回复者的用户名
        if (model.getParentComment() != null && model.getParentComment().getId() != rootComment.getId())
            myHolder.mCommentReplyItemContentTv.setText(
                    context.getString(R.string.reply, model
                            .getParentComment()
                            .getAuthor()
                            .getUsername()) + model
                            .getContent());
        //官方账号显示标识并禁用点击
        if (model.getAuthor().isAdmin()) {
            // Admin replies show the official icon and disable the avatar and the row; a disabled
            // row consumes taps without running its click listener.
            myHolder
                    .mCommentReplyItemOfficialIv
                    .setVisibility(View.VISIBLE);
            myHolder
                    .mCommentReplyItemAvatarSdv
                    .setEnabled(false);
            myHolder
                    .mCommentReplyItemRl
                    .setEnabled(false);
        } else {
            // Both branches set all three properties because holders are recycled, and a holder
            // that last showed an admin reply would otherwise stay disabled with the icon visible.
            myHolder
                    .mCommentReplyItemOfficialIv
                    .setVisibility(View.GONE);
            myHolder
                    .mCommentReplyItemAvatarSdv
                    .setEnabled(true);
            myHolder
                    .mCommentReplyItemRl
                    .setEnabled(true);
        }
        // The listener captures this bind's position and reports rootComment rather than the
        // reply's own model. The receiver thus learns which thread was touched plus the reply's
        // index inside the nested list. Taps under an evaluation root are ignored.
        myHolder.mCommentReplyItemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rootComment.getIsEvaluation())
                    listener.onReplyClick(rootComment, position);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates comment_reply_item without attaching it to parent, since RecyclerView attaches
        // holder views itself.
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.comment_reply_item, parent, false);
        return new CommentReplyAdapter.Holder(view);
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_reply_item_avatar_sdv)
        SimpleDraweeView mCommentReplyItemAvatarSdv;
        @BindView(R.id.comment_reply_item_author_zbtv)
        ZUIBoldTextView mCommentReplyItemAuthorZbtv;
        @BindView(R.id.comment_reply_item_content_tv)
        TextView mCommentReplyItemContentTv;
        @BindView(R.id.comment_reply_item_official_iv)
        ImageView mCommentReplyItemOfficialIv;
        @BindView(R.id.comment_reply_item_rl)
        RelativeLayout mCommentReplyItemRl;
        public Holder(View view) {
            super(view);
            // ButterKnife.bind fills the @BindView fields through
            // CommentReplyAdapter$Holder_ViewBinding, which throws if any bound id is missing from
            // the row layout.
            ButterKnife.bind(this, view);
        }
    }
}
