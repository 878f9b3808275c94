/*
 * Connects AboutUsActivity's seven view fields to views under a root view and wires the six
 * clickable ones to the activity's handlers. Each clickable view is looked up, cast to its field
 * type, and kept in a private field. It then gets a DebouncingOnClickListener that calls the
 * handler, and the image and text of the same entry share one handler. unbind undoes this: it
 * nulls the activity's fields, removes every stored click listener and drops the stored views. It
 * may run only once, because target is cleared first and a second call throws.
 */
package com.renvito.design.features.setting.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ZUINormalTextView;

public class AboutUsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It becomes null after unbind, which marks the binding
     * as used up.
     */
    private AboutUsActivity target;

    /**
     * The views are kept here only so unbind can remove their listeners. The activity's fields
     * can't serve for this, because unbind nulls those first.
     */
    private View weixinImgView;
    private View weiboImgView;
    private View zuiWebImgView;
    private View weixinTxtView;
    private View weiboTxtView;
    private View zuiWebTxtView;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        // One local is reused for each lookup; its value is copied into a field before the next
        // lookup replaces it.
        View view;
        // The message names both the field and the handler, so a missing id says which binding
        // failed.
        view = Utils.findRequiredView(source, R.id.weixin_img, "field 'mWeixinImg' and method 'onClickWeiXin'");
        // castView throws if the found view is not an ImageView.
        target.mWeixinImg = Utils.castView(view, R.id.weixin_img, "field 'mWeixinImg'", ImageView.class);
        weixinImgView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap starts the
        // handler once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickWeiXin();
            }
        });

        view = Utils.findRequiredView(source, R.id.weibo_img, "field 'mWeiboImg' and method 'onClickWeibo'");
        target.mWeiboImg = Utils.castView(view, R.id.weibo_img, "field 'mWeiboImg'", ImageView.class);
        weiboImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickWeibo();
            }
        });

        view = Utils.findRequiredView(source, R.id.zui_web_img, "field 'mZuiWebImg' and method 'onClickZuiWebSite'");
        target.mZuiWebImg = Utils.castView(view, R.id.zui_web_img, "field 'mZuiWebImg'", ImageView.class);
        zuiWebImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickZuiWebSite();
            }
        });

        // The text view uses the same onClickWeiXin as the image, so either one triggers the copy
        // and the dialog.
        view = Utils.findRequiredView(source, R.id.weixin_txt, "field 'mWeixinTxt' and method 'onClickWeiXin'");
        target.mWeixinTxt = Utils.castView(view, R.id.weixin_txt, "field 'mWeixinTxt'", ZUINormalTextView.class);
        weixinTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickWeiXin();
            }
        });

        view = Utils.findRequiredView(source, R.id.weibo_txt, "field 'mWeiboTxt' and method 'onClickWeibo'");
        target.mWeiboTxt = Utils.castView(view, R.id.weibo_txt, "field 'mWeiboTxt'", ZUINormalTextView.class);
        weiboTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickWeibo();
            }
        });

        view = Utils.findRequiredView(source, R.id.zui_web_txt, "field 'mZuiWebTxt' and method 'onClickZuiWebSite'");
        target.mZuiWebTxt = Utils.castView(view, R.id.zui_web_txt, "field 'mZuiWebTxt'", ZUINormalTextView.class);
        zuiWebTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickZuiWebSite();
            }
        });

        // mAboutUsTxt has no click handler, so it is not stored and unbind has no listener to
        // remove for it.
        target.mAboutUsTxt = Utils.findRequiredViewAsType(source, R.id.about_us_txt, "field 'mAboutUsTxt'", ZUINormalTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the activity reachable for nulling its fields after this.target is
        // cleared.
        AboutUsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWeixinImg = null;
        target.mWeiboImg = null;
        target.mZuiWebImg = null;

        target.mWeixinTxt = null;
        target.mWeiboTxt = null;
        target.mZuiWebTxt = null;

        target.mAboutUsTxt = null;

        // Removing the listeners drops the anonymous listeners that capture target, so the views
        // stop referencing the activity.
        weixinImgView.setOnClickListener(null);
        weixinImgView = null;
        weiboImgView.setOnClickListener(null);
        weiboImgView = null;
        zuiWebImgView.setOnClickListener(null);
        zuiWebImgView = null;

        // The text views get the same cleanup as the images.
        weixinTxtView.setOnClickListener(null);
        weixinTxtView = null;
        weiboTxtView.setOnClickListener(null);
        weiboTxtView = null;
        zuiWebTxtView.setOnClickListener(null);
        zuiWebTxtView = null;
    }
}
