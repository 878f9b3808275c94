/*
 * Loads a user's daily articles page by page for a list view, from one of two endpoints chosen at
 * construction, and keeps the loaded rows in one list that the view reads through getItems.
 * refresh and loadNextPage both go through loadPage, which lets only one request run at a time.
 * The response's has_next flag and articles array are read off the main thread, and the rows are
 * then merged into the list on the main thread. onCreate must set the user before any load, or
 * each load only shows the empty state.
 */
package com.renvito.design.features.mine.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.mine.view.contract.MineListView;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.http.ApiServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyListPresenter extends BasePresenter<MineListView> {

    private UserModel user;
    /**
     * Last page that loaded without error; it starts at 0, so the first loadNextPage asks for page
     * 1.
     */
    private int page;
    private boolean hasNext = false;
    /**
     * Set when a request starts and cleared on completion or error, so a second request is refused
     * while one is in flight.
     */
    private boolean loading = false;
    private List<DailyModel> items = new ArrayList<>();
    /**
     * True reads the user's own dailies, false the dailies the user marked.
     */
    private boolean useDailyApi = false;

    public DailyListPresenter(Context context, boolean useDaily) {
        super(context);
        this.useDailyApi = useDaily;
    }

    private void clearLoading() {
        loading = false;
    }

    private void loadPage(int page) {
        if (user == null) {
            if (isViewAttached()) {
                getView().showLoading(false);
                getView().showEmpty(true);
            }
            return;
        }

        // A refresh refused here still turns off the loading indicator it would otherwise leave
        // on.
        if (loading) {
            if (page == 1 && isViewAttached()) {
                getView().showLoading(false);
            }

            return;
        }

        loading = true;

        if (page == 1 && isViewAttached()) {
            getView().showLoading(true);
        }
        Observable<JSONObject> observable ;
        if (useDailyApi){
            observable = ApiServiceFactory.getDefaultService().getUserDailies(user.getUid(), page, 20);
        }else{
            observable = ApiServiceFactory.getDefaultService().getMarkedDailies(user.getUid(), page, 20);
        }
        // hasNext is set in doOnNext before map drops the JSON, so it is current when the page
        // reaches the view; each request asks for 20 rows.
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .doOnNext(this::parseHasNext)
                .map(DailyListPresenter::parseArticles)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (models) -> publishPage(page, models),
                        (throwable) -> onLoadError(page, throwable),
                        () -> clearLoading()));
    }

    private static List parseArticles(JSONObject json) {
        return DailyModel.parse(json.optJSONArray("articles"));
    }

    private void parseHasNext(JSONObject json) {
        hasNext = json.optInt("has_next") != 0;
    }

    private void publishPage(int page, List models) {
        onPageLoaded(page, models);
    }

    @Override
    public void onCreate(Bundle intent, Bundle savedInstanceState) {
        if (intent != null) {
            user = intent.getParcelable("extra_model");
        }

        if (user == null) {
            user = AppPrefs.INSTANCE.getLoginUser();
        }
    }

    private void onPageLoaded(int page, List<DailyModel> models) {
        // Recorded only on success, so after a failed page 3 the next loadNextPage asks for page 3
        // again.
        this.page = page;

        if (page == 1) {
            items.clear();
            items.addAll(models);

            if (isViewAttached()) {
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
                getView().showEmpty(items.size() == 0);
            }
        } else {
            // Example: with 20 rows held and page 2 bringing 15, the view is told that 15 rows
            // were inserted from position 20.
            int startPosition = items.size();

            items.addAll(models);

            if (isViewAttached()) {
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert, startPosition, models.size());
                getView().showEmpty(items.size() == 0);
            }
        }
    }

    private void onLoadError(int page, Throwable throwable) {
        // Reset here because a failed stream never reaches the completion handler that calls
        // clearLoading.
        loading = false;

        if (isViewAttached()) {
            getView().showError(throwable, page == 1);
            getView().showEmpty(items.size() == 0);
        }
    }

    public List<DailyModel> getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasNext;
    }

    public boolean isLoading() {
        return loading;
    }

    public void refresh() {
        loadPage(1);
    }

    public void loadNextPage() {
        loadPage(page + 1);
    }

}
