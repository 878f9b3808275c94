/*
 * Share dialog for one DailyModel. The constructor hands the model's title, subtitle, web URL and
 * avatar picture URI to ShareWeixinDialog, and both share callbacks run the base handler first,
 * then log a daily statistics event.
 */
package com.renvito.design.features.daily.view;

import android.app.Activity;

import com.renvito.design.common.dialog.ShareWeixinDialog;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.daily.model.DailyModel;

public class ShareDailyWeixinDailog extends ShareWeixinDialog {

    DailyModel model;

    public ShareDailyWeixinDailog(Activity activity, DailyModel model) {
        // getAvatarImg() and its picture URI must be non-null, or construction throws before the
        // model is stored.
        super(activity, model.getTitle(), model.getSubTitle(), model.getWebUrl(), model.getAvatarImg().getPictureUri().toString());
        this.model = model;
    }

    @Override
    protected void onWeixinShared() {
        super.onWeixinShared();
        StatisticsUtil.onEventWithParams("click_daily_weixin_friend_share", StatisticsUtil.buildDailyParams(model));
    }

    @Override
    protected void onMomentsShared() {
        super.onMomentsShared();
        StatisticsUtil.onEventWithParams("click_daily_weixin_pengyouquan_share", StatisticsUtil.buildDailyParams(model));
    }
}
