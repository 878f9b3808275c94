/*
 * Shows each category from the given list as one grid cell holding its name. getView inflates the
 * cell layout only when no recycled view is passed in, and keeps the looked-up child views in a
 * holder stored as the view's tag, so later calls skip the lookups. The adapter reads the list it
 * was given on every call.
 */
package com.renvito.design.features.designer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.features.designer.model.DesignerCategory;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {

    List<DesignerCategory> categories;
    Context context;

    public CategoryGridAdapter(List<DesignerCategory> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the third category gets id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        // A null convertView means there is no recycled cell, so one is inflated and its holder is
        // attached. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.designer_categories_grid_item, parent, false);
            holder = new GridItemHolder();
            holder.iconImg = (SimpleDraweeView) convertView.findViewById(R.id.icon_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        // The category is read by position on every call, because a recycled holder may still show
        // the name of another category.
        DesignerCategory category = categories.get(position);
        holder.nameText.setText(category.getName());

        return convertView;
    }

    static class GridItemHolder {
        SimpleDraweeView iconImg;
        TextView nameText;
    }
}
