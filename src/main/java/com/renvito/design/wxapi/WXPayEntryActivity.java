/*
 * Entry screen the WeChat SDK opens with a payment result. onCreate and onNewIntent both hand the
 * current intent to handleIntent, which reports through onResp. onResp posts a SelectionEvent on
 * the bus for success or failure and shows a toast on cancel.
 */
package com.renvito.design.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.SelectionEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

  private IWXAPI wxApi;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

    wxApi.handleIntent(getIntent(), this);
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent return this newer result when the running activity is reused, and
    // the new result is then handled the same way as the first.
    setIntent(intent);
    wxApi.handleIntent(intent, this);
  }

  @Override public void onReq(BaseReq baseReq) {

  }

  @Override public void onResp(BaseResp resp) {
      // 5: pay response type
      if (resp.getType() == 5) {

          // ERR_OK posts SelectionEvent(true) and ERR_COMM posts SelectionEvent(false); ERR_USER_CANCEL
          // is a cancel, shown only as a toast with no event.
          switch (resp.errCode) {
              case BaseResp.ErrCode.ERR_OK:
                  BusHelper.getBus().post(new SelectionEvent(true));
                  break;

              case BaseResp.ErrCode.ERR_COMM:
                  BusHelper.getBus().post(new SelectionEvent(false));
                  break;

              case BaseResp.ErrCode.ERR_USER_CANCEL:
                  Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
                  break;

              default:
                  // Any other error code returns without reaching finish. finish below runs only
                  // for the three handled codes, and a response of another type never reaches it.
                  return;
          }

          finish();
      }
  }
}
