/*
 * Binds the cover image, title, subtitle and header view of one related-daily row, and nulls them
 * on unbind. The adapter builds one holder per inflated row, so this constructor runs once for
 * each row added to the related-dailies container.
 */
package com.renvito.design.features.product.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class BaseScrollViewDesignerDailyCommentAdapter$RelatedDailyInnerHolder_ViewBinding implements Unbinder {
  private BaseScrollViewDesignerDailyCommentAdapter.RelatedDailyInnerHolder target;

  @UiThread
  public BaseScrollViewDesignerDailyCommentAdapter$RelatedDailyInnerHolder_ViewBinding(BaseScrollViewDesignerDailyCommentAdapter.RelatedDailyInnerHolder target,
      View source) {
    this.target = target;

    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", SimpleDraweeView.class);
    target.dailyTitle = Utils.findRequiredViewAsType(source, R.id.daily_title, "field 'dailyTitle'", TextView.class);
    target.dailySubTitle = Utils.findRequiredViewAsType(source, R.id.daily_sub_title, "field 'dailySubTitle'", TextView.class);
    // The header is kept as a plain View because the adapter only shows it on the first row and
    // hides it on the rest. The same id is used for the comment section's title, so which view is
    // found depends on the layout passed as source.
    target.title = Utils.findRequiredView(source, R.id.title, "field 'title'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseScrollViewDesignerDailyCommentAdapter.RelatedDailyInnerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.dailyTitle = null;
    target.dailySubTitle = null;
    target.title = null;
  }
}
