/*
 * Shows the group-buying list in a pull-to-refresh RecyclerView and forwards every trigger to
 * GroupBuyingPresenter. Pull-to-refresh, a tap on the empty view, a ReloadEvent from the bus and
 * the first post after initData all call refresh, while onLoadMore asks for the next page. The
 * adapter reads the presenter's own item list, so the presenter only changes that list and then
 * calls notifyDataChanged and showEmpty here. The bus registration made in initData is undone in
 * onDestroy.
 */
package com.renvito.design.features.groupbuying.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.ReloadEvent;
import com.renvito.design.common.recyclerview.DividerItemDecoration;
import com.renvito.design.common.recyclerview.EndDividerItemDecoration;
import com.renvito.design.custom.views.RecyclerSwipeHelper;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.features.groupbuying.presenter.GroupBuyingPresenter;
import com.renvito.design.features.groupbuying.view.adapter.GroupBuyingAdapter;
import com.renvito.design.features.groupbuying.view.list.GroupBuyingListView;
import com.squareup.otto.Subscribe;

public class GroupBuyingFragment extends AbsMvpFragment
    implements RecyclerSwipeHelper.RecyclerViewBuilder.LoadMoreListener,
    GroupBuyingListView {

  @BindView(R.id.groupbuying_rv) RecyclerView mGroupbuyingRv;

  @BindView(R.id.groupbuying_refresh_layout) PTRefreshLayout mGroupbuyingRefreshLayout;

  @BindView(R.id.empty_view_stub) protected ViewStubCompat mEmptyViewStub;

  private RecyclerView.ItemDecoration endDecoration;

  private GroupBuyingAdapter adapter;

  private View emptyView;

  @Override protected int getLayoutId() {
    return R.layout.group_buying_fragment;
  }

  @Override protected @NonNull MvpPresenter createPresenter(Context context) {
    return createPresent(context);
  }

  @Override protected void initListeners(View fragmentView) {
    mGroupbuyingRefreshLayout.setOnRefreshListener(
        new PTRefreshLayout.OnRefreshListener() {
          @Override public void onRefresh() {
            ((GroupBuyingPresenter) getPresenter()).refresh();
          }
        });
  }

  @Override protected void initViews(View fragmentView, Bundle savedInstance) {
    // Kept in a field so notifyDataChanged can remove it and add it back after every update.
    endDecoration =
        new EndDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.end), true);
    DividerItemDecoration decoration =
        new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
    decoration.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.black)));
    decoration.setDrawLastDivider(true);
    decoration.setDrawFirstDivider(false);
    decoration.setDrawLastDivider(false);
    decoration.setDividerHeight(
        getResources().getDimensionPixelOffset(R.dimen.item_margin_medium));

    mGroupbuyingRv.addItemDecoration(decoration);

    // The adapter is built on the presenter's item list. The presenter fills that list later, and
    // notifyDataChanged tells the adapter.
    adapter = new GroupBuyingAdapter(getContext(), ((GroupBuyingPresenter) getPresenter()).getItems());

    mGroupbuyingRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    mGroupbuyingRv.setAdapter(adapter);
    // Registers this fragment as the load-more listener for the list.
    RecyclerSwipeHelper.RecyclerViewBuilder.with(mGroupbuyingRv, this).build();

    adapter.notifyDataSetChanged();
  }

  /**
   * For the three handled types, endDecoration is removed first and added back on the last line,
   * so one instance ends up after the divider in the decoration list. Each of those types passes
   * the presenter's server time to the adapter before redrawing, and setRefreshing(false) stops
   * the spinner whichever type arrives.
   */
  @Override public void notifyDataChanged(MvpLceRecyclerView.NotifyType notifyType, int start, int count) {
    setRefreshing(false);
    if (notifyType == MvpLceRecyclerView.NotifyType.DataSetChanged) {
      adapter.setCurrentTime(((GroupBuyingPresenter) getPresenter()).getServerTime());
      adapter.notifyDataSetChanged();
      mGroupbuyingRv.removeItemDecoration(endDecoration);
    } else if (notifyType == MvpLceRecyclerView.NotifyType.ItemInsert) {
      adapter.setCurrentTime(((GroupBuyingPresenter) getPresenter()).getServerTime());
      adapter.notifyItemInserted(start);
      mGroupbuyingRv.removeItemDecoration(endDecoration);
    } else if (notifyType == MvpLceRecyclerView.NotifyType.ItemRangeInsert) {
      adapter.setCurrentTime(((GroupBuyingPresenter) getPresenter()).getServerTime());
      adapter.notifyItemRangeInserted(start, count);
      mGroupbuyingRv.removeItemDecoration(endDecoration);
    }

    mGroupbuyingRv.addItemDecoration(endDecoration);
  }

  @Override public void showError(Throwable error, boolean pullToRefresh) {

    mGroupbuyingRefreshLayout.setRefreshing(false);

  }

  @Override public void onLoadMore() {
    ((GroupBuyingPresenter) getPresenter()).loadMore();
  }

  @Override public void setRefreshing(final boolean refreshing) {

    mGroupbuyingRefreshLayout.setRefreshing(refreshing);

  }

  protected @NonNull GroupBuyingPresenter createPresent(Context context) {
    return new GroupBuyingPresenter(context);
  }

  @Override protected void initData() {
    BusHelper.register(this);

    // Posted on the refresh layout, so the first refresh runs after the current setup code returns
    // instead of inside it.
    mGroupbuyingRefreshLayout.post(new Runnable() {
      @Override public void run() {
        ((GroupBuyingPresenter) getPresenter()).refresh();
      }
    });
  }

  /**
   * A ViewStub can inflate only once, so the inflated view is cached in emptyView; a hide request
   * before any inflation leaves the stub uninflated.
   */
  @Override public void showEmpty(boolean visible) {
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

  @Override public boolean isLoading() {
    return ((GroupBuyingPresenter) getPresenter()).isLoading();
  }

  /**
   * Tapping the empty view reloads from page 1.
   */
  protected void inflateEmptyView() {
    emptyView = mEmptyViewStub.inflate();
    emptyView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ((GroupBuyingPresenter) getPresenter()).refresh();
      }
    });
  }

  /**
   * Inverse of the presenter's has_next flag.
   */
  @Override public boolean hasLoadedAllItems() {
    return !((GroupBuyingPresenter) getPresenter()).hasMore();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Binds the @BindView fields to the view returned by the base class.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, view);
    return view;
  }

  /**
   * Unregisters before the base teardown, pairing the BusHelper.register call in initData.
   */
  @Override public void onDestroy() {
    BusHelper.unregister(this);
    super.onDestroy();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

  }

  /**
   * Otto calls this for each posted ReloadEvent while the fragment is registered; it reloads from
   * page 1.
   */
  @Subscribe public void onRefreshData(ReloadEvent event) {
    ((GroupBuyingPresenter) getPresenter()).refresh();
  }

}
