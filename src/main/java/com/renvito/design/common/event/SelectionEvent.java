/*
 * Immutable carrier of one selected flag, set in the constructor and read via getSelected.
 */
package com.renvito.design.common.event;

public class SelectionEvent {

    private boolean selected;

    public SelectionEvent(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }
}
