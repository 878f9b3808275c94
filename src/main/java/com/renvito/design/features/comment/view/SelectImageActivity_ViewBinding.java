/*
 * Looks up nine views by resource id inside a source view and assigns them to fields of a
 * SelectImageActivity, then sets those fields back to null on unbind. Every lookup goes through
 * Butter Knife's Utils.findRequiredViewAsType, which throws if the id is absent or the view is of
 * a different class, naming the field in the message. The binding holds the activity only until
 * unbind runs, and unbind works once.
 */
package com.renvito.design.features.comment.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class SelectImageActivity_ViewBinding implements Unbinder {
  private SelectImageActivity target;

  /**
   * Must run on the UI thread after the layout holding all nine ids exists under source; the first
   * failing lookup aborts the constructor, leaving earlier fields already assigned.
   */
  @UiThread
  public SelectImageActivity_ViewBinding(SelectImageActivity target, View source) {
    this.target = target;

    target.mPhotoAlbumTxt = Utils.findRequiredViewAsType(source, R.id.photo_album_txt, "field 'mPhotoAlbumTxt'", TextView.class);
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
    target.mFinishTxt = Utils.findRequiredViewAsType(source, R.id.finish_txt, "field 'mFinishTxt'", TextView.class);
    target.mPreviewTxt = Utils.findRequiredViewAsType(source, R.id.preview_txt, "field 'mPreviewTxt'", TextView.class);
    target.mMaxSelectCountTxt = Utils.findRequiredViewAsType(source, R.id.max_select_count_txt, "field 'mMaxSelectCountTxt'", TextView.class);
    target.mCurrentSelectCountTxt = Utils.findRequiredViewAsType(source, R.id.current_select_count_txt, "field 'mCurrentSelectCountTxt'", TextView.class);
    target.mPhotoRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_recycle_view, "field 'mPhotoRecyclerView'", RecyclerView.class);
    target.mAlbumRecyclerView = Utils.findRequiredViewAsType(source, R.id.album_recycle_view, "field 'mAlbumRecyclerView'", RecyclerView.class);
    target.mViewGroup = Utils.findRequiredViewAsType(source, R.id.view_group, "field 'mViewGroup'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectImageActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views, so they are not kept
    // reachable through the activity after unbinding.
    target.mPhotoAlbumTxt = null;
    target.mBackImg = null;
    target.mFinishTxt = null;
    target.mPreviewTxt = null;
    target.mMaxSelectCountTxt = null;
    target.mCurrentSelectCountTxt = null;
    target.mPhotoRecyclerView = null;
    target.mAlbumRecyclerView = null;
    target.mViewGroup = null;
  }
}
