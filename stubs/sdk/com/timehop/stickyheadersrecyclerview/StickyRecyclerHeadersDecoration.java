/*
 * Stand-in for com.timehop.stickyheadersrecyclerview (StickyRecyclerHeadersDecoration), whose
 * served build is for the old support RecyclerView; this one is for androidx. Written from this
 * app's callers only. It assumes a vertical list.
 */
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Leaves room above the first row of each header group and draws that group's header there. The
 * header of the group at the top of the list sticks to the top edge until the next group's header
 * pushes it up. Header views are made once per header id and kept until invalidateHeaders().
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter adapter;
    private final Map<Long, View> headerViews = new HashMap<Long, View>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Forgets the kept header views, so the next drawing makes and binds them anew.
     */
    public void invalidateHeaders() {
        headerViews.clear();
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.set(0, getHeader(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int stickyChild = -1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            int position = parent.getChildAdapterPosition(parent.getChildAt(i));
            if (position != RecyclerView.NO_POSITION && hasHeader(position)) {
                stickyChild = i;
                break;
            }
        }
        if (stickyChild >= 0) {
            View child = parent.getChildAt(stickyChild);
            int position = parent.getChildAdapterPosition(child);
            View header = getHeader(parent, position);
            // In its own place while that is below the top edge, else stuck to the top edge.
            int top = startsGroup(position) ? Math.max(0, child.getTop() - header.getHeight()) : 0;
            // The next group's header pushes this one up instead of overlapping it.
            View next = nextGroupStart(parent, stickyChild, adapter.getHeaderId(position));
            if (next != null) {
                int nextHeaderTop = next.getTop()
                        - getHeader(parent, parent.getChildAdapterPosition(next)).getHeight();
                top = Math.min(top, nextHeaderTop - header.getHeight());
            }
            drawHeader(canvas, parent, header, top);
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (i != stickyChild && position != RecyclerView.NO_POSITION && startsGroup(position)) {
                View header = getHeader(parent, position);
                drawHeader(canvas, parent, header, child.getTop() - header.getHeight());
            }
        }
    }

    private void drawHeader(Canvas canvas, RecyclerView parent, View header, int top) {
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), top);
        header.draw(canvas);
        canvas.restore();
    }

    private boolean hasHeader(int position) {
        return adapter.getHeaderId(position) >= 0;
    }

    private boolean startsGroup(int position) {
        return hasHeader(position)
                && (position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position));
    }

    private View nextGroupStart(RecyclerView parent, int fromChild, long headerId) {
        for (int i = fromChild + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsGroup(position)
                    && adapter.getHeaderId(position) != headerId) {
                return child;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        View header = headerViews.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(ViewGroup.getChildMeasureSpec(widthSpec, 0, header.getLayoutParams().width),
                    ViewGroup.getChildMeasureSpec(heightSpec, 0, header.getLayoutParams().height));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerViews.put(headerId, header);
        }
        return header;
    }
}
