/*
 * Holds a private success flag and message; the class offers no getters for either.
 */
package com.renvito.design.common.event;

public class ResultEvent {

    private boolean success;
    private String message;

    public ResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
