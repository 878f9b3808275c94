/*
 * Empty event type; it carries no values, only its identity.
 */
package com.renvito.design.common.event;

public class SignalEvent {

    public SignalEvent() {
    }
}
