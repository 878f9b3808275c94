/*
 * Binds and releases the six views of the product preview screen for ProductPreviewActivity under
 * ButterKnife's Unbinder contract. The constructor looks each id up under the root view,
 * type-checks it and writes it into the activity's package-visible field; unbind() clears the
 * activity reference, nulls those fields, and throws if called a second time.
 */
package com.renvito.design.features.product.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ViewPagerIndicator;
import com.renvito.design.custom.views.photodraweeview.MultiTouchViewPager;
import com.garvinex.library.view.RippleView;

public class ProductPreviewActivity_ViewBinding implements Unbinder {
  private ProductPreviewActivity target;

  @UiThread
  public ProductPreviewActivity_ViewBinding(ProductPreviewActivity target, View source) {
    this.target = target;

    // The layout must declare the pager as a MultiTouchViewPager and the wish-list container as a
    // RippleView, or the type check fails and construction throws.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.img_view_pager, "field 'mViewPager'", MultiTouchViewPager.class);
    target.mProductNameText = Utils.findRequiredViewAsType(source, R.id.text_product_name, "field 'mProductNameText'", TextView.class);
    target.mAddWishListRippleView = Utils.findRequiredViewAsType(source, R.id.ripple_view_wish_list, "field 'mAddWishListRippleView'", RippleView.class);
    target.mAddWishListBtn = Utils.findRequiredViewAsType(source, R.id.text_wish_list, "field 'mAddWishListBtn'", TextView.class);
    target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'mTabIndicator'", ViewPagerIndicator.class);
    target.mDesignerAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_designer_avatar, "field 'mDesignerAvatarImg'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductPreviewActivity target = this.target;
    // Null here means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mProductNameText = null;
    target.mAddWishListRippleView = null;
    target.mAddWishListBtn = null;
    target.mTabIndicator = null;
    target.mDesignerAvatarImg = null;
  }
}
