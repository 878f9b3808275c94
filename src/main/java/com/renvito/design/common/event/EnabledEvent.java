/*
 * Immutable carrier of a single boolean, set once and read via getEnabled.
 */
package com.renvito.design.common.event;

public class EnabledEvent {

    private boolean enabled;

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
