/*
 * Twelve opaque colors in ARGB form, each with alpha 0xff, exposed as one shared static array.
 */
package com.renvito.design.features.discover.model;

public class ColorPalette {
    public static int palette[] = new int[]{
            0xff272d66, 0xff175778,
            0xff0c7867, 0xff2c743e,
            0xff5d6e28, 0xff888334,
            0xff59327d, 0xff822859,
            0xffab343f, 0xffb84533,
            0xffb35b2c, 0xffae883d,
    };
}
