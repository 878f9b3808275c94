/*
 * Fills the nine view fields of a DesignerHolder from its inflated item layout and empties them on
 * unbind. The constructor keeps the holder so unbind can reach it later. Unbind drops that
 * reference before nulling the fields. The fields written here are the ones bindDesigner in the
 * adapter reads and changes.
 */
package com.renvito.design.features.daily.view.adapter;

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

public class BaseDesignerDailyCommentAdapter$DesignerHolder_ViewBinding implements Unbinder {
  private BaseDesignerDailyCommentAdapter.DesignerHolder holder;

  @UiThread
  public BaseDesignerDailyCommentAdapter$DesignerHolder_ViewBinding(
      BaseDesignerDailyCommentAdapter.DesignerHolder holder, View source) {
    this.holder = holder;

    // designerTitle is fetched as a plain View with no class check, since the holder only toggles
    // its visibility; every other lookup in this constructor checks the view against the declared
    // type.
    holder.designerTitle = Utils.findRequiredView(source, R.id.designer_title, "field 'designerTitle'");
    holder.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", SimpleDraweeView.class);
    holder.designerName = Utils.findRequiredViewAsType(source, R.id.txt_designer_name, "field 'designerName'", TextView.class);
    holder.designerLabel = Utils.findRequiredViewAsType(source, R.id.txt_designer_label, "field 'designerLabel'", TextView.class);
    holder.followBtn = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'followBtn'", TextView.class);
    holder.seeAllProductTxt = Utils.findRequiredViewAsType(source, R.id.see_all_products_txt, "field 'seeAllProductTxt'", TextView.class);
    holder.designerDescTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_desc, "field 'designerDescTxt'", ExpandableTextView.class);
    holder.designerConceptTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_concept, "field 'designerConceptTxt'", TextView.class);
    // productList is the nested RecyclerView that bindDesigner fills with a staggered product
    // grid.
    holder.productList = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'productList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDesignerDailyCommentAdapter.DesignerHolder holder = this.holder;
    // Calling unbind twice throws here, because the first call already set this.holder to null.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    this.holder = null;

    holder.designerTitle = null;
    holder.imgAvatar = null;
    holder.designerName = null;
    holder.designerLabel = null;
    holder.followBtn = null;
    holder.seeAllProductTxt = null;
    holder.designerDescTxt = null;
    holder.designerConceptTxt = null;
    holder.productList = null;
  }
}
