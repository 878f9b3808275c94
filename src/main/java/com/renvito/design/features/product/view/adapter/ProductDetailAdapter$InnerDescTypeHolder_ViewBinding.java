/*
 * Binds the image, text and container views of one inflated description-type row into
 * ProductDetailAdapter.InnerDescTypeHolder, and nulls them in unbind(). The adapter creates a
 * fresh holder for each row it inflates in bindTitleBox, so this constructor runs once per row on
 * every title bind.
 */
package com.renvito.design.features.product.view.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUINormalTextView;

public class ProductDetailAdapter$InnerDescTypeHolder_ViewBinding implements Unbinder {
  private ProductDetailAdapter.InnerDescTypeHolder target;

  @UiThread
  public ProductDetailAdapter$InnerDescTypeHolder_ViewBinding(
      ProductDetailAdapter.InnerDescTypeHolder target, View source) {
    this.target = target;

    // All three ids are required. If the row layout lacks one, or holds it as a different view
    // type, construction fails here with an exception naming the field.
    target.productDetailListSdv = Utils.findRequiredViewAsType(source, R.id.product_detail_list_sdv, "field 'productDetailListSdv'", SimpleDraweeView.class);
    target.productDetailDescZtv = Utils.findRequiredViewAsType(source, R.id.product_detail_desc_ztv, "field 'productDetailDescZtv'", ZUINormalTextView.class);
    target.productDetailDescType = Utils.findRequiredViewAsType(source, R.id.product_detail_desc_type_ll, "field 'productDetailDescType'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailAdapter.InnerDescTypeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productDetailListSdv = null;
    target.productDetailDescZtv = null;
    target.productDetailDescType = null;
  }
}
