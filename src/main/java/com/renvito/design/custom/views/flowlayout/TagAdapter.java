/*
 * Supplies one inflated text view per item to a FlowTagLayout, with a parallel list of booleans
 * deciding which tags are enabled. Each setter replaces its list and ends with
 * notifyDataSetChanged, which makes a registered FlowTagLayout rebuild every tag view.
 */
package com.renvito.design.custom.views.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvito.design.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Text tags for a {@link FlowTagLayout}: one tag per item, showing item.toString(). A tag whose
 * checked state is false is disabled and cannot be selected. Both lists are copied, so callers may
 * reuse theirs.
 */
public class TagAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> data = new ArrayList<>();
    private final List<Boolean> checkedStates = new ArrayList<>();

    public TagAdapter(Context context, List<Boolean> checkedStates) {
        this.context = context;
        this.checkedStates.addAll(checkedStates);
    }

    public void setData(List<T> data, List<Boolean> checkedStates) {
        this.data.clear();
        this.data.addAll(data);
        // setCheckedStates sends the change notification, so replacing both lists fires it once.
        setCheckedStates(checkedStates);
    }

    public void setCheckedStates(List<Boolean> checkedStates) {
        this.checkedStates.clear();
        this.checkedStates.addAll(checkedStates);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // Positions beyond the end of the states list count as enabled: with three items and
        // states [false], only position 0 is disabled.
        return position >= checkedStates.size() || checkedStates.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused; FlowTagLayout
        // passes null for it anyway.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_tag_item, parent, false);
        textView.setText(String.valueOf(data.get(position)));
        textView.setEnabled(isEnabled(position));
        return textView;
    }
}
