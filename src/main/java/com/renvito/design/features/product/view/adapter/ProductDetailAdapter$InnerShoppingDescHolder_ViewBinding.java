/*
 * Binds the avatar, title and content views of one logistics row into
 * ProductDetailAdapter.InnerShoppingDescHolder, and clears them in unbind(). bindLogisticsInfo
 * builds one holder per inflated product_detail_logistics_info_item layout. bindLogisticsInfoItem
 * then fills these three fields with the row's name, description and image URL.
 */
package com.renvito.design.features.product.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUINormalTextView;

public class ProductDetailAdapter$InnerShoppingDescHolder_ViewBinding implements Unbinder {
  private ProductDetailAdapter.InnerShoppingDescHolder target;

  @UiThread
  public ProductDetailAdapter$InnerShoppingDescHolder_ViewBinding(
      ProductDetailAdapter.InnerShoppingDescHolder target, View source) {
    this.target = target;

    target.mShoppingDescAvatar = Utils.findRequiredViewAsType(source, R.id.logistics_info_avatar, "field 'mShoppingDescAvatar'", SimpleDraweeView.class);
    target.mShoppingDescTitleTxt = Utils.findRequiredViewAsType(source, R.id.logistics_info_title_txt, "field 'mShoppingDescTitleTxt'", ZUINormalTextView.class);
    target.mShoppingDescContentTxt = Utils.findRequiredViewAsType(source, R.id.logistics_info_content_txt, "field 'mShoppingDescContentTxt'", ZUINormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailAdapter.InnerShoppingDescHolder target = this.target;
    // Calling unbind() twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShoppingDescAvatar = null;
    target.mShoppingDescTitleTxt = null;
    target.mShoppingDescContentTxt = null;
  }
}
