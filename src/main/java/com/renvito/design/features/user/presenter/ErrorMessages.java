/*
 * Turns any error from the account presenters into display text. Each step of the ServerException
 * chain is checked for null, so a partial error body falls through to the generic message.
 */
package com.renvito.design.features.user.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvito.design.R;
import com.renvito.design.http.excption.ServerException;

/**
 * 账号接口的错误提示：服务器给出的 reason 优先，其余错误显示网络错误.
 */
final class ErrorMessages {

    private ErrorMessages() {
    }

    static String of(Context context, Throwable error) {
        if (error instanceof ServerException
                && ((ServerException) error).getServerErrorModel() != null
                && ((ServerException) error).getServerErrorModel().getDataModel() != null) {
            String reason = ((ServerException) error).getServerErrorModel().getDataModel().getReason();
            // An empty reason is treated like a missing one and also falls back to net_work_error.
            if (!TextUtils.isEmpty(reason)) {
                return reason;
            }
        }
        return context.getString(R.string.net_work_error);
    }
}
