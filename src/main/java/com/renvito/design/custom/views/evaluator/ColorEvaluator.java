/*
 * Interpolates packed ARGB colour ints for property animations by blending each 8-bit channel on
 * its own and repacking them; getInstance hands out one shared instance, which holds no state.
 */
package com.renvito.design.custom.views.evaluator;

import android.animation.TypeEvaluator;

/**
 * Blends two ARGB colours channel by channel.
 */
public class ColorEvaluator implements TypeEvaluator<Integer> {

    private static final ColorEvaluator INSTANCE = new ColorEvaluator();

    public static ColorEvaluator getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int start = startValue;
        int end = endValue;
        // The unsigned shift keeps alpha in 0 to 255 even when its top bit makes the int negative,
        // so it needs no mask.
        int a = blend(fraction, start >>> 24, end >>> 24);
        int r = blend(fraction, (start >> 16) & 0xff, (end >> 16) & 0xff);
        int g = blend(fraction, (start >> 8) & 0xff, (end >> 8) & 0xff);
        int b = blend(fraction, start & 0xff, end & 0xff);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(float fraction, int start, int end) {
        // Example: fraction 0.5 from 0 to 255 gives 0 + round(127.5) = 128.
        return start + Math.round(fraction * (end - start));
    }
}
