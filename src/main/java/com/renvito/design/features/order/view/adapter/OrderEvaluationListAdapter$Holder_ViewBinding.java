/*
 * Copies four row views of the evaluation list into an OrderEvaluationListAdapter.Holder and later
 * clears them. The constructor looks up each id under the given root view and casts it to the
 * field's type. unbind releases the references and can run only once per binding.
 */
package com.renvito.design.features.order.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUINormalTextView;

public class OrderEvaluationListAdapter$Holder_ViewBinding implements Unbinder {
  private OrderEvaluationListAdapter.Holder target;

  @UiThread
  public OrderEvaluationListAdapter$Holder_ViewBinding(OrderEvaluationListAdapter.Holder target,
      View source) {
    // Kept so that unbind knows which holder to clear; null here marks the binding as already
    // released.
    this.target = target;

    target.mOrderProductImgSdv = Utils.findRequiredViewAsType(source, R.id.order_product_img_sdv, "field 'mOrderProductImgSdv'", SimpleDraweeView.class);
    target.mOrderProductNameZbtv = Utils.findRequiredViewAsType(source, R.id.order_product_name_zbtv, "field 'mOrderProductNameZbtv'", ZUINormalTextView.class);
    target.mOrderSpecificationTv = Utils.findRequiredViewAsType(source, R.id.order_specification_tv, "field 'mOrderSpecificationTv'", ZUINormalTextView.class);
    target.mEvaluationTxt = Utils.findRequiredViewAsType(source, R.id.evaluation_txt, "field 'mEvaluationTxt'", ZUINormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderEvaluationListAdapter.Holder target = this.target;
    // A second unbind call ends here, because the first call nulled the target before it cleared
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderProductImgSdv = null;
    target.mOrderProductNameZbtv = null;
    target.mOrderSpecificationTv = null;
    target.mEvaluationTxt = null;
  }
}
