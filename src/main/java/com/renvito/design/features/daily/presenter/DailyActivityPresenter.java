/*
 * Drives the screen for one daily article. onCreate restores or creates the DailyModel. fetchDaily
 * loads that model by id on the IO scheduler and hands the JSON to the main thread. showDaily then
 * flattens the daily into adapter rows and a picture list, and starts caching its avatar image
 * into a file used for sharing. Follow and mark actions change the models first, call the API, and
 * undo the change in their error callbacks. A logged-out mark action is packed into a Bundle for
 * the view, and handleAction rebuilds it from the same extra keys in a request 0x01 result. Weibo
 * sharing decodes the cached file and reports through shareCallback, and bus auth results start a
 * share unless ignoreAuthEvent is set.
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
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.ImageDownloader;
import com.renvito.design.features.daily.model.DailyAdapterModel;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.view.contract.DailyView;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyActivityPresenter extends BasePresenter<DailyView> {

    /**
     * First designer of the last shown daily; if a newer daily has no designers, the earlier value
     * is kept.
     */
    private DesignerModel designerModel;
    private DailyModel dailyModel;

    /**
     * Decoded from sharePicPath on each shareImage call and released by recycleBitmap, which
     * clearSubscriptions also calls.
     */
    private Bitmap shareBitmap;

    private boolean fromPush = false;
    private boolean ignoreAuthEvent = false;

    /**
     * Cache file that showDaily downloads the avatar into and shareImage decodes; every daily uses
     * this same path.
     */
    private String sharePicPath = CacheDirHelper.getCacheDirPath(getContext()) + File.separator + "share.temp";
    /**
     * Rows for the list, cleared and refilled in place by showDaily; getAdapterModels hands out
     * this same list.
     */
    private List<DailyAdapterModel> adapterModels = new ArrayList<>();
    /**
     * Avatar first, then each image row's picture in row order: rows text, image A, text, image B
     * give [avatar, A, B].
     */
    private List<PictureModel> pictureModels = new ArrayList<>();

    public DailyActivityPresenter(Context context) {
        super(context);
    }

    /**
     * Request 0x02 lets Weibo auth events through again, whatever its result. Otherwise only
     * RESULT_OK results are handled: request 0x01 replays the action packed by markDaily or
     * unmarkDaily and then reloads.
     */
    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        // Base handling runs before this presenter reacts to the result.
        super.onActivityResult(requestCode, resultCode, data);

        // Checked apart from the result code, so a cancelled auth request 0x02 also lets auth
        // events through again.
        if (requestCode == 0x02) {
            ignoreAuthEvent = false;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode.intValue()) {
                case 0x01:
                    // The replayed action is sent first, then the view reloads the whole daily.
                    handleAction(data);
                    if (getView() != null) {
                        getView().reloadData();
                    }
                    break;
                case 0x02:
                    ignoreAuthEvent = false;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedState, Bundle args) {
        // Registration on both buses lets @Subscribe methods get events from either;
        // clearSubscriptions undoes both.
        BusHelper.getBus().register(this);
        BusProvider.register(this);

        // A restored state brings back the model; a fresh start uses a new DailyModel, whose id is
        // what fetchDaily later sends.
        if (savedState != null) {
            fromPush = savedState.getBoolean(EXTRA_FROM_PUSH);
            dailyModel = savedState.getParcelable(EXTRA_MODEL);
        } else {
            dailyModel = new DailyModel();
            if (getView() != null) {
                getView().showEmptyView();
            }
        }
    }

    /**
     * Replaces the current daily and rebuilds adapterModels and pictureModels from it; fetchDaily
     * reaches here through bindDailyModel.
     */
    public void showDaily(DailyModel model) {
        dailyModel = model;
        // Starts caching the avatar at sharePicPath; shareImage decodes whatever that file holds
        // when sharing starts.
        ImageDownloader.downloadImage(getContext(),
                dailyModel.getAvatarImg().getPictureUri().toString(), sharePicPath);
        adapterModels.clear();
        pictureModels.clear();
        if (model != null) {
            // Row order from DailyAdapterModel.paras becomes both the list order and the picture
            // order.
            adapterModels.addAll(DailyAdapterModel.paras(model));
            pictureModels.add(model.getAvatarImg());
            for (DailyAdapterModel adapterModel : adapterModels) {
                if (adapterModel.getDailyType() == DailyAdapterModel.DailyType.TYPE_IMAGE) {
                    pictureModels.add(adapterModel.getPictureModel());
                }
            }

            // Only the first designer is shown.
            if (dailyModel.getDesignerModels() != null
                    && !dailyModel.getDesignerModels().isEmpty()) {
                designerModel = dailyModel.getDesignerModels().get(0);
            }

            if (isViewAttached()) {
                getView().showDesigner(designerModel);
                getView().hideLoading();
            }
        }
    }

    /**
     * Only the position reaches the view, as an ItemChanged notice with -1 as third argument; the
     * row must read the already changed model.
     */
    public void notifyDesignerChanged(DesignerModel model, int position) {
        if (isViewAttached()) {
            getView().showNotification(
                    MvpLceRecyclerView.NotifyType.ItemChanged,
                    position, -1);
        }
    }

    /**
     * Loads the current daily again and binds it.
     */
    public void fetchDaily() {

        // While a request is in flight a second call returns without touching the view.
        if (loading) return;
        if (getView() != null) {
            getView().setRefreshing(true);
        }

        int id = dailyModel.getId();
        loading = true;
        // Network work runs on the IO scheduler and callbacks on the main thread; the subscription
        // is kept with the base presenter.
        addSubscription(ApiServiceFactory.getDefaultService().getArticle(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDailyLoaded,
                        this::showNetworkError,
                        () -> resetLoading()));
    }

    /**
     * Parses the response into a DailyModel on the main thread and binds it.
     */
    private void onDailyLoaded(JSONObject daily) {
        DailyModel model = DailyModel.parse(daily);
        bindDailyModel(model);
    }

    /**
     * Shows buyable products before the content and then stops the refresh indicator;
     * setFollowing(false) here is the counterpart of setFollowing(true) in showNetworkError.
     */
    private void bindDailyModel(DailyModel model) {
        dailyModel = model;
        (getView()).showProducts(model.getCouldBuyProducts());
        showDaily(dailyModel);
        if (isViewAttached()) {
            getView().setRefreshing(false);
            getView().setFollowing(false);
        }
    }

    public DesignerModel getDesignerModel() {
        return designerModel;
    }

    public DailyModel getDailyModel() {
        return dailyModel;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DailyAdapterModel> getAdapterModels() {
        return adapterModels;
    }

    /**
     * Follows at once in the UI: the model is marked followed and its row redrawn before the
     * request, and onFollowError flips it back. Already followed designers are ignored, and
     * logged-out users only get an empty argument Bundle passed to the view.
     */
    public void followDesigner(DesignerModel model, int position) {
        if (model.isFollowed()) return;
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            Bundle arguments = new Bundle();
            (getView()).bindArguments(arguments);
            return;
        }

        // The login check above comes first, so the logged-in user supplies the uid sent with the
        // request.
        UserModel userModel = AppPrefs.INSTANCE.getLoginUser();
        model.setFollowed(true);
        notifyDesignerChanged(model, position);

        addSubscription(ApiServiceFactory.getDefaultService().followDesigner(model.getId(), userModel.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DailyActivityPresenter::onFollowSuccess,
                        e -> onFollowError(model, position, e)));
    }

    /**
     * Mirror of followDesigner: an unfollowed designer is ignored, and a failure sets followed
     * back to true.
     */
    public void unfollowDesigner(DesignerModel model, int position) {
        if (!model.isFollowed()) return;
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            Bundle arguments = new Bundle();
            (getView()).bindArguments(arguments);
            return;
        }

        UserModel userModel = AppPrefs.INSTANCE.getLoginUser();
        model.setFollowed(false);
        notifyDesignerChanged(model, position);

        addSubscription(ApiServiceFactory.getDefaultService().unfollowDesigner(model.getId(), userModel.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DailyActivityPresenter::onUnfollowSuccess,
                        e -> onUnfollowError(model, position, e)));
    }

    /**
     * When logged out, the action and model go under EXTRA_ACTION and EXTRA_MODEL so handleAction
     * can replay the call. Otherwise the like count rises at once if the daily was not yet liked,
     * and countAdded records that so onMarkError undoes exactly that step. Example: likeUserNum 10
     * and not liked gives 11; a failure returns it to 10, and an already liked daily stays at 10.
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

        boolean countAdded = !model.isLiked();
        if (countAdded) {
            model.setLikeUserNum(model.getLikeUserNum() + 1);
        }

        if (isViewAttached()) {
            // The view shows the marked state before the server answers.
            getView().setFollowVisible(true);
        }

        addSubscription(ApiServiceFactory.getDefaultService().markArticle(model.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onMarkSuccess(model, o),
                        e -> onMarkError(countAdded, model, e)));
    }

    /**
     * Mirror of markDaily: the count drops by one only if the daily was liked, say 11 to 10, and
     * onUnmarkError adds it back only then.
     */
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
        boolean oldMarked = model.isLiked();
        if (oldMarked) {
            model.setLikeUserNum(model.getLikeUserNum() - 1);
        }
        if (isViewAttached()) {
            getView().setFollowVisible(false);
        }
        addSubscription(ApiServiceFactory.getDefaultService().unmarkArticle(model.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onUnmarkSuccess(model, o),
                        e -> onUnmarkError(oldMarked, model, e)));
    }

    /**
     * Error path of fetchDaily; it clears loading itself because RxJava does not call onCompleted
     * after onError.
     */
    private void showNetworkError(Throwable e) {
        e.printStackTrace();
        loading = false;

        if (isViewAttached()) {
            (getView()).showTitle(getContext().getString(R.string.net_work_error));
            // Counterpart of the setFollowing(false) in bindDailyModel.
            getView().setFollowing(true);
        }
    }

    /**
     * Completion path of fetchDaily, reached only after a successful response.
     */
    private void resetLoading() {
        loading = false;
    }

    /**
     * The liked flag changes only here; the count was already adjusted in markDaily.
     */
    private void onMarkSuccess(DailyModel model, JSONObject o) {
        model.setLiked(true);
        if (isViewAttached()) {
            getView().setFollowVisible(true);
        }
    }

    private void onMarkError(boolean countAdded, DailyModel model, Throwable e) {
        e.printStackTrace();
        // roll back the optimistic like count
        if (countAdded) {
            model.setLikeUserNum(model.getLikeUserNum() - 1);
        }
        if (isViewAttached()) {
            getView().showTitle(getContext().getString(R.string.mark_failed));
            // Falls back to the shown daily's liked flag, which the failed request left unchanged
            // because setLiked runs only on success.
            getView().setFollowVisible(getDailyModel().isLiked());
        }
    }

    private void onUnmarkSuccess(DailyModel model, JSONObject o) {
        model.setLiked(false);

        if (isViewAttached()) {
            getView().setFollowVisible(false);
        }
    }

    /**
     * Restores the count removed in unmarkDaily, 10 back to 11, only when the daily had been
     * liked.
     */
    private void onUnmarkError(boolean oldMarked, DailyModel model, Throwable e) {
        e.printStackTrace();
        if (oldMarked) {
            model.setLikeUserNum(model.getLikeUserNum() + 1);
        }

        if (isViewAttached()) {
            getView().showTitle(getContext().getString(R.string.cancel_mark_failed));
            getView().setFollowVisible(getDailyModel().isLiked());
        }
    }

    /**
     * Nothing to do: the followed flag and row were already updated before the request.
     */
    private static void onFollowSuccess(JSONObject jsonObject) {
    }

    /**
     * The error itself is dropped; the followed flag is reset and the row redrawn.
     */
    private void onFollowError(DesignerModel model, int position, Throwable e) {
        model.setFollowed(false);
        notifyDesignerChanged(model, position);
    }

    /**
     * Nothing to do: the unfollowed state is already shown.
     */
    private static void onUnfollowSuccess(JSONObject object) {
    }

    private void onUnfollowError(DesignerModel model, int position, Throwable e) {
        model.setFollowed(true);
        notifyDesignerChanged(model, position);
    }

    /**
     * Also leaves both buses and frees the share bitmap, so no auth event reaches
     * onSinaWeiboAuthEvent after this.
     */
    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        BusHelper.getBus().unregister(this);
        BusProvider.unregister(this);
        recycleBitmap();
    }

    /**
     * Recycles only a live bitmap and then drops the reference, so a second call does nothing.
     */
    public void recycleBitmap() {
        if (null != shareBitmap && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        shareBitmap = null;
    }

    /**
     * While this is set, auth results from the bus are dropped. The flag is cleared again by
     * request 0x02 returning.
     */
    public void setIgnoreAuthEvent() {
        ignoreAuthEvent = true;
    }

    /**
     * Without the Weibo app, opens the share library's AuthActivity for Weibo with the
     * official-account follow extra; auth results on the bus are handled by onSinaWeiboAuthEvent.
     * With the app installed it shares at once.
     */
    public void shareToWeibo() {

        if (!ShareHelper.getInstance(getContext()).isWeiboInstalled()) {

            Intent intent = new Intent(getContext(), AuthActivity.class);
            intent.putExtra("extra_platform", AuthActivity.SNSPlatform.Weibo);
            intent.putExtra("extra_is_attention_official_weibo", true);
            // The presenter holds a plain Context, and starting an activity from a non-Activity
            // context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getContext().startActivity(intent);
        } else {
            shareImage();
        }
    }

    public void shareImage() {

        DailyModel model = getDailyModel();
        // decodeFile returns null when the file cannot be decoded, for example before the download
        // has written it.
        shareBitmap = BitmapFactory.decodeFile(sharePicPath);
        ToastUtils.show(getContext(), R.string.shareing);

        // Yields '#', app name, '#', title, ',', subtitle: app X, title T, subtitle S give #X#T,S.
        String titleFormat = "#%s#%s,%s";
        String shareContent = String.format(titleFormat, getContext().getString(R.string.app_name),
                model.getTitle(), model.getSubTitle());

        // long texts are cut to 120 chars and lose the tracking parameters
        String shareContentWithUrl = "";
        // Example: a 130-char text keeps chars 0 to 119 before the account tag and web URL; a
        // 50-char text stays whole and the URL gets the utm query.
        if (shareContent.length() > 120) {
            shareContentWithUrl = shareContent.substring(0, 120) + "@" + "示例账号"
                    + model.getWebUrl();
        } else {
            shareContentWithUrl = shareContent + "@" + "示例账号"
                    + model.getWebUrl() + "?utm_source=weibo_share&utm_medium=android";
        }

        // shareCallback receives the outcome of this share.
        ShareHelper.getInstance(getContext()).shareToWeibo(shareContentWithUrl, shareBitmap,
                shareCallback);
        if (null != getView()) {
            getView().showError(getContext().getString(R.string.shareing));
        }
    }

    /**
     * Auth result from the bus: success goes straight on to shareImage, failure shows the generic
     * failure toast.
     */
    @Subscribe
    public void onSinaWeiboAuthEvent(ShareResult shareResult) {
        if (ignoreAuthEvent) {
            return;
        }

        if (shareResult.getSuccess()) {
            shareImage();
        } else {
            ToastUtils.show(getContext(), R.string.errcode_fail);
        }
    }

    /**
     * Both outcomes are logged; only the Weibo platform gets a toast and a showRetry on the view.
     */
    private ShareListener shareCallback = new ShareListener() {
        @Override
        public void onSuccess(ShareHelper.SmartOpsTag platform) {
            Logger.log("DailyPresenter", "onSuccess");
            if (platform == ShareHelper.SmartOpsTag.Weibo) {
                ToastUtils.show(getContext(), R.string.errcode_success);
                if (null != getView()) {
                    getView().showRetry();
                }
            }
        }

        @Override
        public void onFailure(ShareHelper.SmartOpsTag platform) {
            Logger.log("DailyPresenter", "onError");
            if (platform == ShareHelper.SmartOpsTag.Weibo) {
                ToastUtils.show(getContext(), R.string.errcode_fail);
                if (null != getView()) {
                    getView().showRetry();
                }
            }
        }
    };

    /**
     * Reads the keys that markDaily and unmarkDaily wrote and calls the matching method; that
     * method checks login again, so a still logged-out user gets the Bundle again instead of a
     * request. A missing action is ignored.
     */
    private void handleAction(Intent data) {

        Action action = (Action) data.getSerializableExtra(EXTRA_ACTION);
        if (action != null) {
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
    }

    public List<PictureModel> getPictureModels() {
        return pictureModels;
    }

    /**
     * Set by fetchDaily, cleared by resetLoading or showNetworkError.
     */
    private boolean loading = false;

    /**
     * Same keys serve the argument Bundle, the result Intent and the saved state.
     */
    private static final String EXTRA_ACTION = "extra_action";
    private static final String EXTRA_MODEL = "extra_model";
    private static final String EXTRA_FROM_PUSH = "extra_from_push";

    /**
     * An enum is Serializable, so it can travel as a Bundle or Intent extra.
     */
    public enum Action {
        MARK,
        UN_MARK
    }
}
