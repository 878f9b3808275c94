/*
 * Looks up the cover image, the two daily text views and the section title inside a
 * RelatedDailyHolder's item view and writes them onto the holder. Unbind reverses this once and
 * throws on any later call.
 */
package com.renvito.design.features.daily.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class BaseDesignerDailyCommentAdapter$RelatedDailyHolder_ViewBinding implements Unbinder {
  private BaseDesignerDailyCommentAdapter.RelatedDailyHolder holder;

  @UiThread
  public BaseDesignerDailyCommentAdapter$RelatedDailyHolder_ViewBinding(
      BaseDesignerDailyCommentAdapter.RelatedDailyHolder holder, View source) {
    this.holder = holder;

    holder.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", SimpleDraweeView.class);
    holder.dailyTitle = Utils.findRequiredViewAsType(source, R.id.daily_title, "field 'dailyTitle'", TextView.class);
    holder.dailySubTitle = Utils.findRequiredViewAsType(source, R.id.daily_sub_title, "field 'dailySubTitle'", TextView.class);
    // title is taken as a plain View with no class check; bindRelatedDaily only shows it for the
    // first related daily and hides it otherwise.
    holder.title = Utils.findRequiredView(source, R.id.title, "field 'title'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDesignerDailyCommentAdapter.RelatedDailyHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing this.holder first is what makes a repeat unbind hit the check above.
    this.holder = null;

    holder.imgCover = null;
    holder.dailyTitle = null;
    holder.dailySubTitle = null;
    holder.title = null;
  }
}
