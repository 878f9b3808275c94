/*
 * Connects the three views AbsDesignerListFragment binds by id. The constructor looks each one up
 * in the inflated source view and assigns it to the fragment's field, and unbind clears those
 * fields again. Butter Knife's findRequiredViewAsType throws if an id is missing or the view has
 * another type.
 */
package com.renvito.design.features.designer.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;

public class AbsDesignerListFragment_ViewBinding implements Unbinder {
    private AbsDesignerListFragment target;

    @UiThread
    public AbsDesignerListFragment_ViewBinding(AbsDesignerListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mPTRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mPTRefreshLayout'", PTRefreshLayout.class);
        target.mEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_view_stub, "field 'mEmptyViewStub'", ViewStubCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsDesignerListFragment target = this.target;
        // Clearing target first means a second unbind call ends here with an exception instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mPTRefreshLayout = null;
        target.mEmptyViewStub = null;
    }
}
