/*
 * Feeds the top-level comment list, binding each row's author, avatar, time and text and nesting a
 * CommentReplyAdapter for its replies. Rows are either plain comments or evaluations, and
 * evaluations also show a specification line and a three-column image grid whose taps open
 * ImagePreviewDialog. Row taps, the more-button popup, the total-replies label and taps on nested
 * replies become CommentActionListener calls carrying the row position. In readOnly mode, row taps
 * go to RowClickListener instead. The matching listener must be set before any such tap, since
 * each is called without a null check.
 */
package com.renvito.design.features.comment.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.features.comment.model.CommentModel;
import com.garvinex.suite.utils.screen.ScreenUtils;
import com.garvinex.suite.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentShowAdapter extends RecyclerView.Adapter implements CommentReplyAdapter.ReplyClickListener {
    private List<CommentModel> comments;
    private Context context;
    private CommentActionListener actionListener;
    private RowClickListener evaluationClickListener;
    /**
     * Shared by every row's popup; each more-button tap refills it with the button's window
     * coordinates just before reading index 1, the top edge in pixels.
     */
    private int[] windowLocation = new int[2];
    private boolean readOnly = false;//只读模式：隐藏更多按钮，点击整行交给 RowClickListener

    public CommentShowAdapter(List<CommentModel> comments, Context context, boolean readOnly) {
        this.comments = comments;
        this.context = context;
        this.readOnly = readOnly;
    }

    /**
     * 评论行的点击事件
     */
    public interface RowClickListener {
        void onRowClick();
    }

    /**
     * Opens the preview on the row's full image list, starting at the tapped image's index.
     */
    private void showPictureDialog(List<PictureModel> imageModels, int defaultPosition) {
        ImagePreviewDialog dialog = new ImagePreviewDialog(context, imageModels, defaultPosition);
        dialog.show();
    }

    /**
     * 评论列表的事件回调
     */
    public interface CommentActionListener {
        /**
         * 评论点击回调
         *
         * @param position 位置
         */
        void onReply(int position);

        /**
         * 举报事件
         */
        void onReport(int position, int replyPosition);

        /**
         * 删除事件
         */
        void onDelete(int position, int replyPosition);

        /**
         * 需要登录事件
         */
        void onLoginRequired();

        /**
         * 点击回复的回复回调
         *
         * @param position      评论位置
         * @param replyPosition 回复位置
         */
        void onSubReplyClick(int position, int replyPosition);

        /**
         * 查看所有评论
         *
         * @param model 评论信息
         */
        void onShowAllReplies(CommentModel model);
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setEvaluationClickListener(RowClickListener evaluationClickListener) {
        this.evaluationClickListener = evaluationClickListener;
    }

    /**
     * Called by each nested CommentReplyAdapter with its root comment. indexOf finds that
     * comment's row by equals, so onSubReplyClick receives the thread's row index and the reply's
     * index within the nested list.
     */
    @Override
    public void onReplyClick(CommentModel model, int position) {
        actionListener.onSubReplyClick(comments.indexOf(model), position);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CommentModel model = comments.get(position);
        // A new popup is created on every bind and captured by the more-button and item listeners
        // below, so the popup always matches the row's current model.
        final ListPopupWindow popup = new ListPopupWindow(context);
        CommentShowAdapter.Holder myHolder = (CommentShowAdapter.Holder) holder;
        //官方账号显示标识并禁用点击
        if (model.getAuthor().isAdmin()) {
            myHolder
                    .mCommentShowItemOfficialIv
                    .setVisibility(View.VISIBLE);
            myHolder
                    .mCommentShowItemAvatarSdv
                    .setEnabled(false);
            myHolder
                    .mCommentShowItemRl
                    .setEnabled(false);
        } else {
            // The non-admin branch resets all three properties because a recycled holder may still
            // carry an admin row's icon and disabled state.
            myHolder
                    .mCommentShowItemOfficialIv
                    .setVisibility(View.GONE);
            myHolder
                    .mCommentShowItemAvatarSdv
                    .setEnabled(true);
            myHolder
                    .mCommentShowItemRl
                    .setEnabled(true);
        }
        myHolder.mCommentShowItemAvatarSdv.setImageURI(Uri.parse(model.getAuthor().getAvatar()));
        myHolder.mCommentShowItemContentTv.setText(model.getContent());

        myHolder.mCommentShowItemAuthorZbtv.setText(model.getAuthor().getUsername());
        // This list is new on every bind. Replies are copied into it only when the row has a
        // non-null reply list and a non-zero reply count; otherwise the nested adapter gets an
        // empty list.
        List<CommentModel> tempComments = new ArrayList<>();
        if (comments.get(position).getmBottomCommentsList() == null || comments
                .get(position)
                .getmBottomCommentCount() == 0) {
            myHolder.mCommentShowTotalReplyTv.setVisibility(View.GONE);
        } else {
            myHolder.mCommentShowTotalReplyTv.setVisibility(View.VISIBLE);
            // The label formats the count field rather than the size of the copied list; a count
            // of 12 puts 12 into the comment_total_reply string.
            myHolder.mCommentShowTotalReplyTv.setText(
                    String.format(AppContext
                                    .getResources()
                                    .getString(R.string.comment_total_reply),
                            comments
                                    .get(position)
                                    .getmBottomCommentCount()));
            tempComments.addAll(comments
                    .get(position)
                    .getmBottomCommentsList());
        }
        // Each bind builds a reply adapter rooted at this row's model and registers this adapter
        // as its listener, which is how nested taps reach onReplyClick.
        CommentReplyAdapter adapter = new CommentReplyAdapter(tempComments, context, model);
        adapter.setListener(this);
        // This branch runs after the reply-label logic, so for evaluations it hides the
        // total-replies label even when replies exist.
        if (model.getIsEvaluation()) {
            myHolder
                    .mCommentShowStyleRv
                    .setVisibility(View.VISIBLE);
            myHolder
                    .mCommentShowStyleItemZbtv
                    .setVisibility(View.VISIBLE);
            myHolder
                    .mCommentShowTotalReplyTv
                    .setVisibility(View.GONE);
            myHolder
                    .mCommentShowStyleItemZbtv
                    .setText(model
                            .getmSkuModel()
                            .getSpecificationStr());
            EvaluationImageAdapter evaluationImageAdapter =
                    new EvaluationImageAdapter(context, model.getImages());
            evaluationImageAdapter.setMaxImageCount(ScreenUtils.getScreenWidth(context) / 3);
            GridLayoutManager evaluationManager = new GridLayoutManager(context, 3);

            myHolder
                    .mCommentShowStyleRv
                    .setLayoutManager(evaluationManager);
            // RecyclerView keeps every decoration added to it and holders are recycled. Without
            // this per-holder flag, each rebind would stack another spacing decoration and widen
            // the gaps.
            if (!myHolder.decorationAdded) {
                GridSpacingItemDecoration spacingItemDecoration =
                        new GridSpacingItemDecoration(AppContext
                                .getResources()
                                .getDimensionPixelOffset(R.dimen.image_grid_view_divider_size));
                myHolder
                        .mCommentShowStyleRv
                        .addItemDecoration(spacingItemDecoration);
                myHolder.decorationAdded = true;
            }
            myHolder
                    .mCommentShowStyleRv
                    .setAdapter(evaluationImageAdapter);
            evaluationImageAdapter.notifyDataSetChanged();
            // The listener's position parameter shadows the row position; it is the tapped image's
            // index and becomes the preview's starting page.
            evaluationImageAdapter.setItemClickListener(new OnItemClickListener<PictureModel>() {
                @Override
                public void onItemClick(View view, PictureModel data, int position) {
                    showPictureDialog(model.getImages(), position);
                }
            });
            // For evaluations, the more button shows when nobody is logged in (the tap then asks
            // for login) or when the logged-in user wrote it. Other users' evaluations hide it.
            if (!AppPrefs.INSTANCE.isLoggedIn() || AppPrefs.INSTANCE.getLoginUser().getUid() == model
                    .getAuthor()
                    .getUid())
                myHolder
                        .mCommentShowItemMoreIv
                        .setVisibility(View.VISIBLE);
            else myHolder
                    .mCommentShowItemMoreIv
                    .setVisibility(View.GONE);
        } else {
            myHolder
                    .mCommentShowStyleRv
                    .setVisibility(View.GONE);
            myHolder
                    .mCommentShowStyleItemZbtv
                    .setVisibility(View.GONE);
            // Plain comments show the more button for every author except admins.
            if (!model
                    .getAuthor()
                    .isAdmin())
                myHolder
                        .mCommentShowItemMoreIv
                        .setVisibility(View.VISIBLE);
            else myHolder
                    .mCommentShowItemMoreIv
                    .setVisibility(View.GONE);
        }
        // Running last, readOnly overrides both branches: it always hides the more button and
        // disables the content text.
        if (readOnly) {
            myHolder
                    .mCommentShowItemMoreIv
                    .setVisibility(View.GONE);
            myHolder
                    .mCommentShowItemContentTv
                    .setEnabled(false);
        }
        // The nested list gets a new vertical LinearLayoutManager on each bind, replacing the one
        // from the holder's previous use.
        myHolder
                .mCommentShowItemRv
                .setLayoutManager(new LinearLayoutManager(context));
        myHolder
                .mCommentShowItemRv
                .setAdapter(adapter);
        adapter.notifyDataSetChanged();
        myHolder.mCommentShowItemTimeZbtv.setText(DateUtil.formatTime(model.getCreateAt()));
        myHolder
                .mCommentShowItemMoreIv
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked at tap time, so a user who logged out after the row was
                        // bound is sent to onLoginRequired and sees no menu.
                        if (!AppPrefs.INSTANCE.isLoggedIn()) {
                            actionListener.onLoginRequired();
                            return;
                        }
                        //弹出列表
                        if (model.getIsEvaluation()) {
                            // The evaluation menu holds a delete entry only when the logged-in
                            // user is the author.
                            List<String> items = new ArrayList<>();
                            if (AppPrefs.INSTANCE.isLoggedIn() && AppPrefs.INSTANCE.getLoginUser().getUid() == model
                                    .getAuthor()
                                    .getUid()) {
                                items.add(context.getString(R.string.delete));
                            }
                            // The position is read at tap time, so it reflects where the row has
                            // scrolled to.
                            myHolder
                                    .mCommentShowItemMoreIv
                                    .getLocationInWindow(windowLocation);
                            popup.setAdapter(new ArrayAdapter<>(context, R.layout.text_item, items));
                            popup.setModal(true);
                            popup.setWidth(AppContext
                                    .getResources()
                                    .getDimensionPixelOffset(R.dimen.list_pop_windows_width));
                            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popup.setAnchorView(myHolder.mCommentShowItemMoreIv);
                            popup.setHorizontalOffset(AppContext
                                    .getResources()
                                    .getInteger(R.integer.listpop_xff));
                            // Next, the popup is pushed down when the anchor sits near the top.
                            // Suppose 56dp is 168px and the status bar is 72px, giving a threshold
                            // of 240. With a button top of 150 and an author label 60 high, 210 <
                            // 240, so the offset is 240 − (150 + 48-pixel button) = 42.
                            popup.setDropDownGravity(Gravity.BOTTOM);
                            //锚点太靠上时向下偏移，避开 56dp 的标题栏和状态栏
                            if (windowLocation[1] + myHolder.mCommentShowItemAuthorZbtv.getHeight() < ScreenUtils
                                    .dpToPx(context, 56.0F) + ScreenUtils.getStatusBarHeight())
                                popup.setVerticalOffset(ScreenUtils.dpToPx(context, 56.0F)
                                        + ScreenUtils.getStatusBarHeight() - (windowLocation[1] + myHolder.mCommentShowItemMoreIv.getHeight()));
                        } else {
                            // Plain comments always offer reply at index 0. Index 1 is delete for
                            // the user's own comment and report for anyone else's, and the item
                            // listener below tells them apart by comparing uids again.
                            List<String> items = new ArrayList<>();
                            if (AppPrefs.INSTANCE.isLoggedIn() && AppPrefs.INSTANCE.getLoginUser().getUid() == model
                                    .getAuthor()
                                    .getUid()) {
                                items.add(context.getString(R.string.reply_comment));
                                items.add(context.getString(R.string.delete));
                            } else {
                                items.add(context.getString(R.string.reply_comment));
                                items.add(context.getString(R.string.report));
                            }
                            myHolder
                                    .mCommentShowItemMoreIv
                                    .getLocationInWindow(windowLocation);
                            popup.setAdapter(new ArrayAdapter<>(context, R.layout.text_item, items));
                            popup.setModal(true);
                            popup.setWidth(AppContext
                                    .getResources()
                                    .getDimensionPixelOffset(R.dimen.list_pop_windows_width));
                            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popup.setAnchorView(myHolder.mCommentShowItemMoreIv);
                            popup.setHorizontalOffset(AppContext
                                    .getResources()
                                    .getInteger(R.integer.listpop_xff));
                            //锚点太靠上时向下偏移，避开 56dp 的标题栏和状态栏
                            if (windowLocation[1] + myHolder.mCommentShowItemAuthorZbtv.getHeight() < ScreenUtils
                                    .dpToPx(context, 56.0F) + ScreenUtils.getStatusBarHeight())
                                popup.setVerticalOffset(ScreenUtils.dpToPx(context, 56.0F)
                                        + ScreenUtils.getStatusBarHeight() - (windowLocation[1] + myHolder.mCommentShowItemMoreIv.getHeight()));
                            // Gravity and offset are both stored before show, so setting gravity
                            // after the offset here gives the same result as in the evaluation
                            // branch.
                            popup.setDropDownGravity(Gravity.BOTTOM);
                        }

                        popup.show();
                    }
                });

        myHolder.mCommentShowItemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In readOnly mode every row tap goes to evaluationClickListener. Otherwise only
                // plain comments start a reply and evaluation rows ignore the tap. Admin rows
                // never reach this listener because their row was disabled above.
                if (readOnly)
                    evaluationClickListener.onRowClick();
                //点击就是回复一级评论
                else if (!model.getIsEvaluation())
                    actionListener.onReply(position);
            }
        });
        // Evaluations treat any chosen item as delete, matching a menu whose only entry is delete.
        // For plain comments, index 0 replies, and index 1 reports or deletes depending on whether
        // the logged-in uid matches the author's. Any other index returns before dismiss. The -1
        // passed alongside stands in the reply-position slot that onSubReplyClick fills with a
        // real index.
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
                //做更多回调
                if (model.getIsEvaluation())
                    actionListener.onDelete(position, -1);
                else {
                    if (itemIndex == 0)
                        actionListener.onReply(position);
                    else if (itemIndex == 1 && model.getAuthor().getUid() != AppPrefs.INSTANCE.getLoginUser().getUid()) {
                        actionListener.onReport(position, -1);
                    } else if (itemIndex == 1 && model.getAuthor().getUid() == AppPrefs.INSTANCE.getLoginUser().getUid()) {
                        actionListener.onDelete(position, -1);
                    } else {
                        return;
                    }
                }
                popup.dismiss();
            }
        });
        // Hands the whole row model to onShowAllReplies; the label is visible only for plain
        // comments with a non-null reply list and non-zero count.
        myHolder
                .mCommentShowTotalReplyTv
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onShowAllReplies(model);
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates comment_item unattached, since RecyclerView attaches holder views itself.
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.comment_item, parent, false);
        return new CommentShowAdapter.Holder(view);
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_show_item_avatar_sdv)
        SimpleDraweeView mCommentShowItemAvatarSdv;
        @BindView(R.id.comment_show_item_author_zbtv)
        ZUIBoldTextView mCommentShowItemAuthorZbtv;
        @BindView(R.id.comment_show_item_time_zbtv)
        ZUINormalTextView mCommentShowItemTimeZbtv;
        @BindView(R.id.comment_show_item_ll)
        RelativeLayout mCommentShowItemLl;
        @BindView(R.id.comment_show_style_item_zbtv)
        TextView mCommentShowStyleItemZbtv;
        @BindView(R.id.comment_show_item_content_tv)
        TextView mCommentShowItemContentTv;
        @BindView(R.id.comment_show_item_rv)
        RecyclerView mCommentShowItemRv;
        @BindView(R.id.comment_show_style_rv)
        RecyclerView mCommentShowStyleRv;
        @BindView(R.id.comment_show_item_more_iv)
        ImageView mCommentShowItemMoreIv;
        @BindView(R.id.comment_show_item_rl)
        RelativeLayout mCommentShowItemRl;
        @BindView(R.id.comment_show_total_reply_tv)
        TextView mCommentShowTotalReplyTv;
        @BindView(R.id.comment_show_item_official_iv)
        ImageView mCommentShowItemOfficialIv;
        /**
         * Set once the spacing decoration has been added to mCommentShowStyleRv. It lives on the
         * holder because the decoration stays on that view across rebinds.
         */
        private boolean decorationAdded;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
