/*
 * Shows one row per DesignerCategoryType, with a heading holding the type name and a fixed-height
 * grid of that type's categories filled by a CategoryGridAdapter. A tap on a grid cell is resolved
 * to a DesignerCategory and handed to itemClickListener, if one is set. The list, context and
 * listener are package fields that getItemCount and the bind and create methods read directly, so
 * they must hold values before the RecyclerView asks for a count or a row.
 */
package com.renvito.design.features.designer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvito.design.R;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.custom.views.FixHeightGridView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.features.designer.model.DesignerCategory;
import com.renvito.design.features.designer.model.DesignerCategoryType;

import java.util.List;

/**
 * Desc: 二级分类adapter
 */
public class CategoryAdapter extends RecyclerView.Adapter {

    List<DesignerCategoryType> categoryTypes;
    Context                    context;

    OnItemClickListener<DesignerCategory> itemClickListener;


    @Override
    public int getItemCount() {
        return categoryTypes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder        categoryHolder = (Holder) holder;
        DesignerCategoryType categoryType   = categoryTypes.get(position);
        categoryHolder.typeNameTxt.setText(categoryType.getTypeName());
        // A new grid adapter is built on every bind, so a recycled row never keeps the categories
        // of the type it showed before.
        CategoryGridAdapter gridAdapter = new CategoryGridAdapter(categoryType.getCategories(), context);
        categoryHolder.gridView.setAdapter(gridAdapter);

        // The grid listener is replaced on each bind and captures this row's categoryType, so
        // clicks resolve against the type now shown.
        categoryHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // Here position is the tapped cell's index within this type's categories, not
                    // the row index; the third cell of any row gives 2, and that same index is
                    // passed on.
                    DesignerCategory designerCategory = categoryType.getCategories().get(position);
                    itemClickListener.onItemClick(view, designerCategory, position);
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(context).inflate(R.layout.designer_category_item, parent, false);
        return new Holder(holderView);
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor and are read in
     * onBindViewHolder.
     */
    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.type_name_txt) ZUINormalTextView typeNameTxt;
        @BindView(R.id.grid_view) FixHeightGridView gridView;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
