/*
 * Binds the splash activity's view fields to views found by id in the given root view, and clears
 * them again on unbind. The constructor fails if any required id is missing or has the wrong type.
 * unbind may be called only once, because a second call finds the target already cleared and
 * throws.
 */
package com.renvito.design.features.main.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mViewStub = Utils.findRequiredViewAsType(source, R.id.stub_web_view, "field 'mViewStub'", ViewStub.class);
    target.mSplashBgIv = Utils.findRequiredViewAsType(source, R.id.splash_bg_iv, "field 'mSplashBgIv'", ImageView.class);
    target.mAdSplashSdv = Utils.findRequiredViewAsType(source, R.id.ad_splash_sdv, "field 'mAdSplashSdv'", SimpleDraweeView.class);
    target.mSplashAdPastTv = Utils.findRequiredViewAsType(source, R.id.splash_ad_past_tv, "field 'mSplashAdPastTv'", TextView.class);
    target.mAdSplashFl = Utils.findRequiredViewAsType(source, R.id.ad_splash_fl, "field 'mAdSplashFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so a repeated unbind is caught by the null check
    // above.
    this.target = null;

    target.mViewStub = null;
    target.mSplashBgIv = null;
    target.mAdSplashSdv = null;
    target.mSplashAdPastTv = null;
    target.mAdSplashFl = null;
  }
}
