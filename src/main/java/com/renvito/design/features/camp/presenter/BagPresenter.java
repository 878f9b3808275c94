/*
 * Drives a camp screen through a CampView. loadBag fetches the logged-in user's bag on the io
 * scheduler and delivers it on the main thread. The result is parsed into a BagModel and stored
 * for getBag, then the view is told to show it. requestPay asks the server for an order, parses
 * its "wx_result" part and sends a WeChat PayReq. The payment outcome arrives later as a
 * SelectionEvent on the bus, which is registered in onCreate and unregistered in
 * clearSubscriptions.
 */
package com.renvito.design.features.camp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.SelectionEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.camp.model.BagModel;
import com.renvito.design.features.camp.view.contract.CampView;
import com.renvito.design.features.common.model.WxPayModel;
import com.renvito.design.http.ApiServiceFactory;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BagPresenter extends BasePresenter<CampView> {
    private BagModel bagModel;

    public BagPresenter(Context context) {
        super(context);
    }

    /**
     * Logs the cause's message when there is one; String.valueOf turns a null message into text
     * instead of failing.
     */
    private void onBagLoadFailed(Throwable e) {
        if (isViewAttached()) {
            getView().showLoading(false);
            getView().showMessage("训练营获取失败");
            getView().onNetError();
        }
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        Log.i("exception", String.valueOf(cause.getMessage()));
        e.printStackTrace();
    }

    /**
     * The parsed model is stored and shown before the loading indicator is hidden.
     */
    private void onBagLoaded(boolean push, JSONObject jsonObject) {
        showBag(BagModel.parse(jsonObject), push);

        getView().showLoading(false);
    }

    /**
     * The active flag is carried unchanged to showDetail. The subscription is kept by the base
     * presenter so it can be cleared with the others.
     */
    private void loadBag(boolean active) {
        getView().showLoading(true);
        Subscription s = ApiServiceFactory.getDefaultService().getCampBag(AppPrefs.INSTANCE.getLoginUser().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        o -> onBagLoaded(active, o),
                        this::onBagLoadFailed,
                        BagPresenter::onBagDone);
        addSubscription(s);
    }

    private static void onBagDone() {
    }

    /**
     * The model is stored even when no view is attached, so getBag still returns the latest load.
     */
    private void showBag(BagModel bagModel, boolean active) {
        this.bagModel = bagModel;
        if (isViewAttached())
            getView().showDetail(active);
    }

    public void refreshBag(boolean active) {
        loadBag(active);
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 1 returning OK, and passes false for the active flag.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            loadBag(false);
        }
    }

    /**
     * Creates the order for the logged-in user; success goes on to startWxPay, and failure tells
     * the view onPayFail.
     */
    public void requestPay() {
        Subscription s = ApiServiceFactory.getDefaultService().createWxPayOrder(AppPrefs.INSTANCE.getLoginUser().getUid(), "sampleapp")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onPayOrderLoaded,
                        this::onPayFailed,
                        BagPresenter::onPayDone);
        addSubscription(s);
    }

    private static void onPayDone() {
    }

    private void onPayFailed(Throwable e) {
        if (isViewAttached())
            getView().onPayFail();
    }

    /**
     * Order fields from the server fill appId, prepayId, nonce, timestamp and sign, while the
     * partner id, package value and extra data are fixed here. Sending the request only starts the
     * payment; the result comes back through onWxPayResultEvent.
     */
    private void startWxPay(WxPayModel wxPayModel) {
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = wxPayModel.getAppid();
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = wxPayModel.getPrepayid();
        req.nonceStr = wxPayModel.getNoncestr();
        req.timeStamp = wxPayModel.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = wxPayModel.getSign();
        req.extData = "app data";

        api.sendReq(req);
    }

    private void onPayOrderLoaded(JSONObject jsonObject) {
        if (isViewAttached()) {
            // optJSONObject returns null when "wx_result" is missing, and that null is passed on
            // to WxPayModel.parse.
            startWxPay(WxPayModel.parse(jsonObject.optJSONObject("wx_result")));
        }
    }

    @Override
    public void onCreate(Bundle savedState, Bundle persistedState) {
        // Registers for bus events so onWxPayResultEvent can receive payment results.
        BusHelper.register(this);
    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        // Unregisters from the bus together with clearing the subscriptions, matching the register
        // in onCreate.
        BusHelper.unregister(this);
    }

    @Subscribe
    public void onWxPayResultEvent(SelectionEvent event) {
        if (isViewAttached()) {
            if (event.getSelected()) {
                getView().onPaySuccess();
            } else {
                getView().onPayFail();
            }
        }
    }

    /**
     * Null until the first load succeeds.
     */
    public BagModel getBag() {
        return this.bagModel;
    }
}
