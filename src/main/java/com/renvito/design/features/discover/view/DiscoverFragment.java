/*
 * Hosts a ViewPager of product pages with a tab strip above it. Page 0 is a RecommendFragment,
 * followed by one CategoryProductListFragment per category from the CategoryPresenter, and tab
 * titles are built in the same order. The pages are built in a Runnable posted to the main
 * handler, so pagerAdapter, fragments and tabIndicatorAdapter stay null until it runs, and
 * onHiddenChanged and onDestroyView check for that. The fragment is registered on the event bus
 * from initData until onDestroyView so that onLogout receives CancelEvent.
 */
package com.renvito.design.features.discover.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.adapter.FragmentAdapter;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.CancelEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.custom.views.RecyclerTabIndicator;
import com.renvito.design.features.discover.model.ProductCategory;
import com.renvito.design.features.discover.presenter.CategoryPresenter;
import com.renvito.design.features.discover.view.contract.DiscoverBaseView;
import com.renvito.design.features.main.view.adapter.TabIndicatorAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends AbsMvpFragment implements DiscoverBaseView {

	@BindView(R.id.recycler_tab_indicator)
	RecyclerTabIndicator mRecyclerTabIndicator;
	@BindView(R.id.view_pager)
	ViewPager mViewPager;

	List<String> tabTitles;

	/**
	 * -1 means no requested tab. Only values above 0 are applied, and only for a logged-in user.
	 */
	int initialTab = -1;

	private FragmentAdapter pagerAdapter;
	private List<Fragment> fragments;
	private TabIndicatorAdapter tabIndicatorAdapter;

	public static Fragment newInstance(int index) {
		DiscoverFragment fragment = new DiscoverFragment();
		fragment.initialTab = index;
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.discover_fragment;
	}

	@NonNull
	@Override
	protected MvpPresenter createPresenter(Context context) {
		return newPresenter(context);
	}


	@Override
	protected void initListeners(View view) {
	}

	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
		// The Runnable runs after initViews returns, on a later pass of the main message loop.
		getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				tabTitles = new ArrayList<>();
				pagerAdapter = new FragmentAdapter(getChildFragmentManager());
				int nextPosition = 0;
				AppPrefs.INSTANCE.isLoggedIn();

				// Because the recommend page comes first, category i sits at page i + 1. For
				// example, the third category (i = 2) is page 3, matching its title's index in
				// tabTitles.
				pagerAdapter.addFragment(new RecommendFragment());
				tabTitles.add(getString(R.string.daily_product));

				List<ProductCategory> categories = ((CategoryPresenter) getPresenter()).getCategories();
				for (int i = 0; i < categories.size(); i++) {
					ProductCategory category = categories.get(i);
					Fragment fragment = CategoryProductListFragment.newInstance(category);
					pagerAdapter.addFragment(fragment);
					tabTitles.add(category.getName());
				}

				fragments = pagerAdapter.getFragments();
				mViewPager.setAdapter(pagerAdapter);
				tabIndicatorAdapter = new TabIndicatorAdapter(getContext(), mViewPager, tabTitles, false, false);
				tabIndicatorAdapter.setPadding(getResources()
					.getDimensionPixelOffset(R.dimen.discover_tab_indicator_item_padding_left),
					getResources().getDimensionPixelOffset(R.dimen.discover_tab_indicator_item_padding_right));
				mRecyclerTabIndicator.setUpWithAdapter(tabIndicatorAdapter);

				// The starting page is chosen only when logged in; otherwise the pager keeps its
				// default page.
				if (AppPrefs.INSTANCE.isLoggedIn()) {
					if (initialTab > 0) {
						mViewPager.setCurrentItem(initialTab);
					} else {
						mViewPager.setCurrentItem(nextPosition);
					}
				}
			}
		});

	}

	@NonNull
	protected CategoryPresenter newPresenter(Context context) {
		return new CategoryPresenter(context);
	}


	@Override
	protected void initData() {
		BusHelper.register(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// pagerAdapter is still null if the view is destroyed before the posted Runnable has run.
		if (pagerAdapter != null) {
			pagerAdapter.destroyFragments();
		}
		BusHelper.unregister(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (fragments == null) {
			return;
		}

		// The current pager index selects the page from the same list the adapter holds.
		Fragment currentFragment = fragments.get(mViewPager.getCurrentItem());
		if (currentFragment instanceof PageVisibilityListener) {
			((PageVisibilityListener) currentFragment).onPageVisibilityChanged(hidden);
		}
	}

	/**
	 * onLogout acts only while this is non-null, and it clears it afterwards.
	 */
	private Fragment cachedFragment;

	@Subscribe
	public void onLogout(CancelEvent event) {
		if (cachedFragment != null) {
			int currentItem = mViewPager.getCurrentItem();
			// Moves back two pages, clamped at 0. For example, current item 5 gives 3, and current
			// item 2 gives 0 because 2 > 2 is false.
			int nextCurrentItem = currentItem > 2 ? currentItem - 2 : 0;
			mViewPager.setAdapter(pagerAdapter);
			tabIndicatorAdapter.notifyDataSetChanged();
			mViewPager.setCurrentItem(nextCurrentItem);
			cachedFragment = null;
		}
	}

}
