/*
 * Field-free event; receiving one is the entire signal.
 */
package com.renvito.design.common.event;

public class RefreshEvent {

    public RefreshEvent() {
    }

}
