/*
 * Finds the SimpleDraweeView with id img in an inflated article image row and assigns it to
 * ArticleImgHolder.img, and unbind drops that reference again.
 */
package com.renvito.design.features.daily.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class DailyAdapter$ArticleImgHolder_ViewBinding implements Unbinder {
  private DailyAdapter.ArticleImgHolder target;

  @UiThread
  public DailyAdapter$ArticleImgHolder_ViewBinding(DailyAdapter.ArticleImgHolder target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyAdapter.ArticleImgHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
  }
}
