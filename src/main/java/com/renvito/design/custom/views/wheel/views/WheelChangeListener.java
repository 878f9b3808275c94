package com.renvito.design.custom.views.wheel.views;

/**
 * Change of the current item of a {@link WheelView}.
 */
public interface WheelChangeListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
