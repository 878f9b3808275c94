/*
 * Drives a daily detail screen: it loads the daily by id from the API, shows its products and
 * first designer, and lets the user like or unlike the daily, follow or unfollow a designer, and
 * share it to Weibo. Network calls run on the io scheduler and deliver on the main thread. Each
 * one goes through addSubscription, so clearSubscriptions can stop them. Like and follow change
 * local state before the request and undo it in the error callback. For a logged-out user, like or
 * unlike hands the pending action to the view, and handleAction later reads the same extras back
 * from a request-code-1 result.
 */
package com.renvito.design.features.daily.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.renvito.design.R;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.view.contract.DailyListView;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.http.ApiServiceFactory;
import com.squareup.otto.Subscribe;
import com.garvinex.suite.utils.storage.CacheDirHelper;
import com.garvinex.suite.utils.log.Logger;
import com.garvinex.suite.utils.toast.ToastUtils;
import com.drarivo.share.AuthActivity;
import com.drarivo.share.bus.BusProvider;
import com.drarivo.share.result.ShareResult;
import com.drarivo.share.helper.ShareHelper;
import com.drarivo.share.helper.ShareListener;

import java.io.File;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyPresenter2 extends BasePresenter<DailyListView> {
    /**
     * Read from the launch arguments in onCreate.
     */
    private boolean fromPush = false;
    private DailyModel model;
    private DesignerModel designer;
    /**
     * While true, Weibo auth results from the bus are dropped; skipAuthEvent sets it and any
     * result for request code 2 clears it.
     */
    private boolean ignoreAuthEvent = false;
    /**
     * Cached image file that doShare decodes and attaches to the post; BitmapFactory.decodeFile
     * returns null when the file is absent or unreadable, and that null is then passed to
     * shareToWeibo.
     */
    private String shareImagePath = CacheDirHelper.getCacheDirPath(getContext()) + File.separator + "share.temp";
    /**
     * Bitmap decoded by the latest doShare; it is held here until releaseShareImage recycles it.
     */
    private Bitmap shareImage;

    /**
     * Only Weibo results are acted on: success and failure each show a toast and ask an attached
     * view to reload, while other platforms' callbacks are only logged.
     */
    private ShareListener shareListener = new ShareListener() {
        @Override
        public void onSuccess(ShareHelper.SmartOpsTag smartOpsTag) {
            Logger.info("DailyPresenter", "onSuccess");
            if (smartOpsTag == ShareHelper.SmartOpsTag.Weibo) {
                ToastUtils.show(getContext(), R.string.errcode_success);
                if (getView() != null) {
                    getView().reloadData();
                }
            }


        }

        @Override
        public void onFailure(ShareHelper.SmartOpsTag smartOpsTag) {
            Logger.info("DailyPresenter", "onError");
            if (smartOpsTag == ShareHelper.SmartOpsTag.Weibo) {
                ToastUtils.show(getContext(), R.string.errcode_fail);
                if (getView() != null) {
                    getView().reloadData();
                }
            }

        }
    };

    public DailyPresenter2(Context context) {
        super(context);
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        // This runs before the result check so that a cancelled request 2 also re-enables bus auth
        // events.
        if (requestCode == 2) {
            ignoreAuthEvent = false;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Request 1 returns the extras that like or unlike bound to the view before
                    // login; handleAction replays that action, then the content is shown and the
                    // method returns early.
                    handleAction(data);
                    if (getView() != null) {
                        getView().showContent();
                        return;
                    }
                    break;
                case 2:
                    // Ends the skip window opened by skipAuthEvent. It is also ended above for
                    // any other result of this request.
                    ignoreAuthEvent = false;
                    break;
            }
        }
    }


    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        // Undoes both bus registrations made in onCreate, so it belongs after onCreate; the share
        // bitmap is freed at the same point.
        BusHelper.getBus().unregister(this);
        BusProvider.unregister(this);
        releaseShareImage();
    }

    private void handleAction(Intent data) {
        // A missing action ends here; the daily to act on comes from the result intent, not from
        // the presenter's own model.
        DailyActivityPresenter.Action action = (DailyActivityPresenter.Action) data.getSerializableExtra("extra_action");
        if (action == null) {
            return;
        }

        switch (action) {
            case MARK:
                like((DailyModel) data.getParcelableExtra("extra_model"));
                break;

            case UN_MARK:
                unlike((DailyModel) data.getParcelableExtra("extra_model"));
                break;
        }
    }

    /**
     * Fetches the current daily by its id. The loading flag stops a second call from starting a
     * parallel request until the first one completes or fails. It needs model to be set, which
     * onCreate does before calling this.
     */
    public void loadDaily() {
        if (loading) {
            return;
        }
        if (getView() != null) {
            getView().setRefreshing(true);
        }
        int id = model.getId();
        loading = true;
        addSubscription(ApiServiceFactory
                .getDefaultService()
                .getDailyDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        jsonObject -> {
                            // The loading flag stays true until the completion or error callback
                            // below runs, not on this emission.
                            onDailyLoaded(jsonObject);
                        }, throwable -> {
                            resetLoading();
                            onLoadError(throwable);
                        }, () -> {
                            resetLoading();
                        }));
    }

    private void onLoadError(Throwable e) {
        e.printStackTrace();
        if (isViewAttached()) {
            getView().showTitle(getContext().getString(R.string.net_work_error));
            getView().setFollowing(true);
        }
    }

    private void onDailyLoaded(JSONObject o) {
        DailyModel dm = DailyModel.parse(o);
        showDaily(dm);
    }

    /**
     * Replaces the presenter's daily with the parsed one. The designer is the first entry of the
     * designer list; if that list is null or empty, the designer held before is kept and shown
     * again.
     */
    private void showDaily(DailyModel dm) {
        model = dm;
        getView().showProducts(model.getCouldBuyProducts());
        if (model.getDesignerModels() != null && !model.getDesignerModels().isEmpty()) {
            designer = model.getDesignerModels().get(0);
        }

        if (isViewAttached()) {
            getView().showDesigner(designer);
            getView().showEmptyView();
        }
    }

    private void resetLoading() {
        loading = false;
    }

    /**
     * Optimistic like: the count is raised before the request only if the daily was not yet liked,
     * and that decision goes to the error path so it undoes exactly what was done. Example: an
     * unliked daily with 5 likes shows 6 at once, and a failed request sets it back to 5; an
     * already-liked daily stays at 5 and nothing is undone.
     */
    public void like(DailyModel model) {
        // Without login nothing is sent; the view gets the action and model under the same keys
        // handleAction reads later.
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            if (isViewAttached()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_action", DailyActivityPresenter.Action.MARK);
                bundle.putParcelable("extra_model", model);
                getView().bindArguments(bundle);
            }
            return;
        }

        boolean shouldAddNum = !model.isLiked();

        if (shouldAddNum) {
            model.setLikeUserNum(model.getLikeUserNum() + 1);
        }

        if (isViewAttached()) {
            getView().setFollowVisible(true);
        }


        addSubscription(
                ApiServiceFactory
                        .getDefaultService()
                        .likeDaily(model.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                jsonObject -> this.onLikeSuccess(model, jsonObject),
                                throwable -> this.onLikeError(shouldAddNum, model, throwable)));
    }

    private void onLikeError(boolean shouldAddNum, DailyModel model, Throwable throwable) {
        throwable.printStackTrace();
        if (shouldAddNum) {
            model.setLikeUserNum(model.getLikeUserNum() - 1);
        }
        if (isViewAttached()) {
            getView().showTitle(getContext().getString(R.string.mark_failed));
            // The follow state is reset from the presenter's loaded daily, not from the model
            // argument, whose liked flag is left unchanged on failure.
            getView().setFollowVisible(getDaily().isLiked());
        }
    }

    private void onLikeSuccess(DailyModel model, JSONObject obj) {
        // Only success sets the liked flag; before this point only the count and the view have
        // changed.
        model.setLiked(true);

        if (isViewAttached()) {
            getView().setFollowVisible(true);
        }
    }

    /**
     * Mirror of like: the count drops by one only if the daily was liked, and onUnlikeError adds
     * it back. Example: a liked daily with 6 likes shows 5 and returns to 6 on failure.
     */
    public void unlike(DailyModel model) {
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            if (isViewAttached()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_action", DailyActivityPresenter.Action.UN_MARK);
                bundle.putParcelable("extra_model", model);
                getView().bindArguments(bundle);
            }
            return;
        }

        final boolean shouldAddNum = model.isLiked();

        if (shouldAddNum) {
            model.setLikeUserNum(model.getLikeUserNum() - 1);
        }

        if (isViewAttached()) {
            getView().setFollowVisible(false);
        }

        addSubscription(
                ApiServiceFactory
                        .getDefaultService()
                        .unlikeDaily(model.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                jsonObject -> this.onUnlikeSuccess(model, jsonObject),
                                throwable -> this.onUnlikeError(shouldAddNum, model, throwable)));
    }

    private void onUnlikeSuccess(DailyModel model, JSONObject obj) {
        model.setLiked(false);

        if (isViewAttached()) {
            getView().setFollowVisible(false);
        }
    }

    private void onUnlikeError(boolean addNum, DailyModel model, Throwable throwable) {
        throwable.printStackTrace();
        if (addNum) {
            model.setLikeUserNum(model.getLikeUserNum() + 1);
        }
        if (isViewAttached()) {
            getView().showTitle(getContext().getString(R.string.cancel_mark_failed));
            getView().setFollowVisible(getDaily().isLiked());
        }
    }

    /**
     * Chooses the call from the designer's current followed state and logs the matching statistics
     * event either way, even when follow or unfollow stops early for a logged-out user.
     */
    public void toggleFollow(DesignerModel model, int position) {
        if (model != null) {
            String eventId;
            if (model.isFollowed()) {
                unfollow(model, position);
                eventId = "click_designer_detail_unfollow";
            } else {
                follow(model, position);
                eventId = "click_designer_detail_follow";
            }

            StatisticsUtil.onEventWithParams(eventId, StatisticsUtil.buildDesignerParams(model));
        }
    }

    /**
     * An already-followed designer is left alone. A logged-out user only leads to an empty bundle
     * for the view, so no action is carried through login here. Otherwise the followed flag and
     * the view change first, and onUnfollowError sets them back if the request fails.
     */
    public void follow(DesignerModel designerModel, final int position) {
        if (designerModel.isFollowed()) {
            return;
        }

        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            Bundle bundle = new Bundle();
            getView().bindArguments(bundle);
            return;
        }

        UserModel user = AppPrefs.INSTANCE.getLoginUser();

        designerModel.setFollowed(true);

        updateDesigner(designerModel, position);

        addSubscription(
                ApiServiceFactory
                        .getDefaultService()
                        .followDesigner(designerModel.getId(), user.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(jsonObject -> onFollowSuccess(jsonObject)
                                , throwable -> onUnfollowError(designerModel, position, throwable)));
    }

    /**
     * Error path of follow, despite its name: clears the followed flag that follow set and redraws
     * the designer.
     */
    private void onUnfollowError(final DesignerModel designerModel, final int position, final Throwable throwable) {
        designerModel.setFollowed(false);
        updateDesigner(designerModel, position);
    }

    private static void onFollowSuccess(JSONObject obj) {

    }

    /**
     * Same pattern as follow with the flag inverted; onFollowError restores followed to true when
     * the request fails.
     */
    public void unfollow(DesignerModel designerModel, final int position) {
        if (!designerModel.isFollowed()) {
            return;
        }

        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            Bundle bundle = new Bundle();
            getView().bindArguments(bundle);
            return;
        }

        UserModel user = AppPrefs.INSTANCE.getLoginUser();

        designerModel.setFollowed(false);

        updateDesigner(designerModel, position);

        addSubscription(
                ApiServiceFactory
                        .getDefaultService()
                        .unfollowDesigner(designerModel.getId(), user.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(jsonObject -> onUnfollowSuccess(jsonObject)
                                , throwable -> onFollowError(designerModel, position, throwable)));
    }

    private static void onUnfollowSuccess(JSONObject jsonObject) {
    }

    /**
     * Error path of unfollow: sets followed back to true.
     */
    private void onFollowError(DesignerModel designerModel, int position, Throwable throwable) {
        designerModel.setFollowed(true);
        updateDesigner(designerModel, position);
    }

    /**
     * Guards loadDaily against overlapping requests; it is set just before subscribing and cleared
     * by resetLoading.
     */
    private boolean loading = false;

    public DesignerModel getDesigner() {
        return designer;
    }

    public DailyModel getDaily() {
        return model;
    }

    /**
     * Redraws the follow state only when a view is attached, so callbacks that arrive after detach
     * change just the model.
     */
    public void updateDesigner(DesignerModel designerModel, final int position) {
        if (isViewAttached()) {
            getView().showFollowState(designerModel);
        }
    }

    /**
     * Registers with both buses first so that auth events can arrive. With arguments, the passed
     * daily is reloaded from the server; without them, an empty DailyModel keeps getDaily non-null
     * and the loading indicator is hidden.
     */
    @Override
    public void onCreate(Bundle args, Bundle savedInstanceState) {
        BusHelper.getBus().register(this);
        BusProvider.register(this);

        if (args != null) {
            fromPush = args.getBoolean("extra_from_push");
            model = args.getParcelable("extra_model");
            loadDaily();
        } else {
            model = new DailyModel();
            if (getView() != null) {
                getView().hideLoading();
            }
        }
    }

    /**
     * The isRecycled check avoids recycling twice, and the field is nulled either way, so a repeat
     * call does nothing.
     */
    public void releaseShareImage() {
        if (shareImage != null && !shareImage.isRecycled()) {
            shareImage.recycle();
        }
        shareImage = null;
    }

    /**
     * Makes onSinaWeiboAuthEvent ignore auth results until onActivityResult sees request code 2.
     */
    public void skipAuthEvent() {
        ignoreAuthEvent = true;
    }

    /**
     * With the Weibo app installed the post goes out at once. Otherwise the auth screen opens, and
     * doShare runs later from onSinaWeiboAuthEvent when a successful ShareResult arrives.
     * FLAG_ACTIVITY_NEW_TASK is needed because the presenter's context need not be an Activity.
     */
    public void share() {
        boolean isInstallWeibo = ShareHelper.getInstance(getContext()).isWeiboInstalled();
        if (!isInstallWeibo) {
            Intent webAuthIntent = new Intent(getContext(), AuthActivity.class);
            webAuthIntent.putExtra("extra_platform", AuthActivity.SNSPlatform.Weibo);
            webAuthIntent.putExtra("extra_is_attention_official_weibo", true);
            webAuthIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webAuthIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getContext().startActivity(webAuthIntent);
        } else {
            doShare();
        }
    }

    /**
     * Builds the post text as the app name between # signs, then title and subtitle joined by a
     * comma, then the shop handle and web URL. It passes that text, the decoded image and
     * shareListener to ShareHelper, and the outcome comes back through shareListener.
     */
    public void doShare() {
        DailyModel model = getDaily();
        shareImage = BitmapFactory.decodeFile(shareImagePath);
        ToastUtils.show(getContext(), R.string.shareing);
        StringBuilder shareContent = new StringBuilder();
        shareContent.append("#").append(getContext().getString(R.string.app_name)).append("#");
        shareContent.append(model.getTitle()).append(",").append(model.getSubTitle());
        // long text is cut to 120 characters and shared without the tracking parameters
        if(shareContent.length()>120){
            shareContent.setLength(120);
            shareContent.append("@ExampleDesignShop").append(model.getWebUrl());
        }else{
            shareContent.append("@ExampleDesignShop").append(model.getWebUrl()).append("?utm_source=weibo_share&utm_medium=android");
        }
        ShareHelper.getInstance(getContext()).shareToWeibo(shareContent.toString(), shareImage, shareListener);
        // The sharing text is also shown through the view's error slot, in addition to the toast
        // above.
        if (getView() != null) {
            getView().showError(getContext().getString(R.string.shareing));
        }
    }

    /**
     * Otto delivers Weibo auth results here. Success runs doShare and failure shows a toast;
     * nothing happens while skipAuthEvent's window is open.
     */
    @Subscribe
    public void onSinaWeiboAuthEvent(ShareResult result) {
        if (ignoreAuthEvent) {
            return;
        }
        if (result.getSuccess()) {
            doShare();
        } else {
            ToastUtils.show(getContext(), R.string.errcode_fail);
        }
    }

}
