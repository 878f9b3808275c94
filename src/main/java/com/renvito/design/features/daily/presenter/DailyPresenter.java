/*
 * Drives a paged list of daily articles. refresh and loadNextPage both call fetchDailies, which
 * requests 20 articles per page, records has_next on the IO thread and parses the articles array
 * before the main thread gets the list. Each batch is inserted at the front of dailyModels, and
 * page 1 also shows the first received daily through showDaily. showDaily rebuilds the adapter
 * rows and picture list and starts caching the avatar image. refreshIfExpired compares
 * DateUtil.getToday() millis with the value stored at the last fetch. Mark and unmark replay
 * through the same login Bundle scheme as DailyActivityPresenter but do not change like counts.
 */
package com.renvito.design.features.daily.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.renvito.design.R;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.ImageDownloader;
import com.renvito.design.features.daily.model.DailyAdapterModel;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.view.contract.DailyCommentView;
import com.renvito.design.http.ApiServiceFactory;
import com.garvinex.suite.utils.date.DateUtil;
import com.garvinex.suite.utils.storage.CacheDirHelper;
import com.garvinex.suite.utils.log.Logger;
import com.garvinex.suite.utils.toast.ToastUtils;
import com.drarivo.share.bus.BusProvider;
import com.drarivo.share.helper.ShareHelper;
import com.drarivo.share.helper.ShareListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyPresenter extends BasePresenter<DailyCommentView> {

    /**
     * Last page that came back; loadNextPage asks for page + 1, so a failed page is requested
     * again next time.
     */
    private int page;

    /**
     * Taken from the response's has_next; false until the first response, so loadNextPage does
     * nothing before a load.
     */
    private boolean hasNext = false;
    private boolean loading = false;

    /**
     * Newest batch sits at the front; see onDailiesLoaded.
     */
    private List<DailyModel> dailyModels = new ArrayList<>();
    private List<DailyAdapterModel> adapterModels = new ArrayList<>();
    private List<PictureModel> pictureModels = new ArrayList<>();

    private DailyModel dailyModel;

    private Bitmap shareBitmap;

    /**
     * Sent with every request; restored from saved state, false otherwise.
     */
    private boolean newUser = false;

    private String sharePicPath = CacheDirHelper.getCacheDirPath(getContext()) + File.separator + "share.temp";

    public DailyPresenter(Context context) {
        super(context);
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK of request 0x01 replays an action.
        if (resultCode == Activity.RESULT_OK && requestCode.intValue() == 0x01) {
            handleAction(data);
        }
    }

    @Override
    public void onCreate(Bundle savedState, Bundle args) {
        BusHelper.getBus().register(this);
        BusProvider.register(this);

        if (savedState != null) {
            newUser = savedState.getBoolean(EXTRA_IS_NEW_USER, false);
        }
    }

    /**
     * Sets dailyModel, rebuilds adapterModels and pictureModels in place, then asks the view to
     * show the content.
     */
    public void showDaily(DailyModel dailyModel) {
        this.dailyModel = dailyModel;
        ImageDownloader.downloadImage(getContext(),
                this.dailyModel.getAvatarImg().getPictureUri().toString(), sharePicPath);
        adapterModels.clear();
        pictureModels.clear();
        if (dailyModel != null) {
            adapterModels.addAll(DailyAdapterModel.paras(dailyModel));
            pictureModels.add(dailyModel.getAvatarImg());
            for (DailyAdapterModel adapterModel : adapterModels) {
                if (adapterModel.getDailyType() == DailyAdapterModel.DailyType.TYPE_IMAGE) {
                    pictureModels.add(adapterModel.getPictureModel());
                }
            }

            if (isViewAttached()) {
                getView().showDailyContent();
            }
        }
    }

    /**
     * A call made while loading is skipped; for page 1 the view's refresh indicator is also
     * switched off.
     */
    private void fetchDailies(int page) {

        if (loading) {
            if (page == 1 && isViewAttached()) {
                (getView()).setRefreshing(false);
            }
            return;
        }

        loading = true;

        if (isViewAttached()) {
            if (page == 1) {
                (getView()).setRefreshing(true);
            } else {
                (getView()).setLoadingMore(true);
            }
        }
        Log.e("DailyPresenter", "getDailyModelsFromNetWork: ");
        // Stored before the request, so refreshIfExpired treats today as fetched even if this
        // request fails.
        AppPrefs.INSTANCE.setLastUpdateDailyArticleTime(DateUtil.getToday().getTimeInMillis());


        // Sends page, newUser, page size 20 and the login uid; updateHasNext runs on the IO thread
        // before parsing, so hasNext is set before the list reaches the main thread.
        addSubscription(ApiServiceFactory.getDefaultService().getArticles(page, newUser,
                20, AppPrefs.INSTANCE.getLoginUser().getUid())
                .subscribeOn(Schedulers.io())
                .doOnNext(this::updateHasNext)
                .map(DailyPresenter::parseDailies)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dailies -> onDailiesReceived(page, dailies),
                        e -> onFetchError(page, e),
                        () -> resetLoading()));
    }

    /**
     * Parses the 'articles' array; optJSONArray yields null when the key is missing.
     */
    private static List parseDailies(JSONObject data) {
        return DailyModel.parse(data.optJSONArray("articles"));
    }

    /**
     * Any non-zero has_next means more pages; a missing key reads as 0.
     */
    private void updateHasNext(JSONObject data) {
        hasNext = data.optInt("has_next") != 0;
    }

    /**
     * Clears loading itself because onCompleted does not follow onError; the view learns whether
     * page 1 failed, and the empty state shows only when no dailies are held.
     */
    private void onFetchError(int page, Throwable e) {

        e.printStackTrace();
        loading = false;
        if (isViewAttached()) {
            (getView()).showError(e, page == 1 ? true : false);
            (getView()).showEmpty(dailyModels.size() == 0 ? true : false);
            (getView()).setLoadingMore(false);
        }
    }

    private void resetLoading() {
        loading = false;
    }

    /**
     * Passes the raw List from parseDailies on as a List<DailyModel>.
     */
    private void onDailiesReceived(int page, List dailies) {
        onDailiesLoaded(page, dailies);
    }

    private void onDailiesLoaded(int page, List<DailyModel> dailies) {

        // Page is updated only on success.
        this.page = page;
        if (page == 1) {
            dailyModels.clear();
            // each item is put in front, so the list ends up reversed
            for (DailyModel model : dailies) {
                dailyModels.add(0, model);
            }
            // Shows dailies.get(0), the first item of the response: [A, B, C] becomes dailyModels
            // [C, B, A] and A is shown.
            if (!dailies.isEmpty()) {
                showDaily(dailies.get(0));
            }

            if (isViewAttached()) {
                (getView()).setRefreshing(false);
                (getView()).notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
                (getView()).showEmpty(dailyModels.size() == 0 ? true : false);
            }
        } else {
            int currentSize = dailyModels.size();
            // Later pages also go in front one by one: [D, E] on top of [C, B, A] gives [E, D, C,
            // B, A], reported as dailies.size() items inserted at 0.
            for (DailyModel model : dailies) {
                dailyModels.add(0, model);
            }

            if (isViewAttached()) {
                (getView()).setLoadingMore(false);
                (getView()).notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert,
                        0, dailies.size());
            }
        }
    }

    /**
     * Leaves both buses and recycles the share bitmap if it is still live.
     */
    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        BusHelper.getBus().unregister(this);
        BusProvider.unregister(this);
        if (null != shareBitmap && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
    }

    public List<DailyModel> getDailyModels() {
        return dailyModels;
    }

    public boolean hasMore() {
        return hasNext;
    }

    /**
     * Always restarts from page 1.
     */
    public void refresh() {
        this.fetchDailies(1);
    }

    /**
     * Asks for the page after the last one loaded, only while hasNext is true.
     */
    public void loadNextPage() {
        if (hasMore()) {
            fetchDailies(page + 1);
        }
    }

    public DailyModel getDailyModel() {
        return dailyModel;
    }

    public void recycleBitmap() {
        if (null != shareBitmap && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        shareBitmap = null;
    }

    /**
     * Reloads when DateUtil.getToday() millis differs from the value stored by the last fetch.
     */
    public void refreshIfExpired() {
        if (DateUtil.getToday().getTimeInMillis()
                != AppPrefs.INSTANCE.getLastUpdateDailyArticleTime()) {
            refresh();
        }
    }

    /**
     * Logged-out handling matches DailyActivityPresenter.markDaily; here the view switches to
     * marked at once and the liked flag changes only on success.
     */
    public void markDaily(DailyModel model) {
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            if (isViewAttached()) {
                Bundle arguments = new Bundle();
                arguments.putSerializable(EXTRA_ACTION, Action.MARK);
                arguments.putParcelable(EXTRA_MODEL, model);
                getView().bindArguments(arguments);
            }
            return;
        }
        if (isViewAttached()) {
            getView().setCommentsVisible(true);
        }
        addSubscription(ApiServiceFactory.getDefaultService().markArticle(model.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onMarkSuccess(model, o),
                        this::onMarkError));
    }

    public void unmarkDaily(DailyModel model) {
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            if (isViewAttached()) {
                Bundle arguments = new Bundle();
                arguments.putSerializable(EXTRA_ACTION, Action.UN_MARK);
                arguments.putParcelable(EXTRA_MODEL, model);
                getView().bindArguments(arguments);
            }
            return;
        }
        if (isViewAttached()) {
            getView().setCommentsVisible(false);
        }
        addSubscription(ApiServiceFactory.getDefaultService().unmarkArticle(model.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onUnmarkSuccess(model, o),
                        this::onUnmarkError));
    }

    private void onMarkSuccess(DailyModel model, JSONObject o) {
        model.setLiked(true);
        if (isViewAttached()) {
            getView().setCommentsVisible(true);
        }
    }

    /**
     * Restores visibility from getDailyModel(), the daily last passed to showDaily, whose liked
     * flag a failure leaves unchanged.
     */
    private void onMarkError(Throwable e) {
        e.printStackTrace();
        if (isViewAttached()) {
            getView().showTitle(getContext().getString(R.string.mark_failed));
            getView().setCommentsVisible(getDailyModel().isLiked());
        }
    }

    private void onUnmarkSuccess(DailyModel model, JSONObject o) {
        model.setLiked(false);

        if (isViewAttached()) {
            getView().setCommentsVisible(false);
        }
    }

    private void onUnmarkError(Throwable e) {
        e.printStackTrace();

        if (isViewAttached()) {
            getView().showTitle(getContext().getString(R.string.cancel_mark_failed));
            getView().setCommentsVisible(getDailyModel().isLiked());
        }
    }

    /**
     * Replays the action named under EXTRA_ACTION with the model under EXTRA_MODEL.
     */
    private void handleAction(Intent data) {
        Action action = (Action) data.getSerializableExtra(EXTRA_ACTION);
        switch (action) {
            case MARK:
                markDaily((DailyModel) data.getParcelableExtra(EXTRA_MODEL));
                break;
            case UN_MARK:
                unmarkDaily((DailyModel) data.getParcelableExtra(EXTRA_MODEL));
                break;
            default:
                break;
        }
    }

    /**
     * Same keys serve the argument Bundle, the result Intent and, for the new-user flag, the saved
     * state.
     */
    private static final String EXTRA_ACTION = "extra_action";
    private static final String EXTRA_MODEL = "extra_model";
    private static final String EXTRA_IS_NEW_USER = "extra_is_new_user";

    public enum Action {
        MARK,
        UN_MARK
    }

    /**
     * Toasts only for Weibo, and recycles the bitmap after either outcome.
     */
    private ShareListener shareCallback = new ShareListener() {
        @Override
        public void onSuccess(ShareHelper.SmartOpsTag platform) {
            Logger.log("DailyPresenter", "onSuccess");
            if (platform == ShareHelper.SmartOpsTag.Weibo) {
                ToastUtils.show(getContext(), R.string.errcode_success);
            }
            recycleBitmap();
        }

        @Override
        public void onFailure(ShareHelper.SmartOpsTag platform) {
            Logger.log("DailyPresenter", "onError");
            if (platform == ShareHelper.SmartOpsTag.Weibo) {
                ToastUtils.show(getContext(), R.string.errcode_fail);
            }
            recycleBitmap();
        }
    };
}
