/*
 * Drives the product detail screen: it loads one product by id, keeps its like, wish-list and
 * designer-follow state, and tracks the shopping-cart count. onCreate must run first, because it
 * registers on the event bus and restores the product, the group-buying model and the list
 * position, and loadProductDetail reads the product's id. Follow and wish-list actions change the
 * model in place and redraw the view before the request is sent, and their error handlers put the
 * old flag back. When the user is logged out, the like and wish actions put the action and the
 * model into a Bundle for the view's showExtras, and onActivityResult later hands the returned
 * Intent to handleAction to replay them. Cart changes travel as IndexEvent deltas over the bus and
 * come back into shopCartCount through onAddShopCart.
 */
package com.renvito.design.features.product.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renvito.design.R;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.CountEvent;
import com.renvito.design.common.event.EnabledEvent;
import com.renvito.design.common.event.IndexEvent;
import com.renvito.design.common.event.ProductEvent;
import com.renvito.design.common.event.SignalEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.groupbuying.model.GroupBuyingModel;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.model.SkuModel;
import com.renvito.design.features.product.view.productview.ProductDetailView;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.http.ApiServiceFactory;
import com.squareup.otto.Subscribe;
import com.garvinex.suite.utils.toast.ToastUtils;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every request in this class is subscribed on the io scheduler, observed on the Android main
 * thread and registered through addSubscription. The callbacks that touch fields and the view
 * therefore run on the main thread.
 */
public class ProductDetailPresenter extends BasePresenter<ProductDetailView> {


    /**
     * 产品详细页面触发Action
     */
    public static enum Action {
        /**
         * Each value is stored as a Serializable under "extra_action" and is switched on in
         * handleAction.
         */
        LIKE, UN_LIKE, ADD_WISH_LIST, REMOVE_WISH_LIST, BUY, ADD_SHOP_CART
    }

    /**
     * 正在加载页面
     */
    private boolean loading = false;

    /**
     * 从拼团进入标识
     */
    private boolean fromGroupBuying;

    /**
     * 拼团对象
     */
    private GroupBuyingModel groupBuyingModel;

    /**
     * Read from "extra_position" in onCreate and exposed only through getPosition. The designer
     * follow calls take their own position argument, which onFollowClick sets to -1.
     */
    private int position;

    /**
     * 产品详细对象
     */
    private ProductModel product;

    /**
     * Set from the specification result (request code 2) in onActivityResult. The ADD_SHOP_CART
     * replay passes it to addSkuToCart.
     */
    private SkuModel sku;

    /**
     * Quantity from the same result, read from "has_chose_number", which defaults to 1 when the
     * extra is absent. The field stays 0 until a result arrives.
     */
    private int chosenNumber;

    /**
     * Restored from "extra_from_push", which defaults to false when the key is absent.
     */
    private boolean fromPush = false;

    /**
     * Seeded from "shopping_cart_count" in each detail response and then moved by IndexEvent
     * deltas in onAddShopCart. For example, 3 in the response plus an add of 2 shows 5, and if
     * that add fails, a delta of -2 brings the count back to 3.
     */
    private int shopCartCount = 0;

    public ProductDetailPresenter(Context context) {
        super(context);
    }

    /**
     * The cart count is raised and the success toast is shown before the request is sent, so the
     * screen updates without waiting. onAddShopCartError undoes the count with the negated
     * quantity. When logged out, the view gets an empty Bundle through showExtras and nothing is
     * posted.
     */
    public void addSkuToCart(final SkuModel sku, final int quantity) {
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            if (isViewAttached()) {
                Bundle extras = new Bundle();
                getView().showExtras(extras);
            }
            return;
        }
        // Reaches onAddShopCart in this presenter, which applies the delta only while a view is
        // present.
        BusHelper.getBus().post(new IndexEvent(quantity));
        ToastUtils.show(getContext(), R.string.add_to_shop_cart_succ);
        addSubscription(ApiServiceFactory.getDefaultService().addToShopCart(AppPrefs.INSTANCE.getLoginUser().getUid(), sku.getSkuId(), quantity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProductDetailPresenter::onAddShopCartSuccess,
                        throwable -> onAddShopCartError(quantity, throwable)));
    }

    /**
     * Posting -quantity reverses the earlier delta, so two adds of 1 where one fails leave
     * shopCartCount up by 1. Unlike success, this path shows an error toast.
     */
    private void onAddShopCartError(int quantity, Throwable throwable) {
        ToastUtils.show(getContext(), R.string.add_to_shop_cart_error);
        BusHelper.getBus().post(new IndexEvent(-quantity));
        throwable.printStackTrace();
    }

    /**
     * Nothing is left to do on success, because the count and the toast were already applied.
     */
    private static void onAddShopCartSuccess(JSONObject json) {
    }

    /**
     * Reads the same "extra_action" and "extra_model" keys that the login prompts put into the
     * Bundle. Renaming a key on one side breaks replay. LIKE and UN_LIKE require "extra_model" to
     * be present. The wish actions replay on this presenter's product, as the extra is only a
     * copy of it, so the next tap on the wish label sees the new mark.
     */
    private void handleAction(Intent data) {
        // A missing extra gives null, and the switch is skipped.
        Action action = (Action) data.getSerializableExtra("extra_action");
        if (action != null) {
            switch (action) {
                case LIKE:
                    ProductModel model = data.getParcelableExtra("extra_model");
                    // The model here is the one read from the Intent, and its current like type is
                    // passed as the state that onLikeClick restores on error.
                    onLikeClick(model, model.getLikeType());
                    break;
                case UN_LIKE:
                    ProductModel dislikedModel = data.getParcelableExtra("extra_model");
                    dislikeProduct(dislikedModel, dislikedModel.getLikeType());
                    break;
                case ADD_WISH_LIST:
                    addToWishList(product);
                    BusHelper.post(new ProductEvent(product));
                    break;
                case REMOVE_WISH_LIST:
                    removeFromWishList(product);
                    BusHelper.post(new ProductEvent(product));
                    break;
                case BUY:
                    if (isViewAttached()) {
                        // BUY continues only when the logged-in user has a non-empty phone. With
                        // no phone, nothing is shown.
                        if (!TextUtils.isEmpty(AppPrefs.INSTANCE.getLoginUser().getPhone())) {
                            getView().showEmpty();
                        }
                    }
                    break;
                case ADD_SHOP_CART:
                    if (!TextUtils.isEmpty(AppPrefs.INSTANCE.getLoginUser().getPhone())) {
                        // Uses the sku and chosenNumber kept from the last specification result,
                        // and again only when the user has a phone.
                        addSkuToCart(sku, chosenNumber);
                    }
                    break;
            }
        }
    }

    /**
     * An already-followed designer returns at once, so repeated taps send one request. The flag is
     * set and the view redrawn before the request, and onFollowError sets the flag back to false.
     */
    private void followDesigner(final DesignerModel model, final int position) {
        if(model.isFollowed())
            return;
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            Bundle extras = new Bundle();
            getView().showExtras(extras);
            return;
        }
        UserModel user = AppPrefs.INSTANCE.getLoginUser();
        model.setFollowed(true);
        notifyDesignerChanged(model, position);
        addSubscription(ApiServiceFactory.getDefaultService().followDesigner(model.getId(), user.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProductDetailPresenter::onFollowSuccess,
                        throwable -> onFollowError(model, position, throwable)));
    }

    /**
     * Sets back the followed flag that unfollowDesigner cleared before its request.
     */
    private void onUnfollowError(DesignerModel model, int position, Throwable throwable) {
        model.setFollowed(true);
        notifyDesignerChanged(model, position);
    }

    private static void onFollowSuccess(JSONObject json) {
    }

    /**
     * Mirrors followDesigner: it returns early when the designer is not followed, and it clears
     * the flag and redraws before calling unfollow.
     */
    private void unfollowDesigner(final DesignerModel model, final int position) {
        if(!model.isFollowed())
            return;
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            Bundle extras = new Bundle();
            getView().showExtras(extras);
            return;
        }
        UserModel user = AppPrefs.INSTANCE.getLoginUser();
        model.setFollowed(false);
        notifyDesignerChanged(model, position);
        addSubscription(ApiServiceFactory.getDefaultService().unfollowDesigner(model.getId(), user.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProductDetailPresenter::onUnfollowSuccess,
                        throwable -> onUnfollowError(model, position, throwable)));
    }

    /**
     * Clears the flag that followDesigner set before its request.
     */
    private void onFollowError(DesignerModel model, int position, Throwable throwable) {
        model.setFollowed(false);
        notifyDesignerChanged(model, position);
    }

    private static void onUnfollowSuccess(JSONObject json) {
    }

    /**
     * Redraws the whole designer through showDesigner while a view is attached. Otherwise the
     * change stays only on the model.
     */
    private void notifyDesignerChanged(DesignerModel model, int position) {
        if (isViewAttached()) {
            getView().showDesigner(model);
        }
    }

    /**
     * Chooses by the current flag: a followed designer is unfollowed, and any other designer is
     * followed. The statistics event is sent even when the call stops at the login prompt or
     * returns early. A null model does nothing.
     */
    public void onFollowClick(DesignerModel model) {
        if (model != null) {
            String event;
            int position;
            if (model.isFollowed()) {
                position = -1;
                unfollowDesigner(model, position);
                event = "click_designer_detail_unfollow";
            } else {
                position = -1;
                followDesigner(model, position);
                event = "click_designer_detail_follow";
            }
            StatisticsUtil.onEventWithParams(event, StatisticsUtil.buildDesignerParams(model));
        }
    }

    /**
     * Toggles on the model's marked flag: marked means remove, and unmarked means add. model must
     * not be null, because isMarked is called without a check.
     */
    public void onWishClick(ProductModel model) {
        if (model.isMarked()) {
            StatisticsUtil.onEventWithParams("click_product_detail_i_want_dialog_remove_wish_list", StatisticsUtil.buildProductParams(product));
            removeFromWishList(model);
        } else {
            StatisticsUtil.onEventWithParams("click_product_detail_i_want_dialog_add_wish_list", StatisticsUtil.buildProductParams(product));
            addToWishList(model);
        }
    }

    /**
     * Sets the like type to liked before the request, without redrawing. likeType is the previous
     * type, which onLikeError restores.
     */
    public void onLikeClick(ProductModel model, int likeType) {
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            if (isViewAttached()) {
                Bundle extras = new Bundle();
                extras.putSerializable("extra_action", Action.LIKE);
                extras.putParcelable("extra_model", model);
                getView().showExtras(extras);
            }
            return;
        }
        model.setLikeType(ProductModel.LIKE_TYPE_LIKE);
        addSubscription(ApiServiceFactory.getDefaultService().likeProduct(model.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProductDetailPresenter::onLikeSuccess,
                        throwable -> onLikeError(model, likeType, throwable)));
    }

    private static void onLikeSuccess(JSONObject json) {
    }

    /**
     * Restores the previous like type and then adjusts the counts by that type. From liked, likes
     * go up by one and dislikes down by one, so 10 likes and 4 dislikes become 11 and 3. From
     * none, only dislikes go down by one. Any other previous type leaves the counts as they are.
     */
    private void onUnLikeError(ProductModel model, int likeType, Throwable throwable) {
        throwable.printStackTrace();
        model.setLikeType(likeType);
        int likeCount = model.getLikeNum();
        int unLikeCount = model.getUnLikeNum();
        if (likeType == ProductModel.LIKE_TYPE_LIKE) {
            model.setLikeNum(likeCount + 1);
            model.setUnLikeNum(unLikeCount - 1);
        } else if (likeType == ProductModel.LIKE_TYPE_NONE) {
            model.setUnLikeNum(unLikeCount - 1);
        }

        refreshProduct(model);
    }

    /**
     * Follows the same flow as onLikeClick, with the unlike request and LIKE_TYPE_UNLIKE, and
     * replays as UN_LIKE after login.
     */
    public void dislikeProduct(ProductModel model, int likeType) {
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            if (isViewAttached()) {
                Bundle extras = new Bundle();
                extras.putSerializable("extra_action", Action.UN_LIKE);
                extras.putParcelable("extra_model", model);
                getView().showExtras(extras);
            }
            return;
        }
        model.setLikeType(ProductModel.LIKE_TYPE_UNLIKE);
        addSubscription(ApiServiceFactory.getDefaultService().unlikeProduct(model.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProductDetailPresenter::onUnLikeSuccess,
                        throwable -> onUnLikeError(model, likeType, throwable)));
    }

    private static void onUnLikeSuccess(JSONObject json) {
    }

    /**
     * From unliked, likes go down by one and dislikes up by one. From none, only likes go down, so
     * 5 likes become 4. The view is then redrawn with the restored type.
     */
    private void onLikeError(ProductModel model, int likeType, Throwable throwable) {
        throwable.printStackTrace();

        model.setLikeType(likeType);
        int likeCount = model.getLikeNum();
        int unLikeCount = model.getUnLikeNum();
        if (likeType == ProductModel.LIKE_TYPE_UNLIKE) {
            model.setLikeNum(--likeCount);
            model.setUnLikeNum(++unLikeCount);
        } else if (likeType == ProductModel.LIKE_TYPE_NONE) {
            model.setLikeNum(--likeCount);
        }

        refreshProduct(model);
    }

    /**
     * The statistics event is sent only once the login check passes. The marked flag is set and
     * redrawn before the request, and onAddWishError clears it again.
     */
    public void addToWishList(ProductModel productModel) {
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            Bundle extras = new Bundle();
            extras.putSerializable("extra_action", Action.ADD_WISH_LIST);
            extras.putParcelable("extra_model", productModel);
            if (getView() != null) {
                getView().showExtras(extras);
            }
            return;
        }

        StatisticsUtil.onEvent("click_product_detail_add_wish");
        productModel.setMarked(true);
        refreshProduct(productModel);
        addSubscription(ApiServiceFactory.getDefaultService().markProduct(productModel.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProductDetailPresenter::onAddWishSuccess,
                        throwable -> onAddWishError(productModel, throwable)));
    }

    private static void onAddWishSuccess(JSONObject object) {
    }

    /**
     * Sets marked back to true, undoing the change that removeFromWishList made before its
     * request.
     */
    private void onRemoveWishError(ProductModel productModel, Throwable throwable) {
        productModel.setMarked(true);
        refreshProduct(productModel);
    }

    /**
     * Mirrors addToWishList: it clears marked and redraws before the unmark request, and it
     * replays as REMOVE_WISH_LIST after login.
     */
    public void removeFromWishList(ProductModel productModel) {
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            Bundle extras = new Bundle();
            extras.putSerializable("extra_action", Action.REMOVE_WISH_LIST);
            extras.putParcelable("extra_model", productModel);
            if (getView() != null) {
                getView().showExtras(extras);
            }
            return;
        }

        StatisticsUtil.onEvent("click_product_detail_remove_wish");
        productModel.setMarked(false);
        refreshProduct(productModel);
        addSubscription(ApiServiceFactory.getDefaultService().unmarkProduct(productModel.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProductDetailPresenter::onRemoveWishSuccess,
                        throwable -> onRemoveWishError(productModel, throwable)));
    }

    private static void onRemoveWishSuccess(JSONObject object) {
    }

    /**
     * Clears the flag that addToWishList set before its request.
     */
    private void onAddWishError(ProductModel productModel, Throwable throwable) {
        productModel.setMarked(false);
        refreshProduct(productModel);
    }

    /**
     * Shared redraw for like and wish changes. It shows the model passed in, which need not be the
     * product field.
     */
    private void refreshProduct(ProductModel productModel) {
        if (isViewAttached()) {
            getView().showProduct(productModel);
        }
    }

    /**
     * Bus unregistration is paired with the register call in onCreate. Both must be kept, or
     * events reach a dead presenter or are registered twice.
     */
    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        BusHelper.unregister(this);
    }

    @Override
    public void onCreate(Bundle state, Bundle arguments) {
        // Registration happens even when state is null, and in that case product stays null.
        BusHelper.register(this);
        if (state != null) {
            groupBuyingModel = state.getParcelable("extra_group_buying_model");
            fromGroupBuying = state.getBoolean("extra_intent_from_groupbuying");

            product = state.getParcelable("extra_model");
            // With no parcelled product and no group-buying model, a bare model that carries only
            // "extra_id" is built, and loadProductDetail then fetches the rest by that id.
            if (product == null && groupBuyingModel == null) {
                String productId = state.getString("extra_id");
                product = new ProductModel();
                product.setId(productId);
            }
            // With only a group-buying model, the id is taken from that model's embedded product.
            if (product == null && groupBuyingModel != null) {
                product = new ProductModel();
                product.setId(groupBuyingModel.getProductModel().getId());
            }
            // getInt gives 0 when the key is missing.
            position = state.getInt("extra_position");
            fromPush = state.getBoolean("extra_from_push", false);
        }
    }

    /**
     * The loading flag blocks overlapping requests. It is cleared on success, on error and on
     * completion. product must already be set by onCreate.
     */
    public void loadProductDetail() {
        if (loading) {
            return;
        }
        if (isViewAttached()) {
            // setFavorite(true) here is paired with setFavorite(false) in onLoadError. The success
            // path does not reset it in this method.
            getView().setFavorite(true);
        }
        String productId = product.getId();

        loading = true;
        isFromGroupBuying();

        // The completion callback runs resetLoading, so loading is cleared on every finishing
        // path.
        addSubscription(ApiServiceFactory.getDefaultService().productDetail(productId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onProductInfoLoaded(response),
                                this::onLoadError,
                                this::resetLoading));
    }

    private void onLoadError(Throwable throwable) {
        if (isViewAttached()) {
            getView().setFavorite(false);
        }
        throwable.printStackTrace();
        loading = false;
    }

    private void resetLoading() {
        loading = false;
    }

    private void onProductInfoLoaded(JSONObject json) {
        // optInt gives 0 when the key is missing, so a response without it resets the count to 0.
        shopCartCount = json.optInt("shopping_cart_count");
        updateServerTime(json);
        // Parsing runs after updateServerTime. If parsing throws, loading stays true until onError
        // or onCompleted clears it.
        onProductLoaded(ProductModel.parse(json));
        loading = false;
    }

    /**
     * Replaces product with the parsed model, so references that callers got earlier from
     * getProduct still point at the old object. When the response carries a group-buying list, its
     * first entry becomes groupBuyingModel.
     */
    private void onProductLoaded(ProductModel productModel) {
        product = productModel;
        if (product.getGroupBuyingModelList() != null) {
            groupBuyingModel = product.getGroupBuyingModelList().get(0);
        }
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    public ProductModel getProduct() {
        return product;
    }

    public GroupBuyingModel getGroupBuyingModel() {
        return groupBuyingModel;
    }

    public SkuModel getSku() {
        return sku;
    }

    public int getChosenNumber() {
        return chosenNumber;
    }

    public int getShopCartCount() {
        return shopCartCount;
    }

    public boolean isLoading() {
        return loading;
    }

    public int getPosition() {
        return position;
    }

    @Subscribe
    public void onShopCartChange(CountEvent event) {
        if (getView() != null) {
            getView().showLikeCount(event.getCount());
        }
    }

    @Subscribe
    public void onMarkProduct(EnabledEvent event) {
        Log.e("ProductDetailPresenter", "onMarkProduct: ");
        // Requires product to be set. The flag from the event overwrites the local one before the
        // redraw.
        product.setMarked(event.getEnabled());
        if (getView() != null) {
            getView().showProduct(product);
        }
    }

    @Subscribe
    public void onLoginSucc(SignalEvent event) {
        if (getView() != null) {
            getView().showError();
        }
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // login
                case 1:
                    handleAction(data);
                    if (getView() != null)
                        getView().showError();
                    break;
                // bind mobile
                case 3:
                    Log.e("ProductDetailPresenter", "onActivityResult: REQUEST_CODE_BIND_MOBILE ");
                    handleAction(data);
                    break;
                // specification chosen
                case 2:
                    // chosenNumber falls back to 1 when the result has no quantity.
                    sku = data.getParcelableExtra("extra_model");
                    chosenNumber = data.getIntExtra("has_chose_number", 1);
                    if (getView() != null)
                        getView().hideProgress();
                    break;

            }
        }
    }

    @Subscribe
    public void onAddShopCart(IndexEvent event) {
        if (getView() != null) {
            shopCartCount += event.index;
            getView().showLikeCount(shopCartCount);
            BusHelper.post(new CountEvent(shopCartCount));
        }
    }

    public boolean isFromGroupBuying() {
        return fromGroupBuying;
    }
}
