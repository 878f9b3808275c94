/*
 * Connects a CategoryAdapter.Holder to its row views: the constructor finds the type-name text and
 * the grid by id and stores them in the holder, and unbind clears both fields again.
 */
package com.renvito.design.features.designer.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.FixHeightGridView;
import com.renvito.design.custom.views.ZUINormalTextView;

public class CategoryAdapter$Holder_ViewBinding implements Unbinder {
  private CategoryAdapter.Holder target;

  @UiThread
  public CategoryAdapter$Holder_ViewBinding(CategoryAdapter.Holder target, View source) {
    this.target = target;

    target.typeNameTxt = Utils.findRequiredViewAsType(source, R.id.type_name_txt, "field 'typeNameTxt'", ZUINormalTextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", FixHeightGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAdapter.Holder target = this.target;
    // The target is copied and the field nulled before the views are cleared, so a second unbind
    // ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeNameTxt = null;
    target.gridView = null;
  }
}
