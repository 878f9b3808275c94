/*
 * Listens on the event bus from onCreate until clearSubscriptions, so the presenter must exist
 * before the authorization result is posted. A granted result's code is sent to loginWithWeixin,
 * and the reply is stored through LoginStore and handed to the view with SOURCE_WEIXIN.
 * Cancellation and request errors both end in onLoginFailure.
 */
package com.renvito.design.features.user.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.R;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.MessageStateEvent;
import com.renvito.design.features.user.view.contract.UserRegisterView;
import com.renvito.design.http.ApiServiceFactory;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 微信登录：WXEntryActivity 把授权码作为 MessageStateEvent 发到总线，这里用它换取用户和 token.
 */
public class ThirdPartyLoginPresenter extends BasePresenter<UserRegisterView> {

    /**
     * 登录来源，随用户一起交给 onLoginSuccess（统计用）.
     */
    public static final String SOURCE_WEIXIN = "weixin";

    public ThirdPartyLoginPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle extras, Bundle savedState) {
        BusHelper.register(this);
    }

    /**
     * 授权成功时 message 是授权码；用户拒绝时 enabled 为 false.
     */
    @Subscribe
    public void onWeixinAuthResult(MessageStateEvent event) {
        // A refusal reports the cancelled text without making any request.
        if (!event.getEnabled()) {
            if (isViewAttached()) {
                getView().onLoginFailure(getContext().getString(R.string.login_cancelled));
            }
            return;
        }
        addSubscription(ApiServiceFactory.getDefaultService().loginWithWeixin(event.getMessage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginResponse, this::onLoginError));
    }

    private void onLoginResponse(JSONObject json) {
        if (isViewAttached()) {
            // LoginStore.save runs inside the attach check, so a reply that arrives after the view
            // is gone is not stored.
            getView().onLoginSuccess(LoginStore.save(json), SOURCE_WEIXIN);
        }
    }

    private void onLoginError(Throwable error) {
        if (isViewAttached()) {
            getView().onLoginFailure(ErrorMessages.of(getContext(), error));
        }
    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        // Unregistering here drops the bus's hold on this presenter, so later events no longer
        // reach it.
        BusHelper.unregister(this);
    }
}
