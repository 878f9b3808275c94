/*
 * Collapsed means at most three lines with an ellipsis at the end. A click listener, set in every
 * constructor, switches between that and unlimited lines and tells an optional listener the new
 * state.
 */
package com.renvito.design.custom.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text that shows its first lines only; a tap expands it to full length and the next tap
 * collapses it again. Text that fits in the collapsed lines does not react to taps.
 */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 3;

    private boolean expanded;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A later setOnClickListener call on this view replaces this listener and turns the toggle
     * off.
     */
    private void init() {
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * A tap is ignored only when the view is collapsed and laid out, has at most three lines, and
     * shows no ellipsis on the last line, meaning all the text already fits. Before the first
     * layout a tap always toggles.
     */
    private void toggle() {
        if (!expanded && getLayout() != null && getLineCount() <= COLLAPSED_LINES
                && getLayout().getEllipsisCount(getLineCount() - 1) == 0) {
            return;
        }
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        if (listener != null) {
            // Called after the line limit has changed; true means the text is now expanded.
            listener.onExpandStateChanged(this, expanded);
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
