/*
 * Looks up the eight child views of a could-buy product row by id and stores them in the matching
 * CouldBuyHolder fields. On unbind it nulls those fields so the holder no longer references the
 * views. ButterKnife.bind in CouldBuyHolder finds this class by name and calls its constructor.
 */
package com.renvito.design.features.discover.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class CouldBuyAdapter$CouldBuyHolder_ViewBinding implements Unbinder {
  private CouldBuyAdapter.CouldBuyHolder target;

  @UiThread
  public CouldBuyAdapter$CouldBuyHolder_ViewBinding(CouldBuyAdapter.CouldBuyHolder target,
      View source) {
    this.target = target;

    // Each lookup is the required kind. If the inflated layout lacks the id or the view has
    // another type, binding throws, and the message names the field, such as field
    // 'mBuyProductItemSdv'.
    target.mBuyProductItemSdv = Utils.findRequiredViewAsType(source, R.id.buy_product_item_sdv, "field 'mBuyProductItemSdv'", SimpleDraweeView.class);
    target.mBuyProductDescItemTv = Utils.findRequiredViewAsType(source, R.id.buy_product_desc_tv, "field 'mBuyProductDescItemTv'", TextView.class);
    target.mBuyProductDesignerSdv = Utils.findRequiredViewAsType(source, R.id.buy_product_designer_sdv, "field 'mBuyProductDesignerSdv'", SimpleDraweeView.class);
    target.mBuyProductItemFl = Utils.findRequiredViewAsType(source, R.id.buy_product_item_fl, "field 'mBuyProductItemFl'", FrameLayout.class);
    target.mBuyProductIsdebutIv = Utils.findRequiredViewAsType(source, R.id.buy_product_isdebut_iv, "field 'mBuyProductIsdebutIv'", SimpleDraweeView.class);
    target.mBuyProductDescLl = Utils.findRequiredViewAsType(source, R.id.buy_product_desc_ll, "field 'mBuyProductDescLl'", LinearLayout.class);
    target.mBuyProductPriceTv = Utils.findRequiredViewAsType(source, R.id.buy_product_price_tv, "field 'mBuyProductPriceTv'", TextView.class);
    target.mBuyProductSdvFl = Utils.findRequiredViewAsType(source, R.id.buy_product_sdv_fl, "field 'mBuyProductSdvFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouldBuyAdapter.CouldBuyHolder target = this.target;
    // Guards against a double unbind: target is cleared before the fields, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the eight fields set in the constructor is reset.
    target.mBuyProductItemSdv = null;
    target.mBuyProductDescItemTv = null;
    target.mBuyProductDesignerSdv = null;
    target.mBuyProductItemFl = null;
    target.mBuyProductIsdebutIv = null;
    target.mBuyProductDescLl = null;
    target.mBuyProductPriceTv = null;
    target.mBuyProductSdvFl = null;
  }
}
