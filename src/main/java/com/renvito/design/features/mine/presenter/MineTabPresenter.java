/*
 * Drives a profile screen that shows a user and two tab entries read from the server's camp and
 * job objects. onCreate registers on the event bus, takes a user from the extras when one is
 * given, and then starts the tab request and the user refresh; clearSubscriptions unregisters
 * again, so the two calls come in pairs. The user is refreshed from local login data and then from
 * the server on creation, on a login or dismiss event, and on an OK result for either of two
 * request codes. Errors and completions from both requests are ignored.
 */
package com.renvito.design.features.mine.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.DismissEvent;
import com.renvito.design.common.event.SignalEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.mine.model.MineTabModel;
import com.renvito.design.features.mine.view.contract.MineDataView;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.http.ApiServiceFactory;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineTabPresenter extends BasePresenter<MineDataView> {

    private UserModel user;
    private MineTabModel camp;
    private MineTabModel job;

    /**
     * Set once a user arrives through the extras; while it is true, refreshUser keeps that user
     * instead of the logged-in one.
     */
    boolean fromArgs = false;

    public MineTabPresenter(Context context) {
        super(context);
    }

    private static void onTabsDone() {

    }

    private static void onUserError(Throwable throwable) {

    }

    private static void onTabError(Throwable throwable) {

    }

    private static void onUserDone() {

    }

    /**
     * Runs on the main thread with the user request's parsed result, replacing the held and shown
     * user.
     */
    private void setUser(UserModel user) {
        this.user = user;
        if (isViewAttached()) {
            getView().showUser(this.user);
        }
    }

    /**
     * A key missing from the response leaves that tab as it was, so an earlier value survives; the
     * view gets both tabs either way.
     */
    private void parseTabs(JSONObject json) {
        if (json.has("camp")) {
            camp = MineTabModel.parse(json.optJSONObject("camp"));
        }

        if (json.has("job")) {
            job = MineTabModel.parse(json.optJSONObject("job"));
        }

        if (isViewAttached()) {
            getView().showTabs(camp, job);
        }
    }

    @Override
    public void onCreate(Bundle intent, Bundle savedInstanceState) {
        BusHelper.register(this);

        if (intent != null) {
            UserModel model = intent.getParcelable("extra_model");
            if (null != model){
                fromArgs =true;
                user = model;
            }
        }

        fetchTabs();
        refreshUser();
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == 21
                || requestCode == 22)) {
           refreshUser();
        }
    }

    /**
     * Unregistering here pairs with the register in onCreate, so the presenter stops getting bus
     * events once its subscriptions are cleared.
     */
    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();

        BusHelper.unregister(this);
    }

    @Subscribe
    public void onLoginSucc(SignalEvent event) {
        refreshUser();
    }

    @Subscribe
    public void updateUserInfo(DismissEvent event){
        refreshUser();
    }

    /**
     * The view is shown the local user at once and is updated again when fetchUser's reply arrives
     * through setUser.
     */
    private void refreshUser() {
        if (AppPrefs.INSTANCE.isLoggedIn() && !fromArgs) { // 当intent 有用户 数据 时 不获取本地
            user = AppPrefs.INSTANCE.getLoginUser();
        }

        if (isViewAttached()) {
            getView().showUser(this.user);
        }

        fetchUser();
    }

    public void fetchUser(){
        if (user ==null || user.getUid() <0){ // 此页 默认user  无效
            return;
        }
        // Reached only for a non-null user with a non-negative uid; the parsed reply replaces the
        // held user.
        addSubscription(ApiServiceFactory.getDefaultService().getUserInfo(user.getUid())
                .subscribeOn(Schedulers.io())
                .map(UserModel::parse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::setUser,
                        MineTabPresenter::onTabError,
                        MineTabPresenter::onUserDone));
    }

    public void fetchTabs() {
        addSubscription(ApiServiceFactory.getDefaultService().getMineTabs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::parseTabs,
                        MineTabPresenter::onUserError,
                        MineTabPresenter::onTabsDone));
    }

    public UserModel getUser() {
        return user;
    }

    public MineTabModel getCamp() {
        return camp;
    }

    public MineTabModel getJob() {
        return job;
    }
}
