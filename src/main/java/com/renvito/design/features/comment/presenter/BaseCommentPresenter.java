/*
 * Keeps a paged list of comments for one product or daily article and reports every change in it
 * to a comment view. Subclasses fetch pages through loadComments and hand each result to
 * onCommentsLoaded, which merges it into the shared comments list. onCreate must run first,
 * because it sets commentType and the product or daily model from the intent bundle. Report,
 * delete and reply requests run on the io scheduler and deliver their results on the main thread.
 * Delete removes the row before the server answers and rollbackComment puts it back if the request
 * fails.
 */
package com.renvito.design.features.comment.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.view.contract.CommentView;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.http.ApiServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评论列表Presenter基类
 */
public abstract class BaseCommentPresenter<V extends CommentView>
        extends BasePresenter<V> {

    /**
     * Number of the last page merged into comments; loadMore requests page + 1.
     */
    protected int page;
    protected ProductModel product;
    protected DailyModel dailyModel;
    /**
     * The view reads this same list through getComments, so most changes to it are followed by a
     * notifyDataChanged call that keeps the adapter in step.
     */
    protected List<CommentModel> comments = new ArrayList<>();
    protected boolean hasNext;
    protected boolean loading;
    private boolean detached;
    private boolean showKeyboard;
    protected CommentAndShowPresenter.CommentType commentType;
    /**
     * Stays -1 until setSelectedPosition is called; result code 2 in onActivityResult uses it as
     * the row index.
     */
    private int selectedPosition = -1;

    public BaseCommentPresenter(Context context) {
        super(context);
    }

    public abstract void loadComments(final int page);

    /**
     * Page 1 replaces the list and reports a full data-set change. Later pages append and report
     * an inserted range that starts at the old size: 20 rows plus 20 new ones gives
     * ItemRangeInsert at 20 with count 20. The list changes even when no view is attached; only
     * the notifications are skipped.
     */
    protected void onCommentsLoaded(int page, List<CommentModel> list) {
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

        if (isViewAttached()) {
            getView().setLoadingMore(false);
        }
    }

    //region Lifecycle

    @Override
    public void onCreate(Bundle intentBundle, Bundle savedState) {

        // False when the extra is absent.
        showKeyboard = intentBundle.getBoolean("extra_is_show_keyboard", false);

        if (intentBundle.containsKey("extra_comment_type")) {
            commentType = (CommentAndShowPresenter.CommentType) intentBundle.getSerializable("extra_comment_type");
        }

        // When extra_model is present, commentType must already be set, because equals is called
        // on it. The parcelable is stored in product or dailyModel according to that type.
        if (intentBundle.containsKey("extra_model")) {
            if (commentType.equals(CommentAndShowPresenter.CommentType.PRODUCT)) {
                product = intentBundle.getParcelable("extra_model");
            } else if (commentType.equals(CommentAndShowPresenter.CommentType.DAILY_ARTICLE)) {
                dailyModel = intentBundle.getParcelable("extra_model");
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

        // On success the view receives onLoadStart; errors are passed to an empty handler and
        // dropped.
        addSubscription(ApiServiceFactory.getDefaultService().reportComment(commentModel.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> onReportSucceeded(jsonObject),
                        throwable -> ignoreError(throwable)));
    }

    private static void ignoreError(Throwable throwable) {

    }

    private void onReportSucceeded(JSONObject jsonObject) {
        if (getView() != null) {
            getView().onLoadStart();
        }
    }


    /**
     * A null replyModel means a top-level comment is deleted; otherwise the reply is deleted from
     * its parent's list. Only the logged-in author may delete, which is checked by comparing uids.
     * The row is removed locally only while a view exists, but the request is sent either way.
     */
    public void deleteComment(CommentModel parentCommentModel, CommentModel replyModel, int position, int subPosition) {

        CommentModel commentModel = replyModel == null ? parentCommentModel : replyModel;

        if (commentModel.getAuthor().getUid() != AppPrefs.INSTANCE.getLoginUser().getUid()) {
            return;
        }

        if (getView() != null) {

            // A top-level row is removed and reported as ItemRemoved. For a reply, the parent's
            // preview list loses it, its count drops by one, and the parent row is reported as
            // changed.
            if (replyModel == null) {
                comments.remove(parentCommentModel);
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRemoved, position, -1);
            } else {
                parentCommentModel.getmBottomCommentsList().remove(replyModel);
                parentCommentModel.setmBottomCommentCount(parentCommentModel.getmBottomCommentCount() - 1);
                comments.set(position, parentCommentModel);
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, position, -1);
            }
        }

        addSubscription(ApiServiceFactory.getDefaultService().deleteComment(commentModel.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> logResponse(jsonObject),
                        throwable -> rollbackComment(replyModel, position, commentModel, parentCommentModel, subPosition, throwable)));
    }

    private static void logResponse(JSONObject jsonObject) {
        Log.i("www","qw="+jsonObject);
    }

    /**
     * deletedModel is the reply argument from deleteComment and is null for a top-level delete;
     * replyModel is the model that was actually removed. A top-level row is reinserted at
     * position; a reply goes back to subPosition in the parent's list, and the parent's count is
     * raised by one again.
     */
    private void rollbackComment(CommentModel deletedModel, int position, CommentModel replyModel, CommentModel parentCommentModel, int subPosition, Throwable throwable) {
        if (getView() != null) {
            if (deletedModel == null) {
                comments.add(position, replyModel);
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemInsert, position, -1);
            } else {
                parentCommentModel.getmBottomCommentsList().add(subPosition, replyModel);
                parentCommentModel.setmBottomCommentCount(parentCommentModel.getmBottomCommentCount() + 1);
                comments.set(position, parentCommentModel);
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, position, -1);
            }
            getView().onLoadEnd();
        }
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 1 makes the view show its empty state, and
        // request 2 carries the edited comment back.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:

                    if (getView() != null) {
                        getView().onLoadEmpty();
                    }
                    break;
                case 2:
                    CommentModel commentModel = data.getParcelableExtra("extra_model");
                    // The flag is true when the extra is missing, so the row is then removed.
                    boolean isTopCommentDelete = data.getBooleanExtra("extra_comment_is_delete_top_comment", true);

                    // The view receives the old row through updateComment before it is removed at
                    // selectedPosition. Otherwise the row is replaced by the returned model.
                    if (isTopCommentDelete) {
                        getView().updateComment(comments.get(selectedPosition), selectedPosition);
                        comments.remove(selectedPosition);
                        getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRemoved, selectedPosition, -1);
                    } else {
                        comments.set(selectedPosition, commentModel);
                        getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, selectedPosition, -1);
                    }
                    break;
            }
        }
    }

    public void postReply(String content, CommentModel commentModel, int position) {
        // A null commentModel sends 0 as the reply target.
        final int replyId = commentModel != null ? commentModel.getId() : 0;

        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            // A logged-out user gets an empty Bundle and no request is sent.
            if (isViewAttached()) {
                Bundle arguments = new Bundle();
                getView().bindArguments(arguments);
            }
            return;
        }

        addSubscription(ApiServiceFactory.getDefaultService().replyComment(content, replyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> addReplyToComment(commentModel, position, jsonObject),
                        throwable -> logError(throwable)));
    }

    private static void logError(Throwable throwable) {
       Log.i("error",String.valueOf(throwable.getMessage()));
    }

    /**
     * The parsed reply goes to the front of the parent's preview list. The parent is found in
     * comments by equality, and its list is created if it is null; if the parent is not found, the
     * row at position is used. Trimming and counting always use position. A list that grows to 4
     * loses its last entry, so at most 3 previews remain, while the count still rises by one.
     */
    private void addReplyToComment(CommentModel replyModel, int position, JSONObject replyObject) {
        if (isViewAttached()) {
            CommentModel commentModel = CommentModel.parse(replyObject);
            if (comments.contains(replyModel)) {
                int index = comments.indexOf(replyModel);
                if (comments.get(index).getmBottomCommentsList() == null) {
                    List<CommentModel> bottomCommentList = new ArrayList<>();
                    bottomCommentList.add(commentModel);
                    comments.get(index).setmBottomCommentsList(bottomCommentList);
                } else {
                    comments.get(index).getmBottomCommentsList().add(0, commentModel);
                }
            } else {
                comments.get(position).getmBottomCommentsList().add(0, commentModel);
            }
            if (comments.get(position).getmBottomCommentsList().size() > 3)
                comments.get(position).getmBottomCommentsList().remove(comments.get(position).getmBottomCommentsList().size() - 1);
            comments.get(position).setmBottomCommentCount(comments.get(position).getmBottomCommentCount() + 1);
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, position, -1);
            getView().showEmpty(comments.size() == 0);
        }
    }

    //endregion

    //region Data

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setDetached(boolean isDetail) {
        this.detached = isDetail;
    }

    @Override
    public void onResume() {
        // Each resume sets detached to true before the base presenter resumes.
        detached = true;
        super.onResume();
    }

    public boolean isHasNext() {
        return hasNext;
    }

    /**
     * Nothing happens unless the last response reported has_next.
     */
    public void loadMore() {
        if (isHasNext()) {
            loadComments(page + 1);
        }
    }

    /**
     * Reloads page 1, which replaces the whole list.
     */
    public void refresh() {
        loadComments(1);
    }

    public List<CommentModel> getComments() {
        // Returns the live list that the presenter changes, not a snapshot.
        return comments;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isDetached() {
        return detached;
    }

    public boolean isShowKeyboard() {
        return showKeyboard;
    }

    public ProductModel getProductModel() {
        return product;
    }

    public CommentAndShowPresenter.CommentType getCommentType() {
        return commentType;
    }


    //endregion
}
