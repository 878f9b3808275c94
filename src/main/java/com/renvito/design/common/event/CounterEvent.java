/*
 * Carries an int in a public field; the constructor overwrites the zero default.
 */
package com.renvito.design.common.event;

public class CounterEvent {

    public int value = 0;

    public CounterEvent(int value) {
        this.value = value;
    }
}
