/*
 * Pages through the products of one selected category and keeps them in a list that the view
 * renders. It also applies like and unlike on single items. onCreate reads the root category from
 * the arguments and picks the selection. refresh and loadNextPage both go through requestPage,
 * where the loading flag lets only one request run at a time. applyProducts then replaces the list
 * for page 1 or appends to it for later pages, and tells the view which range changed. Like state
 * is changed on the model before the server answers and is put back by the error handlers.
 */
package com.renvito.design.features.discover.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.R;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.discover.model.ProductAdapterModel;
import com.renvito.design.features.discover.model.ProductCategory;
import com.renvito.design.features.discover.view.contract.DiscoverListView;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.http.ApiServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Lists the products of the selected subcategory, 20 per page. onCreate must run before refresh,
 * because requestPage reads selectedCategory.
 */
public class ProductCategoryPresenter extends BasePresenter<DiscoverListView> {
    /**
     * Set only in applyProducts, so a failed request leaves it unchanged. If page 2 succeeds and
     * page 3 fails, the next loadNextPage asks for page 3 again.
     */
    private int page;

    /**
     * Taken from has_next in the latest response. isLastPage reports its inverse.
     */
    private boolean hasNext = false;
    /**
     * Set in requestPage and cleared by applyProducts, onLoadError or onLoadComplete. While it is
     * true, further page requests are dropped rather than queued.
     */
    private boolean loading = false;

    /**
     * getProducts hands out this same instance, so the clear and addAll calls in applyProducts are
     * exactly what the view's notify calls describe.
     */
    List<ProductAdapterModel> products = new ArrayList<>();
    ProductCategory rootCategory;
    /**
     * Its id is the category sent with each page request. It is null until onCreate runs.
     */
    ProductCategory selectedCategory;

    public ProductCategoryPresenter(Context context) {
        super(context);
    }

    private void requestPage(final int page) {
        // A refresh made while a next-page load is running returns here and sends no request.
        if (loading) {
            return;
        }

        loading = true;

        // Only the first page shows the full loading state. Later pages append without it.
        if (page == 1) {
            if (isViewAttached()) {
                getView().showLoading(true);
            }
        }

        addSubscription(ApiServiceFactory.getDefaultService().getCategoryProducts(selectedCategory.getId(), page, 20)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        parseHasNext(jsonObject);
                    }
                })
                .map(new Func1<JSONObject, List<ProductAdapterModel>>() {
                    @Override
                    public List<ProductAdapterModel> call(JSONObject jsonObject) {
                        return parseProducts(jsonObject);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ProductAdapterModel>>() {
                    @Override
                    public void call(List<ProductAdapterModel> accountModels) {
                        onProductsReceived(page, accountModels);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(page, throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // On success, applyProducts has already cleared the flag. This clear
                        // covers a stream that completes without emitting.
                        onLoadComplete();
                    }
                }));
    }

    private void onLoadComplete() {
        loading = false;
    }

    /**
     * page == 1 tells showError whether the first page failed. showEmpty checks the items still
     * held, so after a failed page 3 the earlier items stay shown.
     */
    private void onLoadError(int page, Throwable e) {
        loading = false;

        if (isViewAttached()) {
            getView().showLoading(false);
            getView().showError(e, page == 1);
            getView().showEmpty(products.size() == 0);
        }
    }

    private void onProductsReceived(int page, List<ProductAdapterModel> productAdapterModels) {
        applyProducts(page, productAdapterModels);
    }

    /**
     * For page 1 the list is replaced and the whole data set is redrawn. For later pages the items
     * are appended as an inserted range. With 20 items held, page 2 bringing 15 gives
     * ItemRangeInsert at 20 with count 15, and a size of 35.
     */
    private void applyProducts(int page, List<ProductAdapterModel> productAdapterModels) {
        this.page = page;
        loading = false;

        if (page == 1) {
            products.clear();
            products.addAll(productAdapterModels);
            // The list is updated even with no view attached, so a view attached later reads the
            // current data through getProducts.
            if (!isViewAttached()) {
                return;
            }

            getView().showLoading(false);
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
            getView().showEmpty(products.size() == 0);
        } else {
            int positionStart = products.size();
            products.addAll(productAdapterModels);
            if (!isViewAttached()) {
                return;
            }
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert, positionStart, productAdapterModels.size());
            getView().showEmpty(products.size() == 0);
        }
    }

    private static void onLikeSuccess(JSONObject jsonObject) {

    }

    /**
     * Puts back the old likeType after a failed unlike and adjusts the counts to match.
     */
    private void onUnlikeError(ProductAdapterModel model, int likeType, int position, Throwable throwable) {
        throwable.printStackTrace();
        // Worked example: old type LIKE with 5 likes and 3 unlikes becomes 6 likes and 2 unlikes.
        // With old type NONE, only the unlikes drop by one.
        model.getProductModel().setLikeType(likeType);
        int likeNum = model.getProductModel().getLikeNum();
        int unlikeNum = model.getProductModel().getUnLikeNum();
        if (likeType == ProductModel.LIKE_TYPE_LIKE) {
            model.getProductModel().setLikeNum(likeNum + 1);
            model.getProductModel().setUnLikeNum(unlikeNum - 1);
        } else if (likeType == ProductModel.LIKE_TYPE_NONE) {
            model.getProductModel().setUnLikeNum(unlikeNum - 1);
        }
        if (isViewAttached()) {
            getView().showMessage(getContext().getString(R.string.mark_failed));
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, position, -1);
        }
    }

    private static void onUnlikeSuccess(JSONObject jsonObject) {

    }

    /**
     * Puts back the old likeType after a failed like. For 0, one like is removed and one unlike is
     * added.
     */
    private void onLikeError(ProductAdapterModel model, int likeType, int position, Throwable throwable) {
        throwable.printStackTrace();
        model.getProductModel().setLikeType(likeType);
        int likeNum = model.getProductModel().getLikeNum();
        int unlikeNum = model.getProductModel().getUnLikeNum();
        // Worked example: old type UNLIKE with 5 likes and 3 unlikes becomes 4 and 4. With old
        // type NONE, only the likes drop by one.
        if (likeType == ProductModel.LIKE_TYPE_UNLIKE) {
            model.getProductModel().setLikeNum(likeNum - 1);
            model.getProductModel().setUnLikeNum(unlikeNum + 1);
        } else if (likeType == ProductModel.LIKE_TYPE_NONE) {
            model.getProductModel().setLikeNum(likeNum - 1);
        }
        if (isViewAttached()) {
            getView().showMessage(getContext().getString(R.string.mark_failed));
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, position, -1);
        }
    }


    /**
     * Runs inside map on the io thread. It reads the products array of the response.
     */
    private static List parseProducts(JSONObject jsonObject) {
        return ProductModel.parseToAdaptermodel(jsonObject.optJSONArray("products"));
    }

    private void parseHasNext(JSONObject jsonObject) {
        // optInt gives 0 when has_next is missing or not a number, which counts as no next page.
        // Any non-zero value counts as a next page.
        int hasNextInt = jsonObject.optInt("has_next");
        hasNext = hasNextInt == 0 ? false : true;
    }

    /**
     * args must hold extra_model. With no subcategories, the root itself is selected. Otherwise an
     * "all" entry with the root's id is inserted at index 0, unless the first entry already has
     * that name; this keeps a repeated onCreate from adding a second entry. The insert changes the
     * list owned by the passed category. A selection made earlier is kept.
     */
    @Override
    public void onCreate(Bundle args, Bundle savedState) {
        rootCategory = args.getParcelable("extra_model");
        if (rootCategory.getSubCategory() == null || rootCategory.getSubCategory().isEmpty()) {
            selectedCategory = rootCategory;
        } else {
            // The match is made on the localized display name, not on the id. The inserted entry
            // shares the root's id, so selecting it requests the root category.
            if (!rootCategory.getSubCategory().get(0).getName().equals(getContext().getString(R.string.all_category))) {
                ProductCategory allCategory = new ProductCategory();
                allCategory.setId(rootCategory.getId());
                allCategory.setName(getContext().getString(R.string.all_category));
                rootCategory.getSubCategory().add(0, allCategory);
            }
            if (selectedCategory == null) {
                selectedCategory = rootCategory.getSubCategory().get(0);
                selectedCategory.setSelected(true);
            }
        }
        // Clears the guard, so the first refresh after onCreate is never dropped by a flag left
        // set before.
        loading = false;
    }

    /**
     * The likeType parameter is the type held before the tap, and it is kept for the rollback.
     * When logged in, only the type changes at once and the counts stay as they are. When logged
     * out, the bundle holds only the model and the position.
     */
    public void likeProduct(final ProductAdapterModel adapterModel, final int position, int likeType) {
        if (AppPrefs.INSTANCE.isLoggedIn()) {
            adapterModel.getProductModel().setLikeType(ProductModel.LIKE_TYPE_LIKE);
            addSubscription(ApiServiceFactory.getDefaultService().likeProduct(adapterModel.getProductModel().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                            onLikeSuccess(jsonObject);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onLikeError(adapterModel, likeType, position, throwable);
                        }
                    }));
        } else {
            if (AppPrefs.INSTANCE.isFirstClickLike()) {
                return;
            } else if (isViewAttached()) {
                Bundle args = new Bundle();
                args.putParcelable("extra_model", adapterModel);
                args.putInt("extra_position", position);
                getView().showBundle(args);
            }
        }
    }

    /**
     * Moves the selected flag from the old entry to the new one. The product list is not reloaded,
     * so products change only after refresh. onCreate must run first, because selectedCategory is
     * dereferenced here.
     */
    public void selectCategory(ProductCategory category) {
        selectedCategory.setSelected(false);
        selectedCategory = category;
        category.setSelected(true);
    }

    /**
     * Mirror of likeProduct: likeType becomes 0 at once and goes back if the request fails.
     */
    public void unlikeProduct(final ProductAdapterModel adapterModel, final int position, int likeType) {
        if (AppPrefs.INSTANCE.isLoggedIn()) {
            adapterModel.getProductModel().setLikeType(ProductModel.LIKE_TYPE_UNLIKE);
            addSubscription(ApiServiceFactory.getDefaultService().unlikeProduct(adapterModel.getProductModel().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                            onUnlikeSuccess(jsonObject);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onUnlikeError(adapterModel, likeType, position, throwable);
                        }
                    }));
        } else {
            if (AppPrefs.INSTANCE.isFirstClickLike()) {
                return;
            } else if (isViewAttached()) {
                Bundle args = new Bundle();
                args.putParcelable("extra_model", adapterModel);
                args.putInt("extra_position", position);
                getView().showBundle(args);
            }
        }
    }

    public void refresh() {
        requestPage(1);
    }

    public void loadNextPage() {
        // Before any page has succeeded, page is 0, so this requests page 1. That request shows
        // the loading state and replaces the list, just like refresh.
        requestPage(page + 1);
    }

    public List<ProductAdapterModel> getProducts() {
        return products;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLastPage() {
        // Returns true before any response arrives, because hasNext starts as false.
        return !hasNext;
    }

    public List<ProductCategory> getSubCategories() {
        // This is the root's own list, including the "all" entry that onCreate inserted.
        return rootCategory.getSubCategory();
    }

    public ProductCategory getSelectedCategory() {
        return selectedCategory;
    }
}
