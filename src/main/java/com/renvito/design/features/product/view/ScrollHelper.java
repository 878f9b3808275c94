/*
 * Reports whether a scrollable list, obtained on each call from a ScrollableViewProvider, is
 * scrolled to its very top. The provider is asked again every time, so the view it returns may
 * change after registration. With no provider or no view the answer is "at top", and any view that
 * is not a RecyclerView is rejected with an exception.
 */
package com.renvito.design.features.product.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ScrollHelper {
    private ScrollableViewProvider provider;

    /**
     * For linear and staggered layouts, "top" means the first child is at adapter position 0 and
     * its top edge is at 0 pixels; a list with no child counts as top. A null view or any other
     * layout manager gives false.
     */
    private boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            int firstVisiblePosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            View firstVisibleView = recyclerView.getChildAt(0);
            return firstVisibleView == null
                    || (firstVisiblePosition == 0
                    && firstVisibleView != null
                    && firstVisibleView.getTop() == 0);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // Receives the first-visible position for each span, and only the first span's entry
            // is checked below.
            int[] firstPositions = new int[2];

            ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(firstPositions);

            View firstVisibleView = recyclerView.getChildAt(0);
            return firstVisibleView == null
                    || (firstPositions[0] == 0
                    && firstVisibleView != null
                    && firstVisibleView.getTop() == 0);
        }

        return false;
    }

    public View getScrollableView() {
        if (provider == null) {
            return null;
        } else {
            return provider.getScrollableView();
        }
    }

    public void setScrollableViewProvider(ScrollableViewProvider provider) {
        this.provider = provider;
    }

    public boolean isAtTop() {
        View scrollableView = getScrollableView();
        if (scrollableView == null) {
            return true;
        } else if (scrollableView instanceof RecyclerView) {
            return isRecyclerViewAtTop((RecyclerView) scrollableView);
        } else {
            // Any other view type fails here instead of being treated as top or not top.
            throw new IllegalStateException("scrollableView must be a instance of RecyclerView");
        }
    }

    public interface ScrollableViewProvider {
        View getScrollableView();
    }
}
