/*
 * Looks up the eight views of a designer list row by id: the cover and avatar images, the name,
 * label and concept texts, the follow button, its ripple wrapper and the follower-count text. It
 * stores them in the DesignerAdapter.ViewHolder fields, and unbind sets the same eight fields back
 * to null. Every lookup is required and typed, so a layout missing one of these ids, or holding a
 * different view class there, fails when the binding is built, with the message naming the field.
 */
package com.renvito.design.features.designer.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.garvinex.library.view.RippleView;

public class DesignerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DesignerAdapter.ViewHolder target;

  @UiThread
  public DesignerAdapter$ViewHolder_ViewBinding(DesignerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.designerCoverIv = Utils.findRequiredViewAsType(source, R.id.img_designer_cover, "field 'designerCoverIv'", SimpleDraweeView.class);
    target.designerAvatarIv = Utils.findRequiredViewAsType(source, R.id.img_designer_avatar, "field 'designerAvatarIv'", SimpleDraweeView.class);
    target.designerNameTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_name, "field 'designerNameTxt'", TextView.class);
    target.designerLabelTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_label, "field 'designerLabelTxt'", TextView.class);
    target.designerConceptTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_concept, "field 'designerConceptTxt'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'followBtn'", TextView.class);
    target.followRippleView = Utils.findRequiredViewAsType(source, R.id.ripple_view_follow, "field 'followRippleView'", RippleView.class);
    target.followNumTxt = Utils.findRequiredViewAsType(source, R.id.follow_num_txt, "field 'followNumTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views, so a second unbind
    // throws instead of clearing the fields again.
    DesignerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.designerCoverIv = null;
    target.designerAvatarIv = null;
    target.designerNameTxt = null;
    target.designerLabelTxt = null;
    target.designerConceptTxt = null;
    target.followBtn = null;
    target.followRippleView = null;
    target.followNumTxt = null;
  }
}
