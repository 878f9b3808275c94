/*
 * Supplies the news RecyclerView with rows inflated from news_list_item, each wrapped in
 * ItemViewHolder. getItemCount returns a fixed 10, and onBindViewHolder writes nothing into a row,
 * so the list shows ten identical rows.
 */
package com.renvito.design.features.news.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.renvito.design.R;

/**
 * Description：资讯 Adapter
 */

public class NewsAdapter extends RecyclerView.Adapter {

    private Context context;

    public NewsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent so it gets the parent's layout params, but
        // attachToRoot is false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 10;
    }

    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binds any ButterKnife-annotated fields of this holder to views inside itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
