/*
 * About-us screen with three contact entries, each shown as an image and a text that go to the
 * same click handler. The WeChat entry copies text to the clipboard. If WeChat is installed it
 * asks before opening the app; otherwise a toast only confirms the copy. The Weibo and website
 * entries open WebActivity with a "URL" extra. initData creates and registers wxApi, and
 * onClickWeiXin uses it, so a click before initData would find the field null.
 */
package com.renvito.design.features.setting.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsBaseSwipeBackTitleBarActivity;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garvinex.suite.utils.clipboard.ClipboardUtils;
import com.garvinex.suite.utils.toast.ToastUtils;
import com.renvito.design.features.common.view.WebActivity;

public class AboutUsActivity extends AbsBaseSwipeBackTitleBarActivity {

    /**
     * Set only in initData, and read on every WeChat click.
     */
    IWXAPI wxApi;

    @BindView(R.id.weixin_img)
    ImageView mWeixinImg;
    @BindView(R.id.weibo_img)
    ImageView mWeiboImg;
    @BindView(R.id.zui_web_img)
    ImageView mZuiWebImg;

    @BindView(R.id.weixin_txt)
    ZUINormalTextView mWeixinTxt;
    @BindView(R.id.weibo_txt)
    ZUINormalTextView mWeiboTxt;
    @BindView(R.id.zui_web_txt)
    ZUINormalTextView mZuiWebTxt;

    @BindView(R.id.about_us_txt)
    ZUINormalTextView mAboutUsTxt;

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // The application context is passed so the API object does not hold on to this activity.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "", false);
        wxApi.registerApp("");
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.about_us_activity;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.about_us);
    }

    @Override
    public void onBackPressed() {
        // Back presses go through the base class's goBack instead of the default handling.
        goBack();
    }

    @OnClick({R.id.weixin_img, R.id.weixin_txt})
    void onClickWeiXin() {
        // The copy runs before the install check, so it happens in both branches.
        ClipboardUtils.copyText("", this);

        if (!wxApi.isWXAppInstalled()) {
            // WeChat is not installed, so the user only sees that the copy worked.
            ToastUtils.show(this, R.string.copy_weixin_id_succ);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.confirm_goto_weixin_msh));
            builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    wxApi.openWXApp();
                }
            });
            // The null listener means Cancel just closes the dialog.
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        }
    }

    @OnClick({R.id.weibo_img, R.id.weibo_txt})
    void onClickWeibo() {
        Intent intent = new Intent(this, WebActivity.class);
        // The target address goes under the key "URL" for WebActivity.
        intent.putExtra("URL", "");
        startActivity(intent);
    }

    @OnClick({R.id.zui_web_img, R.id.zui_web_txt})
    void onClickZuiWebSite() {
        Intent intent = new Intent(this, WebActivity.class);
        // Same path as onClickWeibo; only the value under "URL" would tell the two destinations
        // apart.
        intent.putExtra("URL", "");
        startActivity(intent);
    }
}
