/*
 * Connects a DailyItemHolder to its row views: the title and description texts and the cover image
 * are found by id and stored in the holder. unbind clears all three fields. A second unbind on the
 * same binding throws, because the target is cleared on the first call. Each lookup is typed, so
 * the views at these ids must be TextView, TextView and SimpleDraweeView.
 */
package com.renvito.design.features.designer.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class DesignerDetailArticleAdapter$DailyItemHolder_ViewBinding implements Unbinder {
  private DesignerDetailArticleAdapter.DailyItemHolder target;

  @UiThread
  public DesignerDetailArticleAdapter$DailyItemHolder_ViewBinding(DesignerDetailArticleAdapter.DailyItemHolder target,
      View source) {
    this.target = target;

    target.dailyTitleTxt = Utils.findRequiredViewAsType(source, R.id.txt_daily_title, "field 'dailyTitleTxt'", TextView.class);
    target.dailyDescTxt = Utils.findRequiredViewAsType(source, R.id.txt_daily_desc, "field 'dailyDescTxt'", TextView.class);
    target.dailyCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_daily_cover, "field 'dailyCoverIv'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target and nulling the field first makes unbind run only once per binding.
    DesignerDetailArticleAdapter.DailyItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dailyTitleTxt = null;
    target.dailyDescTxt = null;
    target.dailyCoverIv = null;
  }
}
