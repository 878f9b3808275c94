/*
 * Carries one int value in a public, mutable field.
 */
package com.renvito.design.common.event;

public class ValueEvent {

    public int value;

    public ValueEvent(int value) {
        this.value = value;
    }
}
