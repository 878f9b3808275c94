/*
 * Attaches the seven views of a designer card to its holder: cover, avatar, name, label, concept,
 * follow button and follow ripple. The constructor finds each one by id in the source view and
 * stores it in the matching field. unbind nulls all seven fields and throws if it runs a second
 * time.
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

public class RecommendDesignerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommendDesignerAdapter.ViewHolder target;

  @UiThread
  public RecommendDesignerAdapter$ViewHolder_ViewBinding(RecommendDesignerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: if any id is missing from designer_list_item, or has an unexpected
    // view type, binding fails with a message naming that field.
    target.designerCoverIv = Utils.findRequiredViewAsType(source, R.id.img_designer_cover, "field 'designerCoverIv'", SimpleDraweeView.class);
    target.designerAvatarIv = Utils.findRequiredViewAsType(source, R.id.img_designer_avatar, "field 'designerAvatarIv'", SimpleDraweeView.class);
    target.designerNameTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_name, "field 'designerNameTxt'", TextView.class);
    target.designerLabelTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_label, "field 'designerLabelTxt'", TextView.class);
    target.designerConceptTxt = Utils.findRequiredViewAsType(source, R.id.txt_designer_concept, "field 'designerConceptTxt'", TextView.class);
    // The follow button is bound as a plain TextView, and the adapter sets its text and selected
    // state.
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'followBtn'", TextView.class);
    // The ripple view around the follow button gets the same click listener as the whole card.
    target.followRippleView = Utils.findRequiredViewAsType(source, R.id.ripple_view_follow, "field 'followRippleView'", RippleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendDesignerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a repeated unbind throws.
    this.target = null;

    target.designerCoverIv = null;
    target.designerAvatarIv = null;
    target.designerNameTxt = null;
    target.designerLabelTxt = null;
    target.designerConceptTxt = null;
    target.followBtn = null;
    target.followRippleView = null;
  }
}
