/*
 * Binds the activity's five view fields from the inflated layout and clears them again. The
 * constructor looks up each id through ButterKnife's Utils, which throws if a view is missing or
 * has the wrong type. unbind nulls the same fields, and it can succeed only once per binding.
 */
package com.renvito.design.features.mine.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;

public class MineReceiptAddressActivity_ViewBinding implements Unbinder {
    private MineReceiptAddressActivity target;

    @UiThread
    public MineReceiptAddressActivity_ViewBinding(MineReceiptAddressActivity target, View source) {
        this.target = target;

        // Each lookup names its field in the message that is used if the required view is not
        // found.
        target.mEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_view_stub, "field 'mEmptyViewStub'", ViewStub.class);
        target.mNetworkEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_network_view_stub, "field 'mNetworkEmptyViewStub'", ViewStub.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", PTRefreshLayout.class);
        target.mAddAddressTxt =  Utils.findRequiredViewAsType(source, R.id.add_address_txt, "field 'mAddAddressTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineReceiptAddressActivity target = this.target;
        // A second unbind finds target already null and throws, instead of silently clearing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmptyViewStub = null;
        target.mNetworkEmptyViewStub = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mAddAddressTxt = null;
    }
}
