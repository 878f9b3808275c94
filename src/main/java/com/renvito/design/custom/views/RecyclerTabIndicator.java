/*
 * A horizontal RecyclerView of tabs kept in step with a ViewPager, drawing a bar at its bottom
 * under the selected tab. setUpWithAdapter links the adapter and its pager, registers a page
 * listener and selects the current page. The pager's scroll callbacks then drive scrollIndicator,
 * which scrolls the list so the active tab stays centred. It also computes indicatorOffset and
 * indicatorOffsetDelta, which onDraw uses to slide and resize the bar toward the next tab. When
 * the adapter reports a leading tab, tab positions are pager pages plus one throughout. An
 * optional scroll listener picks the tab nearest the centre once a user scroll of the list stops.
 */
package com.renvito.design.custom.views;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renvito.design.R;

public class RecyclerTabIndicator extends RecyclerView {

    /**
     * Fraction of a swipe past which the selection moves to the neighbouring tab; used by
     * updateSelectionByOffset.
     */
    private static final float DEFAULT_POSITION_THRESHOLD = 0.6f;
    protected int indicatorResId;
    /**
     * indicatorOffset shifts both bar edges, while indicatorOffsetDelta widens the bar on both
     * sides when positive and narrows it when negative; both are set in scrollIndicator.
     */
    protected int indicatorOffset;
    protected int indicatorOffsetDelta;
    protected int selectedPosition;
    protected int indicatorHeight;
    protected int indicatorWidth;
    protected int tabLayoutRes;
    protected int tabMinWidth;
    protected int tabMaxWidth;
    protected int dividerColor;
    /**
     * The offset from the previous scrollIndicator call; the difference from it tells the swipe
     * direction.
     */
    protected float lastOffset;
    protected float positionThreshold;
    protected int paddingTopStart;
    protected int paddingTopEnd;
    protected int paddingStart;
    protected int paddingEnd;
    /**
     * Set when the target tab has no laid-out view yet; onDraw retries the selection once it can.
     */
    protected boolean pendingScroll;

    /**
     * Set only when the divider attribute is present.
     */
    protected boolean hasDivider;

    protected Paint indicatorPaint;
    protected Adapter<?> adapter;
    protected ViewPager viewPager;
    protected RecyclerOnScrollListener scrollListener;
    protected LinearLayoutManager layoutManager;

    public RecyclerTabIndicator(Context context) {
        this(context, null);
    }

    public RecyclerTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        indicatorPaint = new Paint();
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.canScrollHorizontally();

        setLayoutManager(layoutManager);
        setItemAnimator(null);

        // Attributes are read by their index in the rtl_RecyclerTabLayout styleable array.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.rtl_RecyclerTabLayout, defStyle, 0);

        setIndicatorColor(a.getColor(1, 0));
        setIndicatorHeight(a.getDimensionPixelSize(2, 0));
        setIndicatorWidth(a.getDimensionPixelSize(3, 0));
        indicatorResId = a.getResourceId(12, 0);

        // The general padding is the default for all four specific paddings, and each specific
        // attribute overrides it when present.
        int padding = a.getDimensionPixelSize(6, 0);
        paddingEnd = padding;
        paddingStart = padding;
        paddingTopEnd = padding;
        paddingTopStart = padding;
        paddingTopStart = a.getDimensionPixelSize(9, paddingTopStart);
        paddingTopEnd = a.getDimensionPixelSize(10, paddingTopEnd);
        paddingStart = a.getDimensionPixelSize(8, paddingStart);
        paddingEnd = a.getDimensionPixelSize(7, paddingEnd);

        if (a.hasValue(11)) {
            dividerColor = a.getColor(11, 0);
            hasDivider = true;
        }

        tabMinWidth = a.getDimensionPixelSize(5, 0);
        tabMaxWidth = a.getDimensionPixelSize(4, 0);
        tabLayoutRes = a.getResourceId(0, 0);

        a.recycle();

        positionThreshold = DEFAULT_POSITION_THRESHOLD;
    }

    /**
     * Animates a jump to a tab that is not driven by the pager. The start offset is the distance
     * from the tab centre to the view centre, in tab widths: with view 1000 and a tab at x 600,
     * 200 wide, it is |500 - 700| / 200 = 1. If the tab is not laid out, the start offset is 1.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void smoothScrollToIndicator(final int position) {
        float offset = 1;
        final View child = layoutManager.findViewByPosition(position);
        if (child != null) {
            float center = child.getX() + child.getMeasuredWidth() / 2.f;
            float difference = Math.abs(getMeasuredWidth() / 2.f - center);
            offset = difference / child.getMeasuredWidth();
        }
        // The offset eases to 0, where the target tab is centred; it starts positive when moving
        // to an earlier tab and negative when moving to a later one, over 200 ms, and each frame
        // forces the bar onto the tab.
        ValueAnimator animator = ValueAnimator.ofFloat(position < selectedPosition ? new float[]{offset, 0} : new float[]{-offset, 0});
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final float positionOffset = (Float) valueAnimator.getAnimatedValue();
                scrollIndicator(position, positionOffset, true);
            }
        });
        animator.start();
    }

    /**
     * Decides mid-swipe whether the adapter's selection moves. It only stores the position;
     * nothing is rebound here.
     */
    protected void updateSelectionByOffset(int position, float delta, float positionOffset) {
        int adapterPosition = position;
        // With threshold 0.6, a forward swipe at offset 0.6 selects position + 1, and a backward
        // swipe at 0.4 selects position itself; a forward swipe at 0.5 yields -1 and leaves the
        // selection alone. The 0.001 absorbs float error at the boundary.
        if (delta > 0 && positionOffset >= positionThreshold - 0.001f) {
            adapterPosition++;
        } else if (!(delta < 0 && positionOffset <= 1 - positionThreshold + 0.001f)) {
            adapterPosition = -1;
        }
        if (adapterPosition >= 0 && adapterPosition != adapter.getSelectedPosition()) {
            adapter.setSelectedPosition(adapterPosition);
        }
    }

    /**
     * Scrolls the list so the tab at position, moved by offset toward the next tab, is centred,
     * and updates the bar offsets and selection for onDraw.
     */
    protected void scrollIndicator(int position, float offset, boolean force) {
        final View view = layoutManager.findViewByPosition(position);
        final View nextView = layoutManager.findViewByPosition(position + 1);

        // Pixel distance from the list's left edge at which the tab at position is placed.
        int scrollOffset = 0;
        if (view != null) {
            float half = getMeasuredWidth() / 2.f;
            float tabHalf = view.getMeasuredWidth() / 2.f;
            float tabLeft = half - tabHalf;

            if (nextView != null) {
                float nextTabHalf = nextView.getMeasuredWidth() / 2.f;
                float nextTabLeft = half - nextTabHalf;
                // tabLeft and nextTabLeft are the left edges that center each tab. View 1000, tab
                // 200, next 100: they are 400 and 450, and startOffset is 150 * offset. At 1 the
                // tab's left is 250, the next tab sits centered at 450, and onDraw spans the bar
                // from 450 to 550.
                float startOffset = (view.getMeasuredWidth() - nextTabLeft + tabLeft) * offset;

                // At offset 0 the tab's left edge is at tabLeft, which centres it; as the offset
                // grows it slides left by startOffset.
                scrollOffset = (int) (tabLeft - startOffset);
                indicatorOffset = (int) startOffset;
                // Negative when the next tab is narrower; at offset 1 it reduces the bar's width
                // from the current tab's to the next tab's.
                indicatorOffsetDelta = (int) ((tabLeft - nextTabLeft) * offset);

                if (nextView instanceof ScrollOffsetListener) {
                    ((ScrollOffsetListener) nextView).onOffsetChanged(offset, false);
                }
            } else {
                // With no next tab, the tab is simply centred and the bar sits exactly on it.
                scrollOffset = (int) tabLeft;
                indicatorOffset = indicatorOffsetDelta = 0;
            }
            // Forced calls, made by the smooth-scroll animation, keep the bar fixed on the tab
            // while only the list scrolls.
            if (force) {
                indicatorOffset = indicatorOffsetDelta = 0;
            }

            // Runs only when the same position as the last call is handled, so offset - lastOffset
            // compares two offsets within one page pair.
            if (adapter != null && selectedPosition == position) {
                updateSelectionByOffset(position, offset - lastOffset, offset);
            }

            // The tab at position is told it is the selected one, while the next tab was told it
            // is not.
            if (view instanceof ScrollOffsetListener) {
                ((ScrollOffsetListener) view).onOffsetChanged(offset, true);
            }

            // The bar is drawn from this tab plus the offsets, even when the swipe is nearly on
            // the next page.
            selectedPosition = position;
        } else {
            // For fixed-width tabs the centring offset can be computed without the view: width
            // 1000, tab 200 and offset 0.5 give -100 + 400 = 300.
            if (getMeasuredWidth() > 0 && tabMinWidth == tabMaxWidth) {
                //need to shift the offset due to inability of find child view in the layout manager
                scrollOffset += (int) (-tabMinWidth * offset) + (int) ((getMeasuredWidth() - tabMinWidth) / 2.f);
            }
            // onDraw will select the pager's current page once a draw finds the tab still missing.
            pendingScroll = true;
        }

        layoutManager.scrollToPositionWithOffset(position, scrollOffset);
        // The bar is redrawn only when it has a height; the list scroll itself redraws the tabs.
        if (indicatorHeight > 0) {
            invalidate();
        }

        lastOffset = offset;
    }

    /**
     * Moves to a tab either through the pager, which then drives the list, or directly on the list
     * when there is no pager.
     */
    public void setCurrentTab(int position, boolean smoothScroll) {
        if (viewPager != null) { //the view pager is controling the scroll and the selection
            // Tab positions map to pages minus one with a leading tab. Reading the current item
            // back makes the selection follow the page the pager actually took.
            viewPager.setCurrentItem(adapter.hasLeadingTab() ? position - 1 : position, smoothScroll);
            selectPosition(adapter.hasLeadingTab() ? viewPager.getCurrentItem() + 1 : viewPager.getCurrentItem());
        } else {
            // The animated path runs only when the tab actually changes and the API level is above
            // Honeycomb; otherwise the selection jumps.
            if (smoothScroll && position != this.selectedPosition && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                smoothScrollToIndicator(position);
            } else {
                selectPosition(position);
            }
        }
    }

    /**
     * Requires an adapter. It centres the tab with no bar offset, stores the selection and rebinds
     * all tabs so their views reflect it.
     */
    protected void selectPosition(int position) {
        scrollIndicator(position, 0, false);
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollListener != null) {
            removeOnScrollListener(scrollListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        // Removing before adding keeps the listener from being registered twice.
        super.onAttachedToWindow();
        if (scrollListener != null) {
            removeOnScrollListener(scrollListener);
            addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        View selected = layoutManager.findViewByPosition(selectedPosition);

        // If the tab is not laid out, nothing is drawn this pass. A pending scroll is retried by
        // selecting the pager's current page, which needs a pager.
        if (selected == null) {
            if (pendingScroll) {
                pendingScroll = false;
                selectPosition(adapter.hasLeadingTab() ? viewPager.getCurrentItem() + 1 : viewPager.getCurrentItem());
            }
            return;
        }
        pendingScroll = false;

        int left = selected.getLeft() + indicatorOffset - indicatorOffsetDelta;
        int right = selected.getRight() + indicatorOffset + indicatorOffsetDelta;
        // The bar occupies the bottom indicatorHeight pixels of the view.
        int top = getHeight() - indicatorHeight;
        int bottom = getHeight();
        // Centres a bar indicatorWidth wide within the span: a span of 450..550 with width 40
        // gives margin 30 and a bar from 480 to 520.
        int margin = (right - left - indicatorWidth) / 2;
        canvas.drawRect(left + margin, top, right - margin, bottom, indicatorPaint);
    }

    /**
     * Any existing listener is removed first; passing false leaves the list without
     * auto-selection.
     */
    public void setAutoSelectionMode(boolean autoSelect) {
        if (scrollListener != null) {
            removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        if (autoSelect) {
            scrollListener = new RecyclerOnScrollListener(this, layoutManager);
            addOnScrollListener(scrollListener);
        }
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
    }

    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
    }

    public void setPositionThreshold(float threshold) {
        this.positionThreshold = threshold;
    }

    public void setTabMinWidth(int tabMinWidth) {
        this.tabMinWidth = tabMinWidth;
    }

    /**
     * The pager comes from the adapter and must already have a PagerAdapter, or this throws. The
     * page listener is attached before the list adapter is set, then the pager's current page is
     * selected.
     */
    public void setUpWithAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        this.viewPager = adapter.getViewPager();
        if (viewPager.getAdapter() == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        viewPager.addOnPageChangeListener(new ViewPagerOnPageChangeListener(this, this.adapter.hasLeadingTab()));
        setAdapter(adapter);
        selectPosition(this.adapter.hasLeadingTab() ? viewPager.getCurrentItem() + 1 : viewPager.getCurrentItem());
    }

    /**
     * Tab item views that implement this receive the swipe offset; selected is true for the tab
     * being left and false for the next one.
     */
    public static interface ScrollOffsetListener {
        void onOffsetChanged(float offset, boolean selected);
    }

    /**
     * Base adapter for the tabs: it holds the pager, the selected tab position and whether tab 0
     * is a leading tab with no page.
     */
    public abstract static class Adapter<T extends ViewHolder>
            extends RecyclerView.Adapter<T> {

        protected ViewPager viewPager;
        protected int selectedPosition;

        protected boolean hasLeadingTab;

        public Adapter(ViewPager viewPager, boolean hasLeadingTab) {
            this.viewPager = viewPager;
            this.hasLeadingTab = hasLeadingTab;
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public boolean hasLeadingTab() {
            return hasLeadingTab;
        }
    }

    /**
     * Translates pager callbacks into tab positions, adding one when there is a leading tab.
     */
    protected static class ViewPagerOnPageChangeListener
            implements ViewPager.OnPageChangeListener {

        private final RecyclerTabIndicator indicator;
        private boolean hasLeadingTab;
        private int scrollState;

        public ViewPagerOnPageChangeListener(RecyclerTabIndicator indicator, boolean hasLeadingTab) {
            this.indicator = indicator;
            this.hasLeadingTab = hasLeadingTab;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            indicator.scrollIndicator(hasLeadingTab ? position + 1 : position, positionOffset, false);
        }

        @Override
        public void onPageSelected(int position) {
            // Only when the pager is idle, as on a jump without dragging, does this select
            // directly; during drags and settling the selection follows scrollIndicator.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                indicator.selectPosition(hasLeadingTab ? position + 1 : position);
            }
        }
    }

    /**
     * Adds up horizontal scroll while the list moves and, when it stops, selects the tab nearest
     * the centre on the side implied by the direction.
     */
    protected static class RecyclerOnScrollListener
            extends RecyclerView.OnScrollListener {

        protected RecyclerTabIndicator indicator;
        protected LinearLayoutManager layoutManager;
        public int scrolledDistance;

        public RecyclerOnScrollListener(RecyclerTabIndicator indicator, LinearLayoutManager layoutManager) {
            this.indicator = indicator;
            this.layoutManager = layoutManager;
        }

        /**
         * Selects the first visible tab whose right edge reaches the middle: with width 1000 and
         * right edges 300 and 550, the second tab is chosen.
         */
        protected void selectTabFromLeft() {
            int leftMost = layoutManager.findFirstVisibleItemPosition();
            int rightMost = layoutManager.findLastVisibleItemPosition();
            int middle = indicator.getWidth() / 2;
            for (int i = leftMost; i <= rightMost; i++) {
                View view = layoutManager.findViewByPosition(i);
                if (view.getLeft() + view.getWidth() >= middle) {
                    indicator.setCurrentTab(i, false);
                    break;
                }
            }
        }

        /**
         * Selects the last visible tab whose left edge is at or left of the middle.
         */
        protected void selectTabFromRight() {
            int leftMost = layoutManager.findFirstVisibleItemPosition();
            int rightMost = layoutManager.findLastVisibleItemPosition();
            int middle = indicator.getWidth() / 2;
            for (int i = rightMost; i >= leftMost; i--) {
                View view = layoutManager.findViewByPosition(i);
                if (view.getLeft() <= middle) {
                    indicator.setCurrentTab(i, false);
                    break;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // A net distance of zero falls to the right-side search; the total is reset for the
            // next scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (scrolledDistance > 0) {//moved right
                    selectTabFromLeft();
                } else {
                    selectTabFromRight();
                }
                scrolledDistance = 0;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrolledDistance += dx;
        }
    }
}
