/*
 * Displays a flat list of comments in a RecyclerView. onCreateViewHolder inflates one row layout
 * into a Holder, and onBindViewHolder fills it from the CommentModel at that position, quoting the
 * parent comment when there is one. A confirmed single tap on a row goes through a gesture
 * detector to the optional OnCommentTouchListener, along with the raw screen coordinates of the
 * tap. The constructor keeps the given list by reference, so changes to it show only after the
 * adapter is notified.
 */
package com.renvito.design.features.comment.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.features.comment.model.CommentModel;
import com.garvinex.suite.utils.date.DateUtil;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {
    //评论的数据源
    private List<CommentModel> comments;
    //上下文环境
    private Context context;

    /**
     * 构造函数，为评论列表的数据源赋值
     *
     * @param comments 评论列表
     * @param context  上下文环境
     */
    public CommentAdapter(List<CommentModel> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final CommentModel comment = comments.get(position);
        final Holder holder = ((Holder) viewHolder);
        holder.authorAvatr.setImageURI(Uri.parse(comment.getAuthor().getAvatar()));
        holder.authorTxt.setText(comment.getAuthor().getUsername());
        CommentModel parentComment = comment.getParentComment();
        // Rows are recycled, so both branches are needed: without the GONE branch, a reused row
        // would keep the quote of the comment it showed before.
        if (parentComment != null) {
            // The reply string resource is formatted with the parent author's name, and the
            // parent's content is appended directly after it.
            String quoteTxt = context.getString(R.string.reply, parentComment.getAuthor()
                .getUsername()) + parentComment.getContent();
            holder.parentCommentContentTxt.setVisibility(View.VISIBLE);
            holder.parentCommentContentTxt.setText(quoteTxt);
        } else {
            holder.parentCommentContentTxt.setVisibility(View.GONE);
        }
        holder.timeTxt.setText(DateUtil.formatTime(comment.getCreateAt()));
        holder.tvContent.setText(comment.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //单击确认后回调触摸监听，并传入点击的屏幕坐标
        GestureDetectorCompat gestureDetector = new GestureDetectorCompat(context,
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // The listener is read when the tap happens, not at bind time, so
                    // setTouchListener also takes effect for rows that are already bound.
                    if (touchListener != null) {
                        // The position is taken at tap time, so it reflects any inserts or
                        // removals made since the row was bound.
                        touchListener.onCommentTouch(holder.itemView, comment, viewHolder
                            .getAdapterPosition(), e.getRawX(), e.getRawY());
                    }
                    return true;
                }
            });

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch on the row is fed to the detector, which is how it recognises the
                // confirmed single tap.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_activity_item, parent,
            false);
        return new Holder(view);
    }

    /**
     * 设置列表内容的布局
     */
    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_designer_avatar)
        SimpleDraweeView authorAvatr;
        @BindView(R.id.tv_author)
        TextView authorTxt;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView timeTxt;
        @BindView(R.id.parent_comment_content)
        TextView parentCommentContentTxt;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    OnCommentTouchListener touchListener;

    public void setTouchListener(OnCommentTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Receives the row view, the comment, its adapter position and the raw screen x and y of the
     * confirmed tap.
     */
    public interface OnCommentTouchListener {
        void onCommentTouch(View view, CommentModel comment, int position, float x, float y);
    }
}
