package com.renvito.design.custom.views.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list for a RecyclerView that sits inside a scrolling page: it shows all its rows at
 * their full height and leaves vertical scrolling to the page.
 */
public class LinearLayoutManagerPlus extends LinearLayoutManager {

    public LinearLayoutManagerPlus(Context context, RecyclerView recyclerView) {
        super(context, VERTICAL, false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
