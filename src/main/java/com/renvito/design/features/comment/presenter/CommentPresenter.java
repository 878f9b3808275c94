/*
 * Runs the comment list for a daily article or a product, chosen by the type that onCreate reads
 * from the intent bundle. loadComments fetches pages of 20, uses the loading flag to block
 * overlapping requests, and lets the has_next flag drive loadMore. A posted comment is inserted at
 * the top of the list. A logged-out post hands its content to the view as a bundle, and when
 * request 1 returns OK that bundle is replayed through handleResultIntent. Delete removes the row
 * before the server answers and restores it if the request fails.
 */
package com.renvito.design.features.comment.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvito.design.R;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.view.contract.CommentReplyView;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.http.ApiServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评论列表Presenter
 */
public class CommentPresenter extends BasePresenter<CommentReplyView> {

    /**
     * Number of the last page merged into comments, starting at 1.
     */
    private int page = 1;
    private ProductModel productModel;
    private DailyModel dailyModel;
    private List<CommentModel> comments = new ArrayList<>();
    private boolean hasNext = false;
    private boolean loading = false;
    private boolean showKeyboard = false;
    /**
     * Set in onCreate. Both loadComments and postComment switch on it, so onCreate must receive a
     * bundle before either is called.
     */
    private CommentType commentType;
    /**
     * Starts from the daily model's comment count and rises by one for each posted comment; for
     * products it starts at 0.
     */
    private int commentCount;

    public CommentPresenter(Context context) {
        super(context);
    }

    private void loadComments(final int page) {
        // While a request is running, new ones are dropped. A dropped page-1 request also turns
        // the refresh indicator off, so a pull-to-refresh gesture does not keep spinning.
        if (loading) {
            if (page == 1 && isViewAttached()) {
                getView().setRefreshing(false);
            }
            return;
        }
        // Cleared by finishLoading on completion or by onLoadError.
        loading = true;
        if (page == 1 && isViewAttached()) {
            getView().setRefreshing(true);
        }

        Observable<JSONObject> observable = null;
        // Any type other than PRODUCT uses the daily model's id. Both types call the same endpoint
        // with a page size of 20.
        switch (commentType) {
            case PRODUCT:
                observable = ApiServiceFactory.getDefaultService().fetchComments(productModel.getId(), page, 20);
                break;
            case DAILY_ARTICLE:
            default:
                observable = ApiServiceFactory.getDefaultService().fetchComments(dailyModel.getId(), page, 20);
                break;
        }

        // has_next is recorded on the io thread before the page is parsed; the parsed list arrives
        // on the main thread.
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                // 是否有下页
                .doOnNext(jsonObject -> updateHasNext(jsonObject))
                .map(jsonObject -> parseComments(jsonObject))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onCommentsReceived(page, list),
                        throwable -> onLoadError(page, throwable),
                        () -> finishLoading()));
    }

    private void onLoadError(int page, Throwable throwable) {
        throwable.printStackTrace();
        loading = false;
        if (isViewAttached()) {
            // The boolean tells the view whether a first page failed (page == 1) or a later one
            // did.
            getView().showError(throwable, page == 1);
        }
    }

    /**
     * Page 1 replaces the list with a full refresh; later pages append and report an inserted
     * range that starts at the old size.
     */
    private void onCommentsLoaded(int page, List<CommentModel> list) {
        this.page = page;
        if (page == 1) {
            comments.clear();
            comments.addAll(list);
            if (isViewAttached()) {
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0,
                        0);
                getView().showEmpty(comments.size() == 0);
            }
        } else {
            int oldSize = comments.size();
            comments.addAll(list);
            if (isViewAttached()) {
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert, oldSize,
                        list.size());
                getView().showEmpty(comments.size() == 0);
            }
        }
    }

    /**
     * Replays a post that was saved before login. The intent carries the COMMENT action, the text
     * and the optional parent comment.
     */
    private void handleResultIntent(Intent data) {
        Action action = (Action) data.getSerializableExtra("extra_action");
        if (action == null) {
            return;
        }
        switch (action) {
            case COMMENT:
                String commentContent = data.getStringExtra(
                        "extra_comment_content");
                CommentModel parentModel = data.getParcelableExtra("extra_comment_parent_content_model");

                postComment(commentContent, parentModel);
                break;
        }
    }

    private void onPostError(Throwable throwable) {
        if (isViewAttached()) {
            getView().showReplyHint(getContext().getString(R.string.post_comment_failed));
        }
    }

    /**
     * The server's response is parsed as the new comment, which goes in at index 0, and
     * commentCount rises.
     */
    private void onCommentPosted(JSONObject jsonObject) {
        CommentModel commentModel = CommentModel.parse(jsonObject);
        comments.add(0, commentModel);
        commentCount ++;
        if (isViewAttached()) {
            getView().cancelReply();
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemInsert, 0,
                    -1);
            getView().showEmpty(comments.size() == 0);
        }
    }

    //region Rx

    private static List parseComments(JSONObject jsonObject) {
        return CommentModel.parse(jsonObject.optJSONArray("comments"));
    }

    private void updateHasNext(JSONObject jsonObject) {
        // Any nonzero has_next means another page exists; a missing key reads as 0.
        hasNext = jsonObject.optInt("has_next") != 0;
    }

    private void onCommentsReceived(int page, List list) {
        onCommentsLoaded(page, list);
    }

    private void finishLoading() {
        loading = false;
    }

    private static void onReportResponse(JSONObject jsonObject) {
    }

    private static void onReportError(Throwable throwable) {
    }

    private static void onDeleteResponse(JSONObject jsonObject) {
    }

    private static void onDeleteError(Throwable throwable) {
    }

    /**
     * The comment is restored at its old index, limited to the current size: index 5 in a list
     * that now has 3 rows goes in at 3. Nothing is restored if it was not in the list (index -1)
     * or is already back. A full refresh follows because later rows may have shifted.
     */
    private void onDeleteFailed(CommentModel commentModel, int index, Throwable throwable) {
        onDeleteError(throwable);
        if (index >= 0 && !comments.contains(commentModel)) {
            comments.add(Math.min(index, comments.size()), commentModel);
        }
        if (isViewAttached()) {
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
            getView().showEmpty(comments.size() == 0);
            getView().showError(throwable, false);
        }
    }

    //endregion


    //region Lifecycle

    @Override
    public void onCreate(Bundle intentBundle, Bundle savedState) {
        if (intentBundle != null) {
            commentType = (CommentType) intentBundle.getSerializable("extra_comment_type");
            showKeyboard = intentBundle.getBoolean("extra_is_show_keyboard");
            switch (commentType) {
                case DAILY_ARTICLE:
                    dailyModel = intentBundle.getParcelable("extra_model");
                    commentCount = dailyModel.getCommentCount();
                    break;
                case PRODUCT:
                    productModel = intentBundle.getParcelable("extra_model");
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK is handled. The saved post is replayed first, and then the
        // view is asked to submit.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            handleResultIntent(data);
            if (getView() != null) {
                getView().submitComment();
            }
        }
    }

    //endregion

    //region Action

    public void reportComment(CommentModel commentModel) {
        // A logged-out user gets bindArguments(null) and no request is sent.
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            if (getView() != null) {
                getView().bindArguments(null);
            }
            return;
        }

        if (getView() != null) {
            // The success tip is shown before the request is sent; its response and error handlers
            // do nothing.
            getView().setReplyContent(getContext().getString(R.string.report_succ_tips));
        }

        addSubscription(ApiServiceFactory.getDefaultService().reportComment(commentModel.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> onReportResponse(jsonObject),
                        throwable -> onReportError(throwable)));
    }

    public void deleteComment(CommentModel commentModel, int position) {
        // Only the author may delete, which is checked by comparing the comment's uid with the
        // logged-in user's.
        if (commentModel.getAuthor().getUid() != AppPrefs.INSTANCE.getLoginUser().getUid()) {
            return;
        }

        // The row leaves the list before the server answers, and only while a view is attached;
        // a failed delete puts the row back.
        final int index = comments.indexOf(commentModel);
        if (getView() != null) {
            comments.remove(commentModel);
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRemoved, position, -1);
        }

        addSubscription(ApiServiceFactory.getDefaultService().deleteComment(commentModel.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> onDeleteResponse(jsonObject),
                        throwable -> onDeleteFailed(commentModel, index, throwable)));
    }

    public void postComment(String content, CommentModel parentModel) {
        // A parentId of 0 posts a top-level comment; otherwise the comment replies to parentModel.
        final int parentId = parentModel != null ? parentModel.getId() : 0;

        // A logged-out user's post is kept in a bundle with the action, text and parent, so
        // handleResultIntent can send it after login.
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            if (isViewAttached()) {
                Bundle arguments = new Bundle();
                arguments.putSerializable("extra_action", Action.COMMENT);
                arguments.putString("extra_comment_content", content);
                arguments.putParcelable("extra_comment_parent_content_model", parentModel);
                getView().bindArguments(arguments);
            }
            return;
        }

        Observable<JSONObject> observable = null;
        switch (commentType) {
            case DAILY_ARTICLE:
                observable = ApiServiceFactory.getDefaultService().postDailyComment(dailyModel.getId(), content, parentId);
                break;
            case PRODUCT:
                observable = ApiServiceFactory.getDefaultService().postProductComment(productModel.getId(), content, parentId);
                break;
        }

        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> onCommentPosted(jsonObject),
                        throwable -> onPostError(throwable)));
    }

    //endregion

    public DailyModel getDailyModel() {
        return dailyModel;
    }

    public List<CommentModel> getComments() {
        return comments;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isLoading() {
        return loading;
    }

    public void refresh() {
        loadComments(1);
    }

    public void loadMore() {
        // Nothing happens unless the last response reported has_next.
        if (isHasNext()) {
            loadComments(page + 1);
        }
    }

    public boolean isShowKeyboard() {
        return showKeyboard;
    }

    public CommentType getCommentType() {
        return commentType;
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    /**
     * COMMENT is the only value; it is stored under extra_action when a logged-out post is saved.
     */
    public enum Action {
        COMMENT
    }

    /**
     * This is a separate enum from CommentAndShowPresenter.CommentType, and onCreate casts the
     * bundle value to this one.
     */
    public enum CommentType {
        DAILY_ARTICLE, PRODUCT
    }

}
