/*
 * Binds the six views of a designer row into MineDesignersAdapter.ViewHolder: the cover and avatar
 * images, the name, label and concept texts, and the follow button. Each lookup is required, so
 * the designer_list_item layout must contain every id. unbind nulls the same fields and throws if
 * it is called a second time.
 */
package com.renvito.design.features.mine.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class MineDesignersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MineDesignersAdapter.ViewHolder target;

  @UiThread
  public MineDesignersAdapter$ViewHolder_ViewBinding(MineDesignersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both images are cast to SimpleDraweeView, so their ids must refer to that class, or a
    // subclass of it, in the layout.
    target.designerCoverIv = Utils.findRequiredViewAsType(source, R.id.img_designer_cover, "field 'designerCoverIv'", SimpleDraweeView.class);
    target.designerAvatarIv = Utils.findRequiredViewAsType(source, R.id.img_designer_avatar, "field 'designerAvatarIv'", SimpleDraweeView.class);
    target.designerNameTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_name, "field 'designerNameTxt'", TextView.class);
    target.designerLabelTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_label, "field 'designerLabelTxt'", TextView.class);
    target.designerConceptTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_concept, "field 'designerConceptTxt'", TextView.class);
    // followBtn is cast only to TextView, so any TextView subclass placed under btn_follow
    // satisfies the lookup.
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'followBtn'", TextView.class);
  }

  /**
   * Reads target into a local and clears the field first, so a repeated call hits the null check
   * and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineDesignersAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.designerCoverIv = null;
    target.designerAvatarIv = null;
    target.designerNameTxt = null;
    target.designerLabelTxt = null;
    target.designerConceptTxt = null;
    target.followBtn = null;
  }
}
