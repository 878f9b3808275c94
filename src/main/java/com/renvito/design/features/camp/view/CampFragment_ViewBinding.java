/*
 * ButterKnife binding for CampFragment. The constructor looks up each required view by id in the
 * inflated root, casts it to its declared type and assigns it to the fragment field. unbind nulls
 * those same fields and drops the fragment reference, so a binding can be cleared only once.
 */
package com.renvito.design.features.camp.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class CampFragment_ViewBinding implements Unbinder {
  private CampFragment target;

  @UiThread
  public CampFragment_ViewBinding(CampFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is absent from the layout
    // or the view has another type.
    target.mCampWeb = Utils.findRequiredViewAsType(source, R.id.camp_web, "field 'mCampWeb'", WebView.class);
    target.mCampBottomCl = Utils.findRequiredViewAsType(source, R.id.camp_bottom_cl, "field 'mCampBottomCl'", ConstraintLayout.class);
    target.mCampBuyCl = Utils.findRequiredViewAsType(source, R.id.camp_buy_cl, "field 'mCampBuyCl'", ConstraintLayout.class);
    target.mCampBuyll = Utils.findRequiredViewAsType(source, R.id.camp_buy_ll, "field 'mCampBuyll'", LinearLayout.class);
    target.mCampRealPriceTv = Utils.findRequiredViewAsType(source, R.id.camp_real_price_tv, "field 'mCampRealPriceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CampFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCampWeb = null;
    target.mCampBottomCl = null;
    target.mCampBuyCl = null;
    target.mCampBuyll = null;
    target.mCampRealPriceTv = null;
  }
}
