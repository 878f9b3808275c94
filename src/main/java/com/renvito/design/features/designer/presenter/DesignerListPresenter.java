/*
 * Pages through a list of designers whose source each subclass supplies through fetchPage. refresh
 * loads page 1 and loadNextPage loads the page after the last one applied, while a loading flag
 * drops overlapping requests. Each response goes through onParseExtra and the has_next parse on
 * the IO thread, is parsed into DesignerModel items, and is applied on the main thread: page 1
 * replaces the list and later pages append with a range-insert notice. onActivityResult copies the
 * followed state back from a detail screen's result into the matching row.
 */
package com.renvito.design.features.designer.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.view.contract.ShopListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class DesignerListPresenter<V extends ShopListView> extends BasePresenter<V> {

    /**
     * getDesigners returns this same instance, so the view sees changes in place.
     */
    private List<DesignerModel> designers = new ArrayList<>();
    private int page;
    private boolean hasNext = false;
    private boolean loading = false;

    public DesignerListPresenter(Context context) {
        super(context);
    }

    public List<DesignerModel> getDesigners() {
        return designers;
    }

    public boolean isLastPage() {
        return !hasNext;
    }

    public boolean isLoading() {
        return loading;
    }

    // Hook for subclasses to read further data from each response.
    protected void onParseExtra(JSONObject data) {
    }

    public void refresh() {
        requestPage(1);
    }

    public void loadNextPage() {
        // page is 0 before any load, so this then asks for page 1; hasNext is not checked here.
        requestPage(page + 1);
    }

    private void requestPage(int page) {
        // Only an active load blocks a request; for page 1 the indicator is still switched off.
        if (loading) {
            if (page == 1 && isViewAttached()) {
                getView().setRefreshing(false);
            }
            return;
        }
        loading = true;

        if (page == 1 && isViewAttached()) {
            getView().setRefreshing(true);
        }

        // onParseExtra runs before parseHasNext, and both run on the IO thread before the list is
        // parsed.
        addSubscription(fetchPage(page)
                .subscribeOn(Schedulers.io())
                .doOnNext(this::onParseExtra)
                .doOnNext(this::parseHasNext)
                .map(DesignerListPresenter::parseDesigners)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (designers) -> onPageLoaded(page, designers),
                        (Throwable error) -> onLoadError(page, error),
                        () -> resetLoading()
                ));
    }

    /**
     * Each emitted object is read for a designers array and a has_next flag; threading is set by
     * requestPage, not here.
     */
    public abstract Observable<JSONObject> fetchPage(int page);

    private static List<DesignerModel> parseDesigners(JSONObject json) {
        JSONArray array = json.optJSONArray("designers");
        return DesignerModel.parse(array);
    }

    private void parseHasNext(JSONObject json) {
        // A missing or non-numeric has_next reads as 0 and marks the last page.
        int next = json.optInt("has_next");
        this.hasNext = next != 0;
    }

    private void onPageLoaded(int page, List<DesignerModel> designers) {
        applyPage(page, designers);
    }

    private void onLoadError(int page, Throwable error) {
        loading = false;
        if (isViewAttached()) {
            getView().showError(error, page == 1);
            getView().showEmpty(designers.size() == 0);
        }
    }

    private void applyPage(int page, List<DesignerModel> designers) {
        this.page = page;
        if (page == 1) {
            this.designers.clear();
            this.designers.addAll(designers);
            if (isViewAttached()) {
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
                getView().showEmpty(this.designers.size() == 0);
            }
        } else {
            // Example: with 20 designers held and 8 arriving, the view is told of 8 insertions
            // starting at index 20.
            int positionStart = this.designers.size();
            this.designers.addAll(designers);
            if (isViewAttached()) {
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert, positionStart, designers.size());
                getView().showEmpty(this.designers.size() == 0);
            }
        }
    }

    private void resetLoading() {
        loading = false;
    }

    @Override
    public void onCreate(Bundle extras, Bundle saved) {
        // Resets the flag on creation so no earlier in-flight state blocks the first request.
        loading = false;
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 22 that carries data is handled.
        if (resultCode != Activity.RESULT_OK || requestCode != 22 || data == null) {
            return;
        }
        DesignerModel model = data.getParcelableExtra("extra_model");
        // Defaults to 0 when the extra is absent.
        int position = data.getIntExtra("extra_position", 0);

        // Positions past the end of the current list are ignored.
        if (position >= designers.size()) {
            return;
        }
        DesignerModel loaded = designers.get(position);
        // Only the followed flag is copied onto the held item, and just that row is redrawn.
        if (loaded.equals(model)) {
            loaded.setFollowed(model.isFollowed());
            if (isViewAttached()) {
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, position, 0);
            }
        }
    }
}
