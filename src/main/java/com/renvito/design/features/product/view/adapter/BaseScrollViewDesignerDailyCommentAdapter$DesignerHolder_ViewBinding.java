/*
 * Wires the nine views of a designer section holder from an inflated layout into the holder's
 * public fields, and clears them again on unbind. Construction fills every field in one pass.
 * unbind nulls all of them and then refuses a second call by throwing.
 */
package com.renvito.design.features.product.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ExpandableTextView;

public class BaseScrollViewDesignerDailyCommentAdapter$DesignerHolder_ViewBinding implements Unbinder {
  private BaseScrollViewDesignerDailyCommentAdapter.DesignerHolder target;

  @UiThread
  public BaseScrollViewDesignerDailyCommentAdapter$DesignerHolder_ViewBinding(BaseScrollViewDesignerDailyCommentAdapter.DesignerHolder target,
      View source) {
    this.target = target;

    // designerTitle uses the untyped lookup because the holder declares it as a plain View, so no
    // cast is needed; the adapter only toggles its visibility.
    target.designerTitle = Utils.findRequiredView(source, R.id.designer_title, "field 'designerTitle'");
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", SimpleDraweeView.class);
    target.designerName = Utils.findRequiredViewAsType(source, R.id.txt_designer_name, "field 'designerName'", TextView.class);
    target.designerLabel = Utils.findRequiredViewAsType(source, R.id.txt_designer_label, "field 'designerLabel'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'followBtn'", TextView.class);
    target.seeAllProductTxt = Utils.findRequiredViewAsType(source, R.id.see_all_products_txt, "field 'seeAllProductTxt'", TextView.class);
    // The description is looked up as the app's ExpandableTextView so the adapter can attach an
    // expand-state listener to it. A view of another type at this id fails the typed lookup.
    target.designerDescTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_desc, "field 'designerDescTxt'", ExpandableTextView.class);
    target.designerConceptTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_concept, "field 'designerConceptTxt'", TextView.class);
    target.productList = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'productList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseScrollViewDesignerDailyCommentAdapter.DesignerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields means a repeated call trips the null check above
    // instead of clearing twice.
    this.target = null;

    target.designerTitle = null;
    target.imgAvatar = null;
    target.designerName = null;
    target.designerLabel = null;
    target.followBtn = null;
    target.seeAllProductTxt = null;
    target.designerDescTxt = null;
    target.designerConceptTxt = null;
    target.productList = null;
  }
}
