/*
 * Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.modelmsg.SendAuth), which is not
 * served here. Written from this app's callers only.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat sign-in: the app asks for a scope, WeChat answers with a one-time auth code that the
 * app's server trades for the user.
 */
public final class SendAuth {

    private static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override public int getType() {
            return TYPE;
        }

        @Override public boolean checkArgs() {
            return !TextUtils.isEmpty(scope);
        }
    }

    public static class Resp extends BaseResp {
        private static final String KEY_CODE = "wx_standin_auth_code";
        private static final String KEY_STATE = "wx_standin_auth_state";

        public String code;
        public String state;

        @Override public int getType() {
            return TYPE;
        }

        @Override public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_CODE, code);
            bundle.putString(KEY_STATE, state);
        }

        @Override public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(KEY_CODE);
            state = bundle.getString(KEY_STATE);
        }
    }
}
