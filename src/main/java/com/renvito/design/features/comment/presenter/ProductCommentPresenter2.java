/*
 * Loads and posts comments for either a daily article or a product, choosing the endpoint by the
 * inherited commentType. loadComments follows the shared paging pattern. The loading flag blocks
 * overlapping requests, has_next is stored on the io thread before parsing, and the page reaches
 * onCommentsLoaded on the main thread. A posted comment is parsed from the server reply and
 * inserted at the top of the list, while a failed post only hides the secondary section.
 */
package com.renvito.design.features.comment.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.view.contract.CommentSecondaryView;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.http.excption.ServerException;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProductCommentPresenter2
  extends BaseCommentPresenter<CommentSecondaryView>
{
  public ProductCommentPresenter2(Context context)
  {
    super(context);
  }
  
  /**
   * A failed post hides the secondary section without showing an error or logging it.
   */
  private void ignoreError(Throwable throwable)
  {
    if (isViewAttached()) {
      getView().hideSecondary();
    }
  }
  
  private void logError(Throwable throwable)
  {
    // loading is cleared here because the completion action does not run after an error.
    this.loading = false;
    if (isViewAttached())
    {
      if ((throwable instanceof ServerException)) {
        getView().showError(throwable, true);
      } else {
        getView().showError(throwable, true);
      }
    }
    throwable.printStackTrace();
  }
  
  private void onCommentPosted(JSONObject response)
  {
    CommentModel newComment = CommentModel.parse(response);
    // The newest comment goes first, so the view is told of an insert at row 0.
    this.comments.add(0, newComment);
    if (isViewAttached())
    {
      getView().showComments(this.comments);
      getView().showSecondary();
      getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemInsert, 0, -1);
      // After the insert the list holds at least one item, so showEmpty gets false here.
      getView().showEmpty(this.comments.size() == 0);
    }
  }
  
  private static List<CommentModel> onReportSucceeded(JSONObject response)
  {
    return CommentModel.parse(response.optJSONArray("comments"));
  }
  
  private void onLoadSucceeded(int targetPage, List<CommentModel> list)
  {
    // page moves forward only after a successful load, so after a failure it still names the last
    // page shown.
    this.page = targetPage;
    onCommentsLoaded(targetPage, list);
  }
  
  private void resetLoading()
  {
    this.loading = false;
  }
  
  private void updateHasNext(JSONObject response)
  {
    this.hasNext = response.optInt("has_next") != 0;
  }
  
  @Override
  public void loadComments(final int targetPage)
  {
    // A call made while a request is running is dropped, not queued.
    if (this.loading) {
      return;
    }
    this.loading = true;
    if ((targetPage == 1) && (isViewAttached())) {
      getView().setRefreshing(true);
    }
    Observable observable = null;
    // The id sent comes from dailyModel for DAILY_ARTICLE and from product for PRODUCT.
    switch (this.commentType)
    {
    case DAILY_ARTICLE: 
      observable = ApiServiceFactory.getDefaultService().getDailyComments(this.dailyModel.getId(), targetPage, 20);
      break;
    case PRODUCT: 
      observable = ApiServiceFactory.getDefaultService().getProductComments(this.product.getId(), targetPage, 20);
      break;
    default: 
      break;
    }
    addSubscription(observable.subscribeOn(Schedulers.io()).doOnNext(new Action1<JSONObject>()
    {
      public void call(JSONObject response)
      {
        updateHasNext(response);
      }
    }).map(new Func1<JSONObject, List<CommentModel>>()
    {
      public List<CommentModel> call(JSONObject response)
      {
        return onReportSucceeded(response);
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
        logError(throwable);
      }
    }, new Action0()
    {
      public void call()
      {
        resetLoading();
      }
    }));
  }
  
  public void postComment(String content, CommentModel parentComment)
  {
    int parentId;
    // A top-level comment sends 0 as the parent id.
    if (parentComment != null) {
      parentId = parentComment.getId();
    } else {
      parentId = 0;
    }
    // When logged out, the view only gets bindArguments with an empty Bundle, and no request is
    // made.
    if (!AppPrefs.INSTANCE.isLoggedIn())
    {
      if (isViewAttached())
      {
        Bundle bundle = new Bundle();
        getView().bindArguments(bundle);
      }
      return;
    }
    Observable observable = null;
    switch (this.commentType)
    {
    case DAILY_ARTICLE: 
      observable = ApiServiceFactory.getDefaultService().postDailyComment(this.dailyModel.getId(), content, parentId);
      break;
    case PRODUCT: 
      observable = ApiServiceFactory.getDefaultService().postProductComment(this.product.getId(), content, parentId);
      break;
    default: 
      break;
    }
    addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JSONObject>()
    {
      public void call(JSONObject response)
      {
        onCommentPosted(response);
      }
    }, new Action1<Throwable>()
    {
      public void call(Throwable throwable)
      {
        ignoreError(throwable);
      }
    }));
  }
}
