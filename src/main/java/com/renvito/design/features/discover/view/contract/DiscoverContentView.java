/*
 * Extends MvpLceRecyclerView with calls to show a Bundle and a message.
 */
package com.renvito.design.features.discover.view.contract;

import android.os.Bundle;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

public interface DiscoverContentView extends MvpLceRecyclerView {
    void showBundle(Bundle bundle);

    void showMessage(String msg);
}
