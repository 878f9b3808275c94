/*
 * Shares and marks a daily: it supplies the inherited share logic with the daily's title,
 * subtitle, URL and image, and sends mark and unmark requests for it. Requests run on the io
 * scheduler and deliver on the main thread. For a logged-out user, mark or unmark hands the action
 * to the view as a bundle, and a request-code-1 result later replays that action on the daily set
 * by initArgs. The view's setRefreshing receives the marked state.
 */
package com.renvito.design.features.daily.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvito.design.R;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.common.share.SharePresenter;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.http.ApiServiceFactory;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareAndMarkPresenter extends SharePresenter {
    /**
     * The daily being shared and marked. initArgs sets it and every getter reads it, so initArgs
     * must run first.
     */
    private DailyModel model;

    public ShareAndMarkPresenter(Context context) {
        super(context);
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        // The base class handles its own results first; only request 1 with RESULT_OK is handled
        // here.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case 1:
                    handleAction(data);
            }
        }
    }

    @Override
    public void initArgs(Bundle args, Bundle savedInstanceState) {
        // Assumes args is non-null and carries the daily under extra_model.
        this.model = args.getParcelable("extra_model");
    }

    private void handleAction(Intent data) {
        // The action comes from the result intent, but the daily acted on is this presenter's own
        // model, not an extra.
        ShareAndMarkPresenter.Action action = (ShareAndMarkPresenter.Action) data.getSerializableExtra("extra_action");
        switch (action) {
            case MARK:
                markDaily(getModel());
                break;

            case UN_MARK:
                unmarkDaily(getModel());
                break;
        }
    }

    /**
     * When logged out, the action and model go to the view through restoreState and nothing is
     * sent. When logged in, the view shows marked at once, a statistics event is logged, and only
     * success sets the model's marked flag.
     */
    public void markDaily(final DailyModel model) {
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            if (isViewAttached()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_action", Action.MARK);
                bundle.putParcelable("extra_model", model);
                getView().restoreState(bundle);
            }
            return;
        }

        if (isViewAttached()) {
            getView().setRefreshing(true);
        }

        StatisticsUtil.onEventWithParams("click_daily_mark", StatisticsUtil.buildDailyParams(model));

        addSubscription(
                ApiServiceFactory
                        .getDefaultService()
                        .markDaily(model.getId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(jsonObject -> this.onMarkSuccess(model, jsonObject)
                                , throwable -> this.onMarkError(throwable)));
    }

    private void onMarkError(Throwable throwable) {
        throwable.printStackTrace();
        if (isViewAttached()) {
            getView().showMessage(getContext().getString(R.string.mark_failed));
            // Resets the view to the model's stored marked state, which the failed request left
            // unchanged.
            getView().setRefreshing(getModel().isMarked());
        }
    }

    private void onMarkSuccess(DailyModel model, JSONObject obj) {
        model.setMarked(true);

        if (isViewAttached()) {
            getView().setRefreshing(true);
        }
    }

    /**
     * Same flow as markDaily, with false shown to the view first and false stored on success.
     */
    public void unmarkDaily(final DailyModel model) {
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            if (isViewAttached()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_action", Action.UN_MARK);
                bundle.putParcelable("extra_model", model);
                getView().restoreState(bundle);
            }
            return;
        }

        if (isViewAttached()) {
            getView().setRefreshing(false);
        }

        StatisticsUtil.onEventWithParams("click_daily_cancel_mark", StatisticsUtil.buildDailyParams(model));

        addSubscription(
                ApiServiceFactory
                        .getDefaultService()
                        .unmarkDaily(model.getId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(jsonObject -> this.onUnmarkSuccess(model, jsonObject)
                                , throwable -> this.onUnmarkError(throwable)));
    }

    private void onUnmarkError(Throwable throwable) {
        throwable.printStackTrace();
        if (isViewAttached()) {
            getView().showMessage(getContext().getString(R.string.cancel_mark_failed));
            getView().setRefreshing(getModel().isMarked());
        }
    }

    private void onUnmarkSuccess(DailyModel model, JSONObject obj) {
        model.setMarked(false);

        if (isViewAttached()) {
            getView().setRefreshing(false);
        }
    }

    @Override
    public String getTitle(){
        return model.getTitle();
    }

    @Override
    public String getDesc() {
        return model.getSubTitle();
    }

    @Override
    public String getUrl() {
        // TextUtils.isEmpty also covers a null URL, so a null or empty URL both fall back to the
        // fixed app page.
        if(!TextUtils.isEmpty(model.getWebUrl()))
            return model.getWebUrl();
        else
            return "http://designshop.example/app.html";
    }

    @Override
    public String getImageUrl() {
        // Needs the daily's avatar image and its picture URI to be present.
        return model.getAvatarImg().getPictureUri().toString();
    }

    public DailyModel getModel() {
        return model;
    }

    public enum Action {
        MARK,
        UN_MARK;
    }
}
