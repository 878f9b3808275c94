/*
 * Recycles the item views of a wheel so they can be reused instead of inflated again. recycleViews
 * walks a LinearLayout's children, keeps those the ItemChecker accepts, and moves the rest into
 * one of two lazily created LinkedList caches. Views for indexes outside the adapter on a
 * non-cyclic wheel go to the out-of-range cache, and all others go to the regular cache.
 * getCachedView and getOutOfRangeView hand views back oldest first, and clearViews empties both
 * caches.
 */
package com.renvito.design.custom.views.wheel.views;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class ViewRecycler {
    private List<View> cachedViews;

    private List<View> outOfRangeViews;

    // Wheel whose item views are recycled
    private WheelView wheelView;

    public ViewRecycler(WheelView itemsWheelView) {
        wheelView = itemsWheelView;
    }

    /**
     * Removes and returns the head of the list, or null when the list is null or empty, so callers
     * must be ready to inflate a fresh view.
     */
    private View pollView(List<View> views) {
        if ((views != null) && (views.size() > 0)) {
            View view = views.get(0);
            views.remove(0);
            return view;
        }

        return null;
    }

    /**
     * Creates the list on first use and returns it, so callers must assign the result back to
     * their field.
     */
    private List<View> appendView(View view, List<View> cache) {
        if (cache == null)
            cache = new LinkedList<View>();
        cache.add(view);
        return cache;
    }

    private void cacheView(View view, int itemAdapterIndex) {
        // Create the right cache based on whether it's out of range or not
        int adapterItemCount = wheelView.getViewAdapter().getItemsCount();
        // For example, with 5 items, index -1 or 5 goes to the out-of-range cache on a non-cyclic
        // wheel but to the regular cache on a cyclic one.
        if (((itemAdapterIndex < 0) || (itemAdapterIndex >= adapterItemCount))
                && !wheelView.isCyclic()) {
            outOfRangeViews = appendView(view, outOfRangeViews);
        } else {
            while (itemAdapterIndex < 0)
                itemAdapterIndex += adapterItemCount;
            int cachedIndex = itemAdapterIndex % adapterItemCount;
            cachedViews = appendView(view, cachedViews);
        }
    }

    /**
     * count advances only when a child is kept, because removeViewAt shifts the later children
     * down into the same slot, while itemAdapterIndex advances on every pass. The result is the
     * adapter index of the new first child. For example, with layoutIndex 3, children for items 3,
     * 4 and 5, and only item 3 rejected, it returns 4.
     */
    public int recycleViews(LinearLayout layout, int layoutIndex, ItemChecker checker) {
        int index = layoutIndex;
        int itemAdapterIndex = layoutIndex;
        int count = 0;
        while (count < layout.getChildCount()) {
            if (checker.shouldAttach(itemAdapterIndex)) {
                // item should be attached to layout
                count++;
            } else {
                // Item is cached
                cacheView(layout.getChildAt(count), itemAdapterIndex);
                layout.removeViewAt(count);
                // Only removals before any kept child move the first index, and later removals
                // leave it unchanged.
                if (count == 0) // first item
                    index++;
            }
            itemAdapterIndex++;
        }

        return index;
    }

    public View getCachedView() {
        return pollView(cachedViews);
    }

    public View getOutOfRangeView() {
        return pollView(outOfRangeViews);
    }

    public void clearViews() {
        if (cachedViews != null)
            cachedViews.clear();
        if (outOfRangeViews != null)
            outOfRangeViews.clear();
    }

}
