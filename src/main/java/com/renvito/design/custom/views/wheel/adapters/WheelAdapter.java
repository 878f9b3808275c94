package com.renvito.design.custom.views.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Text items of a wheel, inflated from itemResource. The item at currentItem is drawn with
 * maxsize (sp) and selectedColor, every other item with minsize and normalColor. The text views of
 * all items made so far are kept in getItemViews(), so a listener can restyle them while the wheel
 * turns.
 */
public abstract class WheelAdapter {

    protected Context context;
    protected LayoutInflater inflater;

    /**
     * Item layout and the id of its TextView; 0 means the layout root is the TextView.
     */
    protected int itemResourceId;
    protected int itemTextResourceId;

    private int currentItem;
    private int maxTextSize;
    private int minTextSize;
    private int selectedColor;
    private int normalColor;

    private ArrayList<View> itemViews = new ArrayList<>();

    protected WheelAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                           int maxsize, int minsize, int selectedColor, int normalColor) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentItem = currentItem;
        this.maxTextSize = maxsize;
        this.minTextSize = minsize;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = getTextView(convertView);
        if (!itemViews.contains(textView)) {
            itemViews.add(textView);
        }
        textView.setText(getItemText(index));
        if (index == currentItem) {
            textView.setTextSize(maxTextSize);
            textView.setTextColor(selectedColor);
        } else {
            textView.setTextSize(minTextSize);
            textView.setTextColor(normalColor);
        }
        return convertView;
    }

    /**
     * A blank item for the places before the first and after the last item of a non-cyclic wheel.
     */
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
            getTextView(convertView).setText(null);
        }
        return convertView;
    }

    private TextView getTextView(View view) {
        if (itemTextResourceId == 0) {
            return (TextView) view;
        }
        return (TextView) view.findViewById(itemTextResourceId);
    }
}
