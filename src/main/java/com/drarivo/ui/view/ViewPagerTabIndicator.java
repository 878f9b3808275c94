/*
 * Shows a row of tabs for a ViewPager with a line indicator under them that slides and resizes as
 * pages scroll. setTabs measures the tab views, gives each the widest tab's width, selects tab 0
 * and sizes the indicator to that width times zoomScale. setViewPager registers this view as the
 * pager's listener: onPageScrolled moves the indicator and scales the two neighboring tabs, and
 * onPageSelected animates the selection change. scrollState and settledPosition record where a
 * drag started, which decides which tab counts as left while scrolling. Leftover width is spread
 * as equal left margins whenever the size changes.
 */
package com.drarivo.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerTabIndicator extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Only view is public; width is filled in by setTabs. By the code, the selected tab ends in
     * normalColor and the others in selectedColor.
     */
    public static class Tab {
        public View view;
        int width;
        int selectedColor;
        int normalColor;

        public int getSelectedColor() {
            return selectedColor;
        }

        public int getNormalColor() {
            return normalColor;
        }
    }

    private View indicator;
    private LinearLayout tabContainer;

    private ViewPager viewPager;

    private List<Tab> tabs;

    private int selectedPosition;
    private int maxTabWidth;
    /**
     * Scale of the selected tab; the indicator width and the scroll offsets are scaled by it too.
     */
    private float zoomScale;


    /**
     * Splits the unused width into n + 1 equal gaps and gives each tab one as its left margin. For
     * example a width of 1000, no padding, 4 tabs of 200 leaves 200, so each margin is 40 and the
     * last 40 stays after the final tab. Nothing changes when there is no spare width.
     */
    private void updateTabMargins() {
        if (tabs == null || tabs.isEmpty() || maxTabWidth <= 0) {
            return;
        }
        List<Tab> children = tabs;
        int extraSpace = getWidth() - getPaddingLeft() - getPaddingRight()
                - maxTabWidth * children.size();
        if (extraSpace > 0) {
            int itemMargin = extraSpace / (children.size() + 1);
            for (int i = 0; i < children.size(); i++) {
                View view = tabs.get(i).view;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                lp.leftMargin = itemMargin;
            }
        }
    }

    /**
     * 设置indicator的宽度值, 不重新设置LayoutParams
     *
     * @param targetWidth indicator所应该拥有的宽度值
     */
    private void updateIndicatorWidth(int targetWidth) {
        // The params are changed in place without setLayoutParams, so no new layout is requested
        // here.
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        lp.width = targetWidth;
    }

    /**
     * 通过指定positionOffset, left和right, 更新indicator的宽度和位置
     *
     * @param left           左边的tab position
     * @param right          右边的tab position
     * @param positionOffset 偏移百分比
     */
    private void updateIndicator(int left, int right, float positionOffset) {
        if (tabs == null || tabs.isEmpty()) {
            return;
        }

        // Both positions are clamped into [0, size - 1], so ViewPager's position + 1 on the last
        // page maps to the last tab.
        if (left >= tabs.size()) {
            left = tabs.size() - 1;
        }
        if (left < 0) {
            left = 0;
        }

        if (right >= tabs.size()) {
            right = tabs.size() - 1;
        }
        if (right < 0) {
            right = 0;
        }

        /****更新indicator的宽度和位置****/
        final View lView = tabs.get(left).view;
        final View rView = tabs.get(right).view;

        float indicatorTransX;
        float positionOffsetTab;

        float posOffset = positionOffset;
        // A tab scaled about its center grows by width * (zoomScale - 1) / 2 on each side, so the
        // indicator is moved left by that much to line up with its scaled edge. rView's width is
        // used because setTabs makes all tabs equally wide.
        float leftOffset = rView.getWidth() * (zoomScale - 1) / 2;
        // When left is greater than right the drag runs back toward rView, so the tab fraction is
        // inverted while the translation still runs from the lower page to the higher one as the
        // offset grows.
        if (left > right) {
            positionOffsetTab = 1 - posOffset;
            indicatorTransX = (int) (rView.getLeft() + (lView.getLeft() - rView.getLeft()) * posOffset - leftOffset);
        } else {
            positionOffsetTab = posOffset;
            indicatorTransX = (int) (lView.getLeft() + (rView.getLeft() - lView.getLeft()) * posOffset - leftOffset);
        }

        indicator.setTranslationX(indicatorTransX);

        if (left != right) {
            // Scales cross-fade between the two tabs. With zoomScale 1.2 and a tab fraction of
            // 0.25, lView ends at 1.15 and rView at 1.05.
            lView.setScaleX(1 + (zoomScale - 1) * (1 - positionOffsetTab));
            lView.setScaleY(1 + (zoomScale - 1) * (1 - positionOffsetTab));
            rView.setScaleX(1 + (zoomScale - 1) * positionOffsetTab);
            rView.setScaleY(1 + (zoomScale - 1) * positionOffsetTab);

            int leftTabWidth = (int) (tabs.get(left).width * zoomScale);
            int rightTabWidth = (int) (tabs.get(right).width * zoomScale);

            // With equal tab widths both targets are the same, so the layout is only requested
            // when the indicator's width differs.
            if (indicator.getWidth() != rightTabWidth) {
                applyIndicatorWidth(leftTabWidth + (int) ((rightTabWidth - leftTabWidth) * positionOffsetTab));
            }
        }
    }

    /**
     * 选择或取消选择一个tab
     *
     * @param tab      被调用的tab.
     * @param selected 当selected为true时选择这个tab, 否则取消选择.
     */
    private void animateTab(final Tab tab, final boolean selected) {
        // Scale animates to zoomScale or back to 1 over 300 ms with a slight overshoot; the view's
        // selected state changes only when it ends.
        PropertyValuesHolder scaleXValue = selected ? PropertyValuesHolder.ofFloat(View.SCALE_X, zoomScale)
                : PropertyValuesHolder.ofFloat(View.SCALE_X, 1);
        PropertyValuesHolder scaleYValue = selected ? PropertyValuesHolder.ofFloat(View.SCALE_Y, zoomScale)
                : PropertyValuesHolder.ofFloat(View.SCALE_Y, 1);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(tab.view, scaleXValue, scaleYValue);
        animator.setDuration(300);
        animator.setInterpolator(new OvershootInterpolator(1.2f));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tab.view.setSelected(selected);
            }
        });
        animator.start();

        if (tab.view instanceof TextView) {
            int currentColor = selected ? tab.getSelectedColor() : tab.normalColor;
            int targetColor = selected ? tab.getNormalColor() : tab.getSelectedColor();
            // Animates the TextView's textColor property through ArgbEvaluator, so the colors
            // blend by channel rather than as plain integers.
            ObjectAnimator colorAnimator = ObjectAnimator.ofInt(tab.view, "textColor", currentColor, targetColor);
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.setDuration(300);
            colorAnimator.start();
        } else {
            // Other views get no animation; their alpha jumps between full and 0.6.
            tab.view.setAlpha(selected ? 1 : 0.6f);
        }
    }

    private boolean isValidPosition(int position) {
        return tabs != null && (position >= 0 && position < tabs.size());
    }

    /**
     * 设置tabIndicator的宽度.
     *
     * @param widthPixels indicator的宽度
     */
    private void applyIndicatorWidth(int widthPixels) {
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        lp.width = widthPixels;
        // setLayoutParams requests a new layout, so the new width takes effect.
        indicator.setLayoutParams(lp);
    }

    private int settledPosition;
    private int scrollState;
    private int selectedPage;


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // After a layout change the indicator is snapped to the pager's current item, or to 0
        // without a pager. With equal positions only the translation is updated.
        if (changed) {
            int position = 0;
            if (viewPager != null) {
                position = viewPager.getCurrentItem();
            }
            updateIndicator(position, position, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // The page at rest becomes the base for working out the drag direction of the next
            // scroll.
            settledPosition = viewPager.getCurrentItem();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (viewPager == null) {
            return;
        }

        int lPosition;
        int rPosition;

        // settledPosition较小，因此是从左边滑到右边去，左边是不变的，不会小于settle的位置
        if (settledPosition <= position) {
            lPosition = position;
            rPosition = position + 1;
        } else {// settledPosition较大，因此从右边滑到左边去，右边是不变的，不会大于settle的位置
            lPosition = position + 1;
            rPosition = position;
        }

        updateIndicator(lPosition, rPosition, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        selectedPage = position;

        // settledPosition is set here only when the selection arrives while no scroll is active;
        // during a scroll it waits for the idle state.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            settledPosition = position;
        }

        setSelectedPosition(position);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateTabMargins();
    }

    @Override
    public void setGravity(int gravity) {
        // Aligns the tabs inside their container rather than aligning this layout's own children.
        tabContainer.setGravity(gravity);
    }

    public void setLineColor(int color) {
        indicator.setBackgroundColor(color);
    }

    public void setLineHeight(int height) {
        // Changed in place with no setLayoutParams call, so the height applies at the next layout
        // pass.
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        lp.height = height;
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored. Before any tabs are set, selectedPosition is 0, so
        // selecting 0 does nothing.
        if ( position == selectedPosition || !isValidPosition(position) ) {
            return;
        }

        animateTab( tabs.get(position), true );
        if ( isValidPosition(selectedPosition) ) {
            animateTab( tabs.get(selectedPosition), false );
        }

        selectedPosition = position;

    }

    /**
     * 通过tab们来初始化Tab Container.
     *
     * @param tabs tabs
     */
    public void setTabs(final ArrayList<Tab> tabs) {
        this.tabs = tabs;

        // Replaces any earlier tabs; a null list leaves the container empty with maxTabWidth at 0.
        tabContainer.removeAllViews();

        maxTabWidth = 0;

        if (this.tabs == null) {
            return;
        }

        for (int i = 0; i < tabs.size(); i++) {
            // The index is copied into a final local so each click listener keeps its own page.
            final int index = i;
            Tab tab = this.tabs.get(i);
            LinearLayout.LayoutParams tabItemLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tabContainer.addView(tab.view, tabItemLp);

            // 用measure的方式取view的宽度
            tab.view.measure(0, 0);
            tab.width = tab.view.getMeasuredWidth();
            maxTabWidth = Math.max(tab.width, maxTabWidth);

            if (tab.view instanceof TextView) {
                ((TextView) tab.view).setTextColor(tab.getSelectedColor());
            } else {
                tab.view.setAlpha(0.6f);
            }

            // 点击tab时切换ViewPager到对应的一页
            tab.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
        }

        /****更新指示器****/
        // 将所有的tab置为同样的宽度
        if (maxTabWidth > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                Tab tab = this.tabs.get(i);
                // Every tab is forced to the widest tab's width, which the indicator math in
                // updateIndicator relies on.
                tab.view.getLayoutParams().width = maxTabWidth;
                tab.width = maxTabWidth;
            }
            updateIndicatorWidth((int) (maxTabWidth * zoomScale));
        }

        // 刚开始设置为选中第一项
        if (tabs.size() > 0) {
            // Tab 0 is made selected at once, without animation, by applying the selected color or
            // alpha and the zoom scale.
            selectedPosition = 0;
            View view = this.tabs.get(selectedPosition).view;
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(this.tabs.get(selectedPosition).getNormalColor());
            } else {
                view.setAlpha(1.0f);
            }
            view.setScaleX(zoomScale);
            view.setScaleY(zoomScale);
        }

        // Margins need a known width; before the first layout onSizeChanged applies them.
        if (getWidth() > 0) {
            updateTabMargins();
        }
    }

    public void setViewPager(final ViewPager viewPager) {
        // Unregisters from a previous pager so it no longer drives this indicator. The new pager
        // must be non-null, since it is registered right away.
        if (this.viewPager != null && this.viewPager != viewPager) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
    }

    protected ViewPagerTabIndicator() {
        super(null);
    }
}
