/*
 * Shows one product category as a paged list with pull-to-refresh, load-more, an optional
 * sub-category spinner and a lazily inflated empty view. All data work goes to a
 * ProductCategoryPresenter, cast from getPresenter() at each use. That presenter owns the product
 * and sub-category lists that both adapters wrap, and it reports back through notifyDataChanged,
 * setRefreshing, showEmpty and showBundle. initListeners attaches a listener to productAdapter,
 * which initData creates, so initData must run before initListeners. Page-view statistics are sent
 * when the page becomes visible through setUserVisibleHint and when it is reported hidden through
 * onPageVisibilityChanged.
 */
package com.renvito.design.features.discover.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.EndDividerItemDecoration;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.LoadingViewHolderFactory;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.custom.views.RecyclerSwipeHelper.RecyclerViewBuilder;
import com.renvito.design.custom.views.spinner.NiceSpinner;
import com.renvito.design.custom.views.spinner.SpinnerAdapter;
import com.renvito.design.features.designer.view.activity.DesignerDetailActivity;
import com.renvito.design.features.discover.model.ProductAdapterModel;
import com.renvito.design.features.discover.model.ProductCategory;
import com.renvito.design.features.discover.presenter.ProductCategoryPresenter;
import com.renvito.design.features.discover.view.adapter.CategorySpinnerAdapter;
import com.renvito.design.features.discover.view.adapter.RecommendAdapter;
import com.renvito.design.features.discover.view.contract.DiscoverListView;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;
import com.renvito.design.features.user.view.LoginActivity;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class CategoryProductListFragment extends AbsMvpFragment implements
	RecyclerViewBuilder.LoadMoreListener,
	PageVisibilityListener, DiscoverListView {

	/**
	 * The binding class assigns these four views from the layout, and they are null again after
	 * unbind.
	 */
	@BindView(R.id.recycler_view) RecyclerView mRecyclerView;
	@BindView(R.id.refresh_layout) PTRefreshLayout mRefreshLayout;
	@BindView(R.id.category_box) NiceSpinner mCategoryBox;
	@BindView(R.id.empty_view_stub)
	ViewStubCompat mEmptyViewStub;

	/**
	 * Null until the first showEmpty(true) inflates the stub, and null again after onDestroyView.
	 */
	View emptyView;

	/**
	 * Wraps the presenter's sub-category list itself, so notifyDataSetChanged picks up the
	 * presenter's changes without building a new adapter.
	 */
	SpinnerAdapter<ProductCategory> categoryAdapter;

	private RecommendAdapter productAdapter;
	/**
	 * Set directly by newInstance. Nothing in this class reads it back from the arguments, so an
	 * instance recreated by the system has it null, and both page-view statistics blocks then do
	 * nothing.
	 */
	private ProductCategory category;
	/**
	 * Drawn only while the presenter reports the last page; notifyDataChanged adds and removes it.
	 */
	private RecyclerView.ItemDecoration endDecoration;

	public static Fragment newInstance(ProductCategory category) {
		CategoryProductListFragment fragment = new CategoryProductListFragment();
		Bundle bundle = new Bundle();
		// The category is also stored in the arguments under "extra_model", next to the direct
		// field assignment below.
		bundle.putParcelable("extra_model", category);
		fragment.category = category;
		fragment.setArguments(bundle);
		return fragment;
	}


	/**
	 * A ViewStub can be inflated only once, so showEmpty calls this only while emptyView is null.
	 * Tapping the empty view asks the presenter to reload.
	 */
	private void inflateEmptyView() {
		emptyView = mEmptyViewStub.inflate();
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((ProductCategoryPresenter) getPresenter()).refresh();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.category_prdocut_list_fragment;
	}


	@NonNull
	@Override
	protected MvpPresenter createPresenter(Context context) {
		return newPresenter(context);
	}

	@Override
	public void showBundle(Bundle bundle) {
		Intent intent = new Intent(getContext(), LoginActivity.class);
		intent.putExtra("extra_login_tips", getString(R.string.like_login_tips));
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@Override
	protected void initListeners(View view) {
		mCategoryBox.setSpinnerListener(new NiceSpinner.SpinnerListener() {
			@Override
			public void onOpened() {
				StatisticsUtil.onEvent("click_product_category_expand_btn");
			}

			@Override
			public void onClosed() {
			}
		});
		mCategoryBox.setItemClickListener(new OnItemClickListener<ProductCategory>() {
			@Override
			public void onItemClick(View view, ProductCategory item, int position) {
				StatisticsUtil.onEvent("click_product_category_expand_list_item");
				((ProductCategoryPresenter) getPresenter()).selectCategory(item);
				((ProductCategoryPresenter) getPresenter()).refresh();
				categoryAdapter.notifyDataSetChanged();
			}
		});

		productAdapter.setListener(new RecommendAdapter.ProductActionListener() {

			@Override
			public void onDragRelease() {
				showBundle(null);
			}

			@Override
			public void onLikeBallClick(ProductAdapterModel data, int position, int resultPosition,
				View imageView) {
				// do nothing
			}

			@Override
 			public void onProductImageClick(ProductAdapterModel data, int position,
				View imageView) {

				// Opens product detail with the tapped model and its list position, using request
				// code 2.
				StatisticsUtil.onEvent("click_product_category_list_item_goto_detaile");
				Intent intent = new Intent(getContext(), ProductDetailActivity.class);
				ProductModel productModel = data.getProductModel();
				productModel.setDesigner(data.getProductModel().getDesigner());
				intent.putExtra("extra_model", productModel);
				intent.putExtra("extra_position", position);
				startActivityForResult(intent, 2);
			}

			@Override
			public void onLikeChanged(ProductAdapterModel data, int position, View imageView,
				int likeType) {
				((ProductCategoryPresenter) getPresenter()).likeProduct(data, position, likeType);
			}

			@Override
			public void onCommentTipsClick(ProductAdapterModel data, int position, View v) {
				// The comment tips link opens the designer of the tapped product rather than the
				// product itself.
				Intent intent = new Intent(getContext(), DesignerDetailActivity.class);
				intent.putExtra("extra_model", data.getProductModel().getDesigner());
				startActivity(intent);
			}

			@Override
			public void onUnlikeChanged(ProductAdapterModel data, int position, View imageView,
				int likeType) {
				((ProductCategoryPresenter) getPresenter()).unlikeProduct(data, position, likeType);
			}
		});

		mRefreshLayout.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				((ProductCategoryPresenter) getPresenter()).refresh();
			}
		});

	}


	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
		// Change animations are off and add and remove durations are zero, so single-row updates
		// and appended pages show at once without animating.
		DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
		itemAnimator.setSupportsChangeAnimations(false);
		itemAnimator.setAddDuration(0);
		itemAnimator.setRemoveDuration(0);
		mRecyclerView.setItemAnimator(itemAnimator);

		// This fragment is passed in as the load-more listener. Load-more starts enabled and the
		// builder begins in the not-loading state.
		RecyclerViewBuilder.with(mRecyclerView, this)
			.setPreloadCount(2)
			.setLoadingViewHolderFactory(new LoadingViewHolderFactory())
			.setLoadMoreEnabled(true)
			.build()
			.setLoading(false);
	}

	@Override
	public void notifyDataChanged(MvpLceRecyclerView.NotifyType notifyType, int position, int len) {
		// DataSetChanged means the whole list was replaced, ItemRangeInsert means a page of len
		// rows was appended at position, and ItemChanged means one row changed, for example after
		// a like.
		switch (notifyType) {
			case DataSetChanged:
				// The spinner is shown only when sub-categories exist. Its selection is restored
				// from the presenter's selected category, and indexOf gives -1 when that category
				// is not in the list.
				if (((ProductCategoryPresenter) getPresenter()).getSubCategories() != null
					&& !((ProductCategoryPresenter) getPresenter()).getSubCategories().isEmpty()) {
					mCategoryBox.setVisibility(View.VISIBLE);
					categoryAdapter.notifyDataSetChanged();
					mCategoryBox.setSelectedIndex(((ProductCategoryPresenter) getPresenter()).getSubCategories()
						.indexOf(((ProductCategoryPresenter) getPresenter()).getSelectedCategory()));
				} else {
					mCategoryBox.setVisibility(View.GONE);
				}
				productAdapter.notifyDataSetChanged();
				// A replaced list scrolls back to the top and drops the end divider, because the
				// new data may have further pages.
				mRecyclerView.scrollToPosition(0);
				mRecyclerView.removeItemDecoration(endDecoration);
				break;
			case ItemRangeInsert:
				productAdapter.notifyItemRangeInserted(position, len);
				break;
			case ItemChanged:
				productAdapter.notifyItemChanged(position);
				break;
		}

		// After any notification, removing before adding keeps a single copy of the end divider
		// even when several notifications arrive on the last page.
		if (((ProductCategoryPresenter) getPresenter()).isLastPage()) {
			mRecyclerView.removeItemDecoration(endDecoration);
			mRecyclerView.addItemDecoration(endDecoration);
		}
	}

	@Override
	public void showMessage(String message) {
		ToastUtils.show(getContext(), message);
	}

	@Override
	public void showError(Throwable throwable, boolean b) {

	}

	@Override
	public void onLoadMore() {
		((ProductCategoryPresenter) getPresenter()).loadNextPage();
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		mRefreshLayout.setRefreshing(refreshing);
	}

	@NonNull
	protected ProductCategoryPresenter newPresenter(Context context) {
		return new ProductCategoryPresenter(context);
	}

	@Override
	protected void initData() {
		// The adapter is given the presenter's product list directly, so presenter updates
		// followed by notify calls show up without copying.
		productAdapter = new RecommendAdapter(((ProductCategoryPresenter) getPresenter()).getProducts(), getContext(),
			mRecyclerView);
		endDecoration = new EndDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.end));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setAdapter(productAdapter);
		mRefreshLayout.setRefreshing(false);

		categoryAdapter = new CategorySpinnerAdapter<>(((ProductCategoryPresenter) getPresenter()).getSubCategories(),
			getContext());
		mCategoryBox.setAdapter(categoryAdapter);
		// Unlike notifyDataChanged, the spinner is shown here only if products are already loaded
		// as well as sub-categories.
		if (((ProductCategoryPresenter) getPresenter()).getSubCategories() != null
			&& !((ProductCategoryPresenter) getPresenter()).getSubCategories().isEmpty()
			&& !((ProductCategoryPresenter) getPresenter()).getProducts().isEmpty()) {
			mCategoryBox.setVisibility(View.VISIBLE);
			mCategoryBox.setSelectedIndex(((ProductCategoryPresenter) getPresenter()).getSubCategories()
				.indexOf(((ProductCategoryPresenter) getPresenter()).getSelectedCategory()));
		} else {
			mCategoryBox.setVisibility(View.GONE);
		}
		// A reload starts only when no products are held, so a list that already has data is shown
		// as it is.
		if (((ProductCategoryPresenter) getPresenter()).getProducts().isEmpty()) {
			((ProductCategoryPresenter) getPresenter()).refresh();
		}
	}

	@Override
	public void showEmpty(boolean visible) {
		// Hiding before anything has been inflated returns early and leaves the stub uninflated.
		if (visible) {
			if (emptyView == null) {
				inflateEmptyView();
			}
			emptyView.setVisibility(View.VISIBLE);
		} else {
			if (emptyView == null) {
				return;
			}
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isLoading() {
		// Loading state and last-page state are read from the presenter, and the list's paging
		// queries them through these methods.
		return ((ProductCategoryPresenter) getPresenter()).isLoading();
	}

	@Override
	public void onPageVisibilityChanged(boolean visible) {
		// Sends the page-view event when the page is reported not visible. The event id is the
		// category name formatted into the category-list statistics string.
		if (!visible && category != null) {
			Map<String, String> params = new HashMap<>();
			params.put("param_id", AppContext.getContext().getString(R.string.pv_statistics_category_list, category.getName()));
			StatisticsUtil.onEventWithParams("pv_statistics", params);
		}
	}

	@Override
	public boolean hasLoadedAllItems() {
		return ((ProductCategoryPresenter) getPresenter()).isLastPage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * emptyView belonged to the destroyed hierarchy. Clearing it makes the next
	 * showEmpty(true) inflate the stub in the new view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		emptyView = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Sends the same page-view event when the page becomes visible to the user, after the base
		// class records the hint.
		if (isVisibleToUser && category != null) {
			Map<String, String> params = new HashMap<>();
			params.put("param_id", AppContext.getContext().getString(R.string.pv_statistics_category_list, category.getName()));
			StatisticsUtil.onEventWithParams("pv_statistics", params);
		}
	}
}
