package com.renvito.design.features.common.view.contract;

import android.os.Bundle;

import com.renvito.design.base.mvp.MvpView;

/**
 * Contract for content screens: title, refresh indicator, messages, empty state, and restoring
 * state from a Bundle.
 */
public interface ContentView extends MvpView {

    void restoreState(Bundle bundle);

    /**
     * show title value.
     *
     * @param title title
     */
    void showTitle(String title);

    /**
     * set is currently refreshing.
     *
     * @param bool refreshing
     */
    void setRefreshing(boolean bool);

    /**
     * show message.
     *
     * @param message message
     */
    void showMessage(String message);

    void showEmptyView();


}
