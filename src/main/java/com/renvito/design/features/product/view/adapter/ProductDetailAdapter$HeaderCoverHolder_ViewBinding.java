/*
 * Fills the public and package-level view fields of ProductDetailAdapter.HeaderCoverHolder from a
 * root view, and clears them again through ButterKnife's Unbinder contract. The constructor runs
 * when the holder calls ButterKnife.bind on its item view, so every lookup happens on the UI
 * thread while the holder is being created. unbind() is the reverse step, and the holder's fields
 * are usable only between the two calls.
 */
package com.renvito.design.features.product.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ViewPagerIndicator;
import com.renvito.design.custom.views.likeview.LikeView;
import com.renvito.design.custom.views.likeview.UnLikeView;

public class ProductDetailAdapter$HeaderCoverHolder_ViewBinding implements Unbinder {
  private ProductDetailAdapter.HeaderCoverHolder target;

  @UiThread
  public ProductDetailAdapter$HeaderCoverHolder_ViewBinding(
      ProductDetailAdapter.HeaderCoverHolder target, View source) {
    this.target = target;

    // Each findRequired call throws an IllegalStateException naming the quoted field when the id
    // is absent from source. The AsType form also checks the view's type. The layout must
    // therefore hold these ids with these view types, and the adapter later casts this pager to
    // AutoScrollViewPager as well.
    target.mRhombusViewPager = Utils.findRequiredViewAsType(source, R.id.rhombus_view_pager, "field 'mRhombusViewPager'", ViewPager.class);
    target.likeView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'likeView'", LikeView.class);
    target.likeTxtBox = Utils.findRequiredView(source, R.id.like_txt_box, "field 'likeTxtBox'");
    target.likePercent = Utils.findRequiredViewAsType(source, R.id.like_percent_txt, "field 'likePercent'", TextView.class);
    target.unLikeView = Utils.findRequiredViewAsType(source, R.id.unlike_view, "field 'unLikeView'", UnLikeView.class);
    target.unLikeTxtBox = Utils.findRequiredView(source, R.id.unlike_txt_box, "field 'unLikeTxtBox'");
    target.unLikePercent = Utils.findRequiredViewAsType(source, R.id.unlike_percent_txt, "field 'unLikePercent'", TextView.class);
    target.unLikeClickVIew = Utils.findRequiredView(source, R.id.unlike_click_view, "field 'unLikeClickVIew'");
    target.likeClickVIew = Utils.findRequiredView(source, R.id.like_click_view, "field 'likeClickVIew'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'indicator'", ViewPagerIndicator.class);
    target.maskImg = Utils.findRequiredViewAsType(source, R.id.mask, "field 'maskImg'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailAdapter.HeaderCoverHolder target = this.target;
    // A second unbind() is rejected here. target is nulled before the fields are cleared, so
    // afterwards the binding holds no reference to the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRhombusViewPager = null;
    target.likeView = null;
    target.likeTxtBox = null;
    target.likePercent = null;
    target.unLikeView = null;
    target.unLikeTxtBox = null;
    target.unLikePercent = null;
    target.unLikeClickVIew = null;
    target.likeClickVIew = null;
    target.indicator = null;
    target.maskImg = null;
  }
}
