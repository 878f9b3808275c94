package com.renvito.design.custom.views.flowlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the tags of a {@link TagAdapter} in rows (see {@link FlowLayout}). Tapping an enabled
 * tag checks or unchecks it according to the checked mode, marks it selected and reports all
 * checked positions to the {@link OnTagSelectListener}.
 */
public class FlowTagLayout extends FlowLayout {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    private TagAdapter adapter;
    private OnTagSelectListener onTagSelectListener;
    private int preselected = -1;

    /**
     * Holds a key for every tag position, so the index of a value equals its position.
     */
    private final SparseBooleanArray checkedTagArray = new SparseBooleanArray();

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int tagMode) {
        this.tagCheckMode = tagMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    public SparseBooleanArray getBooleanArray() {
        return checkedTagArray;
    }

    /**
     * Shows the adapter's tags with only the tag at preselected checked (none if it is out of
     * range). The tag is checked also if the adapter gets its data later.
     */
    public void setTagAdapter(TagAdapter adapter, int preselected) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataSetObserver);
        this.preselected = preselected;
        checkedTagArray.clear();
        reloadData();
    }

    /**
     * Rebuilds the tag views; checked states of positions that still exist are kept, new
     * positions start unchecked except the preselected one.
     */
    private void reloadData() {
        removeAllViews();
        int count = adapter.getCount();
        for (int i = checkedTagArray.size() - 1; i >= 0; i--) {
            if (checkedTagArray.keyAt(i) >= count) {
                checkedTagArray.removeAt(i);
            }
        }
        for (int i = 0; i < count; i++) {
            final int position = i;
            if (checkedTagArray.indexOfKey(i) < 0) {
                checkedTagArray.put(i, i == preselected);
            }
            View child = adapter.getView(i, null, this);
            child.setSelected(checkedTagArray.get(i));
            addView(child);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
        }
    }

    private void onTagClick(int position) {
        if (tagCheckMode == FLOW_TAG_CHECKED_NONE || !adapter.isEnabled(position)) {
            return;
        }
        boolean checked = checkedTagArray.get(position);
        if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE && !checked) {
            for (int i = 0; i < checkedTagArray.size(); i++) {
                checkedTagArray.put(checkedTagArray.keyAt(i), false);
            }
        }
        checkedTagArray.put(position, !checked);
        List<Integer> selectedList = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(checkedTagArray.get(i));
            if (checkedTagArray.get(i)) {
                selectedList.add(i);
            }
        }
        if (onTagSelectListener != null) {
            onTagSelectListener.onTagSelect(this, selectedList);
        }
    }
}
