/*
 * Entry screen the WeChat SDK opens with the result of a share or login request. onCreate
 * registers the app and passes the launching intent to handleIntent, which reports the result
 * through onResp. onResp turns that result into bus events and then finishes.
 */
package com.renvito.design.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.renvito.design.R;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.MessageStateEvent;
import com.renvito.design.common.event.ResultEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.garvinex.suite.utils.log.Logger;
import com.garvinex.suite.utils.toast.ToastUtils;

/**
 * @desc 微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  private IWXAPI wxApi;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    wxApi = WXAPIFactory.createWXAPI(this.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
    wxApi.registerApp("YOUR_WECHAT_APP_ID");
    wxApi.handleIntent(getIntent(), this);
  }

  @Override public void onReq(BaseReq req) {
  }

  @Override public void onResp(BaseResp resp) {
    // A successful share logs an analytics event, shows a toast and posts a ResultEvent carrying
    // resp.transaction. A successful login posts a MessageStateEvent with the authorization code.
    if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
      if(resp instanceof SendMessageToWX.Resp) {
        MobclickAgent.onEvent(getApplicationContext(), "share_via_weixin_succ");
        ToastUtils.show(this, R.string.errcode_success);

        BusHelper.getBus().post(new ResultEvent(true, resp.transaction));

      } else if(resp instanceof SendAuth.Resp) {
          //用户同意
          Logger.info("WXEntryActivity", "微信 授权成功");
          SendAuth.Resp res = (SendAuth.Resp) resp;
          BusHelper.getBus().post(new MessageStateEvent(true, res.code));
      }
    }else if (resp instanceof SendAuth.Resp){
        //用户拒绝授权
        Logger.info("WXEntryActivity", "微信 授权失败");
        BusHelper.getBus().post(new MessageStateEvent(false, ""));
    }
    // This is reached for every response, so the screen closes even when nothing was posted.
    finish();
  }

}
