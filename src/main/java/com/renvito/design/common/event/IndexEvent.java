/*
 * Carries an int index in a public, mutable field set by the constructor.
 */
package com.renvito.design.common.event;

public class IndexEvent {
    public int index;
    public IndexEvent(int index){
        this.index = index;
    }
}
