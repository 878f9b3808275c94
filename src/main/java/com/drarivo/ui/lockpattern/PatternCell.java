package com.drarivo.ui.lockpattern;

/**
 * A cell of the keypad grid, addressed by row and column.
 */
public abstract class PatternCell {

    public abstract int getRow();

    public abstract int getColumn();
}
