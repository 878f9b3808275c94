/*
 * Fills MineFollowDesignersProductListFragment's recycler view, refresh layout and empty-view stub
 * from its inflated layout, and clears them again on unbind.
 */
package com.renvito.design.features.discover.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;

public class MineFollowDesignersProductListFragment_ViewBinding implements Unbinder {
    private MineFollowDesignersProductListFragment target;

    /**
     * findRequiredViewAsType throws if an id is missing from the layout or has a different view
     * type, so a layout edit that drops one of these ids fails at bind time.
     */
    @UiThread
    public MineFollowDesignersProductListFragment_ViewBinding(MineFollowDesignersProductListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PTRefreshLayout.class);
        target.mEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_view_stub, "field 'mEmptyViewStub'", ViewStubCompat.class);
    }

    /**
     * May be called only once: this.target is nulled first, so a second call throws "Bindings
     * already cleared." The fragment's view fields are then nulled, so they no longer point at the
     * old views.
     */
    @CallSuper
    @Override
    public void unbind() {
        MineFollowDesignersProductListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mEmptyViewStub = null;
    }
}
