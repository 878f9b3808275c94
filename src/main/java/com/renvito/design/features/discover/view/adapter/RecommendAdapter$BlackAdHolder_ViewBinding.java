/*
 * Fills a BlackAdHolder's four text views from its item view when constructed, and clears them
 * again in unbind so the holder stops holding those views. The constructor must run before unbind,
 * and unbind works once only.
 */
package com.renvito.design.features.discover.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

/**
 * Binds the texts and button of a dark ad card. Each lookup fails at once if its id is
 * missing or the view has another type.
 */
public class RecommendAdapter$BlackAdHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private RecommendAdapter.BlackAdHolder target;

  @UiThread
  public RecommendAdapter$BlackAdHolder_ViewBinding(RecommendAdapter.BlackAdHolder target, View source) {
    this.target = target;

    target.type_title_txt = Utils.findRequiredViewAsType(source, R.id.type_title_txt, "field 'type_title_txt'", TextView.class);
    target.title_txt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'title_txt'", TextView.class);
    target.content_txt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'content_txt'", TextView.class);
    target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.BlackAdHolder target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type_title_txt = null;
    target.title_txt = null;
    target.content_txt = null;
    target.confirm_btn = null;
  }
}
