/*
 * Connects OnlineShopFragment to its layout: the constructor finds the recycler_view view inside
 * the given source view and stores it in the fragment's mRecyclerView, and unbind later clears
 * that field and the binding's own link to the fragment.
 */
package com.renvito.design.features.designer.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class OnlineShopFragment_ViewBinding implements Unbinder {
    private OnlineShopFragment fragment;

    @UiThread
    public OnlineShopFragment_ViewBinding(OnlineShopFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OnlineShopFragment fragment = this.fragment;
        // A null fragment means unbind has already run, so a second call fails here instead of
        // passing silently.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        fragment.mRecyclerView = null;
    }
}
