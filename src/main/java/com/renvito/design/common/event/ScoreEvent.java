/*
 * Carries an int score publicly; the constructor replaces the zero default.
 */
package com.renvito.design.common.event;

public class ScoreEvent {

    public int score = 0;

    public ScoreEvent(int score){
        this.score = score;
    }
}
