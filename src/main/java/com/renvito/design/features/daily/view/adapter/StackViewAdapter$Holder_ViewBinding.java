/*
 * Wires the seven view fields of a StackViewAdapter.Holder to the children of one item view, and
 * clears them again on unbind. The constructor finds each child in the source view by resource id
 * and casts it to the field's type. unbind drops the held target before nulling the fields, so a
 * second call throws instead of running again.
 */
package com.renvito.design.features.daily.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class StackViewAdapter$Holder_ViewBinding implements Unbinder {
  private StackViewAdapter.Holder target;

  @UiThread
  public StackViewAdapter$Holder_ViewBinding(StackViewAdapter.Holder target, View source) {
    this.target = target;

    // Butterknife's required lookup throws if the id is missing or the view has another type; the
    // quoted field name goes into that error message.
    target.imageCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imageCover'", SimpleDraweeView.class);
    target.authorAvatar = Utils.findRequiredViewAsType(source, R.id.author_avatar, "field 'authorAvatar'", SimpleDraweeView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.authorRecommendTips = Utils.findRequiredViewAsType(source, R.id.author_recommend_tips, "field 'authorRecommendTips'", TextView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.dexc_txt, "field 'descText'", TextView.class);
    target.contentBox = Utils.findRequiredViewAsType(source, R.id.content_box, "field 'contentBox'", RelativeLayout.class);
    target.authorRecommendTipsBox = Utils.findRequiredViewAsType(source, R.id.author_recommend_tips_bpx, "field 'authorRecommendTipsBox'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StackViewAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes unbind one-shot, because the null check above trips on
    // any later call.
    this.target = null;

    target.imageCover = null;
    target.authorAvatar = null;
    target.titleTxt = null;
    target.authorRecommendTips = null;
    target.descText = null;
    target.contentBox = null;
    target.authorRecommendTipsBox = null;
  }
}
