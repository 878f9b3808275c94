/*
 * Butter Knife binding for PastSalesFragment. The constructor looks up six views by id in the
 * given root view and stores them in the fragment's fields, and unbind sets those fields to null
 * again. The constructor must run before the fragment reads any of these fields, and unbind may
 * run only once for each binding.
 */
package com.renvito.design.features.discover.sale.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;

public class PastSalesFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here; it becomes null after unbind, which is how a second
   * unbind is detected.
   */
  private PastSalesFragment target;

  @UiThread
  public PastSalesFragment_ViewBinding(PastSalesFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the view tree or the view is not of the
    // requested type; the quoted string names the field in that error message.
    target.mPastSalesRv = Utils.findRequiredViewAsType(source, R.id.past_sales_rv, "field 'mPastSalesRv'", RecyclerView.class);
    target.mPastSalesPrl = Utils.findRequiredViewAsType(source, R.id.past_sales_prl, "field 'mPastSalesPrl'", PTRefreshLayout.class);
    target.mNetworkErrImg = Utils.findRequiredViewAsType(source, R.id.network_err_img, "field 'mNetworkErrImg'", ImageView.class);
    target.mTextEmptyTips = Utils.findRequiredViewAsType(source, R.id.text_empty_tips, "field 'mTextEmptyTips'", TextView.class);
    target.mErrorViewBox = Utils.findRequiredViewAsType(source, R.id.error_view_box, "field 'mErrorViewBox'", LinearLayout.class);
    target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PastSalesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.mPastSalesRv = null;
    target.mPastSalesPrl = null;
    target.mNetworkErrImg = null;
    target.mTextEmptyTips = null;
    target.mErrorViewBox = null;
    target.mLlEmptyView = null;
  }
}
