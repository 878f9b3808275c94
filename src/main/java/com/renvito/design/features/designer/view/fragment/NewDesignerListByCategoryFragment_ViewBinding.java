/*
 * Adds the category spinner to the bindings inherited from AbsDesignerListFragment_ViewBinding.
 * The constructor binds the superclass fields first and then R.id.category_box. unbind clears the
 * spinner and this binding's target before letting the superclass clear its own fields.
 */
package com.renvito.design.features.designer.view.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.spinner.NiceSpinner;

public class NewDesignerListByCategoryFragment_ViewBinding extends AbsDesignerListFragment_ViewBinding {
  private NewDesignerListByCategoryFragment target;

  @UiThread
  public NewDesignerListByCategoryFragment_ViewBinding(NewDesignerListByCategoryFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.mCategoryBox = Utils.findRequiredViewAsType(source, R.id.category_box, "field 'mCategoryBox'", NiceSpinner.class);
  }

  @Override
  public void unbind() {
    NewDesignerListByCategoryFragment target = this.target;
    // A second unbind throws here, before super.unbind could run a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryBox = null;

    super.unbind();
  }
}
