/*
 * Loads and posts product comments on top of BaseCommentPresenter's shared list. loadComments
 * fetches product comment pages of 20, records has_next and hands each page to the base merge
 * logic. A ServerException is shown as an error, and other load failures call
 * setLoadingMore(true). A posted comment or reply goes to the top of the list and the detail view
 * is shown. A failed post hides the detail view.
 */
package com.renvito.design.features.comment.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.view.contract.CommentDetailView;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.http.excption.ServerException;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品评论列表Presenter
 */
public class ProductCommentPresenter extends BaseCommentPresenter<CommentDetailView> {

    public ProductCommentPresenter(Context context) {
        super(context);
    }

    private void ignoreError(Throwable throwable) {
        // Runs when posting fails; it hides the detail view.
        if (isViewAttached()) {
            getView().hideDetail();
        }
    }

    private static List parseComments(JSONObject jsonObject) {
        return CommentModel.parse(jsonObject.optJSONArray("comments"));
    }

    private void updateHasNext(JSONObject jsonObject) {
        hasNext = jsonObject.optInt("has_next") != 0;
    }

    private void finishLoading() {
        loading = false;
    }

    @Override
    public void loadComments(final int page) {
        // A request made while another is running is dropped without resetting the refresh
        // indicator.
        if (loading) {
            return;
        }
        loading = true;
        if (page == 1 && isViewAttached()) {
            getView().setRefreshing(true);
        }

        // The product from onCreate must be set, because its id selects the comments.
        Observable<JSONObject> observable = ApiServiceFactory.getDefaultService().fetchProductComments(product.getId(), page, 20);

        addSubscription(observable
                .subscribeOn(Schedulers.io())
                // 是否有下页
                .doOnNext(jsonObject -> updateHasNext(jsonObject))
                .map(jsonObject -> parseComments(jsonObject))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onPageLoaded(page, list),
                        throwable -> logError(throwable),
                        () -> finishLoading()));
    }

    /**
     * Records the page and then applies the base merge, which sets the same page again.
     */
    private void onPageLoaded(int page, List list) {
        this.page = page;
        onCommentsLoaded(page, list);
    }

    //region Action

    private void logResponse(JSONObject jsonObject) {

        // The new comment goes in at index 0. The view receives the whole list, shows the detail,
        // and gets an insert notification for row 0.
        CommentModel commentModel = CommentModel.parse(jsonObject);
        comments.add(0, commentModel);
        if (isViewAttached()) {
            getView().showComments(comments);
            getView().showDetail();
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemInsert, 0,
                    -1);
            getView().showEmpty(comments.size() == 0);
        }
    }

    private void logError(Throwable throwable) {
        loading = false;
        if (isViewAttached()) {
            // A ServerException is shown as a first-page error; any other failure calls
            // setLoadingMore(true).
            if (throwable instanceof ServerException) {
                getView().showError(throwable, true);
            } else {
                getView().setLoadingMore(true);
            }
        }
        throwable.printStackTrace();
    }

    public void postComment(String content, CommentModel parentModel) {
        final int parentId = parentModel != null ? parentModel.getId() : 0;

        // A logged-out user gets an empty Bundle, so nothing is kept to post later.
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            if (isViewAttached()) {
                Bundle arguments = new Bundle();
                getView().bindArguments(arguments);
            }
            return;
        }

        addSubscription(ApiServiceFactory.getDefaultService().postProductComment(product.getId(), content, parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> logResponse(jsonObject),
                        throwable -> ignoreError(throwable)));
    }

    //endregion

}
