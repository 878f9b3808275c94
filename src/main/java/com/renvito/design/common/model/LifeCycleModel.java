/*
 * Declares int constants for the resume, pause and destroy states, plus the source-only LifeCycle
 * annotation.
 */
package com.renvito.design.common.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LifeCycleModel {

    @Retention(RetentionPolicy.SOURCE)
    @interface LifeCycle {
    }

    int RESUME = 0;

    int PAUSE = 1;

    int DESTROY = 2;

}
