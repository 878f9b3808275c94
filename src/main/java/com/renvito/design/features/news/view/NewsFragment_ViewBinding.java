/*
 * Fills NewsFragment's three view fields from a root view and clears them again. The constructor
 * looks up each id under source. unbind nulls the fields so the fragment no longer holds the
 * views, and it may run only once for each binding.
 */
package com.renvito.design.features.news.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class NewsFragment_ViewBinding implements Unbinder {
    private NewsFragment target;

    @UiThread
    public NewsFragment_ViewBinding(NewsFragment target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent, and the quoted field name goes into the
        // error.
        target.mEmptyViewLL = Utils.findRequiredView(source, R.id.ll_empty_view, "field 'mEmptyViewLL'");
        // The AsType variant also checks the view's class and fails if it is not a
        // SwipeRefreshLayout.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind call hits the check above and
        // throws.
        this.target = null;

        target.mEmptyViewLL = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
