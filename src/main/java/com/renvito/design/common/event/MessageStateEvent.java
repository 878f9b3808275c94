/*
 * Immutable pair of an enabled flag and a message string, set once in the constructor and exposed
 * only through getters.
 */
package com.renvito.design.common.event;

public class MessageStateEvent {

    private boolean enabled;
    private String message;

    public MessageStateEvent(boolean enabled, String message) {
        this.enabled = enabled;
        this.message = message;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getMessage() {
        return message;
    }
}
