/*
 * Connects the single RecyclerView of DesignerArticleFragment. The constructor looks it up by id
 * in the source view, and unbind clears it again. A missing or wrongly typed view makes
 * findRequiredViewAsType throw.
 */
package com.renvito.design.features.designer.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

/**
 * Unbinds butterknife resource for {@link DesignerArticleFragment}.
 */
public class DesignerArticleFragment_ViewBinding implements Unbinder {
    private DesignerArticleFragment target;

    @UiThread
    public DesignerArticleFragment_ViewBinding(DesignerArticleFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DesignerArticleFragment target = this.target;
        // Clearing target first means a second unbind call ends here with an exception instead of
        // clearing the field again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
