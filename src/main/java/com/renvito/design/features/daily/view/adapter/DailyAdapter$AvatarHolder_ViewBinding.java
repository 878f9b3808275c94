/*
 * Looks up the eight header views of an inflated row by id and assigns them to AvatarHolder's
 * public fields, each cast to the type its field expects. unbind sets all eight back to null. The
 * constructor must run first, and unbind can run only once because it clears its target.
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

public class DailyAdapter$AvatarHolder_ViewBinding implements Unbinder {
  private DailyAdapter.AvatarHolder target;

  @UiThread
  public DailyAdapter$AvatarHolder_ViewBinding(DailyAdapter.AvatarHolder target, View source) {
    this.target = target;

    // The cover view with id img_cover becomes designerProductIv, which bindAvatar fills with the
    // header image and gives a click listener.
    target.designerProductIv = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'designerProductIv'", SimpleDraweeView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'dateText'", TextView.class);
    // The subtitle view has id dexc_txt; each id here must exist in the row's layout or the
    // required lookup fails.
    target.descText = Utils.findRequiredViewAsType(source, R.id.dexc_txt, "field 'descText'", TextView.class);
    target.authorInfoBox = Utils.findRequiredViewAsType(source, R.id.author_info_box, "field 'authorInfoBox'", ViewGroup.class);
    target.authorNameTxt = Utils.findRequiredViewAsType(source, R.id.author_name_txt, "field 'authorNameTxt'", TextView.class);
    target.authorSignTxt = Utils.findRequiredViewAsType(source, R.id.author_sign, "field 'authorSignTxt'", TextView.class);
    target.authorAvatar = Utils.findRequiredViewAsType(source, R.id.author_avatar, "field 'authorAvatar'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyAdapter.AvatarHolder target = this.target;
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
