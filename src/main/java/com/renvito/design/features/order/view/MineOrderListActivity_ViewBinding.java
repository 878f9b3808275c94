/*
 * Assigns each of MineOrderListActivity's five @BindView fields the view with the matching id
 * under the source view, and nulls them again on unbind. Each lookup checks the type and fails at
 * bind time if a view is missing or of another type. unbind clears the target first, so a second
 * call throws IllegalStateException.
 */
package com.renvito.design.features.order.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;

public class MineOrderListActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private MineOrderListActivity target;

    @UiThread
    public MineOrderListActivity_ViewBinding(MineOrderListActivity target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ViewGroup.class);
        target.mEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_view_stub, "field 'mEmptyViewStub'", ViewStub.class);
        target.mNetworkEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_network_view_stub, "field 'mNetworkEmptyViewStub'", ViewStub.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", PTRefreshLayout.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        MineOrderListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call fails at the check above.
        this.target = null;

        // After this the activity's view fields are null. The activity's onDestroy checks
        // mRecyclerView for null before walking its children.
        target.mRootView = null;
        target.mEmptyViewStub = null;
        target.mNetworkEmptyViewStub = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
