/*
 * Supplies tab titles to a RecyclerTabIndicator tied to a ViewPager, with optional empty
 * placeholder items at the start and end. Placeholders use view type 1 and are sized to half the
 * screen minus half the width of the neighbouring real tab, so the first and last tabs can sit
 * centred. Real tabs use type 0 and wrap their title. Tapping a tab moves the pager to its page,
 * shifting by one when a leading placeholder exists.
 */
package com.renvito.design.features.main.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.renvito.design.common.utils.AppContext;
import com.renvito.design.custom.views.DiscoveryTabView;
import com.renvito.design.custom.views.RecyclerTabIndicator;

import java.util.List;

public class TabIndicatorAdapter extends RecyclerTabIndicator.Adapter {

    private List<String> items;
    private Context context;
    private boolean hasFooter;
    private boolean hasHeader;
    private int paddingStart;
    private int paddingEnd;

    /**
     * The given list is changed in place: an empty string is inserted at index 0 and/or appended,
     * so callers sharing the list see those entries too.
     */
    public TabIndicatorAdapter(Context context, ViewPager pager,
                               List<String> items, boolean hasLeadingEmtpy, boolean hasFootEmtpy) {
        super(pager, hasLeadingEmtpy);
        hasHeader = hasLeadingEmtpy;
        hasFooter = hasFootEmtpy;

        if (hasLeadingEmtpy) {
            items.add(0, "");
        }
        if (hasFootEmtpy) {
            items.add("");
        }
        this.context = context;
        this.items = items;

    }

    /**
     * Builds a throwaway tab with the same padding and a selected-state title, then measures it
     * with measure(0, 0), unspecified in both dimensions, to get its natural width.
     */
    private int measureItemWidth(int position) {

        DiscoveryTabView tab = new DiscoveryTabView(context);
        RecyclerView.LayoutParams tabLayoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
        tab.setLayoutParams(tabLayoutParams);
        tab.setPadding(paddingStart, 0, paddingEnd, 0);
        tab.setTitle(items.get(position), true);
        tab.measure(0, 0);
        return tab.getMeasuredWidth();

    }

    /**
     * Padding reaches only views created or measured after this call; existing holders keep their
     * old padding.
     */
    public void setPadding(int start, int end) {
        paddingStart = start;
        paddingEnd = end;
    }

    @Override
    public int getItemCount() {
        return (items != null ? items.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: items ["", "A", "B", ""] with both flags set give types 1, 0, 0, 1.
        if (hasHeader && position == 0) {
            return 1;
        } else if (hasFooter && position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TabViewHolder) {
            ((DiscoveryTabView) holder.itemView)
                    .setTitle(items.get(position), getSelectedPosition() == position);
        } else if (holder instanceof EmptyViewHolder) {
            // The leading placeholder width is (screenWidth - width of item 1) / 2, so a 1080 px
            // screen and a 200 px tab give 440 px. This is skipped when the neighbouring title is
            // empty, which keeps the default half-screen width.
            if (hasLeadingTab() && position == 0 && !TextUtils.isEmpty(items.get(1))) {
                long start = System.currentTimeMillis();
                EmptyViewHolder headHolder = (EmptyViewHolder) holder;
                int emptyWidth = (AppContext.getScreenWidth() - measureItemWidth(1)) / 2;
                headHolder.itemView.setLayoutParams(
                        new RecyclerView.LayoutParams(emptyWidth, RecyclerView.LayoutParams.MATCH_PARENT));
                long end = System.currentTimeMillis();
            } else if (hasFooter && position == getItemCount() - 1 && !TextUtils.isEmpty(items.get(getItemCount() - 2))) {
                // The footer mirrors the header, measuring the last real title at index itemCount
                // - 2.
                EmptyViewHolder footHolder = (EmptyViewHolder) holder;
                int emptyWidth = (AppContext.getScreenWidth() - measureItemWidth(getItemCount() - 2)) / 2;
                footHolder.itemView.setLayoutParams(
                        new RecyclerView.LayoutParams(emptyWidth, RecyclerView.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DiscoveryTabView tab = new DiscoveryTabView(context);
        if (viewType == 0) {
            RecyclerView.LayoutParams tabLayoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
            tab.setLayoutParams(tabLayoutParams);
            tab.setPadding(paddingStart, 0, paddingEnd, 0);

            return new TabViewHolder(tab);
        }
        // Placeholders start at half the screen width, and onBindViewHolder narrows them when it
        // can measure the neighbouring tab.
        int emptyWidth = AppContext.getScreenWidth() / 2;
        tab.setLayoutParams(
                new RecyclerView.LayoutParams(emptyWidth, RecyclerView.LayoutParams.MATCH_PARENT));

        return new EmptyViewHolder(tab);
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        public TabViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adapter positions include the leading placeholder, so with a header,
                    // position 1 maps to page 0. The page change is not animated.
                    getViewPager().setCurrentItem(hasHeader ? getAdapterPosition() - 1 : getAdapterPosition(), false);
                }
            });
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
