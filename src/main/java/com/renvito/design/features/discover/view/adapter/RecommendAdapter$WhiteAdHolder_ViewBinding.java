/*
 * Binds a WhiteAdHolder to four texts, which use the same ids as the dark ad card, plus a
 * background image under ad_bg_img, and nulls them all in unbind. A layout used for this holder
 * must contain all five ids, and unbind may be called only once.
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

/**
 * Binds the texts, button and background image of a light ad card. Each lookup fails at once if its id is
 * missing or the view has another type.
 */
public class RecommendAdapter$WhiteAdHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbound; unbind reads it into a local before clearing it.
   */
  private RecommendAdapter.WhiteAdHolder target;

  @UiThread
  public RecommendAdapter$WhiteAdHolder_ViewBinding(RecommendAdapter.WhiteAdHolder target, View source) {
    this.target = target;

    target.type_title_txt = Utils.findRequiredViewAsType(source, R.id.type_title_txt, "field 'type_title_txt'", TextView.class);
    target.title_txt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'title_txt'", TextView.class);
    target.content_txt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'content_txt'", TextView.class);
    target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", TextView.class);
    target.adBgImg = Utils.findRequiredViewAsType(source, R.id.ad_bg_img, "field 'adBgImg'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.WhiteAdHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the views makes a second unbind throw rather than null the fields
    // again.
    this.target = null;

    target.type_title_txt = null;
    target.title_txt = null;
    target.content_txt = null;
    target.confirm_btn = null;
    target.adBgImg = null;
  }
}
