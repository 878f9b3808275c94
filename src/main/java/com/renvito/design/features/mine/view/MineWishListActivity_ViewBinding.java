/*
 * Binds the wish-list activity's four view fields from the inflated layout and clears them in
 * unbind. It uses ButterKnife's Utils lookups, which throw when a required view is absent, and a
 * second unbind throws because target is already null.
 */
package com.renvito.design.features.mine.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;

public class MineWishListActivity_ViewBinding implements Unbinder {
    private MineWishListActivity target;

    @UiThread
    public MineWishListActivity_ViewBinding(MineWishListActivity target, View source) {
        this.target = target;

        // Uses the untyped lookup because the field is a plain View, so no cast check is needed.
        target.mEmptyViewLL = Utils.findRequiredView(source, R.id.ll_empty_view, "field 'mEmptyViewLL'");
        target.mEmptyTipsText = Utils.findRequiredViewAsType(source, R.id.text_empty_tips, "field 'mEmptyTipsText'", TextView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", PTRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineWishListActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmptyViewLL = null;
        target.mEmptyTipsText = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
