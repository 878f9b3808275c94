/*
 * Follows and unfollows designers for the logged-in user with optimistic updates. The model's flag
 * and count change and the view is told at once, then the server call runs on an IO thread and its
 * result is handled on the main thread. A failure reverses the change and refreshes the view
 * again, while success posts a DesignerEvent on the bus for its subscribers. No pending request is
 * tracked here, so the model object is the state shared by the view, the request and its
 * callbacks.
 */
package com.renvito.design.features.designer.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.DesignerEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.view.contract.DesignerFollowView;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.http.excption.ServerException;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DesignerFollowPresenter<V extends DesignerFollowView> extends BasePresenter<V> {

    public DesignerFollowPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle model, Bundle savedState) {

    }

    public void follow(DesignerModel designerModel) {
        // Passes position 0, so the view still receives showFollowState for index 0.
        follow(designerModel, 0);
    }

    //喜欢设计师
    public void follow(DesignerModel designerModel, int position) {
        // A model that is already followed returns early, so a repeated tap sends no second
        // request.
        if (designerModel.isFollowed()) return;
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            // A logged-out user is sent to login with empty extras, and the model is left
            // unchanged.
            Bundle extras = new Bundle();
            getView().startLogin(extras);
            return;
        }
        UserModel userModel = AppPrefs.INSTANCE.getLoginUser();
        //乐观的处理数据变化
        designerModel.setFollowed(true);
        designerModel.setFollowNum(designerModel.getFollowNum() + 1);
        updateView(designerModel, position);
        addSubscription(ApiServiceFactory.getDefaultService().followDesigner(designerModel.getId(), userModel.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> postUnfollowEvent(designerModel, data)
                        , error -> onFollowError(designerModel, position, error)));
    }

    private void onFollowError(DesignerModel designerModel, int position, Throwable error) {
        if (error instanceof ServerException) {
            ServerException e = (ServerException) error;
        }
        // Undoes the optimistic increment and the flag, whatever the error was.
        designerModel.setFollowNum(designerModel.getFollowNum() - 1);
        designerModel.setFollowed(false);
        updateView(designerModel, position);
    }

    private static void postFollowEvent(DesignerModel designerModel, JSONObject data) {
        BusHelper.post(new DesignerEvent(designerModel));
    }

    public void unfollow(DesignerModel designerModel) {
        unfollow(designerModel, 0);
    }

    //取消喜欢设计师
    public void unfollow(DesignerModel designerModel, int position) {
        // Mirrors follow: a model that is not followed returns early, and a logged-out user goes
        // to login.
        if (!designerModel.isFollowed()) return;
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            Bundle extras = new Bundle();
            getView().startLogin(extras);
            return;
        }
        UserModel userModel = AppPrefs.INSTANCE.getLoginUser();
        //乐观的处理数据变化
        designerModel.setFollowed(false);
        designerModel.setFollowNum(designerModel.getFollowNum() - 1);
        updateView(designerModel, position);
        addSubscription(ApiServiceFactory.getDefaultService().unfollowDesigner(designerModel.getId(), userModel.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> postFollowEvent(designerModel, data)
                        , error -> onUnfollowError(designerModel, position, error)));
    }

    private void onUnfollowError(DesignerModel designerModel, int position, Throwable error) {
        designerModel.setFollowNum(designerModel.getFollowNum() + 1);
        designerModel.setFollowed(true);
        updateView(designerModel, position);
    }

    private static void postUnfollowEvent(DesignerModel designerModel, JSONObject data) {
        BusHelper.post(new DesignerEvent(designerModel));
    }

    private void updateView(DesignerModel designerModel, int position) {
        // A negative position skips the view call even though the model has already changed. A
        // detached view is also skipped, so callbacks that arrive after detach leave the view
        // alone.
        if (position < 0 || !isViewAttached()) return;
        getView().showFollowState(designerModel, position);
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            requestCode.intValue();
        }
    }
}
