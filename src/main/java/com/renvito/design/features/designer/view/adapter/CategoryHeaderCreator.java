/*
 * Supplies one header row for a designer list: a flow layout of tags, one per DesignerCategory,
 * each a white tag view showing the category name. isVisible reports whether the header should
 * appear at all, true only for a non-null, non-empty category list. A tag tap is looked up by
 * index in the same categories list and passed to the OnTagClickListener set through
 * setTagClickListener, if any.
 */
package com.renvito.design.features.designer.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvito.design.R;
import com.renvito.design.custom.views.recycle.LoadingItemProvider;
import com.renvito.design.features.designer.model.DesignerCategory;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class CategoryHeaderCreator implements LoadingItemProvider {

    private Context context;
    List<DesignerCategory> categories;

    OnTagClickListener tagClickListener;

    public CategoryHeaderCreator(Context context, List<DesignerCategory> categories) {
        this.context = context;
        this.categories = categories;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(context).inflate(R.layout.designer_list_category_header, parent, false);
        return new CategoryHeaderHolder(holderView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryHeaderHolder categoryHolder = (CategoryHeaderHolder) holder;
        // The tag adapter is rebuilt on each bind from the current categories list, so the header
        // shows the list held at that moment.
        CategoryTagAdapter categoryTagAdapter = new CategoryTagAdapter(categories, context);
        categoryHolder.flowLayout.setAdapter(categoryTagAdapter);
        categoryHolder.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            // The tag index matches the list index because CategoryTagAdapter is built from this
            // same list; the method returns true whether or not a listener is set.
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (tagClickListener != null) {
                    Log.e("CategoryHeaderCreator", "onTagClick: categories.get(position) = " + categories.get(position));

                    tagClickListener.onTagClick(position, view, categories.get(position));
                }

                return true;
            }
        });
    }

    public void setTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public static class CategoryHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.flowlayout) TagFlowLayout flowLayout;

        public CategoryHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A null list and an empty list both report the header as hidden.
     */
    @Override
    public boolean isVisible() {
        return categories != null && !categories.isEmpty();
    }

    public interface OnTagClickListener {
        void onTagClick(int position, View view, DesignerCategory category);
    }

    /**
     * Each tag is a freshly inflated TextView; inflating with attach false leaves adding it to the
     * flow layout to the caller of getView.
     */
    public static class CategoryTagAdapter extends TagAdapter<DesignerCategory> {

        Context context;

        public CategoryTagAdapter(List<DesignerCategory> list, Context context) {
            super(list);
            this.context = context;
        }

        @Override
        public View getView(FlowLayout parent, int position, DesignerCategory category) {
            TextView holder = (TextView) LayoutInflater.from(context).inflate(R.layout.designer_list_category_tag_white_view, parent, false);
            holder.setText(category.getName());
            return holder;
        }
    }

}
