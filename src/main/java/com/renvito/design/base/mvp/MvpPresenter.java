package com.renvito.design.base.mvp;

import android.content.Intent;
import android.os.Bundle;

/**
 * Presenter 接口. The screen bases call these in their own lifecycle.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    /**
     * @param extras intent extras of an activity, or the arguments of a fragment
     * @param savedState saved instance state
     */
    default void onCreate(Bundle extras, Bundle savedState) {
    }

    void onStart();

    void onResume();

    void saveState(Bundle outState);

    void onActivityResult(Integer requestCode, Integer resultCode, Intent data);

    void setRetainView(boolean retainView);

    void clearSubscriptions();

    default void onDestroy() {
    }
}
