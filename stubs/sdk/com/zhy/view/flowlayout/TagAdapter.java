/*
 * Stand-in for the flow layout library com.zhy:flowlayout-lib (com.zhy.view.flowlayout.TagAdapter),
 * which is not served here. Written from this app's callers only.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Makes one tag view per item for a TagFlowLayout.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
