/*
 * Extends MvpLceRecyclerView with calls to show a message, a Bundle and an empty state.
 */
package com.renvito.design.features.discover.view.contract;

import android.os.Bundle;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

public interface DiscoverActionView extends MvpLceRecyclerView {
    void showMessage(String msg);

    void showBundle(Bundle bundle);

    void showEmptyState();
}
