/*
 * Supplies the loading row for the load-more adapter: it inflates the loading item, paints its
 * background, and, when fullSpan is on, stretches the row across every column of a staggered grid
 * each time it is bound. Both convenience constructors use a transparent background.
 */
package com.renvito.design.custom.views;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renvito.design.R;
import com.renvito.design.custom.views.RecyclerSwipeHelper.LoadMoreAdapter.ViewHolderFactory;

public class LoadingViewHolderFactory implements ViewHolderFactory {

	private int backgroundColor;

	/**
	 * 是否自适应为全Span
	 */
	private boolean fullSpan = false;


	public LoadingViewHolderFactory() {
		this(Color.TRANSPARENT);
	}


	public LoadingViewHolderFactory(@ColorInt int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}


	public LoadingViewHolderFactory(boolean fullSpan) {
		this(Color.TRANSPARENT);
		this.fullSpan = fullSpan;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent so it gets that parent's layout params, but left unattached
		// because RecyclerView attaches it itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
		view.setBackgroundColor(backgroundColor);
		return new LoadingViewHolder(view);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (fullSpan) {
			// Valid only under StaggeredGridLayoutManager, since the cast needs its LayoutParams
			// type.
			StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
			params.setFullSpan(true);
		}
	}

	/**
	 * Holds no state beyond the item view.
	 */
	static class LoadingViewHolder extends RecyclerView.ViewHolder {

		public LoadingViewHolder(View itemView) {
			super(itemView);
		}

	}

}
