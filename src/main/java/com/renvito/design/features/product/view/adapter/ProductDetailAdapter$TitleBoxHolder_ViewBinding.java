/*
 * Looks up the ten views of the product title section, stores them in
 * ProductDetailAdapter.TitleBoxHolder, and releases them in unbind(). On each bind, bindTitleBox
 * writes name, price, original price, discount tips, description rows, digest and wish state into
 * these fields, so all of them must be present in the title layout.
 */
package com.renvito.design.features.product.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ZUINormalTextView;

public class ProductDetailAdapter$TitleBoxHolder_ViewBinding implements Unbinder {
  private ProductDetailAdapter.TitleBoxHolder target;

  @UiThread
  public ProductDetailAdapter$TitleBoxHolder_ViewBinding(
      ProductDetailAdapter.TitleBoxHolder target, View source) {
    this.target = target;

    // A missing id or a mismatched type throws here with the quoted field name, at holder
    // construction rather than later during binding.
    target.mProductTitleTxt = Utils.findRequiredViewAsType(source, R.id.product_title_txt, "field 'mProductTitleTxt'", TextView.class);
    target.mAddWishTxt = Utils.findRequiredViewAsType(source, R.id.add_wish_txt, "field 'mAddWishTxt'", TextView.class);
    target.mPriceTxt = Utils.findRequiredViewAsType(source, R.id.price_txt, "field 'mPriceTxt'", TextView.class);
    target.mDescTypesBox = Utils.findRequiredViewAsType(source, R.id.desc_types_box, "field 'mDescTypesBox'", LinearLayout.class);
    // mProductDigestBoxFl is the FrameLayout that wraps both the description rows and the digest
    // text. bindTitleBox hides it when neither has content.
    target.mProductDigestBoxFl = Utils.findRequiredViewAsType(source, R.id.product_digest_box, "field 'mProductDigestBoxFl'", FrameLayout.class);
    target.mChoseSpecificationTxt = Utils.findRequiredViewAsType(source, R.id.chose_specification_txt, "field 'mChoseSpecificationTxt'", TextView.class);
    target.mDigestTxt = Utils.findRequiredViewAsType(source, R.id.digest_txt, "field 'mDigestTxt'", TextView.class);
    target.mOriginalPriceTxt = Utils.findRequiredViewAsType(source, R.id.original_price_txt, "field 'mOriginalPriceTxt'", TextView.class);
    target.mEndDiscountTips = Utils.findRequiredViewAsType(source, R.id.end_discount_tips, "field 'mEndDiscountTips'", TextView.class);
    target.mPriceTxtTitle = Utils.findRequiredViewAsType(source, R.id.price_txt_title, "field 'mPriceTxtTitle'", ZUINormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailAdapter.TitleBoxHolder target = this.target;
    // Guards against a second unbind(), since the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductTitleTxt = null;
    target.mAddWishTxt = null;
    target.mPriceTxt = null;
    target.mDescTypesBox = null;
    target.mProductDigestBoxFl = null;
    target.mChoseSpecificationTxt = null;
    target.mDigestTxt = null;
    target.mOriginalPriceTxt = null;
    target.mEndDiscountTips = null;
    target.mPriceTxtTitle = null;
  }
}
