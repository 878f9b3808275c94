/*
 * Adapter base for NiceSpinner: getItems must match adapter positions, since selection text is
 * read from it, and the spinner installs the click listener stored for subclasses.
 */
package com.renvito.design.custom.views.spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.renvito.design.common.recyclerview.OnItemClickListener;

import java.util.List;

public abstract class SpinnerAdapter<T> extends RecyclerView.Adapter {
    abstract public List<T> getItems();
    protected OnItemClickListener<T> itemClickListener;

    void setItemClickListener(OnItemClickListener<T> itemClickListener){
      this.itemClickListener=itemClickListener;
    }
}
