package com.renvito.design.custom.views.flowlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the tags of a {@link TagAdapter} in rows, left to right, wrapping when a row is full.
 * Tapping an enabled tag checks or unchecks it according to the checked mode, marks it selected
 * and reports all checked positions to the {@link OnTagSelectListener}.
 */
public class FlowTagLayout extends ViewGroup {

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

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(width, widthMode == MeasureSpec.AT_MOST ? widthSize : width),
                heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            child.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
