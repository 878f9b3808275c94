/*
 * Field-free event that conveys meaning only through its class.
 */
package com.renvito.design.common.event;

public class ReloadEvent {

    public ReloadEvent() {
    }

}
