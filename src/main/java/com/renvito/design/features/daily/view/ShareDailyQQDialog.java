/*
 * Share dialog for one DailyModel. The constructor passes the model's title, subtitle, web URL and
 * avatar picture URI to ShareQQDialog, and each share callback runs the base handler before
 * logging a daily statistics event.
 */
package com.renvito.design.features.daily.view;

import android.app.Activity;

import com.renvito.design.common.dialog.ShareQQDialog;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.daily.model.DailyModel;

public class ShareDailyQQDialog extends ShareQQDialog {
    private DailyModel model;

    public ShareDailyQQDialog(Activity activity, DailyModel model) {
        // getAvatarImg() and its picture URI must be non-null, or construction throws before the
        // model is stored.
        super(activity, model.getTitle(), model.getSubTitle(), model.getWebUrl(), model.getAvatarImg().getPictureUri().toString());
        this.model = model;
    }

    @Override
    protected void onQqShared() {
        super.onQqShared();
        StatisticsUtil.onEventWithParams("click_daily_qq_friend_share", StatisticsUtil.buildDailyParams(model));
    }

    @Override
    protected void onQzoneShared() {
        super.onQzoneShared();
        StatisticsUtil.onEventWithParams("click_daily_qq_zone_share", StatisticsUtil.buildDailyParams(model));
    }
}
