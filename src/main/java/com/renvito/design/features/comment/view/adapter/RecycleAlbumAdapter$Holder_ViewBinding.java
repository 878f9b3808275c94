/*
 * Fills a RecycleAlbumAdapter.Holder's three view fields from the given root: the cover as a
 * SimpleDraweeView, and the album name and photo count as TextViews, each looked up by id and
 * checked by type. unbind clears the holder reference first and then nulls all three fields.
 */
package com.renvito.design.features.comment.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class RecycleAlbumAdapter$Holder_ViewBinding implements Unbinder {
  private RecycleAlbumAdapter.Holder target;

  @UiThread
  public RecycleAlbumAdapter$Holder_ViewBinding(RecycleAlbumAdapter.Holder target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SimpleDraweeView.class);
    target.albumNameTxt = Utils.findRequiredViewAsType(source, R.id.txt_album_name, "field 'albumNameTxt'", TextView.class);
    target.photoNumTxt = Utils.findRequiredViewAsType(source, R.id.txt_photo_num, "field 'photoNumTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleAlbumAdapter.Holder target = this.target;
    // A repeat call finds the holder already cleared and throws, so unbinding happens only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.albumNameTxt = null;
    target.photoNumTxt = null;
  }
}
