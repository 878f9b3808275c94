/*
 * Base fragment for a refreshable two-column staggered product list driven by a
 * ProductListPresenter subclass. initViews sets up load-more on the recycler, initData builds the
 * adapter over the presenter's products and refreshes only when that list is empty, and
 * initListeners, which needs that adapter, wires pull-to-refresh and cover taps. The presenter
 * calls back through notifyDataChanged, showEmpty, showError and setRefreshing, while isLoading
 * and hasLoadedAllItems let the load-more helper decide when to call onLoadMore. An end divider is
 * shown only while the presenter reports the last page.
 */
package com.renvito.design.features.product.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.ViewStubCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.recyclerview.EndDividerItemDecoration;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.custom.views.LoadingViewHolderFactory;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.custom.views.RecyclerSwipeHelper.RecyclerViewBuilder;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.presenter.ProductListPresenter;
import com.renvito.design.features.product.view.adapter.CommonStaggeredProductAdapter;

public abstract class AbsProductListFragment<T extends ProductListPresenter> extends
    AbsMvpFragment<T> implements MvpLceRecyclerView, RecyclerViewBuilder.LoadMoreListener {

  @BindView(R.id.empty_view_stub)
  ViewStubCompat mEmptyViewStub;
  @BindView(R.id.refresh_layout)
  PTRefreshLayout mRefreshLayout;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;

  /**
   * Created in initData and null before it, so initListeners depends on initData having run.
   */
  protected CommonStaggeredProductAdapter adapter;
  /**
   * Inflated lazily from the stub on the first showEmpty(true); stays null if the list is never
   * empty.
   */
  View emptyView;
  /**
   * Appended after the last item only while the presenter is on its last page.
   */
  private RecyclerView.ItemDecoration endDecoration;

  @SuppressLint("RestrictedApi")
  private void inflateEmptyView() {
    // A ViewStub can inflate only once, so callers check emptyView for null first; tapping the
    // inflated view retries with a refresh.
    emptyView = mEmptyViewStub.inflate();
    emptyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AbsProductListFragment.this.getPresenter().refresh();
      }
    });
  }

  @Override
  protected void initListeners(View view) {
    mRefreshLayout.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        AbsProductListFragment.this.getPresenter().refresh();
      }
    });

    adapter.setOnItemClickListener(new OnItemClickListener<ProductModel>() {
      @Override
      public void onItemClick(View view, ProductModel model, int position) {

        // Only taps on the cover image open the detail screen, passing the model and its adapter
        // position with request code 41.
        if (view.getId() == R.id.img_cover) {
          Intent intent = new Intent(getContext(), ProductDetailActivity.class);
          intent.putExtra("extra_model", model);
          intent.putExtra("extra_position", position);
          startActivityForResult(intent, 41);
        }
      }
    });
  }

  @Override
  protected void initViews(View view, Bundle savedInstanceState) {
    // Reset so a recreated view inflates its own stub instead of reusing a view from the old
    // layout.
    emptyView = null;
    endDecoration = new EndDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.end));
    // Load-more is enabled with a loading footer and this fragment as listener, so reaching the
    // end calls onLoadMore.
    RecyclerViewBuilder.with(mRecyclerView, AbsProductListFragment.this).setPreloadCount(2).setLoadMoreEnabled(true)
        .setLoadingViewHolderFactory(new LoadingViewHolderFactory(true)).build().setLoading(false);
  }

  @Override
  public void notifyDataChanged(NotifyType type, int changeStart, int changeCount) {
    switch (type) {

      // A full reload ends the spinner and drops the end divider; the check below adds it back if
      // this is still the last page.
      case DataSetChanged:
        adapter.notifyDataSetChanged();
        mRefreshLayout.setRefreshing(false);
        mRecyclerView.removeItemDecoration(endDecoration);
        break;

      case ItemRangeInsert:
        adapter.notifyItemRangeInserted(changeStart, changeCount);
        break;

      case ItemChanged:
        adapter.notifyItemChanged(changeStart);
        break;

      default:
        break;
    }

    if (getPresenter().isLastPage()) {
      // Removed before adding so the divider is never attached twice, for example after a page
      // insert and a later item change both on the last page.
      mRecyclerView.removeItemDecoration(endDecoration);
      mRecyclerView.addItemDecoration(endDecoration);
    }
  }

  @Override
  public void showError(Throwable error, boolean loadMore) {
    // Only stops the spinner; the error itself is not displayed.
    mRefreshLayout.setRefreshing(false);
  }

  @Override
  public void onLoadMore() {
    getPresenter().loadNextPage();
  }

  @Override
  public void setRefreshing(boolean refreshing) {
    mRefreshLayout.setRefreshing(refreshing);
  }

  @Override
  protected void initData() {
    // Two columns with vertical scrolling.
    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(manager);
    mRecyclerView.setHasFixedSize(true);
    adapter = new CommonStaggeredProductAdapter(getContext(), getPresenter().getProducts());
    mRecyclerView.setAdapter(adapter);
    // Skips the initial refresh when the presenter already holds products.
    if(getPresenter().getProducts().isEmpty()){
      getPresenter().refresh();
    }
  }

  @Override
  public void showEmpty(boolean visible) {
    if (visible) {
      if (emptyView == null) {
        inflateEmptyView();
      }
      emptyView.setVisibility(View.VISIBLE);
    } else {
      // Hiding before anything was inflated does nothing, so the stub stays uninflated.
      if (emptyView == null) {
        return;
      }
      emptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean isLoading() {
    return getPresenter().isLoading();
  }

  /**
   * Load-more stops once the presenter reports the last page.
   */
  @Override
  public boolean hasLoadedAllItems() {
    return getPresenter().isLastPage();
  }
}
