package com.renvito.design.custom.views.wheel.views;

/**
 * Tells {@link ViewRecycler} which item indexes stay in the wheel's layout.
 */
public interface ItemChecker {

    boolean shouldAttach(int index);
}
