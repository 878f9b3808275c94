/*
 * Loads pages of product reviews, 20 per request, and hands each parsed page to the inherited
 * onCommentsLoaded. The loading flag, shared with the base class, blocks a second request while
 * one is running. It is cleared when the request completes or fails. The has_next value is stored
 * on the io thread before the comment array is parsed, and the list is then delivered on the main
 * thread.
 */
package com.renvito.design.features.comment.presenter;

import android.content.Context;

import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.view.contract.CommentSimpleView;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.http.excption.ServerException;

import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ArticleCommentPresenter
  extends BaseCommentPresenter<CommentSimpleView>
{
  public ArticleCommentPresenter(Context context)
  {
    super(context);
  }
  
  /**
   * Server errors and any other failure alike go to showError (the view has no network-error display).
   * loading is reset here because onCompleted does not follow an error.
   */
  private void ignoreError(Throwable throwable)
  {
    if (isViewAttached())
    {
      this.loading = false;
      if ((throwable instanceof ServerException)) {
        getView().showError(throwable, true);
      } else {
        getView().showError(throwable, true);
      }
    }
    throwable.printStackTrace();
  }
  
  /**
   * optJSONArray gives null when "comments" is absent, and that null is passed straight to
   * CommentModel.parse.
   */
  private static List<CommentModel> logResponse(JSONObject response)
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
  
  private void onReportSucceeded(JSONObject response)
  {
    this.hasNext = response.optInt("has_next") != 0;
  }
  
  private void resetLoading()
  {
    this.loading = false;
  }
  
  @Override
  public void loadComments(final int targetPage)
  {
    // A call made while a request is running is dropped, not queued; a refresh during a load-more
    // does nothing.
    if (this.loading) {
      return;
    }
    this.loading = true;
    if ((targetPage == 1) && (isViewAttached())) {
      getView().setRefreshing(true);
    }
    // has_next is set in doOnNext, before map, so it is already updated when the list reaches the
    // main thread.
    addSubscription(ApiServiceFactory.getDefaultService().getProductReviews(this.product.getId(), targetPage, 20).subscribeOn(Schedulers.io()).doOnNext(new Action1<JSONObject>()
    {
      public void call(JSONObject response)
      {
        onReportSucceeded(response);
      }
    }).map(new Func1<JSONObject, List<CommentModel>>()
    {
      public List<CommentModel> call(JSONObject response)
      {
        return logResponse(response);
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
        ignoreError(throwable);
      }
    }, new Action0()
    {
      public void call()
      {
        resetLoading();
      }
    }));
  }
}
