/*
 * Turns on BaseActivity's edge swipe-to-close for title-bar pages through the query made on each
 * finger-down.
 */
package com.renvito.design.base.activity;

/**
 * 可以侧滑返回的 {@link AbsBaseTitleBarActivity}.
 */
public abstract class AbsBaseSwipeBackTitleBarActivity extends AbsBaseTitleBarActivity {

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }
}
