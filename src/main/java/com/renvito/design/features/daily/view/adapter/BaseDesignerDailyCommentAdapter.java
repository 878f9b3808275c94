/*
 * Builds and fills three kinds of RecyclerView rows that share one click listener: a designer card
 * with its product grid, a related daily card, and a block of comments. It implements none of
 * RecyclerView.Adapter's abstract methods, so a subclass supplies view types, counts and dispatch.
 * The subclass uses the create methods to inflate holders and the bind methods to fill them from a
 * wrapper model. Every click handler reads listener at click time, so setListener may run before
 * or after binding, and a null listener just drops the click.
 */
package com.renvito.design.features.daily.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.recyclerview.DividerItemDecoration;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.ExpandableTextView;
import com.renvito.design.custom.views.layoutmanager.LinearLayoutManagerPlus;
import com.renvito.design.custom.views.layoutmanager.StaggeredGridLayout;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.model.CommentModelListWrap;
import com.renvito.design.features.comment.view.adapter.CommentAdapter;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.model.DailyModelWrap;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.model.DesignerWrap;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;
import com.renvito.design.features.product.view.adapter.CommonStaggeredProductAdapter;

public abstract class
BaseDesignerDailyCommentAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate every row layout, read dimensions and strings, and start
     * ProductDetailActivity from a product click.
     */
    private Context context;
    /**
     * Package-private and possibly null; each click handler checks it when the click happens
     * rather than at bind time.
     */
    BaseDesignerDailyCommentAdapter.OnItemActionListener listener;

    /**
     * position is the adapter position given to the bind method, except for comment touches, where
     * bindCommentList passes the comment's own index.
     */
    public interface OnItemActionListener {
        void onFollowClick(View v, DesignerModel designerModel, int position);

        void onCommentListItemClick(View view, int position);

        void onDailyClick(View v, DailyModel dailyModel, int position);

        void onDesignerClick(View v, DesignerModel designerModel, int position);
    }

    public Context getContext() {
        return context;
    }

    public BaseDesignerDailyCommentAdapter(Context context) {
        this.context = context;
    }

    protected void setListener(BaseDesignerDailyCommentAdapter.OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each create method inflates into parent without attaching, as RecyclerView requires, and the
     * holder constructor binds its views at once.
     */
    public BaseDesignerDailyCommentAdapter.DesignerHolder createDesignerHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_designers, parent, false);
        BaseDesignerDailyCommentAdapter.DesignerHolder designerHolder = new BaseDesignerDailyCommentAdapter.DesignerHolder(itemView);
        return designerHolder;
    }

    public BaseDesignerDailyCommentAdapter.RelatedDailyHolder createRelatedDailyHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_related_dailys, parent, false);
        BaseDesignerDailyCommentAdapter.RelatedDailyHolder designerDailyHolder = new BaseDesignerDailyCommentAdapter.RelatedDailyHolder(itemView);
        return designerDailyHolder;
    }

    public BaseDesignerDailyCommentAdapter.CommentListHolder createCommentListHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
        BaseDesignerDailyCommentAdapter.CommentListHolder commentListHolder = new BaseDesignerDailyCommentAdapter.CommentListHolder(itemView);
        return commentListHolder;
    }

    /**
     * Writes each view on both branches of its condition and replaces every click listener, so a
     * recycled holder does not keep the previous designer's header, follow text, grid visibility
     * or callbacks.
     */
    protected void bindDesigner(final BaseDesignerDailyCommentAdapter.DesignerHolder designerHolder, final DesignerWrap designerWrap, final int position) {
        // Only the first designer in the section shows the section header.
        if (designerWrap.isFirst()) {
            designerHolder.designerTitle.setVisibility(View.VISIBLE);
        } else {
            designerHolder.designerTitle.setVisibility(View.GONE);
        }
        final DesignerModel designerModel = designerWrap.getDesignerModel();
        designerHolder.imgAvatar.setImageURI(Uri.parse(designerModel.getAvatar()));
        designerHolder.designerName.setText(designerModel.getName());
        designerHolder.designerLabel.setText(designerModel.getLabel());

        // The label's bottom margin is set to the daily-specific dimension on each bind; the cast
        // requires the label's parent to use margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) designerHolder.designerLabel.getLayoutParams();
        layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.daily_ref_designer_label_margin_bottom);
        designerHolder.designerLabel.setLayoutParams(layoutParams);

        // The concept text is always hidden in this row; only the description is shown.
        designerHolder.designerConceptTxt.setVisibility(View.GONE);
        designerHolder.designerDescTxt.setText(designerModel.getDescription());
        // Asks for a new layout pass so the expandable text is measured again for the new
        // description.
        designerHolder.designerDescTxt.requestLayout();
        // Selected state and button text both follow isFollowed, so look and label agree; a follow
        // change only shows once the row is bound again with the updated model.
        designerHolder.followBtn.setSelected(designerModel.isFollowed());
        if (designerModel.isFollowed()) {
            designerHolder.followBtn.setText(context.getString(R.string.has_followed));
        } else {
            designerHolder.followBtn.setText(context.getString(R.string.follow));
        }
        // Listeners capture designerModel and position from this bind; tapping the avatar and
        // tapping see-all both report onDesignerClick.
        designerHolder.followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollowClick(v, designerModel, position);
                }
            }
        });
        designerHolder.imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDesignerClick(v, designerModel, position);
                }
            }
        });
        // Only expanding the description logs a statistics event; collapsing logs nothing.
        ExpandableTextView.OnExpandStateChangeListener onExpandStateChangeListener = new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    StatisticsUtil.onEvent("click_article_relate_designer_desc_expand");
                }
            }
        };
        designerHolder.designerDescTxt.setOnExpandStateChangeListener(onExpandStateChangeListener);
        // A null or empty product list hides both the grid and the see-all text.
        if (designerWrap.getProductModelList() != null && !designerWrap.getProductModelList().isEmpty()) {
            // Made visible here so the size check below only has to hide it: with 9 products it
            // ends GONE, with 10 it stays VISIBLE.
            designerHolder.seeAllProductTxt.setVisibility(View.VISIBLE);
            designerHolder.productList.setVisibility(View.VISIBLE);
            // The layout manager is attached only on the first bind of this holder view. The
            // adapter is replaced on every bind so the list shows this designer's products.
            if (designerHolder.productList.getLayoutManager() == null) {
                designerHolder.productList.setLayoutManager(new StaggeredGridLayout(2, 1, designerHolder.productList));
            }
            // Screen width less the middle margin on each side; for a 1080 px screen and a 30 px
            // margin it is 1080 - 2 * 30 = 1020.
            int imgWidth = AppContext.getScreenWidth() - 2 * context.getResources().getDimensionPixelOffset(R.dimen.item_margin_middle_medium);
            CommonStaggeredProductAdapter designerProductListAdapter = new CommonStaggeredProductAdapter(context, designerWrap.getProductModelList(), imgWidth);
            designerHolder.productList.setAdapter(designerProductListAdapter);
            // Product clicks skip listener entirely: they open ProductDetailActivity with the
            // product under extra_model, then log an event.
            designerProductListAdapter.setOnItemClickListener(new OnItemClickListener<ProductModel>() {
                @Override
                public void onItemClick(View view, ProductModel productModel, int itemPosition) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("extra_model", productModel);
                    context.startActivity(intent);
                    StatisticsUtil.onEvent("click_article_relate_designer_product_list_item");
                }
            });
            // the "see all" entry is only offered once there are at least ten products
            if (designerWrap.getProductModelList().size() < 10) {
                designerHolder.seeAllProductTxt.setVisibility(View.GONE);
            }
            designerHolder.seeAllProductTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDesignerClick(v, designerModel, position);
                    }
                }
            });
        } else {
            designerHolder.seeAllProductTxt.setVisibility(View.GONE);
            designerHolder.productList.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a related daily row; as in bindDesigner, only the first item of the section shows the
     * header title, and the whole row reports onDailyClick.
     */
    protected void bindRelatedDaily(BaseDesignerDailyCommentAdapter.RelatedDailyHolder holder, DailyModelWrap dailyModelWrap, final int position) {
        if (dailyModelWrap.isFirst()) {
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        final DailyModel dailyModel = dailyModelWrap.getDailyModel();
        // The cover comes from the daily's avatar image, whose picture Uri goes straight to the
        // image view.
        holder.imgCover.setImageURI(dailyModel.getAvatarImg().getPictureUri());
        holder.dailyTitle.setText(dailyModel.getTitle());
        holder.dailySubTitle.setText(dailyModel.getSubTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDailyClick(v, dailyModel, position);
                }
            }
        });
    }

    /**
     * The title shows the current total on every bind, but the nested list is built only while
     * commentList has no adapter, that is on the first bind of this holder view. This covers the
     * list's layout manager, divider and touch handler. Later binds keep that first CommentAdapter
     * and its comments; only the title and the see-all click change.
     */
    protected void bindCommentList(final BaseDesignerDailyCommentAdapter.CommentListHolder holder, final CommentModelListWrap commentModelListWrap, final int position) {
        // The count is concatenated into text before formatting, so a count of 12 fills the
        // comment_num placeholder with "12".
        holder.title.setText(context.getString(R.string.comment_num, "" + commentModelListWrap.getAllCommentNum()));
        // The guard also keeps addItemDecoration from stacking another divider on each bind.
        if (holder.commentList.getAdapter() == null) {
            CommentAdapter commentAdapter = new CommentAdapter(commentModelListWrap.getCommentModels(), context);
            holder.commentList.setAdapter(commentAdapter);
            holder.commentList.setLayoutManager(new LinearLayoutManagerPlus(context, holder.commentList));
            // Dividers use the translucent black colour and comment divider height, with a left
            // inset and the same height as spacing after the last comment.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.black_35_alpha)));
            dividerItemDecoration.setDividerHeight(context.getResources().getDimensionPixelOffset(R.dimen.comment_divider));
            dividerItemDecoration.setLeftPadding(context.getResources().getDimensionPixelOffset(R.dimen.daily_comment_list_divider_padding_left));
            dividerItemDecoration.setRightPadding(context.getResources().getDimensionPixelOffset(R.dimen.item_padding_large));
            dividerItemDecoration.setLastItemSpacing(context.getResources().getDimensionPixelOffset(R.dimen.comment_divider));
            // Here position is the touched comment's index, shadowing the row position, so
            // onCommentListItemClick gets the comment index from a touch but the row position from
            // see-all.
            commentAdapter.setTouchListener(new CommentAdapter.OnCommentTouchListener() {
                @Override
                public void onCommentTouch(View v, CommentModel commentModel, int position, float x, float y) {
                    if (listener != null) {
                        listener.onCommentListItemClick(v, position);
                    }
                }
            });
            holder.commentList.addItemDecoration(dividerItemDecoration);
        }
        // Replaced on every bind so see-all reports the position of the latest bind.
        holder.seeAllCommentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentListItemClick(v, position);
                }
            }
        });
    }

    /**
     * Fields are public so the bind methods and subclasses can write them; ButterKnife.bind fills
     * them from the item view during construction.
     */
    public static class DesignerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.designer_title)
        public View designerTitle;
        @BindView(R.id.img_avatar)
        public SimpleDraweeView imgAvatar;
        @BindView(R.id.txt_designer_name)
        public TextView designerName;
        @BindView(R.id.txt_designer_label)
        public TextView designerLabel;
        @BindView(R.id.btn_follow)
        public TextView followBtn;
        @BindView(R.id.see_all_products_txt)
        public TextView seeAllProductTxt;
        @BindView(R.id.txt_designer_desc)
        public ExpandableTextView designerDescTxt;
        @BindView(R.id.txt_designer_concept)
        public TextView designerConceptTxt;
        @BindView(R.id.product_list)
        public RecyclerView productList;

        public DesignerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * title is typed as View because the adapter only shows or hides it.
     */
    public static class RelatedDailyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        public View title;
        @BindView(R.id.img_cover)
        public SimpleDraweeView imgCover;
        @BindView(R.id.daily_title)
        public TextView dailyTitle;
        @BindView(R.id.daily_sub_title)
        public TextView dailySubTitle;

        public RelatedDailyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Whether commentList already has an adapter is what tells bindCommentList that the nested
     * list has been set up.
     */
    public static class CommentListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.see_all_comment_txt)
        public TextView seeAllCommentTxt;
        @BindView(R.id.comment_list)
        public RecyclerView commentList;
        /**
         * Shares the id title with RelatedDailyHolder but is a TextView here, since
         * bindCommentList writes the comment count into it.
         */
        @BindView(R.id.title)
        public TextView title;

        public CommentListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
