/*
 * Shows a mixed RecyclerView list of designer cards and category header rows, with each row's kind
 * taken from its model's getType. onCreateViewHolder picks the layout by that type.
 * onBindViewHolder dispatches on the holder class, either to bindCategoryHeader, which fills a tag
 * flow layout with one tag per category, or to bindDesignerItem, which fills the card's images,
 * texts and follow state. Taps on a card or its follow ripple go to the item listener after a
 * fast-double-click filter, and tag taps go to categoryClickListener.
 */
package com.renvito.design.features.designer.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.features.designer.model.DesignerAdapterModel;
import com.renvito.design.features.designer.model.DesignerCategory;
import com.renvito.design.features.designer.model.DesignerModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.garvinex.library.view.RippleView;
import com.garvinex.suite.utils.click.ClickUtils;

import java.util.List;

public class RecommendDesignerAdapter extends RecyclerView.Adapter {

    private List<DesignerAdapterModel> items;
    /**
     * Starts as false, which hides the follow button with GONE in every card.
     */
    private boolean showFollowButton;
    /**
     * When null, card and follow taps are ignored.
     */
    private OnItemClickListener<DesignerAdapterModel> itemClickListener;
    /**
     * Package-private, so code in this package can assign it directly. When null, tag taps do
     * nothing but are still reported as handled.
     */
    CategoryClickListener categoryClickListener;

    private Context context;

    public RecommendDesignerAdapter(Context context, List<DesignerAdapterModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1: designer item, 0: category header
        if (viewType == DesignerAdapterModel.TYPE_DESIGNER) {
            View view = LayoutInflater.from(context).inflate(R.layout.designer_list_item,
                    parent,
                    false);
            return new ViewHolder(view);
        } else if (viewType == DesignerAdapterModel.TYPE_CATEGORY) {
            View view = LayoutInflater.from(context).inflate(R.layout.designer_list_category_header,
                    parent,
                    false);
            return new CategoryHeaderHolder(view);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (items != null && !items.isEmpty()) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own type value decides which layout and holder a row gets.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so binding always matches what onCreateViewHolder built for
        // that type.
        if (holder instanceof CategoryHeaderHolder) {
            bindCategoryHeader(items.get(position), holder, position);
        } else if (holder instanceof ViewHolder) {
            bindDesignerItem(items.get(position), holder, position);
        }
    }

    private void bindCategoryHeader(final DesignerAdapterModel model, final RecyclerView.ViewHolder holder, final int position) {
        CategoryHeaderHolder categoryHeaderHolder = (CategoryHeaderHolder) holder;
        final List<DesignerCategory> categories = model.getDesignerCategoryList();
        // A new tag adapter is built on every bind, so a recycled header always shows this row's
        // categories.
        CategoryTagAdapter adapter = new CategoryTagAdapter(categories, context);
        categoryHeaderHolder.flowLayout.setAdapter(adapter);
        categoryHeaderHolder.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, FlowLayout parent) {
                // The index is the tag's place inside this header, so tapping the third tag passes
                // i = 2 and categories.get(2).
                if (categoryClickListener != null) {
                    Log.e("DesignerAdapter", "onTagClick: categories.get(position) = " + categories.get(i));
                    categoryClickListener.onCategoryClick(i, view, categories.get(i));
                }
                // Returns true whether or not a listener is set.
                return true;
            }
        });
    }

    private void bindDesignerItem(final DesignerAdapterModel model, final RecyclerView.ViewHolder holder, final int position) {
        // This reads the same element that was passed in as model.
        final DesignerModel designerModel = items.get(position).getDesignerModel();

        ViewHolder itemHolder = (ViewHolder) holder;

        List<PictureModel> recommendImages = designerModel.getRecommendImages();
        // The first recommended image becomes the cover. With a null or empty image list, the
        // cover gets an empty string instead.
        if (recommendImages != null && !designerModel.getRecommendImages().isEmpty()) {
            itemHolder.designerCoverIv.setImageURI(designerModel.getRecommendImages().get(0).getPictureUri());
        } else {
            itemHolder.designerCoverIv.setImageURI("");
        }

        itemHolder.designerAvatarIv.setImageURI(Uri.parse(designerModel.getAvatar()));
        itemHolder.designerNameTxt.setText(designerModel.getName());
        itemHolder.designerLabelTxt.setText(designerModel.getLabel());
        // The concept text is put into the concept_string format resource, not shown on its own.
        itemHolder.designerConceptTxt.setText(context.getString(R.string.concept_string, designerModel.getConcept()));

        // Both branches set the text and the selected state, so a recycled card never keeps
        // another designer's follow state.
        if (designerModel.isFollowed()) {
            itemHolder.followBtn.setText(context.getString(R.string.has_followed));
            itemHolder.followBtn.setSelected(true);
        } else {
            itemHolder.followBtn.setText(context.getString(R.string.follow));
            itemHolder.followBtn.setSelected(false);
        }

        // One listener serves both the whole card and the follow ripple, so the receiver has to
        // tell them apart by the view it gets. It reads the adapter position at click time.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that ClickUtils counts as a fast double click are dropped before the
                // listener is reached.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, model, holder.getAdapterPosition());
                }
            }
        };

        // Only the button's visibility follows the flag. The ripple still gets the click listener
        // even when the button is hidden.
        itemHolder.followBtn.setVisibility(showFollowButton ? View.VISIBLE : View.GONE);
        itemHolder.itemView.setOnClickListener(clickListener);
        itemHolder.followRippleView.setOnClickListener(clickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_designer_cover)
        SimpleDraweeView designerCoverIv;
        @BindView(R.id.img_designer_avatar)
        SimpleDraweeView designerAvatarIv;
        @BindView(R.id.txt_designer_name)
        TextView designerNameTxt;
        @BindView(R.id.txt_designer_label)
        TextView designerLabelTxt;
        @BindView(R.id.txt_designer_concept)
        TextView designerConceptTxt;
        @BindView(R.id.btn_follow)
        TextView followBtn;
        @BindView(R.id.ripple_view_follow)
        RippleView followRippleView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills all seven @BindView fields through
            // RecommendDesignerAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    public static class CategoryHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.flowlayout)
        TagFlowLayout flowLayout;

        public CategoryHeaderHolder(View itemView) {
            super(itemView);
            // Fills flowLayout from itemView, and throws if the flowlayout id is missing.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The position given here is the tag's index within its header, not an adapter position.
     */
    public interface CategoryClickListener {
        void onCategoryClick(int position, View v, DesignerCategory category);
    }

    /**
     * Turns each DesignerCategory into one tag view for the header's flow layout.
     */
    static class CategoryTagAdapter extends TagAdapter<DesignerCategory> {

        Context context;

        public CategoryTagAdapter(List<DesignerCategory> categoryList, Context context) {
            super(categoryList);
            this.context = context;
        }

        @Override
        public View getView(FlowLayout parent, int position, DesignerCategory category) {
            // A new tag view is inflated on each call. The cast assumes the root of the white tag
            // layout is a TextView.
            TextView tv = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.designer_list_category_tag_white_view, parent, false);
            tv.setText(category.getName());
            return tv;
        }
    }
}
