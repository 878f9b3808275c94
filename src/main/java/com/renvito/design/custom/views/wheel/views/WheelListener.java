package com.renvito.design.custom.views.wheel.views;

/**
 * Scrolling of a {@link WheelView}.
 */
public interface WheelListener {

    void onScrollingStarted(WheelView wheel);

    /**
     * @param offset     pixels the items are moved from the current item's resting place
     * @param itemHeight height of one item
     */
    void onScrolling(WheelView wheel, int offset, int itemHeight);

    void onScrollingFinished(WheelView wheel);
}
