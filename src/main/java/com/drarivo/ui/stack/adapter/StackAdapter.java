/*
 * Supplies the cards for a StackView: the item count, holder creation and binding to a position.
 * Changes are broadcast through a DataSetObservable, so each registered observer, such as the one
 * StackView registers in setAdapter, hears every notifyDataSetChanged call.
 */
package com.drarivo.ui.stack.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

/**
 * Cards of a {@link com.drarivo.ui.stack.view.StackView}. Call notifyDataSetChanged() after the
 * items change.
 */
public abstract class StackAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getItemCount();

    public abstract StackViewHolder onCreateViewHolder(Context context, ViewGroup parent);

    public abstract void onBindViewHolder(StackViewHolder holder, int position);

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
