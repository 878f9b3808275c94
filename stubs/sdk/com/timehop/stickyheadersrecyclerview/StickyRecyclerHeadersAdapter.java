/*
 * Stand-in for com.timehop.stickyheadersrecyclerview (StickyRecyclerHeadersAdapter), whose served
 * build is for the old support RecyclerView; this one is for androidx. Written from this app's
 * callers only.
 */
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows with the same header id share one header; an id below 0 means the row has none.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
