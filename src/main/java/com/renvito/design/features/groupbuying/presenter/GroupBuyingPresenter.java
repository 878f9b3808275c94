/*
 * Loads the group-buying list page by page and keeps the accumulated items for the view. refresh
 * or loadMore calls loadPage, which fetches 20 bookings on an IO thread, records has_next, passes
 * the response to updateServerTime, parses the bookings array, and hands the list to applyPage on
 * the main thread. Page 1 replaces the list and later pages append to it. onCreate must run before
 * any load or getItems call, because it creates the list the adapter shares.
 */
package com.renvito.design.features.groupbuying.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.features.groupbuying.model.GroupBuyingModel;
import com.renvito.design.features.groupbuying.view.list.GroupBuyingListView;
import com.renvito.design.http.ApiServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupBuyingPresenter extends BasePresenter<GroupBuyingListView> {

  /**
   * Last page applied; it stays 0 until the first response, so loadMore before any refresh
   * requests page 1 and appends it.
   */
  private int currentPage;

  private List<GroupBuyingModel> items;

  private boolean hasNext = false;

  private boolean loading = false;

  public GroupBuyingPresenter(Context context) {
    super(context);
  }

  /**
   * Sets loading before subscribing; onPageLoaded, onError or onComplete clears it.
   */
  private void loadPage(final int page) {
    loading = true;
    addSubscription(ApiServiceFactory.getDefaultService()
        .getGroupBuyingList(page, 20)
        .subscribeOn(Schedulers.io())
        .doOnNext(this::readHasNext)
        .doOnNext(this::onResponse)
        .map(GroupBuyingPresenter::parseBookings)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(list -> onPageLoaded(page, list), this::onError, this::onComplete));
  }

  /**
   * Updates the shared list even when no view is attached, so a view that attaches later sees the
   * data; only the UI calls are skipped.
   */
  private void applyPage(int page, List<GroupBuyingModel> list) {
    currentPage = page;

    loading = false;

    if (page == 1) {
      items.clear();
      items.addAll(list);

      if (!isViewAttached()) return;

      getView().setRefreshing(false);
      getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
      getView().showEmpty(items.size() == 0);
    } else {
      // The insert position is the old size: with 20 items and a new page of 20, the view is told
      // start 20, count 20.
      int start = items.size();
      items.addAll(list);

      if (!isViewAttached()) return;

      getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert, start, list.size());
      getView().showEmpty(items.size() == 0);
    }
  }

  private void onError(Throwable e) {
    e.printStackTrace();
    loading = false;

    if (isViewAttached()) {
      getView().setRefreshing(false);
      getView().showEmpty(items.size() == 0);
    }
  }

  /**
   * optJSONArray returns null when the key is missing, and parsing that null throws inside map, so
   * the failure reaches onError instead of onPageLoaded.
   */
  private static List parseBookings(JSONObject response) {
    JSONArray bookings = response.optJSONArray("bookings");

    return GroupBuyingModel.parse(bookings);
  }

  private void onPageLoaded(int page, List list) {
    applyPage(page, list);
  }

  private void onResponse(JSONObject response) {
    updateServerTime(response);
  }

  private void readHasNext(JSONObject response) {
    // A missing has_next reads as 0, which makes hasMore false and stops paging.
    hasNext = response.optInt("has_next") != 0;
  }

  private void onComplete() {
    loading = false;
  }

  @Override
  public void onCreate(Bundle savedState, Bundle persistentState) {
    items = new ArrayList<>();
  }

  public void refresh() {
    loadPage(1);
  }

  public void loadMore() {
    loadPage(currentPage + 1);
  }

  public List<GroupBuyingModel> getItems() {
    return items;
  }

  public boolean isLoading() {
    return loading;
  }

  public boolean hasMore() {
    return hasNext;
  }
}
