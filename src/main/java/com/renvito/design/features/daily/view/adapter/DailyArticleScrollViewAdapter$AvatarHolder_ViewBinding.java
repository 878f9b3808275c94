/*
 * Copies the eight views of a scroll-adapter avatar row into an AvatarHolder and later clears
 * them. The constructor looks up each id under the given root view and assigns the view, typed, to
 * the holder's public field. Butter Knife finds this class by the holder's binary name plus
 * _ViewBinding when the holder calls ButterKnife.bind. unbind may run only once per instance: it
 * drops its own reference first and then nulls every field.
 */
package com.renvito.design.features.daily.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class DailyArticleScrollViewAdapter$AvatarHolder_ViewBinding implements Unbinder {
  private DailyArticleScrollViewAdapter.AvatarHolder target;

  @UiThread
  public DailyArticleScrollViewAdapter$AvatarHolder_ViewBinding(
      DailyArticleScrollViewAdapter.AvatarHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type, and the quoted
    // text names the field in that error message.
    target.designerProductIv = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'designerProductIv'", SimpleDraweeView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'dateText'", TextView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.dexc_txt, "field 'descText'", TextView.class);
    target.authorInfoBox = Utils.findRequiredViewAsType(source, R.id.author_info_box, "field 'authorInfoBox'", ViewGroup.class);
    target.authorNameTxt = Utils.findRequiredViewAsType(source, R.id.author_name_txt, "field 'authorNameTxt'", TextView.class);
    target.authorSignTxt = Utils.findRequiredViewAsType(source, R.id.author_sign, "field 'authorSignTxt'", TextView.class);
    target.authorAvatar = Utils.findRequiredViewAsType(source, R.id.author_avatar, "field 'authorAvatar'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyArticleScrollViewAdapter.AvatarHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.designerProductIv = null;
    target.titleTxt = null;
    target.dateText = null;
    target.descText = null;
    target.authorInfoBox = null;
    target.authorNameTxt = null;
    target.authorSignTxt = null;
    target.authorAvatar = null;
  }
}
