/*
 * Loads one designer's articles 20 at a time into a single list that the view reads in place.
 * onCreate takes the designer from the extras, registers on the bus and loads page 1. Each
 * response sets hasNext on the IO thread, is parsed into DailyModel items, and is applied on the
 * main thread: page 1 replaces the list and later pages append. A loading flag drops overlapping
 * requests and is cleared on completion or error. Bus events drive it as well: a ValueEvent of 1
 * reloads, a RefreshEvent shows the empty view, and page-1 loads post StateEvents.
 */
package com.renvito.design.features.designer.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.RefreshEvent;
import com.renvito.design.common.event.StateEvent;
import com.renvito.design.common.event.ValueEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.view.contract.ProductListView;
import com.renvito.design.http.ApiServiceFactory;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DesignerArticlesPresenter extends BasePresenter<ProductListView> {
    private DesignerModel designer;
    /**
     * getArticles hands out this same instance and it is never replaced, so the view sees each
     * clear and addAll.
     */
    private List<DailyModel> articles = new ArrayList<>();
    /**
     * Last page applied; it is 0 before any load, so loadNextPage then asks for page 1.
     */
    private int page;
    private boolean hasNext = false;
    private boolean loading = false;

    public DesignerArticlesPresenter(Context context) {
        super(context);
    }

    public List<DailyModel> getArticles() {
        return articles;
    }

    public boolean isLastPage() {
        return !hasNext;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadNextPage() {
        // Not guarded by hasNext; callers check isLastPage first. Example: after page 2 is applied
        // this requests page 3.
        loadArticles(page + 1, false);
    }

    private void onLoadError(int page, Throwable error) {
        loading = false;
        if (isViewAttached()) {
            // The second argument is true only when the first page failed.
            getView().showError(error, page == 1);
            getView().showEmpty(articles.size() == 0);
        }
    }

    private void applyPage(int page, List<DailyModel> articles) {
        this.page = page;
        if (page == 1) {
            this.articles.clear();
            this.articles.addAll(articles);
            if (isViewAttached()) {
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
                getView().showEmpty(this.articles.size() == 0);
            }
        } else {
            // Example: with 20 articles held and 15 arriving, the view is told of 15 insertions
            // starting at index 20.
            int positionStart = this.articles.size();
            this.articles.addAll(articles);
            if (isViewAttached()) {
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert, positionStart, articles.size());
                getView().showEmpty(this.articles.size() == 0);
            }
        }
    }

    private void resetLoading() {
        loading = false;
    }

    private void loadArticles(int page, boolean fromPullDown) {
        // With no designer or a load already running, the request is dropped; for page 1 the
        // refresh indicator is still turned off and a StateEvent is posted so listeners stop
        // showing loading.
        if (designer == null || loading) {
            if (page == 1 && isViewAttached()) {
                getView().setRefreshing(false);
                // Position 1 is compared by DesignerInfoPresenter.showLoading with its tab index.
                BusHelper.post(new StateEvent(false, 1));
            }
            return;
        }

        // Set before subscribing and cleared only in resetLoading or onLoadError.
        loading = true;
        if (page == 1 && isViewAttached()) {
            getView().setRefreshing(fromPullDown);
            BusHelper.post(new StateEvent(fromPullDown, 1));
        }
        DesignerArticlesPresenter presenter = DesignerArticlesPresenter.this;
        // Arguments are the designer id, the page, a page size of 20 and the logged-in user's id;
        // parseHasNext runs before the map, so hasNext is updated before the page is applied.
        addSubscription(ApiServiceFactory.getDefaultService()
                .getDesignerArticles(designer.getId(), page, 20, AppPrefs.INSTANCE.getLoginUser().getUid())
                .subscribeOn(Schedulers.io())
                .doOnNext(presenter::parseHasNext)
                .map(DesignerArticlesPresenter::parseArticles)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (articles) -> presenter.onPageLoaded(page, articles),
                        (error) -> presenter.onLoadError(page, error),
                        () -> presenter.resetLoading()
                ));
    }

    private static List<DailyModel> parseArticles(JSONObject json) {
        JSONArray array = json.optJSONArray("articles");
        return DailyModel.parse(array);
    }

    private void parseHasNext(JSONObject json) {
        // optInt gives 0 when has_next is missing or not numeric, so such a response counts as the
        // last page.
        int next = json.optInt("has_next");
        this.hasNext = next != 0;
    }

    private void onPageLoaded(int page, List<DailyModel> articles) {
        // loading stays true here and is cleared when onCompleted calls resetLoading.
        applyPage(page, articles);
    }

    @Override
    public void onCreate(Bundle extras, Bundle saved) {
        BusHelper.register(this);
        if (extras != null) {
            this.designer = extras.getParcelable("extra_model");
        }
        // The first load runs without the pull-down indicator.
        this.refresh(false);
    }

    public void refresh(boolean loadingVisible) {
        loadArticles(1, loadingVisible);
    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        // Pairs with the register call in onCreate.
        BusHelper.unregister(this);
    }

    @Subscribe
    public void onPullDown(RefreshEvent event) {
        if (isViewAttached()) {
            getView().showEmpty();
        }
    }

    @Subscribe
    public void onRefresh(ValueEvent event) {
        // Any other value is ignored.
        if (event.value == 1) {
            this.refresh(true);
        }
    }
}
