/*
 * Data-free event whose type is the whole message to a receiver.
 */
package com.renvito.design.common.event;

public class CloseEvent {

    public CloseEvent() {
    }
}
