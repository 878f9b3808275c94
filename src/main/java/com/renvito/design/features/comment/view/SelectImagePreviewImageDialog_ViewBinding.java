/*
 * Looks up eight views by resource id inside a source view and assigns them to fields of
 * SelectImagePreviewImageDialog, then sets them back to null on unbind. Each lookup is required
 * and typed, so a missing id or a view of another class throws an exception naming the field. The
 * binding keeps its target only until the first unbind.
 */
package com.renvito.design.features.comment.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class SelectImagePreviewImageDialog_ViewBinding implements Unbinder {
  private SelectImagePreviewImageDialog target;

  /**
   * Runs on the UI thread. source must contain every listed id, including select_img, which
   * becomes the dialog's check icon.
   */
  @UiThread
  public SelectImagePreviewImageDialog_ViewBinding(SelectImagePreviewImageDialog target, View source) {
    this.target = target;

    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
    target.mPhotoAlbumTxt = Utils.findRequiredViewAsType(source, R.id.photo_album_txt, "field 'mPhotoAlbumTxt'", TextView.class);
    target.mActionBarBox = Utils.findRequiredViewAsType(source, R.id.action_bar_box, "field 'mActionBarBox'", RelativeLayout.class);
    target.mFinishTxt = Utils.findRequiredViewAsType(source, R.id.finish_txt, "field 'mFinishTxt'", TextView.class);
    target.mCurrentSelectCountTxt = Utils.findRequiredViewAsType(source, R.id.current_select_count_txt, "field 'mCurrentSelectCountTxt'", TextView.class);
    target.mBottomMenuBar = Utils.findRequiredViewAsType(source, R.id.bottom_menu_bar, "field 'mBottomMenuBar'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mSelectImage = Utils.findRequiredViewAsType(source, R.id.select_img, "field 'mSelectImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectImagePreviewImageDialog target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the dialog's references to each bound view.
    target.mBackImg = null;
    target.mPhotoAlbumTxt = null;
    target.mActionBarBox = null;
    target.mFinishTxt = null;
    target.mCurrentSelectCountTxt = null;
    target.mBottomMenuBar = null;
    target.mViewPager = null;
    target.mSelectImage = null;
  }
}
