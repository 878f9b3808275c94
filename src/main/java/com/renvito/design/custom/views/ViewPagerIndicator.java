/*
 * Draws a row of tabs with a line along the bottom that slides under the tab matching a
 * ViewPager's page. setTabs fills the row, sizes the line to the widest tab, marks a tab selected
 * and posts the first line placement for after layout. setViewPager registers a listener that
 * forwards pager events here: onPageScrolled turns scroll progress into a line translation through
 * moveIndicator, and onPageSelected moves the selected state between tabs. scrollStartPosition,
 * refreshed only while the pager is idle, tells which way a scroll is heading.
 */
package com.renvito.design.custom.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renvito.design.R;

import java.util.ArrayList;

public class ViewPagerIndicator extends RelativeLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Bottom line, moved by translationX so sliding needs no relayout.
	 */
	private LinearLayout lineView;

	/**
	 * Last state reported by the pager; onPageSelected checks it.
	 */
	private int pageScrollState;

	/**
	 * Page the current scroll started from; onPageScrolled compares it with the reported position
	 * to find the direction.
	 */
	private int scrollStartPosition;

	private LinearLayout tabContainer;

	private ArrayList<TabItem> tabs = new ArrayList<>();

	private ViewPager viewPager;

	private ViewPager.OnPageChangeListener pageChangeListener;

	/**
	 * Starts at -1 and becomes a valid index once setTabs runs with a non-empty list.
	 */
	private int selectedPosition = -1;


	public ViewPagerIndicator(Context context) {
		super(context);
		init(null);
	}


	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}


	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}


	/**
	 * Builds an image tab with equal left and right padding.
	 */
	public static TabItem createTab(Context context) {
		int paddingX = context.getResources().getDimensionPixelOffset(R.dimen.item_padding_medium_half);
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.ic_point_selector);
		imageView.setPadding(paddingX, 0, paddingX, 0);
		return new TabItem(imageView);
	}


	/**
	 * Syncs the selection to the pager's current page before listening, and keeps the listener in
	 * a field so setViewPager can remove it when the pager changes.
	 */
	private void bindViewPager() {
		if (null == viewPager) {
			return;
		}
		setSelectedPosition(viewPager.getCurrentItem());
		pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				ViewPagerIndicator.this.onPageScrollStateChanged(state);
			}


			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				ViewPagerIndicator.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}


			@Override
			public void onPageSelected(int position) {
				ViewPagerIndicator.this.onPageSelected(position);
			}
		};
		viewPager.addOnPageChangeListener(pageChangeListener);
	}


	private void setLineWidth(int width) {
		// The new width applies at the next layout pass.
		lineView.getLayoutParams().width = width;
	}


	private void init(AttributeSet attrs) {
		// The tab row receives the same attributes as this view.
		tabContainer = new LinearLayout(getContext(), attrs);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setGravity(Gravity.CENTER);

		this.lineView = new LinearLayout(getContext());
		RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tabContainer.setLayoutParams(tabParams);
		addView(tabContainer);

		int lineWidth = LayoutParams.MATCH_PARENT;
		// 2 dp converted to pixels; the line starts full width at the bottom, and setTabs narrows
		// it.
		int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(lineWidth, lineHeight);
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.lineView.setLayoutParams(lineParams);
		addView(lineView);
		lineView.setBackgroundColor(Color.WHITE);
	}


	private boolean isValidPosition(int position) {
		return !(position < 0 || position >= tabs.size());
	}


	/**
	 * Clamps both positions into the tab range, then places the line between the two tabs' left
	 * edges. Example: tabs at left 0 and 100, old 0, new 1 and offset 0.25 put the line at 25.
	 */
	public void moveIndicator(int oldPosition, int newPosition, float offset) {
		if (tabs.isEmpty()) {
			return;
		}
		if (oldPosition >= tabs.size()) {
			oldPosition = tabs.size() - 1;
		}
		if (oldPosition < 0) {
			oldPosition = 0;
		}
		if (newPosition >= tabs.size()) {
			newPosition = tabs.size() - 1;
		}
		if (newPosition < 0) {
			newPosition = 0;
		}
		View lineStartView = tabs.get(oldPosition).view;
		View lineEndView = tabs.get(newPosition).view;
		float lineOffset;
		int lineLeft;
		// Either branch measures from the lower-index tab's left edge and scales the gap by
		// offset, matching ViewPager's offset, which is measured from the lower page; old 1, new 0
		// and offset 0.25 also give 25.
		if (oldPosition > newPosition) {
			lineOffset = (lineStartView.getLeft() - lineEndView.getLeft()) * offset;
			lineLeft = lineEndView.getLeft();
		} else {
			lineOffset = (lineEndView.getLeft() - lineStartView.getLeft()) * offset;
			lineLeft = lineStartView.getLeft();
		}
		int lineX = (int) (lineOffset + lineLeft);
		lineView.setTranslationX(lineX);
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		pageScrollState = state;
		// Only an idle pager records a start page, so one drag keeps its direction.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			scrollStartPosition = viewPager.getCurrentItem();
		}
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (this.viewPager == null) {
			return;
		}
		int oldPosition;
		int newPosition;
		// Forward when position is at or past the start: starting at 2, a reported 2 means 2 to 3,
		// while a reported 1 means 2 to 1.
		if (scrollStartPosition <= position) {
			oldPosition = position;
			newPosition = position + 1;
		} else {
			oldPosition = position + 1;
			newPosition = position;
		}
		moveIndicator(oldPosition, newPosition, positionOffset);
	}


	@Override
	public void onPageSelected(int position) {
		// During a drag or settle the start page is kept, so a selection mid-scroll does not flip
		// the direction onPageScrolled uses.
		if (pageScrollState == ViewPager.SCROLL_STATE_IDLE) {
			scrollStartPosition = position;
		}
		setSelectedPosition(position);
	}


	@Override
	public void setGravity(int gravity) {
		// Gravity goes to the tab row, not to this RelativeLayout.
		tabContainer.setGravity(gravity);
	}


	public void setLineColor(int color) {
		lineView.setBackgroundColor(color);
	}


	public void setLineHeight(int height) {
		lineView.getLayoutParams().height = height;
		lineView.requestLayout();
	}


	public void setSelectedPosition(int pos) {
		// Acts only on a new, valid position and reads the old tab at selectedPosition, so setTabs
		// must already have set that to a valid index.
		if (pos != selectedPosition && isValidPosition(pos)) {
			View oldView = tabs.get(selectedPosition).view;
			View newView = tabs.get(pos).view;
			oldView.setSelected(false);
			newView.setSelected(true);
			selectedPosition = pos;
		}
	}


	/**
	 * Replaces the tab list and rebuilds the row. The pager's current tab, or else the first, is selected, and the line takes
	 * the widest tab's width.
	 */
	public void setTabs(ArrayList<TabItem> tabs) {
		this.tabs = tabs;
		tabContainer.removeAllViews();
		int sizePoint = 0;
		for (TabItem tabItem : this.tabs) {
			// A TextView tab with layout params keeps them; any other view wraps its content.
			if (tabItem.view instanceof TextView && tabItem.view.getLayoutParams() != null) {
				tabContainer.addView(tabItem.view, tabItem.view.getLayoutParams());
			} else {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tabContainer.addView(tabItem.view, layoutParams);
			}
			//1. 先measure 一次
			tabItem.view.measure(0, 0);
			tabItem.width = tabItem.view.getMeasuredWidth();
			// sizePoint ends as the widest tab's width, which the line takes.
			sizePoint = Math.max(tabItem.width, sizePoint);
		}
		if (tabs.size() > 0) {
			selectedPosition = 0;
			// Prefers the pager's current page when it is a valid tab index, else the first tab.
			if (null != viewPager && isValidPosition(viewPager.getCurrentItem())) {
				selectedPosition = viewPager.getCurrentItem();
			}
			this.tabs.get(selectedPosition).view.setSelected(true);
		}
		if (sizePoint > 0) {
			setLineWidth(sizePoint);
		}
		// Posted so it runs after the tabs are laid out and have real left edges; equal old and
		// new positions with offset 0 put the line at that tab's left.
		post(new Runnable() {
			@Override
			public void run() {
				int position = 0;
				if (null != viewPager) {
					position = viewPager.getCurrentItem();
				}
				moveIndicator(position, position, 0f);
			}
		});
	}


	public void setViewPager(ViewPager viewPager) {
		// The old pager's listener is removed so the previous pager stops driving this indicator.
		if (null != this.viewPager && null != pageChangeListener) {
			this.viewPager.removeOnPageChangeListener(pageChangeListener);
		}
		this.viewPager = viewPager;
		bindViewPager();
	}


	@Override
	public void setVisibility(int visibility) {
		// The tab row follows the same visibility.
		super.setVisibility(visibility);
		if (tabContainer != null) {
			tabContainer.setVisibility(visibility);
		}
	}

	/**
	 * Pairs a tab view with its measured width.
	 */
	public static class TabItem {

		/**
		 * Natural width recorded by setTabs.
		 */
		int width;

		public View view;


		public TabItem(View view) {
			this.view = view;
		}

	}

}
