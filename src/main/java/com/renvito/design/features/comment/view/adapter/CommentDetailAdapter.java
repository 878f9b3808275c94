/*
 * Shows one comment thread in a RecyclerView: the item at position 0 is drawn as the parent
 * comment with its own layout, and every later item as a reply. getItemViewType picks 0 or 1 by
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on
 * the holder's class to bindParentComment or bindChildComment. Clicks on the avatar, author name,
 * more icon and row body go to the optional DetailItemListener, with a flag that tells the parent
 * from a reply. Evaluation comments on the parent row also show a spec line and a three-column
 * image grid, whose taps open an image preview.
 */
package com.renvito.design.features.comment.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.dialog.ImagePreviewDialog;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.recyclerview.GridSpacingItemDecoration;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.user.model.UserModel;
import com.garvinex.suite.utils.screen.ScreenUtils;
import com.garvinex.suite.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailAdapter extends RecyclerView.Adapter {
    /**
     * Optional. Every click handler checks it for null at click time, so it can be set or replaced
     * after rows are bound.
     */
    private DetailItemListener listener;
    /**
     * The constructor replaces this with the caller's list by reference, so the caller's later
     * edits appear once the adapter is notified.
     */
    private List<CommentModel> comments = new ArrayList<>();
    private Context context;
    /**
     * Holds the image adapter of the most recently bound parent grid; each bind with images
     * creates a new one.
     */
    private EvaluationImageAdapter imageAdapter;


    public CommentDetailAdapter(List<CommentModel> datas, Context context) {
        this.comments = datas;
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.tip_off_item, null);

    }

    public void setListener(DetailItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first item is the parent comment; for example, a list of four comments yields
        // the types 0, 1, 1, 1.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch uses the holder's class rather than the view type, which still matches because
        // onCreateViewHolder builds the holder class from that type.
        if (holder instanceof ParentCommentHolder) {
            bindParentComment((ParentCommentHolder) holder, position);
        } else if (holder instanceof ChildCommentHolder) {
            bindChildComment((ChildCommentHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.comment_detail_parent_item, parent, false);
            return new ParentCommentHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.comment_detail_bottom_item, parent, false);
            return new ChildCommentHolder(view);
        }
        // Reached only for a view type other than 0 or 1, which getItemViewType never returns.
        return null;
    }

    /**
     * 设置上面评论列表的布局
     *
     * @param holder
     * @param position
     */

    private void bindParentComment(final ParentCommentHolder holder, int position) {
        final CommentModel comment = comments.get(position);
        holder.mAvatarImg.setImageURI(comment.getAuthor().getAvatar());
        holder.mTvAuthor.setText(comment.getAuthor().getUsername());
        holder.mTvTime.setText(DateUtil.formatTime(comment.getCreateAt()));
        holder.mTvContent.setText(comment.getContent());

        // Holders are reused, so the spec line and grid get a visibility in both branches;
        // otherwise a recycled row could keep them from an earlier comment.
        if (comment.getIsEvaluation()) {
            holder.mSKuDescTxt.setVisibility(View.VISIBLE);
            holder.mCommentGridVIew.setVisibility(View.VISIBLE);
            holder.mMoreImg.setVisibility(View.GONE);
            // An evaluation comment is expected to carry a sku model, whose specification string
            // is shown here.
            holder.mSKuDescTxt.setText(comment.getmSkuModel().getSpecificationStr());
            if (comment.getImages() != null && !comment.getImages().isEmpty()) {
                //如果有图片
                imageAdapter = new EvaluationImageAdapter(context, comment.getImages());
                imageAdapter.setMaxImageCount(ScreenUtils.getScreenWidth(context) / 3);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                holder.mCommentGridVIew.setLayoutManager(gridLayoutManager);
                // The flag lives on the holder, so a recycled holder gets the spacing decoration
                // only once; adding it on every bind would stack the spacing.
                if (!holder.decorationAdded) {
                    GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(AppContext.getResources()
                            .getDimensionPixelOffset(R.dimen.image_grid_view_divider_size));
                    holder.mCommentGridVIew.addItemDecoration(decoration);

                    holder.decorationAdded = true;
                }
                holder.mCommentGridVIew.setAdapter(imageAdapter);
                imageAdapter.setItemClickListener(new OnItemClickListener<PictureModel>() {
                    @Override
                    public void onItemClick(View view, PictureModel item, int position) {
                        // The preview opens on the tapped image; position here is the index within
                        // the image grid, not within the comment list.
                        new ImagePreviewDialog(context, comment.getImages(), position).show();

                    }
                });
            } else {
                // Needed because the grid was made visible above. An evaluation with no images
                // shows only the spec line.
                holder.mCommentGridVIew.setVisibility(View.GONE);
            }
        } else {
            holder.mSKuDescTxt.setVisibility(View.GONE);
            holder.mCommentGridVIew.setVisibility(View.GONE);
        }

        // Only a parent comment that is not an evaluation responds to a tap on the row body; the
        // true flag marks the call as coming from the parent row.
        if (!comment.getIsEvaluation()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentContentClick(v, holder.mTvContent, holder.getAdapterPosition(), comment, true);
                    }
                }
            });
        }


        // The avatar and the author name give the same callback, with the comment's author.
        holder.mAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAuthorClick(v, holder.getAdapterPosition(), comment.getAuthor());
                }
            }
        });
        holder.mTvAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAuthorClick(v, holder.getAdapterPosition(), comment.getAuthor());
                }
            }
        });
        holder.mMoreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentMoreClick(v, holder.getAdapterPosition(), comment, true);
                }
            }
        });
    }


    /**
     * Fills a reply row. Admin authors show the official badge in place of the more icon. The
     * content gets a reply prefix only when the reply answers another reply rather than the parent
     * at position 0. Every callback passes false as the flag to mark a reply.
     */
    private void bindChildComment(final ChildCommentHolder holder, int position) {
        final CommentModel comment = comments.get(position);

        holder.mAvatarImg.setImageURI(comment.getAuthor().getAvatar_url());
        holder.mTvAuthor.setText(comment.getAuthor().getUsername());
        holder.mTvTime.setText(DateUtil.formatTime(comment.getCreateAt()));
        // Set first so the plain content is shown when no quote applies; the quote branch below
        // overwrites it.
        holder.mTvContent.setText(comment.getContent());
        // Both visibilities are set in each branch, so a recycled row never shows both views or
        // neither.
        if (comment.getAuthor().isAdmin()) {
            holder.mTvOfficial.setVisibility(View.VISIBLE);
            holder.mMoreImg.setVisibility(View.GONE);
        } else {
            holder.mTvOfficial.setVisibility(View.GONE);
            holder.mMoreImg.setVisibility(View.VISIBLE);
        }

        //判断父评论是否为空
        if (comment.getParentComment() != null && comment.getParentComment().getId() != comments.get(0).getId()) {
            String quoteTxt = context.getString(R.string.reply, comment.getParentComment().getAuthor()
                    .getUsername()) + comment.getContent();
            holder.mTvContent.setText(quoteTxt);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentContentClick(v, holder.mTvContent, holder.getAdapterPosition(), comment, false);
                }
            }
        });
        holder.mMoreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentMoreClick(v, holder.getAdapterPosition(), comment, false);
                }
            }
        });
        holder.mAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAuthorClick(v, holder.getAdapterPosition(), comment.getAuthor());
                }
            }
        });
        holder.mTvAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAuthorClick(v, holder.getAdapterPosition(), comment.getAuthor());
                }
            }
        });
    }


    /**
     * 上面评论的的布局
     */
    static class ParentCommentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_avatar)
        SimpleDraweeView mAvatarImg;
        @BindView(R.id.tv_author)
        ZUIBoldTextView mTvAuthor;
        @BindView(R.id.tv_time)
        ZUINormalTextView mTvTime;
        @BindView(R.id.tv_content)
        ZUINormalTextView mTvContent;
        @BindView(R.id.more_img)
        ImageView mMoreImg;
        @BindView(R.id.sku_desc_txt)
        TextView mSKuDescTxt;
        @BindView(R.id.comment_grid_view)
        RecyclerView mCommentGridVIew;
        /**
         * Kept per holder so that the grid's spacing decoration is added to its RecyclerView only
         * once across rebinds.
         */
        boolean decorationAdded = false;

        public ParentCommentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    //下面评论的布局
    static class ChildCommentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_avatar)
        SimpleDraweeView mAvatarImg;
        @BindView(R.id.tv_author)
        ZUIBoldTextView mTvAuthor;
        @BindView(R.id.tv_Official)
        ImageView mTvOfficial;
        @BindView(R.id.tv_time)
        ZUINormalTextView mTvTime;
        @BindView(R.id.tv_content)
        ZUINormalTextView mTvContent;
        @BindView(R.id.more_img)
        ImageView mMoreImg;

        public ChildCommentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row callbacks. The flag is true for the parent row and false for replies, and the position
     * comes from getAdapterPosition at click time.
     */
    public interface DetailItemListener {
        public void onCommentMoreClick(View v, int position, CommentModel comment, boolean flag);

        public void onAuthorClick(View v, int position, UserModel authorModel);

        public void onCommentContentClick(View v, View parent, int position, CommentModel comment, boolean flag);
    }

}
