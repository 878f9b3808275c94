/*
 * Immutable carrier of one int count, read through getCount.
 */
package com.renvito.design.common.event;

public class CountEvent {

    private int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
