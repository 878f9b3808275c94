/*
 * Connects a GroupBuyingHolder to the views inside one inflated list row, and later detaches them.
 * The constructor finds each view of the row by id and stores it in the matching holder field.
 * unbind clears all of those fields again and can run only once per binding. Between the two calls
 * this object keeps the holder in its target field, and that reference is how a repeated unbind is
 * detected.
 */
package com.renvito.design.features.groupbuying.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.custom.views.parallaxview.ScrollParallaxImageView;
import com.renvito.design.custom.views.progressview.ProgressView;

/**
 * Implements ButterKnife's Unbinder so that a caller can release the row's views through a single
 * interface call.
 */
public class GroupBuyingAdapter$GroupBuyingHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It becomes null after unbind, and the unbind check relies on
   * that.
   */
  private GroupBuyingAdapter.GroupBuyingHolder target;

  /**
   * Runs on the UI thread because it reads the view hierarchy. source is the row root that the ids
   * are searched under.
   */
  @UiThread
  public GroupBuyingAdapter$GroupBuyingHolder_ViewBinding(GroupBuyingAdapter.GroupBuyingHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or if the view is not of the given class.
    // The quoted text names the field in that error message. The class passed must match the
    // field's declared type in the holder.
    target.mGroupbuyingBannerSdv = Utils.findRequiredViewAsType(source, R.id.groupbuying_banner_sdv, "field 'mGroupbuyingBannerSdv'", ScrollParallaxImageView.class);
    target.mGroupbuyingProductNameZbtv = Utils.findRequiredViewAsType(source, R.id.groupbuying_product_name_zbtv, "field 'mGroupbuyingProductNameZbtv'", ZUIBoldTextView.class);
    target.mGroupbuyingDesginerSdv = Utils.findRequiredViewAsType(source, R.id.groupbuying_desginer_sdv, "field 'mGroupbuyingDesginerSdv'", SimpleDraweeView.class);
    target.mGroupbuyingDesginerNameZbtv = Utils.findRequiredViewAsType(source, R.id.groupbuying_desginer_name_zbtv, "field 'mGroupbuyingDesginerNameZbtv'", ZUINormalTextView.class);
    target.mGroupbuyingContentZntv = Utils.findRequiredViewAsType(source, R.id.groupbuying_content_zntv, "field 'mGroupbuyingContentZntv'", ZUINormalTextView.class);
    target.mGroupbuyingProgressPv = Utils.findRequiredViewAsType(source, R.id.groupbuying_progress_pv, "field 'mGroupbuyingProgressPv'", ProgressView.class);
    target.mGroupbuyingDaysZntv = Utils.findRequiredViewAsType(source, R.id.groupbuying_days_zntv, "field 'mGroupbuyingDaysZntv'", ZUINormalTextView.class);
    target.mGroupbuyingProgressZntv = Utils.findRequiredViewAsType(source, R.id.groupbuying_progress_zntv, "field 'mGroupbuyingProgressZntv'", ZUINormalTextView.class);
    target.mGroupbuyingReserveZbtv = Utils.findRequiredViewAsType(source, R.id.groupbuying_reserve_zbtv, "field 'mGroupbuyingReserveZbtv'", ZUINormalTextView.class);
    target.mGroupbuyingPriceZbtv = Utils.findRequiredViewAsType(source, R.id.groupbuying_price_zbtv, "field 'mGroupbuyingPriceZbtv'", TextView.class);
    target.mGroupbuyingOriginalPriceZntv = Utils.findRequiredViewAsType(source, R.id.groupbuying_original_price_zntv, "field 'mGroupbuyingOriginalPriceZntv'", ZUINormalTextView.class);
    target.mGroupbuyingBuyBtn = Utils.findRequiredViewAsType(source, R.id.groupbuying_buy_btn, "field 'mGroupbuyingBuyBtn'", Button.class);
    target.mGroupBuyingBookNumberZntv = Utils.findRequiredViewAsType(source, R.id.groupbuying_book_number_zntv, "field 'mGroupBuyingBookNumberZntv'", ZUINormalTextView.class);
    target.mGroupBuyingCoutDownTv = Utils.findRequiredViewAsType(source, R.id.groupbuying_countdown_tv, "field 'mGroupBuyingCoutDownTv'", ZUIBoldTextView.class);
    target.mGroupBuyingStatusIv = Utils.findRequiredViewAsType(source, R.id.groupbuying_status_iv, "field 'mGroupBuyingStatusIv'", ImageView.class);
    target.mGroupBuyingProgressView = Utils.findRequiredViewAsType(source, R.id.groupbuying_progress_view, "field 'mGroupBuyingProgressView'", RelativeLayout.class);
    target.mGroupBuyingReserveOverInstatisticsLl = Utils.findRequiredViewAsType(source, R.id.groupbuying_reserve_over_instatistics_ll, "field 'mGroupBuyingReserveOverInstatisticsLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupBuyingAdapter.GroupBuyingHolder target = this.target;
    // A second call fails here instead of nulling the fields of a holder that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so any later call takes the exception
    // path above.
    this.target = null;

    // Dropping each view reference lets the row's views be garbage collected even while the holder
    // object itself is still reachable.
    target.mGroupbuyingBannerSdv = null;
    target.mGroupbuyingProductNameZbtv = null;
    target.mGroupbuyingDesginerSdv = null;
    target.mGroupbuyingDesginerNameZbtv = null;
    target.mGroupbuyingContentZntv = null;
    target.mGroupbuyingProgressPv = null;
    target.mGroupbuyingDaysZntv = null;
    target.mGroupbuyingProgressZntv = null;
    target.mGroupbuyingReserveZbtv = null;
    target.mGroupbuyingPriceZbtv = null;
    target.mGroupbuyingOriginalPriceZntv = null;
    target.mGroupbuyingBuyBtn = null;
    target.mGroupBuyingBookNumberZntv = null;
    target.mGroupBuyingCoutDownTv = null;
    target.mGroupBuyingStatusIv = null;
    target.mGroupBuyingProgressView = null;
    target.mGroupBuyingReserveOverInstatisticsLl = null;
  }
}
