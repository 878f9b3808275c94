/*
 * Holds one tag's label, selection flag and a pixel width that is applied only when positive.
 */
package com.drarivo.ui.tag.enhance;

public class Tag {
    public String text;
    public int width;
    public boolean selected;
}
