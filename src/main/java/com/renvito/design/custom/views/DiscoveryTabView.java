/*
 * Shows a centered tab title that scales and fades as RecyclerTabIndicator reports scroll progress
 * between tabs. The selected title shrinks toward minScale and dims while offset goes from 0 to 1,
 * and the other title grows and brightens by the same amounts, so the two cross halfway. setTitle
 * sets the rest state for each case.
 */
package com.renvito.design.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renvito.design.R;

public class DiscoveryTabView extends FrameLayout implements RecyclerTabIndicator.ScrollOffsetListener {

	private final TextView titleView;

	/**
	 * Scale of an unselected title; a selected one sits at 1.
	 */
	private float minScale = 0.85f;


	public DiscoveryTabView(Context context) {
		this(context, null);
	}


	public DiscoveryTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public DiscoveryTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// The title uses ZUINormalTextView for the default typeface, and its size is read in
		// pixels from a dimension.
		titleView = new ZUINormalTextView(getContext());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.discovery_tab_title_text_size));
		titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
		addView(titleView);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		titleView.setLayoutParams(params);
	}


	@Override
	public void onOffsetChanged(float offset, boolean selected) {
		if (selected) {
			// With minScale 0.85 and offset 0.5, scale is 1 - 0.5 * 0.15 = 0.925 and alpha 1 -
			// 0.325 = 0.675.
			float scale = 1f - offset * (1f - minScale);
			titleView.setScaleY(scale);
			titleView.setScaleX(scale);
			titleView.setAlpha(1f - offset * 0.65f);
		} else {
			// At offset 0.5 this also gives scale 0.925 and alpha 0.675; at offset 1 both reach 1,
			// the selected title's rest state.
			float scale = minScale + offset * (1f - minScale);
			titleView.setScaleY(scale);
			titleView.setScaleX(scale);
			titleView.setAlpha(1f - (1f - offset) * 0.65f);
		}
	}


	/**
	 * These end states equal onOffsetChanged at offset 0, so a later transition starts without a
	 * jump.
	 */
	public void setTitle(String title, boolean select) {
		titleView.setText(title);
		if (select) {
			titleView.setAlpha(1f);
			titleView.setScaleX(1f);
			titleView.setScaleY(1f);
		} else {
			titleView.setAlpha(0.35f);
			titleView.setScaleX(minScale);
			titleView.setScaleY(minScale);
		}
	}
}
