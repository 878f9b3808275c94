/*
 * Wheel adapter over a list of strings, rendered with the age_wheel_item layout and its tempValue
 * text view. It behaves the same as ListWheelAdapter: count and text are read directly from the
 * stored list.
 */
package com.renvito.design.features.user.view.wheel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renvito.design.R;
import com.renvito.design.custom.views.wheel.adapters.WheelAdapter;

import java.util.List;

public class StringWheelAdapter extends WheelAdapter {

    private List<String> items;

    public StringWheelAdapter(Context context,
                              List<String> objects, int currentItem, int maxsize,
                              int minsize, int textSize, int backgroundResourceId) {
        super(context, R.layout.age_wheel_item, 0, currentItem,
                maxsize, minsize, textSize, backgroundResourceId);
        // Stored by reference, so adding or removing strings later changes what getItemsCount and
        // getItemText report.
        this.items = objects;
        setItemTextResource(R.id.tempValue);

    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        return view;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        // index must lie in 0..size-1; otherwise List.get throws IndexOutOfBoundsException.
        return items.get(index);
    }
}
