/*
 * Keeps the user being edited and saves it in one or two steps. uploadAvatar sends the image and,
 * on success, writes the returned URL into the user and calls saveUser; saveUser can also be
 * called on its own. A successful save replaces the user with the server's copy through LoginStore
 * and setUser, then calls the subclass hook. Both requests share one failure path.
 */
package com.renvito.design.features.user.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.http.ApiServiceFactory;

import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 保存资料的公共部分：持有正在编辑的用户，上传头像后保存资料，保存成功后更新本地登录用户.
 */
abstract class UserSavePresenter<V extends MvpView> extends BasePresenter<V> {

    private UserModel user;

    UserSavePresenter(Context context) {
        super(context);
    }

    /**
     * 资料页编辑的是 extra_model 传入的用户，没有时是本地登录用户.
     */
    @Override
    public void onCreate(Bundle extras, Bundle savedState) {
        // A missing extra and a null extras bundle both fall back to the logged-in user, and
        // setUser is used so subclass overrides see this first value.
        UserModel model = extras == null ? null : (UserModel) extras.getParcelable("extra_model");
        setUser(model != null ? model : AppPrefs.INSTANCE.getLoginUser());
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    /**
     * 先上传裁剪好的头像文件，拿到地址后再保存整份资料.
     */
    public void uploadAvatar(String path) {
        File file = new File(path);
        // The form part is named avatar and is always labelled image/jpeg, whatever the file's
        // actual format.
        MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        addSubscription(ApiServiceFactory.getDefaultService().uploadAvatar(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAvatarUploaded, this::onFailed));
    }

    private void onAvatarUploaded(JSONObject json) {
        user.setAvatar_url(json.optString("avatar_url"));
        // Both avatar fields get the same URL; saveUser sends avatar_url, so it must be set before
        // the save starts.
        user.setAvatar(json.optString("avatar_url"));
        saveUser();
    }

    public void saveUser() {
        addSubscription(ApiServiceFactory.getDefaultService()
                .saveUserInfo(user.getUsername(), user.getGender(), user.getEmail(), user.getSimple_age(),
                        user.getConstellation(), user.getAvatar_url())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaved, this::onFailed));
    }

    private void onSaved(JSONObject json) {
        // Goes through setUser so overrides such as ProfilePresenter's snapshot see the server's
        // copy; the store happens even if the view has left.
        setUser(LoginStore.save(json));
        if (isViewAttached()) {
            onSaveSuccess(user);
        }
    }

    private void onFailed(Throwable error) {
        if (isViewAttached()) {
            onSaveFailure(ErrorMessages.of(getContext(), error));
        }
    }

    protected abstract void onSaveSuccess(UserModel user);

    protected abstract void onSaveFailure(String msg);
}
