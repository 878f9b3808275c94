/*
 * Wires a ProductHolder to the fifteen views of a product row: cover, designer avatar, name and
 * description, digest text, like and unlike views with their click areas, text boxes and
 * percentages, the comment tip and the mask image. The constructor fills every field from the item
 * view, and unbind sets the same fields back to null, once only.
 */
package com.renvito.design.features.discover.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.likeview.LikeView;
import com.renvito.design.custom.views.likeview.UnLikeView;

/**
 * Binds the cover, designer line, digest, vote bars, click areas, labels, comment tip and mask of a product row. Each lookup fails at once if its id is
 * missing or the view has another type.
 */
public class RecommendAdapter$ProductHolder_ViewBinding implements Unbinder {
  /**
   * Kept for unbind; null afterwards, which marks the binding as cleared.
   */
  private RecommendAdapter.ProductHolder target;

  @UiThread
  public RecommendAdapter$ProductHolder_ViewBinding(RecommendAdapter.ProductHolder target, View source) {
    this.target = target;

    // The cover and avatar are both Fresco SimpleDraweeView instances.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", SimpleDraweeView.class);
    target.designerAvatar = Utils.findRequiredViewAsType(source, R.id.img_designer_avatar, "field 'designerAvatar'", SimpleDraweeView.class);
    target.designerName = Utils.findRequiredViewAsType(source, R.id.designer_name, "field 'designerName'", TextView.class);
    target.designerDesc = Utils.findRequiredViewAsType(source, R.id.designer_desc, "field 'designerDesc'", TextView.class);
    target.digestDown = Utils.findRequiredViewAsType(source, R.id.digest_down, "field 'digestDown'", TextView.class);
    // LikeView and UnLikeView must be those exact classes or subclasses; a plain view under these
    // ids fails the type check.
    target.likeView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'likeView'", LikeView.class);
    target.unLikeView = Utils.findRequiredViewAsType(source, R.id.unlike_view, "field 'unLikeView'", UnLikeView.class);
    // The click areas and text boxes are fetched as plain View, so the layout may use any widget
    // type for them.
    target.likeClickVIew = Utils.findRequiredViewAsType(source, R.id.like_click_view, "field 'likeClickVIew'", View.class);
    target.likeTxtBox = Utils.findRequiredViewAsType(source, R.id.like_txt_box, "field 'likeTxtBox'", View.class);
    target.unLikeClickVIew = Utils.findRequiredViewAsType(source, R.id.unlike_click_view, "field 'unLikeClickVIew'", View.class);
    target.unLikeTxtBox = Utils.findRequiredViewAsType(source, R.id.unlike_txt_box, "field 'unLikeTxtBox'", View.class);
    target.likePercent = Utils.findRequiredViewAsType(source, R.id.like_percent_txt, "field 'likePercent'", TextView.class);
    target.unLikePercent = Utils.findRequiredViewAsType(source, R.id.unlike_percent_txt, "field 'unLikePercent'", TextView.class);
    target.commentTipsTxt = Utils.findRequiredViewAsType(source, R.id.comment_tips_txt, "field 'commentTipsTxt'", TextView.class);
    // The id here is just mask, yet the type check still requires a SimpleDraweeView.
    target.maskImg = Utils.findRequiredViewAsType(source, R.id.mask, "field 'maskImg'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.ProductHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind hits the check above and throws before it
    // touches any field.
    this.target = null;

    target.imgCover = null;
    target.designerAvatar = null;
    target.designerName = null;
    target.designerDesc = null;
    target.digestDown = null;
    target.likeView = null;
    target.unLikeView = null;
    target.likeClickVIew = null;
    target.likeTxtBox = null;
    target.unLikeClickVIew = null;
    target.unLikeTxtBox = null;
    target.likePercent = null;
    target.unLikePercent = null;
    target.commentTipsTxt = null;
    target.maskImg = null;
  }
}
