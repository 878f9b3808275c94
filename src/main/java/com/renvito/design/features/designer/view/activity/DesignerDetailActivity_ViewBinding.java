/*
 * Binds the designer detail activity's view fields to views found by resource id under a root
 * view, and clears them again on unbind. The constructor runs once per binding and fills sixteen
 * fields. Each uses Butter Knife's findRequiredView or findRequiredViewAsType, which fail if the
 * id is missing and, for the typed form, cast to the given class. unbind nulls the same fields and
 * this object's own reference, so it works only once per binding.
 */
package com.renvito.design.features.designer.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.AutoScrollViewPager;
import com.renvito.design.custom.views.ExpandableTextView;
import com.renvito.design.custom.views.RecyclerTabIndicator;
import com.renvito.design.custom.views.ViewPagerIndicator;
import com.renvito.design.features.product.view.WithPagerScrollView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class DesignerDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, where it is set to null; that null marks the bindings
   * as already cleared.
   */
  private DesignerDetailActivity target;

  @UiThread
  public DesignerDetailActivity_ViewBinding(DesignerDetailActivity target, View source) {
    this.target = target;

    // The quoted string names the field only for the error message raised when the id is missing
    // or the view has the wrong type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout,
        "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCoverImgPagerIndicator = Utils.findRequiredViewAsType(source, R.id.cover_img_indicator,
        "field 'mCoverImgPagerIndicator'", ViewPagerIndicator.class);
    target.mRhombusViewPager = Utils.findRequiredViewAsType(source, R.id.rhombus_view_pager,
        "field 'mRhombusViewPager'", AutoScrollViewPager.class);
    target.mDesignerAvatarIv = Utils.findRequiredViewAsType(source, R.id.img_designer_avatar,
        "field 'mDesignerAvatarIv'", SimpleDraweeView.class);
    target.mDesignerNameTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_name,
        "field 'mDesignerNameTxt'", TextView.class);
    target.mDesignerLabelTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_label,
        "field 'mDesignerLabelTxt'", TextView.class);
    target.mDesignerConceptTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_concept,
        "field 'mDesignerConceptTxt'", TextView.class);
    target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'mFollowBtn'",
        TextView.class);
    target.mDesignerDescTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_desc,
        "field 'mDesignerDescTxt'", ExpandableTextView.class);
    target.mRecyclerTabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator,
        "field 'mRecyclerTabIndicator'", RecyclerTabIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'",
        ViewPager.class);
    // These three lookups pass no class, so the fields receive the view as a plain View with no
    // cast.
    target.mBackBtn = Utils.findRequiredView(source, R.id.btn_back, "field 'mBackBtn'");
    target.mBackArrowImg = Utils.findRequiredView(source, R.id.back_arrow_img, "field 'mBackArrowImg'");
    target.mTagBox = Utils.findRequiredView(source, R.id.tag_box, "field 'mTagBox'");
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.mFollowNumTxt = Utils.findRequiredViewAsType(source, R.id.follow_num_txt, "field 'mFollowNumTxt'", TextView.class);
    target.mWithPagerScrollView = Utils.findRequiredViewAsType(source, R.id.with_pager_scroll_view, "field 'mWithPagerScrollView'", WithPagerScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DesignerDetailActivity target = this.target;
    // A second unbind finds target already null and throws here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this reference before nulling the fields makes any later unbind call fail at the
    // check above.
    this.target = null;

    // Nulling every bound field means the activity no longer points at views in the unbound
    // hierarchy.
    target.mSwipeRefreshLayout = null;
    target.mCoverImgPagerIndicator = null;
    target.mRhombusViewPager = null;
    target.mDesignerAvatarIv = null;
    target.mDesignerNameTxt = null;
    target.mDesignerLabelTxt = null;
    target.mDesignerConceptTxt = null;
    target.mFollowBtn = null;
    target.mDesignerDescTxt = null;
    target.mRecyclerTabIndicator = null;
    target.mViewPager = null;
    target.mBackBtn = null;
    target.mBackArrowImg = null;
    target.mTagBox = null;
    target.mFlowLayout = null;
    target.mFollowNumTxt = null;
    target.mWithPagerScrollView = null;
  }
}
