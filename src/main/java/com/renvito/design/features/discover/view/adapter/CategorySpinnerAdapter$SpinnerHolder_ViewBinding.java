/*
 * Binds SpinnerHolder.typeTxt to the type_txt view of a row and clears it on unbind.
 * ButterKnife.bind finds this class by the holder's class name plus _ViewBinding, which is why the
 * name keeps the $ of the nested class.
 */
package com.renvito.design.features.discover.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class CategorySpinnerAdapter$SpinnerHolder_ViewBinding implements Unbinder {
  private CategorySpinnerAdapter.SpinnerHolder target;

  @UiThread
  public CategorySpinnerAdapter$SpinnerHolder_ViewBinding(CategorySpinnerAdapter.SpinnerHolder target,
      View source) {
    this.target = target;

    target.typeTxt = Utils.findRequiredViewAsType(source, R.id.type_txt, "field 'typeTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategorySpinnerAdapter.SpinnerHolder target = this.target;
    // A second unbind throws here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeTxt = null;
  }
}
