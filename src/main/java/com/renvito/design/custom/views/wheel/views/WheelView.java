/*
 * Draws a vertical picker. On each draw it rebuilds an off-screen LinearLayout with the item views
 * around currentItem, taken from the WheelAdapter and reused through ViewRecycler. It draws that
 * layout shifted so the current row sits in the middle, moved by scrollingOffset. Touches go to a
 * WheelScroller, whose callbacks call doScroll; doScroll adds each distance to scrollingOffset and
 * turns whole item heights into changes of currentItem. When scrolling finishes, the remaining
 * offset is scrolled back so the wheel rests on an item, and change and scroll listeners are told
 * along the way.
 */
package com.renvito.design.custom.views.wheel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.renvito.design.R;
import com.renvito.design.custom.views.wheel.adapters.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel picker. The item in the middle row is the current item; dragging or flinging
 * turns the wheel, and when it stops it settles on the nearest item. Item views come from a
 * {@link WheelAdapter} and are kept in an off-screen LinearLayout that is drawn shifted by the
 * scroll offset.
 */
public class WheelView extends View {

    /**
     * Number of rows requested when the height is not fixed; it also divides the view height
     * before any item is measured.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached from the first measured item; 0 means not yet known.
     */
    private int itemHeight = 0;
    private boolean isCyclic = false;

    private WheelScroller scroller;
    private boolean isScrollingPerformed;
    /**
     * Pixels the items are drawn below their resting place, positive meaning moved down. Except at
     * the ends of a non-cyclic wheel, doScroll leaves it within half an item height.
     */
    private int scrollingOffset;

    private LinearLayout itemsLayout;
    /**
     * Adapter index of itemsLayout's first child; it can be negative or past the end, where blank
     * items fill the rows.
     */
    private int firstItem;

    private WheelAdapter viewAdapter;
    private final ViewRecycler recycle = new ViewRecycler(this);
    private final Paint centerLinePaint = new Paint();

    private final List<WheelChangeListener> changingListeners = new LinkedList<>();
    private final List<WheelListener> scrollingListeners = new LinkedList<>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new WheelScroller(context, scrollListener);
        centerLinePaint.setColor(ContextCompat.getColor(context, R.color.wheel_center_line_color));
        centerLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    private final WheelScroller.ScrollListener scrollListener = new WheelScroller.ScrollListener() {
        @Override
        public void onScrollStart() {
            isScrollingPerformed = true;
            for (WheelListener listener : scrollingListeners) {
                listener.onScrollingStarted(WheelView.this);
            }
        }

        @Override
        public void onScroll(int distance) {
            doScroll(distance);
            int height = getHeight();
            // Limits the offset to one view height and stops the scroller, so a drag past the ends
            // of a non-cyclic wheel cannot move the items further than the view.
            if (scrollingOffset > height) {
                scrollingOffset = height;
                scroller.stopScroll();
            } else if (scrollingOffset < -height) {
                scrollingOffset = -height;
                scroller.stopScroll();
            }
        }

        @Override
        public void onScrollFinished() {
            // Settles on the nearest item: the remaining offset is scrolled back.
            if (Math.abs(scrollingOffset) > 1) {
                scroller.startScroll(scrollingOffset, 0);
            }
        }

        @Override
        public void onScrollEnd() {
            if (isScrollingPerformed) {
                for (WheelListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
                isScrollingPerformed = false;
            }
            // Drops whatever offset remains, such as the 1 px that onScrollFinished leaves
            // unscrolled.
            scrollingOffset = 0;
            invalidate();
        }
    };

    public void setViewAdapter(WheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Views made by the old adapter are dropped so they are not reused for the new one.
        recycle.clearViews();
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(WheelListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    /**
     * Makes index the current item without animation; out-of-range indexes wrap on a cyclic
     * wheel and are ignored otherwise.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                // Wraps around by the item count: with 10 items, -3 becomes 7 and 12 becomes 2.
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            // The offset is reset before the listeners run, so a jump does not keep a partial drag
            // offset; doScroll saves its offset around this call for that reason.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            for (WheelChangeListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        // The first child's measured height becomes the cached item height. Before any item
        // exists, an estimate from the view height is returned and not cached.
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            return itemHeight;
        }
        return getHeight() / visibleItems;
    }

    /**
     * Moves the items by delta pixels; each whole item height moved changes the current item.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        if (itemHeight == 0 || viewAdapter == null) {
            return;
        }
        // Whole items covered by the offset. A positive (downward) offset brings earlier items to
        // the middle, hence currentItem - count.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();
        int fixPos = scrollingOffset % itemHeight;
        // A remainder up to half an item does not move the selection; a larger one rounds to the
        // next item. Example: height 40 and offset 65 give count 1 and fixPos 25 > 20, so the
        // wheel goes two items back and the offset becomes 65 - 80 = -15.
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // On a non-cyclic wheel the current item is clamped at the ends, and count becomes the
            // rows actually moved, so the rest stays in the offset.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        // Saved because setCurrentItem resets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        // Leftover pixels after moving count rows; this is the offset reported to the listeners.
        scrollingOffset = offset - count * itemHeight;
        for (WheelListener listener : scrollingListeners) {
            listener.onScrolling(this, scrollingOffset, itemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            // The event is reported as consumed even when disabled or without an adapter.
            return true;
        }
        // Keeps a scrolling parent from taking over once the finger moves.
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Builds the items around currentItem so their height and widest width can be measured.
        buildViewForMeasuring();
        int width = measureItemsLayout(widthSize, widthMode);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Without an exact height the wheel asks for visibleItems rows, for example 5 × 40 px
            // = 200 px.
            height = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    private int measureItemsLayout(int widthSize, int mode) {
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measured twice: first without a width limit to find the widest item, then at the chosen
        // width so every item fills it.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (itemsLayout != null) {
            itemsLayout.layout(0, 0, r - l, itemsLayout.getMeasuredHeight());
        }
    }

    private void buildViewForMeasuring() {
        if (itemsLayout != null) {
            // A checker that keeps no index hands every current child back to the recycler before
            // the rows are rebuilt.
            recycle.recycleViews(itemsLayout, firstItem, new ItemChecker() {
                @Override
                public boolean shouldAttach(int index) {
                    return false;
                }
            });
        } else {
            createItemsLayout();
        }
        int addItems = visibleItems / 2;
        // Added bottom-up at index 0, so the children end up in order and firstItem ends as the
        // lowest index actually added. With 5 visible rows and current item 7, the indexes are 9
        // down to 5.
        for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
            if (addViewItem(i, true)) {
                firstItem = i;
            }
        }
    }

    private void createItemsLayout() {
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Brings the items layout to the items around the current item and the scroll offset.
     */
    private void rebuildItems() {
        int itemHeight = getItemHeight();
        if (itemHeight == 0) {
            return;
        }
        int first = currentItem;
        int count = 1;
        // Grows the range one item above and below until it covers the view. A 200 px height with
        // 40 px items gives count 5, with first at current - 2.
        while (count * itemHeight < getHeight()) {
            first--;
            count += 2;
        }
        // While scrolled, one more row enters on the side the items move away from, plus any whole
        // items the offset covers.
        if (scrollingOffset != 0) {
            if (scrollingOffset > 0) {
                first--;
            }
            count++;
            int emptyItems = scrollingOffset / itemHeight;
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        final int rangeFirst = first;
        final int rangeCount = count;

        if (itemsLayout != null) {
            // Children outside [rangeFirst, rangeFirst + rangeCount) go to the recycler, and the
            // returned value becomes firstItem.
            firstItem = recycle.recycleViews(itemsLayout, firstItem, new ItemChecker() {
                @Override
                public boolean shouldAttach(int index) {
                    return index >= rangeFirst && index < rangeFirst + rangeCount;
                }
            });
        } else {
            createItemsLayout();
        }
        // Rows missing above the kept children are prepended; the loop below then appends rows
        // until rangeCount is reached. Both stop at the first index that yields no view.
        if (itemsLayout.getChildCount() > 0 && firstItem > rangeFirst && firstItem < rangeFirst + rangeCount) {
            for (int i = firstItem - 1; i >= rangeFirst; i--) {
                if (!addViewItem(i, true)) {
                    break;
                }
                firstItem = i;
            }
        } else if (itemsLayout.getChildCount() == 0) {
            firstItem = rangeFirst;
        }
        for (int i = itemsLayout.getChildCount(); i < rangeCount - (firstItem - rangeFirst); i++) {
            if (!addViewItem(firstItem + i, false)) {
                break;
            }
        }
    }

    private boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view == null) {
            return false;
        }
        if (first) {
            itemsLayout.addView(view, 0);
        } else {
            itemsLayout.addView(view);
        }
        return true;
    }

    private boolean isValidItemIndex(int index) {
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (isCyclic || (index >= 0 && index < viewAdapter.getItemsCount()));
    }

    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return null;
        }
        int count = viewAdapter.getItemsCount();
        if (!isValidItemIndex(index)) {
            // On a non-cyclic wheel, indexes out of range get a blank item, so the first and last
            // items can still be centred.
            return viewAdapter.getEmptyItem(recycle.getOutOfRangeView(), itemsLayout);
        }
        // Indexes that reach here are in range or belong to a cyclic wheel, and are wrapped: -1
        // with 10 items becomes 9.
        while (index < 0) {
            index += count;
        }
        index %= count;
        return viewAdapter.getItem(index, recycle.getCachedView(), itemsLayout);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // The item views are rebuilt, measured and laid out on every draw, because the offset and
        // the current item change between frames.
        rebuildItems();
        measureItemsLayout(getWidth(), MeasureSpec.EXACTLY);
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());

        int itemHeight = getItemHeight();
        canvas.save();
        // The current item's row is centred in the view, then shifted by the scroll offset.
        int top = (currentItem - firstItem) * itemHeight + (itemHeight - getHeight()) / 2;
        // Example: item height 40, view height 200, current 7, first 5 gives top = 80 - 80 = 0.
        // The current row, at 80 to 120 in the layout, then sits in the middle of the view.
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();

        // The two lines frame the middle row, the one showing the current item.
        int centerTop = (getHeight() - itemHeight) / 2;
        canvas.drawLine(0, centerTop, getWidth(), centerTop, centerLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, centerLinePaint);
    }
}
