/*
 * Fills three detail-page sections from model data: a designer card with a product grid, a comment
 * preview list, and a list of related dailies. Callers pass a holder, built on an inflated section
 * view whose fields ButterKnife binds, to the matching bind method, which hides the section when
 * its data is null or empty. Taps either start another activity, report through the one Listener
 * set by setListener, or both, and most designer-section taps pick their statistics event name by
 * whether the context is a ProductDetailActivity. The constructor's context serves for resources,
 * inflation, dialogs and every activity start.
 */
package com.renvito.design.features.product.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.renvito.design.features.comment.view.adapter.CommentAdapter;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.model.DailyModelWrap;
import com.renvito.design.features.daily.view.DailyActivity;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.model.DesignerWrap;
import com.renvito.design.features.designer.view.activity.DesignerDetailActivity;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;

import java.util.HashMap;
import java.util.List;

public class BaseScrollViewDesignerDailyCommentAdapter {

    /**
     * Its runtime class also selects the statistics event names. It is protected, so subclasses
     * read it directly.
     */
    protected Context context;

    public BaseScrollViewDesignerDailyCommentAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Package-private and may stay null. Every call to it is guarded, so without a listener a
     * follow tap only logs statistics and the see-all comment link does nothing.
     */
    Listener listener;

    /**
     * A null designer hides the whole card and returns before any child view is touched. Otherwise
     * the method fills the header, follow state and description, then shows the product grid only
     * for a non-empty product list. Click listeners are attached anew on each call and capture
     * this call's models, so a reused holder acts on the latest designer.
     */
    public void bindDesigner(final DesignerModel designer, List<ProductModel> product, DesignerHolder holder) {
        if (designer == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // designer and product are regrouped here and read back through the wrap; the product
        // checks further down go through it.
        DesignerWrap designerWrap = new DesignerWrap();
        designerWrap.setDesignerModel(designer);
        designerWrap.setProductModelList(product);
        designerWrap.setFirst(true);
        holder.designerTitle.setVisibility(View.VISIBLE);
        final DesignerModel designerModel = designerWrap.getDesignerModel();
        // getAvatar() must not return null, since Uri.parse rejects null input.
        holder.imgAvatar.setImageURI(Uri.parse(designerModel.getAvatar()));
        holder.designerName.setText(designerModel.getName());
        holder.designerLabel.setText(designerModel.getLabel());
        // The cast requires the label's parent to supply MarginLayoutParams, otherwise it throws
        // ClassCastException. The bottom margin is reset from a dimension on every bind, and
        // setLayoutParams is called again so the change takes effect.
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) holder.designerLabel.getLayoutParams();
        mp.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.daily_ref_designer_label_margin_bottom);
        holder.designerLabel.setLayoutParams(mp);
        holder.designerConceptTxt.setVisibility(View.GONE);
        holder.designerDescTxt.setText(designerModel.getDescription());
        holder.designerDescTxt.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Only expanding is tracked; collapsing calls the listener with isExpanded false
                // and sends nothing.
                if (isExpanded) {
                    StatisticsUtil.onEvent(context instanceof ProductDetailActivity ? "click_product_detail_relate_designer_desc_expand" : "click_article_relate_designer_desc_expand");
                }
            }
        });

        // Selected state and label come from isFollowed at bind time, while the click handler
        // below re-reads isFollowed at tap time, so it sees later changes made to the same model
        // object.
        holder.followBtn.setSelected(designerModel.isFollowed());
        holder.followBtn.setText(designerModel.isFollowed() ? getContext().getString(R.string.has_followed)
                : getContext().getString(R.string.follow));
        holder.followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A followed designer needs confirmation and only the positive button calls the
                // listener; the unfollow event is sent as the dialog opens, before the user
                // chooses. An unfollowed designer reaches the listener at once. Both paths pass
                // the same designer, leaving the listener to decide the direction from the model's
                // state.
                if (designerModel.isFollowed()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // The designer's name is the format argument of unfollow_tips.
                    builder.setMessage(getContext().getString(R.string.unfollow_tips, designerModel.getName()));
                    builder.setPositiveButton(getContext().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onFollowDesigner(designer);
                            }
                            StatisticsUtil.onEvent(context instanceof ProductDetailActivity ? "click_product_detail_relate_designer_follow" : "click_article_relate_designer_follow");
                        }
                    });
                    // A null listener on the negative button just dismisses the dialog.
                    builder.setNegativeButton(getContext().getString(R.string.cancel), null);
                    builder.show();

                    StatisticsUtil.onEventWithParams("click_designer_detail_unfollow",
                            StatisticsUtil.buildDesignerParams(designerModel));
                } else {
                    if (listener != null) {
                        listener.onFollowDesigner(designer);
                    }
                    StatisticsUtil.onEvent(context instanceof ProductDetailActivity ? "click_product_detail_relate_designer_follow" : "click_article_relate_designer_follow");
                }
            }
        });
        // The avatar opens the designer detail screen with the model under "extra_model", the key
        // also used for the product and daily screens below.
        holder.imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent(context instanceof ProductDetailActivity ? "click_product_detail_relate_designer_goto_detaile" : "click_article_relate_designer_goto_detail");
                Intent intent = new Intent(getContext(), DesignerDetailActivity.class);
                intent.putExtra("extra_model", designerModel);
                context.startActivity(intent);
            }
        });
        // A null or empty list hides both the grid and its see-all link; an adapter set by an
        // earlier bind stays attached to the hidden grid.
        if (designerWrap.getProductModelList() == null || designerWrap.getProductModelList().isEmpty()) {
            holder.seeAllProductTxt.setVisibility(View.GONE);
            holder.productList.setVisibility(View.GONE);
        } else {
            holder.seeAllProductTxt.setVisibility(View.VISIBLE);
            holder.productList.setVisibility(View.VISIBLE);
            // Layout manager, adapter and item click listener are created only the first time this
            // holder shows products; later binds reuse that adapter unchanged and only adjust
            // visibility and the see-all link.
            if (holder.productList.getAdapter() == null) {
                // Two columns scrolling vertically.
                StaggeredGridLayout layoutManager = new StaggeredGridLayout(2, StaggeredGridLayoutManager.VERTICAL, holder.productList);
                holder.productList.setLayoutManager(layoutManager);
                // Width given to the product adapter is the screen width minus twice
                // item_margin_middle_medium; for a 1080 px screen and a 24 px margin that is 1080
                // − 48 = 1032 px.
                CommonStaggeredProductAdapter adapter = new CommonStaggeredProductAdapter(getContext(), designerWrap.getProductModelList(),
                        AppContext.getScreenWidth() - getContext().getResources().getDimensionPixelOffset(R.dimen.item_margin_middle_medium) * 2);
                holder.productList.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener<ProductModel>() {
                    @Override
                    public void onItemClick(View view, ProductModel model, int position) {
                        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                        intent.putExtra("extra_model", model);
                        getContext().startActivity(intent);
                        StatisticsUtil.onEvent(context instanceof ProductDetailActivity ? "click_product_detail_relate_designer_product_list_item" : "click_article_relate_designer_product_list_item");
                    }
                });

            }
            // The see-all link stays only with at least 10 products: 9 hide it, 10 keep it. Its
            // click listener is attached either way.
            if (designerWrap.getProductModelList().size() < 10) {
                holder.seeAllProductTxt.setVisibility(View.GONE);
            }
            holder.seeAllProductTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsUtil.onEvent(context instanceof ProductDetailActivity ? "click_product_detail_relate_designer_see_more_product" : "click_article_relate_designer_see_more_product");
                    Intent intent = new Intent(getContext(), DesignerDetailActivity.class);
                    intent.putExtra("extra_model", designerModel);
                    context.startActivity(intent);
                }
            });
        }
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public interface Listener {
        void onSeeAllComments();

        void onFollowDesigner(DesignerModel designer);
    }

    /**
     * The title shows totalCount, not comments.size(): a preview of 3 comments with totalCount 42
     * is titled with 42. A null or empty list hides the whole section even when totalCount is
     * non-zero.
     */
    public void bindComments(List<CommentModel> comments, int totalCount, CommentListHolder holder) {
        if (comments == null || comments.isEmpty()) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            // Concatenating with "" passes the count as a String format argument.
            holder.title.setText(getContext().getString(R.string.comment_num, "" + totalCount));
            final View.OnClickListener seeAllListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSeeAllComments();
                    }
                }
            };
            // The adapter is replaced on every bind so the current list is shown. Layout manager
            // and divider are set up once per holder. Adding the decoration on every bind would
            // stack the dividers.
            final CommentAdapter adapter = new CommentAdapter(comments, getContext());
            // A touch anywhere on a comment row goes to the same see-all handler; the row's model,
            // position and coordinates are ignored.
            adapter.setTouchListener(new CommentAdapter.OnCommentTouchListener() {
                @Override
                public void onCommentTouch(View view, CommentModel model, int position, float x, float y) {
                    seeAllListener.onClick(view);
                }
            });
            holder.commentList.setAdapter(adapter);
            // A null layout manager marks the first bind of this holder, the only time the layout
            // manager and divider are installed.
            if (holder.commentList.getLayoutManager() == null) {
                holder.commentList.setLayoutManager(new LinearLayoutManagerPlus(getContext(), holder.commentList));
                DividerItemDecoration decoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
                decoration.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.black_35_alpha)));
                decoration.setDividerHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.comment_divider));
                decoration.setLeftPadding(getContext().getResources().getDimensionPixelOffset(R.dimen.daily_comment_list_divider_padding_left));
                decoration.setRightPadding(getContext().getResources().getDimensionPixelOffset(R.dimen.item_padding_large));
                // The divider height doubles as the spacing after the last comment.
                decoration.setLastItemSpacing(getContext().getResources().getDimensionPixelOffset(R.dimen.comment_divider));

                holder.commentList.addItemDecoration(decoration);

            }
            // Setting the listener on each bind replaces the previous one, so a reused holder
            // never calls an older handler.
            holder.seeAllCommentTxt.setOnClickListener(seeAllListener);
        }
    }

    /**
     * Each call empties the container and inflates one row per model in list order, so rebinding
     * never duplicates rows, and only the row at index 0 shows the section header. Null or empty
     * models hide only the container, not the holder's itemView.
     */
    public void bindRelatedDailies(final List<DailyModel> models, RelatedDailyHolder holder) {
        if (models == null || models.isEmpty()) {
            holder.mRelatedDailyBox.setVisibility(View.GONE);
        } else {
            holder.mRelatedDailyBox.setVisibility(View.VISIBLE);
            holder.mRelatedDailyBox.removeAllViews();
            for (int i = 0; i < models.size(); i++) {
                // Inflating against the container with attachToRoot false gives the row the
                // container's layout params, and addView then attaches it exactly once.
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_related_dailys, holder.mRelatedDailyBox, false);
                holder.mRelatedDailyBox.addView(view);
                // A fresh inner holder binds the row's views; it is not kept after binding,
                // because the row's click listener captures the model it needs.
                RelatedDailyInnerHolder itemHolder = new RelatedDailyInnerHolder(view);
                DailyModelWrap wrap = new DailyModelWrap();
                wrap.setFirst(i == 0);
                wrap.setDailyModel(models.get(i));
                bindRelatedDailyItem(itemHolder, wrap);
            }
        }
    }

    /**
     * The first flag decides the header's visibility for every row, so a row cannot keep a stale
     * header state. The model must carry a non-null avatar image, since its picture URI is read
     * without a check.
     */
    private void bindRelatedDailyItem(RelatedDailyInnerHolder holder, DailyModelWrap dailyWrap) {
        if (dailyWrap.isFirst()) {
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        final DailyModel dailyModel = dailyWrap.getDailyModel();
        holder.imgCover.setImageURI(dailyModel.getAvatarImg().getPictureUri());
        holder.dailyTitle.setText(dailyModel.getTitle());
        holder.dailySubTitle.setText(dailyModel.getSubTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // The statistics parameter joins id and title with a colon: id 17 and title
                // "Spring" give "17:Spring".
                map.put("param_id", dailyModel.getId() + ":" + dailyModel.getTitle());
                StatisticsUtil.onEventWithParams("click_daily_refer_daily", map);
                Intent intent = new Intent(getContext(), DailyActivity.class);
                intent.putExtra("extra_model", dailyModel);
                context.startActivity(intent);
            }
        });
    }

    // Plain holder of an inflated section view; not a RecyclerView.ViewHolder
    public static class ItemHolder {
        /**
         * Root of the section; bindDesigner and bindComments hide or show the whole section
         * through it.
         */
        View itemView;

        public ItemHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Views are bound in the constructor, so the passed view must contain all nine ids or
     * construction throws.
     */
    public static class DesignerHolder extends ItemHolder {
        @BindView(R.id.product_list)
        public RecyclerView productList;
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

        public DesignerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Construction requires all four ids in the passed view; the title is typed as TextView here,
     * unlike the row header of the same id below.
     */
    public static class CommentListHolder extends ItemHolder {
        @BindView(R.id.see_all_comment_txt)
        public TextView seeAllCommentTxt;
        @BindView(R.id.comment_list)
        public RecyclerView commentList;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.comment_empty_rl)
        public RelativeLayout mCommentEmptyRl;

        public CommentListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Package-private and created only by bindRelatedDailies, one per inflated row.
     */
    static class RelatedDailyInnerHolder extends ItemHolder {
        @BindView(R.id.img_cover)
        public SimpleDraweeView imgCover;
        @BindView(R.id.daily_title)
        public TextView dailyTitle;
        @BindView(R.id.daily_sub_title)
        public TextView dailySubTitle;
        @BindView(R.id.title)
        public View title;

        public RelatedDailyInnerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds only the container that bindRelatedDailies clears and refills on every call.
     */
    public static class RelatedDailyHolder extends ItemHolder {

        @BindView(R.id.related_daily_item_box)
        public LinearLayout mRelatedDailyBox;

        public RelatedDailyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
