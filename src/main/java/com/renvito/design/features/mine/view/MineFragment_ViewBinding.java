/*
 * Connects MineFragment's view fields to the views of an inflated layout: the constructor looks up
 * each id in source and stores the view in the matching field, and unbind clears them all. It
 * assigns the fragment's package-private fields directly, which is why it lives in the same
 * package. Each instance binds once, and a second call to unbind throws.
 */
package com.renvito.design.features.mine.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mMineAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_mine_avatar, "field 'mMineAvatarIv'", SimpleDraweeView.class);
    target.mAvatarBox = Utils.findRequiredViewAsType(source, R.id.mine_avatar_box, "field 'mAvatarBox'", RelativeLayout.class);
    target.mMineNameTxt = Utils.findRequiredViewAsType(source, R.id.txt_mine_name, "field 'mMineNameTxt'", TextView.class);
    // Plain findRequiredView is used where the field is declared as View, so no cast is needed.
    target.mMineCollectionsLL = Utils.findRequiredView(source, R.id.ll_mine_collections, "field 'mMineCollectionsLL'");
    target.mFavorArticleNumTxt = Utils.findRequiredViewAsType(source, R.id.text_favor_article_num, "field 'mFavorArticleNumTxt'", TextView.class);
    target.mMineDesignersLL = Utils.findRequiredView(source, R.id.ll_mine_designers, "field 'mMineDesignersLL'");
    target.mFollowDesignerNumTxt = Utils.findRequiredViewAsType(source, R.id.text_follow_designer_num, "field 'mFollowDesignerNumTxt'", TextView.class);
    target.mZhiqunCourseRl = Utils.findRequiredView(source, R.id.rl_zhiqun_course, "field 'mZhiqunCourseRl'");
    target.mZhiqunJobRl = Utils.findRequiredView(source, R.id.rl_zhiqun_job, "field 'mZhiqunJobRl'");
    target.mEditViewLL = Utils.findRequiredView(source, R.id.ll_edit_view, "field 'mEditViewLL'");
    target.mAboutUsLl = Utils.findRequiredView(source, R.id.about_zhiqun_ll, "field 'mAboutUsLl'");
    target.mCustomerLl = Utils.findRequiredView(source, R.id.customer_ll, "field 'mCustomerLl'");
    target.mQuitLoginLl = Utils.findRequiredView(source, R.id.ll_quit_login, "field 'mQuitLoginLl'");
    target.mMessageBox = Utils.findRequiredView(source, R.id.ll_mine_message, "field 'mMessageBox'");
    target.mMineAddress = Utils.findRequiredView(source, R.id.mine_address, "field 'mMineAddress'");
    target.mMineOrders = Utils.findRequiredView(source, R.id.ll_mine_orders, "field 'mMineOrders'");
    target.mMessageCountTxt = Utils.findRequiredViewAsType(source, R.id.text_message_num, "field 'mMessageCountTxt'", TextView.class);
    target.mMineShoppingCartTv = Utils.findRequiredViewAsType(source, R.id.mine_shopping_cart_tv, "field 'mMineShoppingCartTv'", TextView.class);
    target.mMineShoppingCartNumTv = Utils.findRequiredViewAsType(source, R.id.mine_shopping_cart_num_tv, "field 'mMineShoppingCartNumTv'", TextView.class);
    target.mCourseIconSdv = Utils.findRequiredViewAsType(source, R.id.course_icon_sdv, "field 'mCourseIconSdv'", SimpleDraweeView.class);
    target.mCourseTitleTv = Utils.findRequiredViewAsType(source, R.id.course_title_tv, "field 'mCourseTitleTv'", TextView.class);
    target.mCourseLineView = Utils.findRequiredView(source, R.id.course_line_view, "field 'mCourseLineView'");
    target.mJobIconSdv = Utils.findRequiredViewAsType(source, R.id.job_icon_sdv, "field 'mJobIconSdv'", SimpleDraweeView.class);
    target.mJobTitleTv = Utils.findRequiredViewAsType(source, R.id.job_title_tv, "field 'mJobTitleTv'", TextView.class);
    target.mJobLineView = Utils.findRequiredView(source, R.id.job_line_view, "field 'mJobLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the instance field cleared before the fields are nulled,
    // so a second call hits the null check and throws.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the view tree, so the views can be
    // collected after unbind. Any use of these fields afterwards sees null.
    target.mMineAvatarIv = null;
    target.mAvatarBox = null;
    target.mMineNameTxt = null;
    target.mMineCollectionsLL = null;
    target.mFavorArticleNumTxt = null;
    target.mMineDesignersLL = null;
    target.mFollowDesignerNumTxt = null;
    target.mZhiqunCourseRl = null;
    target.mZhiqunJobRl = null;
    target.mEditViewLL = null;
    target.mAboutUsLl = null;
    target.mCustomerLl = null;
    target.mQuitLoginLl = null;
    target.mMessageBox = null;
    target.mMineAddress = null;
    target.mMineOrders = null;
    target.mMessageCountTxt = null;
    target.mMineShoppingCartTv = null;
    target.mMineShoppingCartNumTv = null;
    target.mCourseIconSdv = null;
    target.mCourseTitleTv = null;
    target.mCourseLineView = null;
    target.mJobIconSdv = null;
    target.mJobTitleTv = null;
    target.mJobLineView = null;
  }
}
