/*
 * Pairs an enabled flag with a position in public fields; the constructor always overwrites the
 * false default.
 */
package com.renvito.design.common.event;

public class StateEvent {

    public boolean enabled = false;
    public int position;

    public StateEvent(boolean enabled, int position) {
        this.enabled = enabled;
        this.position = position;
    }
}
