/*
 * Signal-only event with no fields; only its type matters to receivers.
 */
package com.renvito.design.common.event;

public class DismissEvent {
    public DismissEvent() {
    }
}
