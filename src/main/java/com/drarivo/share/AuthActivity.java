/*
 * Runs one sign-in with the Weibo SDK and reports the outcome on the shared event bus, then
 * closes. onCreate starts authorization only when extra_platform is SNSPlatform.Weibo. The SDK's
 * answer arrives through onActivityResult, which must pass it to the same SsoHandler so that one
 * of the three listener callbacks fires. Each callback ends in finishWith, so a finished attempt
 * posts one ShareResult before the activity closes. A missing or other platform closes without
 * posting anything.
 */
package com.drarivo.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarivo.share.bus.BusProvider;
import com.drarivo.share.model.SNSModel;
import com.drarivo.share.result.ShareResult;
import com.renvito.design.R;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 分享平台的授权页（extra_platform 选平台）. 授权成功时保存 token，结果以 ShareResult 发到总线，然后关闭.
 */
public class AuthActivity extends Activity {

    public enum SNSPlatform {
        Weibo
    }

    private SsoHandler mSsoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra comes back as null, which also fails this comparison, so the activity
        // closes at once and nothing is posted.
        if (getIntent().getSerializableExtra("extra_platform") != SNSPlatform.Weibo) {
            finish();
            return;
        }
        // Kept in a field because onActivityResult must forward the SDK's result to this same
        // handler.
        mSsoHandler = new SsoHandler(this, getString(R.string.drarivo_sdk_share_weibo_appkey));
        mSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                // A token whose session is not valid is reported as a failure and is not saved.
                if (token.isSessionValid()) {
                    // Saved before the bus post, so a listener reacting to the post can already
                    // read the stored token.
                    AccessTokenKeeper.writeAccessToken(getApplicationContext(), token);
                    finishWith(new ShareResult(true, new SNSModel(token.getUid(), token.getToken())));
                } else {
                    finishWith(new ShareResult(false, null));
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                finishWith(new ShareResult(false, null));
            }

            @Override
            public void onCancel() {
                finishWith(new ShareResult(false, null));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when onCreate closed early for an unsupported platform.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void finishWith(ShareResult result) {
        // The post happens before finish(), so listeners hear the result while the activity is
        // closing.
        BusProvider.getBus().post(result);
        finish();
    }
}
