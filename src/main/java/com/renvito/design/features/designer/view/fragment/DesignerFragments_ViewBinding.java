/*
 * Connects the tab indicator and the ViewPager of DesignerFragments. The constructor looks each
 * one up by id in the source view and assigns it to the fragment, and unbind clears both fields. A
 * missing or wrongly typed view makes findRequiredViewAsType throw.
 */
package com.renvito.design.features.designer.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.RecyclerTabIndicator;

/**
 * Unbinds butterknife resource for {@link DesignerFragments}.
 */
public class DesignerFragments_ViewBinding implements Unbinder {
    private DesignerFragments target;

    @UiThread
    public DesignerFragments_ViewBinding(DesignerFragments target, View source) {
        this.target = target;

        target.mRecyclerTabIndicator = Utils.findRequiredViewAsType(source, R.id.recycler_tab_indicator, "field 'mRecyclerTabIndicator'", RecyclerTabIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DesignerFragments target = this.target;
        // Clearing target first means a second unbind call ends here with an exception instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerTabIndicator = null;
        target.mViewPager = null;
    }
}
