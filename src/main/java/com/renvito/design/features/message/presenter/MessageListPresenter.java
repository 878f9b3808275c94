/*
 * Keeps the message list in memory and grows it page by page from the messages API, twenty
 * messages per page, telling the attached MessageView each change as an exact notify range. A
 * single loading flag prevents overlapping requests: both load entry points go through load, which
 * sets the flag, and the success or error handler clears it. Page 1 replaces the list and later
 * pages append to it. A delete first calls the server, and only on success removes the first
 * message whose comment id matches.
 */
package com.renvito.design.features.message.presenter;

import android.content.Context;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView.NotifyType;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.message.model.MessageModel;
import com.renvito.design.features.message.view.contract.MessageView;
import com.renvito.design.http.ApiServiceFactory;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息列表：分页加载（每页 20 条），删除自己收到的评论.
 */
public class MessageListPresenter extends BasePresenter<MessageView> {

    private static final int PAGE_SIZE = 20;

    /**
     * Returned as is by getMessages, so callers see every later change; all changes happen in
     * handlers that run on the main thread.
     */
    private final List<MessageModel> messages = new ArrayList<>();
    private int page;
    /**
     * Set from has_next of the last page loaded; while it is true, loadNextPage does nothing.
     */
    private boolean lastPage;
    private boolean loading;

    public MessageListPresenter(Context context) {
        super(context);
    }

    public List<MessageModel> getMessages() {
        return messages;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void loadFirstPage() {
        // the list's first layout may already have asked for page 1 through loadNextPage
        if (!loading) {
            load(1);
        }
    }

    public void loadNextPage() {
        if (!loading && !lastPage) {
            load(page + 1);
        }
    }

    private void load(final int nextPage) {
        loading = true;
        if (isViewAttached()) {
            // The refresh indicator shows only for page 1; later pages load without it.
            getView().setRefreshing(nextPage == 1);
        }
        addSubscription(ApiServiceFactory.getDefaultService().getMessages(nextPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> onPage(nextPage, json), error -> onPageError(nextPage, error)));
    }

    private void onPage(int loadedPage, JSONObject json) {
        loading = false;
        page = loadedPage;
        // A missing has_next reads as 0 and so also ends paging.
        lastPage = json.optInt("has_next") == 0;
        List<MessageModel> models = json.has("messages")
                ? MessageModel.parse(json.optJSONArray("messages")) : new ArrayList<MessageModel>();
        // Taken before the clear. For page 1 the whole set is notified and this value goes unused;
        // for later pages it is the insert position, e.g. 40 rows plus 20 new ones gives an insert
        // of 20 at 40.
        int start = messages.size();
        if (loadedPage == 1) {
            messages.clear();
        }
        messages.addAll(models);
        if (!isViewAttached()) {
            return;
        }
        getView().setRefreshing(false);
        if (loadedPage == 1) {
            getView().notifyDataChanged(NotifyType.DataSetChanged, 0, messages.size());
        } else {
            getView().notifyDataChanged(NotifyType.ItemRangeInsert, start, models.size());
        }
        getView().showEmpty(messages.isEmpty());
    }

    private void onPageError(int failedPage, Throwable error) {
        loading = false;
        if (isViewAttached()) {
            getView().setRefreshing(false);
            // The second argument is true only when page 1 failed.
            getView().showError(error, failedPage == 1);
        }
    }

    /**
     * 删除成功后把这条评论的消息从列表里拿掉.
     */
    public void deleteComment(final CommentModel comment) {
        addSubscription(ApiServiceFactory.getDefaultService().deleteComment(comment.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> onCommentDeleted(comment), error -> {
                    if (isViewAttached()) {
                        getView().showDeleteFailed();
                    }
                }));
    }

    private void onCommentDeleted(CommentModel comment) {
        for (int i = 0; i < messages.size(); i++) {
            CommentModel rowComment = messages.get(i).getCommentModel();
            if (rowComment != null && rowComment.getId() == comment.getId()) {
                messages.remove(i);
                if (isViewAttached()) {
                    getView().notifyDataChanged(NotifyType.ItemRemoved, i, 1);
                    getView().showEmpty(messages.isEmpty());
                }
                return;
            }
        }
    }
}
