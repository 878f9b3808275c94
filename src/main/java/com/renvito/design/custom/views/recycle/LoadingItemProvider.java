/*
 * Supplies the optional row that the header-wrapping adapter puts at position 0: it creates and
 * binds that row's holder and reports whether it is shown. The adapter routes any view type equal
 * to VIEW_TYPE_HEADER_TIP here, so wrapped adapters must not use that value.
 */
package com.renvito.design.custom.views.recycle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.renvito.design.R;

public interface LoadingItemProvider {
    public static int VIEW_TYPE_HEADER_TIP = Integer.MAX_VALUE - 50;

    ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(ViewHolder holder, int position);

    boolean isVisible();

    /**
     * Always visible, inflates its layout without attaching it to the parent, and binds nothing.
     */
    public static LoadingItemProvider DEFAULT = new LoadingItemProvider() {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_loading_list_item, parent, false);
            return new ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

        }

        @Override
        public boolean isVisible() {
            return true;
        }
    };
}
