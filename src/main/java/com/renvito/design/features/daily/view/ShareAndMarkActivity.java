/*
 * Share-and-mark dialog for one daily item, built on BaseShareAndLikeDialogActivity.
 * createPresenter keeps the ShareAndMarkPresenter in a field, and every later step reads the item
 * from presenter.getModel(). initData shows its marked state, each share callback calls the base
 * handler and then logs a statistics event for that channel, and onMarkClick marks or unmarks the
 * item. The mark image's selected state, set through setRefreshing, is what onMarkClick uses to
 * choose the direction.
 */
package com.renvito.design.features.daily.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.renvito.design.R;
import com.renvito.design.features.common.share.SharePresenter;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.common.view.BaseShareAndLikeDialogActivity;
import com.renvito.design.features.daily.presenter.ShareAndMarkPresenter;

public class ShareAndMarkActivity extends BaseShareAndLikeDialogActivity {
    /**
     * Assigned only in createShareAndMarkPresenter; initData and every click handler dereference
     * it, so they rely on the presenter having been created first.
     */
    ShareAndMarkPresenter presenter;

    @NonNull
    @Override
    protected SharePresenter createPresenter(Context context) {
        return createShareAndMarkPresenter(context);
    }

    @NonNull
    protected ShareAndMarkPresenter createShareAndMarkPresenter(Context context) {
        presenter = new ShareAndMarkPresenter(context);
        return presenter;
    }

    @Override
    public void setRefreshing(boolean active) {
        // setRefreshing is reused as the marked-state display: true selects the image and shows
        // has_marked, false clears it and shows mark.
        mMarkImg.setSelected(active);
        if (active) {
            mMarkTxt.setText(R.string.has_marked);
        } else {
            mMarkTxt.setText(R.string.mark);
        }
    }

    @Override
    protected void initData() {
        setRefreshing(presenter.getModel().isMarked());
    }

    @Override
    public void onWeixinFriendClick() {
        super.onWeixinFriendClick();
        StatisticsUtil.onEventWithParams("click_daily_weixin_friend_share", StatisticsUtil.buildDailyParams(presenter.getModel()));
    }

    @Override
    public void onWeixinTimelineClick() {
        super.onWeixinTimelineClick();
        StatisticsUtil.onEventWithParams("click_daily_weixin_pengyouquan_share", StatisticsUtil.buildDailyParams(presenter.getModel()));
    }

    @Override
    public void onWeiboClick() {
        super.onWeiboClick();
        StatisticsUtil.onEventWithParams("click_daily_weibo_share", StatisticsUtil.buildDailyParams(presenter.getModel()));
    }

    @Override
    public void onQqFriendClick() {
        super.onQqFriendClick();
        StatisticsUtil.onEventWithParams("click_daily_qq_share", StatisticsUtil.buildDailyParams(presenter.getModel()));
    }

    @Override
    public void onQqZoneClick() {
        super.onQqZoneClick();
        StatisticsUtil.onEventWithParams("click_daily_qq_zone_share", StatisticsUtil.buildDailyParams(presenter.getModel()));
    }

    @Override
    public void onMoreShareClick() {
        super.onMoreShareClick();
        StatisticsUtil.onEventWithParams("click_daily_sys_share", StatisticsUtil.buildDailyParams(presenter.getModel()));
    }

    @Override
    public void onCopyLinkClick() {
        super.onCopyLinkClick();
        StatisticsUtil.onEventWithParams("click_copy_daily_link", StatisticsUtil.buildDailyParams(presenter.getModel()));
    }

    @Override
    public void onMarkClick() {
        super.onMarkClick();
        // The direction comes from the image's current selection: for example, a selected image
        // means the item is marked, so this click unmarks it.
        if (mMarkImg.isSelected()) {
            presenter.unmarkDaily(presenter.getModel());
        } else {
            presenter.markDaily(presenter.getModel());
        }
    }
}
