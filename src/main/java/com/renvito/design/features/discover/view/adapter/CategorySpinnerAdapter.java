/*
 * Feeds a list of categories into the custom spinner's RecyclerView, with one TextView row per
 * category showing its toString text. onCreateViewHolder delegates to inflateHolder.
 * onBindViewHolder fills in the text and selected state, and row clicks go to the
 * itemClickListener inherited from SpinnerAdapter.
 */
package com.renvito.design.features.discover.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvito.design.R;
import com.renvito.design.common.model.BaseCategory;
import com.renvito.design.custom.views.spinner.SpinnerAdapter;

import java.util.List;

/**
 * 描述：栏目分类
 */

public class CategorySpinnerAdapter<T extends BaseCategory> extends SpinnerAdapter<T> {
    /**
     * The caller's list itself is stored and returned by getItems; getItemCount and binding read
     * it directly.
     */
    List<T> items;
    Context context;

    public CategorySpinnerAdapter(@NonNull List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public SpinnerHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.spinner_list_item, parent, false);
        return new SpinnerHolder(view);
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SpinnerHolder holder = (SpinnerHolder) viewHolder;

        BaseCategory category = items.get(position);
        holder.typeTxt.setText(items.get(position).toString());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read again at click time through getAdapterPosition, so the
                    // callback gets the row's current index and item rather than the ones from
                    // when it was bound.
                    itemClickListener.onItemClick(view, items.get(viewHolder.getAdapterPosition()), viewHolder.getAdapterPosition());
                }
            }
        });
        // Copies the category's isSelected flag onto the TextView, so each rebind resets the
        // highlight that a recycled row may carry.
        holder.typeTxt.setSelected(category.isSelected());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public static class SpinnerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.type_txt)
        TextView typeTxt;

        public SpinnerHolder(View view) {
            super(view);
            // Fills typeTxt through the matching _ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }
}
