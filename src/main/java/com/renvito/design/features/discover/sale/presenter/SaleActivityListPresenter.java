/*
 * Pages through sale activities, 20 per request, into one list shared with a tab list view.
 * refresh starts at page 1, and loadNextPage asks for the next page only while the last response
 * reported has_next. Both go through loadPage, where a loading flag keeps one request in flight.
 * Responses set hasNext on the io thread, are parsed on the main thread, and go to
 * applyActivities, which replaces the list for page 1 or appends to it and notifies the view.
 * loading is cleared on failure or when the stream completes.
 */
package com.renvito.design.features.discover.sale.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.features.discover.sale.model.SaleActivityModel;
import com.renvito.design.features.discover.sale.view.views.SalesTabListView;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.http.excption.ServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SaleActivityListPresenter extends BasePresenter<SalesTabListView> {
    private boolean hasNext = false;
    private boolean loading = false;
    /**
     * Starts at 1, but hasNext starts false, so loadNextPage does nothing until a response reports
     * more pages.
     */
    private int page = 1;
    private List<SaleActivityModel> activities = new ArrayList<>();

    public SaleActivityListPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle extras, Bundle savedInstanceState) {

    }

    private void loadPage(int page) {
        if(this.loading) {
            // A first-page request that arrives while another request runs is dropped and only
            // hides the loading indicator.
            if(page == 1 && this.isViewAttached()) {
                this.getView().showLoading(false);
            }
        } else {
            this.loading = true;
            if(page == 1 && this.isViewAttached()) {
                this.getView().showLoading(true);
            }

            // readHasNext runs before observeOn on the io thread, while map follows observeOn, so
            // parsing runs on the main thread.
            this.addSubscription(ApiServiceFactory.getDefaultService().getSaleActivities(page, 20).subscribeOn(Schedulers.io()).doOnNext(this::readHasNext).observeOn(AndroidSchedulers.mainThread()).map(SaleActivityListPresenter::parseActivities).subscribe((list) -> {
                this.onPageLoaded(page, list);
            }, (error) -> {
                this.onLoadFailed(page, error);
            }, this::resetLoading));
        }
    }

    private void onLoadFailed(int page, Throwable error) {
        this.loading = false;
        if(this.isViewAttached()) {
            // A ServerException reaches showError with true here and again below with page == 1;
            // any other error makes the error view visible before that second call.
            if(error instanceof ServerException) {
                this.getView().showError(error, true);
            } else {
                this.getView().setErrorVisible(true);
            }

            this.getView().showError(error, page == 1);
        }
        error.printStackTrace();
    }

    private static List parseActivities(JSONObject object) {
        return SaleActivityModel.parse(object.optJSONArray("activitys"));
    }

    private void onPageLoaded(int page, List list) {
        this.applyActivities(page, list);
    }

    private void readHasNext(JSONObject object) {
        this.hasNext = object.optInt("has_next") != 0;
    }

    private void resetLoading() {
        this.loading = false;
    }

    public void applyActivities(int page, List<SaleActivityModel> list) {
        // loading is not cleared here; the completion handler passed in loadPage clears it.
        this.page = page;
        if(page == 1) {
            this.activities.clear();
            this.activities.addAll(list);
            if(this.isViewAttached()) {
                this.getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
                this.getView().showLoading(false);
            }
        } else {
            int oldItemCount = this.activities.size();
            this.activities.addAll(list);
            if(this.isViewAttached()) {
                // With 20 activities held and 20 arriving, the view is told of 20 items inserted
                // at position 20.
                this.getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert, oldItemCount, list.size());
                this.getView().showLoading(false);
            }
        }

        if(this.isViewAttached()) {
            // Any successful page hides the error view.
            this.getView().setErrorVisible(false);
        }
    }

    public void refresh() {
        this.loadPage(1);
    }

    public void loadNextPage() {
        // Skipped while hasNext is false, including before the first response.
        if(this.hasMore()) {
            this.loadPage(this.page + 1);
        }

    }

    public boolean hasMore() {
        return this.hasNext;
    }

    public boolean isLoading() {
        return this.loading;
    }

    public List<SaleActivityModel> getActivities() {
        return this.activities;
    }
}
