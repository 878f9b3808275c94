/*
 * Runs a paged product feed and the like and unlike taps on its items. refresh and loadNextPage
 * both go through loadPage. loadPage fetches 20 products off the main thread, records has_next,
 * and passes the parsed list to applyProducts on the main thread. applyProducts replaces or
 * extends the shared products list and tells the view what changed. A loading flag, set in
 * loadPage and cleared on success, failure or completion, keeps one page request in flight at a
 * time. Like and unlike set the new type on the item before the request, and restore the earlier
 * type and counts if the request fails.
 */
package com.renvito.design.features.discover.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.R;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.discover.model.ProductAdapterModel;
import com.renvito.design.features.discover.view.contract.DiscoverContentView;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.http.ApiServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoverProductPresenter extends BasePresenter<DiscoverContentView> {
    /**
     * Written from each response's has_next field, where any nonzero value means true; isLastPage
     * reports its negation, so it is true until a response says otherwise.
     */
    private boolean hasNext = false;
    /**
     * True from the start of loadPage until success, failure or completion clears it; isLoading
     * exposes it.
     */
    private boolean loading = false;
    /**
     * Last page number successfully applied; it is 0 until the first page arrives, so loadNextPage
     * before any load asks for page 1, which takes the replace path.
     */
    private int page;

    /**
     * Returned by getProducts and changed only in applyProducts on the main thread, followed by a
     * notification when a view is attached.
     */
    List<ProductAdapterModel> products = new ArrayList<>();

    public DiscoverProductPresenter(Context context) {
        super(context);
    }

    private void loadPage(final int page) {
        // A call made while a request is in flight is dropped, not queued, so a refresh during a
        // next-page load does nothing.
        if (loading)
            return;

        loading = true;

        //Show loading indicator when loading first page
        if (page == 1 && isViewAttached())
            getView().showLoading(true);

        // readHasNext and the parsing sit before observeOn, so they run on the io thread. The
        // completion handler also clears loading, which covers a stream that ends without
        // emitting.
        addSubscription(ApiServiceFactory.getDefaultService().getDiscoverProducts(page, 20)
                .subscribeOn(Schedulers.io())
                .doOnNext(this::readHasNext)
                .map(DiscoverProductPresenter::parseProducts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> onPageLoaded(page, products),
                        error -> onLoadFailed(page, error),
                        this::resetLoading));
    }

    private void onLoadFailed(int page, Throwable error) {
        // Cleared before the attach check, so a failure that arrives while detached still lets the
        // next request start.
        loading = false;

        if (!isViewAttached())
            return;

        getView().showLoading(false);
        // The second argument is true only for the first page, so the view can tell a failed
        // refresh from a failed append.
        getView().showError(error, page == 1);
        getView().showEmpty(products.size() == 0);
    }

    private void applyProducts(int page, List<ProductAdapterModel> list) {
        // page moves only on success, so after a failed page loadNextPage asks for the same page
        // again.
        this.page = page;
        loading = false;

        if (page == 1) {
            products.clear();
            products.addAll(list);
            if (isViewAttached()) {
                getView().showLoading(false);
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
                getView().showEmpty(products.size() == 0);
            } else
                return;
        } else {
            // With 20 items held and 15 arriving, the view is told of 15 items inserted at
            // position 20.
            final int oldCount = products.size();
            products.addAll(list);

            if (isViewAttached()) {
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert, oldCount, list.size());
                getView().showEmpty(products.size() == 0);
            } else
                return;
        }
    }

    /**
     * Nothing is done on success because the like type was already set before the request.
     */
    private static void onLikeSuccess(JSONObject result) {

    }

    /**
     * likeState is the type from onUnlikeClicked, the like type before the tap. It is written
     * back because setLikeType(0) was applied before the request.
     */
    private void onUnlikeFailed(ProductAdapterModel model, int likeState, int position, Throwable throwable) {
        throwable.printStackTrace();

        // Restore the previous like state and counts
        model.getProductModel().setLikeType(likeState);
        int likeCount = model.getProductModel().getLikeNum();
        int unlikeCount = model.getProductModel().getUnLikeNum();
        if (likeState == ProductModel.LIKE_TYPE_LIKE) {
            model.getProductModel().setLikeNum(likeCount + 1);
            model.getProductModel().setUnLikeNum(unlikeCount - 1);
        } else if (likeState == ProductModel.LIKE_TYPE_NONE)
            model.getProductModel().setUnLikeNum(unlikeCount - 1);

        if (isViewAttached()) {
            getView().showMessage(getContext().getString(R.string.mark_failed));
            // The position comes from the tap, and -1 is passed as the count for a single-item
            // change.
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, position, -1);
        }
    }

    private static void onUnlikeSuccess(JSONObject result) {

    }

    /**
     * likeState is the type from onLikeClicked, the like type before the tap. It is written back
     * because setLikeType(1) was applied before the request.
     */
    private void onLikeFailed(ProductAdapterModel model, int likeState, int position, Throwable throwable) {
        throwable.printStackTrace();

        // Restore the previous like state and counts
        model.getProductModel().setLikeType(likeState);
        int likeCount = model.getProductModel().getLikeNum();
        int unlikeCount = model.getProductModel().getUnLikeNum();
        // For a previous UNLIKE, one like is removed and one unlike added back, e.g. likeNum 5 and
        // unLikeNum 2 become 4 and 3. For NONE, only the like count drops. For any other type,
        // only the type is restored.
        if (likeState == ProductModel.LIKE_TYPE_UNLIKE) {
            model.getProductModel().setLikeNum(likeCount - 1);
            model.getProductModel().setUnLikeNum(unlikeCount + 1);
        } else if (likeState == ProductModel.LIKE_TYPE_NONE)
            model.getProductModel().setLikeNum(likeCount - 1);

        if (isViewAttached()) {
            getView().showMessage(getContext().getString(R.string.mark_failed));
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, position, -1);
        }
    }

    @Override
    public void onCreate(Bundle extras, Bundle savedInstanceState) {
        // Clears the flag so a request left running by an earlier start cannot keep loadPage
        // blocked.
        loading = false;
    }

    /**
     * Reads the "products" array and converts it to adapter models; the raw List type passes
     * unchecked into applyProducts.
     */
    private static List parseProducts(JSONObject object) {
        return ProductModel.parseToAdaptermodel(object.optJSONArray("products"));
    }

    private void onPageLoaded(int page, List list) {
        applyProducts(page, list);
    }

    private void readHasNext(JSONObject object) {
        hasNext = object.optInt("has_next") != 0;
    }

    private void resetLoading() {
        loading = false;
    }

    public void onLikeClicked(ProductAdapterModel productModel, int position, int likeType) {

        // A logged-out user never reaches the request. When isFirstClickLike is false, the view
        // gets a bundle holding the model under "extra_model" and the position under
        // "extra_position"; either way the method returns.
        if(!AppPrefs.INSTANCE.isLoggedIn()) {
            if(!AppPrefs.INSTANCE.isFirstClickLike()){
                if (isViewAttached()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_model", productModel);
                    bundle.putInt("extra_position", position);
                    getView().showBundle(bundle);
                }
            }
            return;
        }

        // Set before the request so the change shows at once. On error, onLikeFailed restores
        // likeType.
        productModel.getProductModel().setLikeType(ProductModel.LIKE_TYPE_LIKE);
        // likeType, the type before the tap, is captured by the error lambda so onLikeFailed can
        // restore it.
        addSubscription(ApiServiceFactory.getDefaultService().likeProduct(productModel.getProductModel().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DiscoverProductPresenter::onLikeSuccess,
                        throwable -> onLikeFailed(productModel, likeType, position, throwable)));
    }

    public void onUnlikeClicked(ProductAdapterModel productModel, int position, int likeType) {

        if(!AppPrefs.INSTANCE.isLoggedIn()) {
            if(!AppPrefs.INSTANCE.isFirstClickLike()){
                if (isViewAttached()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_model", productModel);
                    bundle.putInt("extra_position", position);
                    getView().showBundle(bundle);
                }
            }
            return;
        }

        // Shown at once, before the request; onUnlikeFailed writes back likeType if the request
        // fails.
        productModel.getProductModel().setLikeType(ProductModel.LIKE_TYPE_UNLIKE);
        addSubscription(ApiServiceFactory.getDefaultService().unlikeProduct(productModel.getProductModel().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DiscoverProductPresenter::onUnlikeSuccess,
                        throwable -> onUnlikeFailed(productModel, likeType, position, throwable)));
    }

    public void refresh() {
        loadPage(1);
    }

    public void loadNextPage() {
        // hasNext is not consulted here, so a request is made even after the last page.
        loadPage(page + 1);
    }

    public List<ProductAdapterModel> getProducts() {
        return products;
    }

    public boolean isLastPage() {
        return !hasNext;
    }

    public boolean isLoading() {
        return loading;
    }
}
