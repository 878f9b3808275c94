/*
 * Runs the reply thread of one parent comment, which onCreate reads from the "extra_model"
 * argument and places at index 0 of comments, followed by its replies. loadPage fetches replies 20
 * at a time. Page 1 replaces the list and later pages are appended, and the view is told which
 * range changed. Posting and deleting change the list first and call the server afterwards; the
 * failure handlers undo the change, and success adjusts the parent's reply count. The loading flag
 * prevents overlapping page requests, and network results are delivered on the main thread.
 */
package com.renvito.design.features.comment.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.R;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.view.contract.CommentPublishView;
import com.renvito.design.http.ApiServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommentListPresenter
  extends BasePresenter<CommentPublishView>
{
  /**
   * Parent of the thread: row 0 of the list, and the target of replies when postComment gets no
   * parent.
   */
  private CommentModel comment;
  /**
   * Rows backing the view's list; index 0 holds the parent comment, so replies start at index 1.
   */
  private List<CommentModel> comments = new ArrayList();
  private boolean destroyed;
  private boolean finished = false;
  private boolean hasNext = false;
  private boolean loading = false;
  /**
   * Last page loaded successfully; loadMore asks for page + 1.
   */
  private int page = 1;
  
  public CommentListPresenter(Context context)
  {
    super(context);
  }
  
  private static void ignoreError(Throwable throwable) {}
  
  private void loadPage(final int targetPage)
  {
    if (this.loading)
    {
      // When busy, a page-1 request only clears the refresh indicator, so a pull-to-refresh during
      // a load does not leave the spinner running.
      if ((targetPage == 1) && (isViewAttached())) {
        getView().setRefreshing(false);
      }
      return;
    }
    this.loading = true;
    if ((targetPage == 1) && (isViewAttached())) {
      getView().setRefreshing(true);
    }
    // has_next is stored on the io thread before parsing, so loadMore sees the new value by the
    // time the page reaches the view.
    addSubscription(ApiServiceFactory.getDefaultService().getCommentReplies(this.comment.getId(), targetPage, 20).subscribeOn(Schedulers.io()).doOnNext(new Action1<JSONObject>()
    {
      public void call(JSONObject response)
      {
        updateHasNext(response);
      }
    }).map(new Func1<JSONObject, List<CommentModel>>()
    {
      public List<CommentModel> call(JSONObject response)
      {
        return parseComments(response);
      }
    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CommentModel>>()
    {
      public void call(List<CommentModel> list)
      {
        onLoadSucceeded(targetPage, list);
      }
    }, new Action1<Throwable>()
    {
      public void call(Throwable throwable)
      {
        onLoadError(targetPage, throwable);
      }
    }, new Action0()
    {
      public void call()
      {
        resetLoading();
      }
    }));
  }
  
  private void onDeleteCommentFailed(int position, CommentModel commentModel, Throwable throwable)
  {
    if (getView() != null)
    {
      // Re-inserts the model at the caller's position and tells the view that one row came back,
      // then shows the failure text.
      this.comments.add(position, commentModel);
      getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemInsert, position, -1);
      getView().setReplyContent(getContext().getString(R.string.delete_comment_failed));
    }
  }
  
  private void onDeleteSucceeded(JSONObject response)
  {
    // Success only lowers the parent's reply count by one; the row was already removed in
    // deleteComment.
    this.comment.setmBottomCommentCount(-1 + this.comment.getmBottomCommentCount());
  }
  
  private void onLoadError(int targetPage, Throwable throwable)
  {
    throwable.printStackTrace();
    // loading is cleared here because the completion action does not run after an error.
    this.loading = false;
    if (isViewAttached())
    {
      boolean firstPage = false;
      if (targetPage == 1) {
        firstPage = true;
      }
      // showError is told whether the failed request was for the first page; both cases stop the
      // refresh indicator.
      getView().showError(throwable, firstPage);
      getView().setRefreshing(false);
    }
  }
  
  private void onLoadSucceeded(int targetPage, List<CommentModel> list)
  {
    applyPage(targetPage, list);
  }
  
  private static void onReportSucceeded(JSONObject response) {}
  
  private void onPostCommentFailed(CommentModel commentModel, Throwable throwable)
  {
    // The index is taken before removal so the view can be told which row went away; postComment
    // put it at index 1.
    int index = this.comments.indexOf(commentModel);
    this.comments.remove(commentModel);
    if (isViewAttached())
    {
      getView().submitComment();
      getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRemoved, index, -1);
    }
    if (isViewAttached()) {
      getView().showReplyHint(getContext().getString(R.string.post_comment_failed));
    }
  }
  
  private void onPostCommentSucceeded(CommentModel commentModel, JSONObject response)
  {
    // The inserted row only lacked a server id; it takes the id from the parsed response and keeps
    // its place in the list.
    commentModel.setId(CommentModel.parse(response).getId());
    this.comment.setmBottomCommentCount(1 + this.comment.getmBottomCommentCount());
  }
  
  private static List<CommentModel> parseComments(JSONObject response)
  {
    return CommentModel.parse(response.optJSONArray("comments"));
  }
  
  private void resetLoading()
  {
    this.loading = false;
  }
  
  private void updateHasNext(JSONObject response)
  {
    this.hasNext = response.optInt("has_next") != 0;
  }
  
  private void applyPage(int targetPage, List<CommentModel> list)
  {
    // page is set even if the view is detached, so a later loadMore continues from here.
    this.page = targetPage;
    if (targetPage == 1)
    {
      // The first row always shows the parent comment
      this.comments.clear();
      // Page 1 rebuilds the list as the parent plus the fetched replies; 20 replies give 21 rows.
      this.comments.add(this.comment);
      this.comments.addAll(list);
      if (!isViewAttached()) {
        return;
      }
      getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
    }
    else
    {
      // Later pages append after the current rows; with 21 rows and 20 new ones, the view gets a
      // range insert of 20 starting at 21.
      int size = this.comments.size();
      this.comments.addAll(list);
      if (!isViewAttached()) {
        return;
      }
      getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert, size, list.size());
    }
    getView().setRefreshing(false);
  }
  
  public void deleteComment(final CommentModel commentModel, final int position)
  {
    // Only comments whose author uid matches the logged-in user can be deleted; any other returns
    // with no change.
    if (commentModel.getAuthor().getUid() != AppPrefs.INSTANCE.getLoginUser().getUid()) {
      return;
    }
    if (getView() != null) {
      this.comments.remove(commentModel);
    }
    // The request is sent after the local removal; success only lowers the count, and failure puts
    // the row back.
    addSubscription(ApiServiceFactory.getDefaultService().deleteComment(commentModel.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JSONObject>()
    {
      public void call(JSONObject response)
      {
        CommentListPresenter.this.onDeleteSucceeded(response);
      }
    }, new Action1<Throwable>()
    {
      public void call(Throwable throwable)
      {
        CommentListPresenter.this.onDeleteCommentFailed(position, commentModel, throwable);
      }
    }));
  }
  
  public CommentModel getComment()
  {
    return this.comment;
  }
  
  public List<CommentModel> getComments()
  {
    return this.comments;
  }
  
  public boolean isDestroyed()
  {
    return this.destroyed;
  }
  
  public boolean isFinished()
  {
    return this.finished;
  }
  
  public boolean isHasNext()
  {
    return this.hasNext;
  }
  
  public boolean isLoading()
  {
    return this.loading;
  }
  
  public void loadMore()
  {
    // hasNext starts false and is set only from a loaded page, so loadMore requests nothing until
    // a page has arrived.
    if (isHasNext()) {
      loadPage(1 + this.page);
    }
  }
  
  @Override
  public void onCreate(Bundle bundle, Bundle savedState)
  {
    // Initial rows come from the passed model, before any network load: the parent first, then any
    // replies it already carries.
    this.comment = ((CommentModel)bundle.getParcelable("extra_model"));
    this.comments.add(this.comment);
    if (this.comment.getmBottomCommentsList() != null) {
      this.comments.addAll(this.comment.getmBottomCommentsList());
    }
  }
  
  @Override
  public void onResume()
  {
    this.destroyed = true;
    super.onResume();
  }
  
  public void postComment(String content, CommentModel parentComment)
  {
    int commentId;
    // A reply to a specific comment uses that comment's id; otherwise it replies to the thread's
    // parent.
    if (parentComment != null) {
      commentId = parentComment.getId();
    } else {
      commentId = this.comment.getId();
    }
    // When logged out, the view only gets bindArguments with an empty Bundle, and nothing is
    // posted or inserted.
    if (!AppPrefs.INSTANCE.isLoggedIn())
    {
      if (isViewAttached())
      {
        Bundle bundle = new Bundle();
        getView().bindArguments(bundle);
      }
      return;
    }
    // The local model has no id until the server response reaches onPostCommentSucceeded.
    final CommentModel newComment = new CommentModel();
    newComment.setParentComment(parentComment);
    newComment.setContent(content);
    newComment.setAuthor(AppPrefs.INSTANCE.getLoginUser());
    newComment.setCreateAt(System.currentTimeMillis());
    // Shown right away below the parent comment; removed again if posting fails
    this.comments.add(1, newComment);
    if (isViewAttached())
    {
      getView().submitComment();
      getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemInsert, 1, -1);
    }
    addSubscription(ApiServiceFactory.getDefaultService().replyComment(content, commentId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JSONObject>()
    {
      public void call(JSONObject response)
      {
        onPostCommentSucceeded(newComment, response);
      }
    }, new Action1<Throwable>()
    {
      public void call(Throwable throwable)
      {
        onPostCommentFailed(newComment, throwable);
      }
    }));
  }
  
  public void refresh()
  {
    loadPage(1);
  }
  
  public void reportComment(CommentModel commentModel)
  {
    if (!AppPrefs.INSTANCE.isLoggedIn())
    {
      if (getView() != null) {
        getView().bindArguments(null);
      }
      return;
    }
    // The confirmation text is shown as soon as the request starts; its success and failure
    // handlers both leave the view unchanged.
    if (getView() != null) {
      getView().setReplyContent(getContext().getString(R.string.report_succ_tips));
    }
    addSubscription(ApiServiceFactory.getDefaultService().reportComment(commentModel.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JSONObject>()
    {
      public void call(JSONObject response)
      {
        onReportSucceeded(response);
      }
    }, new Action1<Throwable>()
    {
      public void call(Throwable throwable)
      {
        ignoreError(throwable);
      }
    }));
  }
  
  public void setDestroyed(boolean destroyed)
  {
    this.destroyed = destroyed;
  }
}
