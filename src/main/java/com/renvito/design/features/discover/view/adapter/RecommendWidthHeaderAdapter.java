/*
 * Adds sticky date headers to RecommendAdapter's product list through the
 * StickyRecyclerHeadersAdapter callbacks. Rows whose date models share a timestamp share one
 * header. Rows without a date model, or past the end of models, get no header.
 */
package com.renvito.design.features.discover.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvito.design.R;
import com.renvito.design.features.discover.model.ProductAdapterModel;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class RecommendWidthHeaderAdapter extends RecommendAdapter implements StickyRecyclerHeadersAdapter {

    public RecommendWidthHeaderAdapter(List<ProductAdapterModel> models, Context context, RecyclerView recyclerView) {
        super(models, context, recyclerView);
    }

    @Override
    public long getHeaderId(int position) {
        // The sticky-header library treats a negative id as no header, so -1 marks rows past the
        // end of models or rows without a date model.
        if (position >= models.size()) return -1L;
        ProductAdapterModel model = models.get(position);
        if (model.getDateModel() == null) return -1L;
        return model.getDateModel().getTimestamp();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recommend_date_item, parent, false);
        DateHolder headerHolder = new DateHolder(itemView);
        return headerHolder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= models.size()) return;
        ProductAdapterModel model = models.get(position);
        DateHolder headerHolder = (DateHolder) holder;
        // The header text is the date model's date string in upper case.
        headerHolder.dateTxt.setText(model.getDateModel().getDateString().toUpperCase());
    }
}
