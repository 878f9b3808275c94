/*
 * Fills the view fields of a UserCenterActivity from its inflated layout and clears them again
 * later. The constructor looks up each id under the source view and writes the result straight
 * into the activity's fields. unbind nulls those same fields so the activity stops holding its
 * views. The constructor has to run before any of the fields are read, and unbind may succeed only
 * once.
 */
package com.renvito.design.features.mine.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and held only until unbind, which sets it to null to mark the binding
   * as released.
   */
  private UserCenterActivity target;

  /**
   * Every lookup here is required, so a layout missing any of these ids fails at once instead of
   * leaving a field null. The quoted field name in each call is what the failure message reports.
   */
  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target, View source) {
    this.target = target;

    target.mMineAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_mine_avatar, "field 'mMineAvatarIv'", SimpleDraweeView.class);
    target.mAvatarBox = Utils.findRequiredViewAsType(source, R.id.mine_avatar_box, "field 'mAvatarBox'", RelativeLayout.class);
    target.mMineNameTxt = Utils.findRequiredViewAsType(source, R.id.txt_mine_name, "field 'mMineNameTxt'", TextView.class);
    // The three row containers and the back button are looked up without a cast, so any View
    // subclass in the layout satisfies them. The text and image fields are cast to their declared
    // types.
    target.mMineCollectionsLL = Utils.findRequiredView(source, R.id.ll_mine_collections, "field 'mMineCollectionsLL'");
    target.mFavorArticleNumTxt = Utils.findRequiredViewAsType(source, R.id.text_favor_article_num, "field 'mFavorArticleNumTxt'", TextView.class);
    target.mMineDesignersLL = Utils.findRequiredView(source, R.id.ll_mine_designers, "field 'mMineDesignersLL'");
    target.mFollowDesignerNumTxt = Utils.findRequiredViewAsType(source, R.id.text_follow_designer_num, "field 'mFollowDesignerNumTxt'", TextView.class);
    target.mMineWishListLL = Utils.findRequiredView(source, R.id.ll_mine_wish_list, "field 'mMineWishListLL'");
    target.mHisCollectionsTxt = Utils.findRequiredViewAsType(source, R.id.his_collections_txt, "field 'mHisCollectionsTxt'", TextView.class);
    target.mHisDesignersTxt = Utils.findRequiredViewAsType(source, R.id.his_designers_txt, "field 'mHisDesignersTxt'", TextView.class);
    target.mHisWishListTxt = Utils.findRequiredViewAsType(source, R.id.his_wish_list, "field 'mHisWishListTxt'", TextView.class);
    target.mMarkProductNumTxt = Utils.findRequiredViewAsType(source, R.id.text_mark_product_num, "field 'mMarkProductNumTxt'", TextView.class);
    target.mBackBtn = Utils.findRequiredView(source, R.id.btn_back, "field 'mBackBtn'");
    target.mUserCenterBackIv = Utils.findRequiredViewAsType(source, R.id.user_center_back_iv, "field 'mUserCenterBackIv'", ImageView.class);
  }

  /**
   * The target is copied to a local and the field is cleared before the views are nulled. A second
   * call then finds null and throws instead of quietly doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMineAvatarIv = null;
    target.mAvatarBox = null;
    target.mMineNameTxt = null;
    target.mMineCollectionsLL = null;
    target.mFavorArticleNumTxt = null;
    target.mMineDesignersLL = null;
    target.mFollowDesignerNumTxt = null;
    target.mMineWishListLL = null;
    target.mHisCollectionsTxt = null;
    target.mHisDesignersTxt = null;
    target.mHisWishListTxt = null;
    target.mMarkProductNumTxt = null;
    target.mBackBtn = null;
    target.mUserCenterBackIv = null;
  }
}
