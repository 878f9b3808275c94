/*
 * Binds the activity's protected view fields to views in a layout and clears them again. The
 * constructor looks up each id under source and assigns it to the matching field, failing if any
 * id is absent. unbind nulls the same fields and may be called only once.
 */
package com.renvito.design.features.common.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class BaseShareAndLikeDialogActivity_ViewBinding implements Unbinder {
  private BaseShareAndLikeDialogActivity target;

  @UiThread
  public BaseShareAndLikeDialogActivity_ViewBinding(BaseShareAndLikeDialogActivity target,
      View source) {
    this.target = target;

    // findRequiredView throws when the id is absent, and uses the last argument to name the field
    // in the message.
    target.mWeixinFriendBox = Utils.findRequiredView(source, R.id.weixin_frined_box, "field 'mWeixinFriendBox'");
    target.mWeixinTimeLineBox = Utils.findRequiredView(source, R.id.weixin_timeline_box, "field 'mWeixinTimeLineBox'");
    target.mWeiboBox = Utils.findRequiredView(source, R.id.weibo_box, "field 'mWeiboBox'");
    target.mQQFriendBox = Utils.findRequiredView(source, R.id.qq_frined_box, "field 'mQQFriendBox'");
    target.mQQZonedBox = Utils.findRequiredView(source, R.id.qq_zone_box, "field 'mQQZonedBox'");
    target.mMoreShareBox = Utils.findRequiredView(source, R.id.more_share_box, "field 'mMoreShareBox'");
    target.mCopyLinkBox = Utils.findRequiredView(source, R.id.copy_link, "field 'mCopyLinkBox'");
    target.mMarkBox = Utils.findRequiredView(source, R.id.mark_box, "field 'mMarkBox'");
    target.mMarkImg = Utils.findRequiredView(source, R.id.mark_img, "field 'mMarkImg'");
    // The AsType lookup also fails if the view found is not a TextView.
    target.mMarkTxt = Utils.findRequiredViewAsType(source, R.id.mark_txt, "field 'mMarkTxt'", TextView.class);
    target.mShareSubtitleTv = Utils.findRequiredViewAsType(source, R.id.share_subtitle_tv, "field 'mShareSubtitleTv'", TextView.class);
    target.mTitleTxtTv = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxtTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseShareAndLikeDialogActivity target = this.target;
    // A second unbind call throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped first, and then each bound field is nulled.
    this.target = null;

    target.mWeixinFriendBox = null;
    target.mWeixinTimeLineBox = null;
    target.mWeiboBox = null;
    target.mQQFriendBox = null;
    target.mQQZonedBox = null;
    target.mMoreShareBox = null;
    target.mCopyLinkBox = null;
    target.mMarkBox = null;
    target.mMarkImg = null;
    target.mMarkTxt = null;
    target.mShareSubtitleTv = null;
    target.mTitleTxtTv = null;
  }
}
