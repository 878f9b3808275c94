/*
 * Callback for a page whose visibility within its container changes.
 */
package com.renvito.design.features.discover.view;

/**
 * 单个界面的可见监听
 */
public interface PageVisibilityListener {

    void onPageVisibilityChanged(boolean isPageVisible);
}
