package com.drarivo.ui.stack.adapter;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * One card of a {@link com.drarivo.ui.stack.view.StackView}.
 */
public class StackViewHolder {

    public final View itemView;

    public StackViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * Cards higher in the stack get a larger elevation.
     */
    public void setElevation(float elevation) {
        ViewCompat.setElevation(itemView, elevation);
    }
}
