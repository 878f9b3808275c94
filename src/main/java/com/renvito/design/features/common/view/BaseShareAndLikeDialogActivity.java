/*
 * Abstract activity that shows the share dialog layout and forwards each tile's tap to a
 * SharePresenter. It also implements ContentView. showMessage opens a reused progress dialog while
 * Weibo posting runs, and showEmptyView dismisses it when the presenter's listener reports back.
 * setRefreshing is repurposed to toggle the mark button, and restoreState launches the login
 * screen. The generated binding class fills the view fields.
 */
package com.renvito.design.features.common.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpActivity;
import com.renvito.design.features.common.share.SharePresenter;
import com.renvito.design.features.common.view.contract.ContentView;
import com.renvito.design.features.user.view.LoginActivity;
import com.garvinex.suite.utils.click.ClickUtils;
import com.garvinex.suite.utils.clipboard.ClipboardUtils;
import com.garvinex.suite.utils.toast.ToastUtils;

/**
 * 分享 弹窗
 */
public abstract class BaseShareAndLikeDialogActivity extends AbsMvpActivity<SharePresenter> implements ContentView {

    /**
     * Created on the first showMessage call and reused after that.
     */
    private ProgressDialog progressDialog;

    /**
     * The generated binding fills these fields and throws if an id is missing from the layout.
     */
    @BindView(R.id.weixin_frined_box)
    protected View mWeixinFriendBox;
    @BindView(R.id.weixin_timeline_box)
    protected View mWeixinTimeLineBox;
    @BindView(R.id.weibo_box)
    protected View mWeiboBox;
    @BindView(R.id.qq_frined_box)
    protected View mQQFriendBox;
    @BindView(R.id.qq_zone_box)
    protected View mQQZonedBox;
    @BindView(R.id.more_share_box)
    protected View mMoreShareBox;
    @BindView(R.id.copy_link)
    protected View mCopyLinkBox;

    @BindView(R.id.mark_box)
    protected View mMarkBox;
    @BindView(R.id.mark_img)
    protected View mMarkImg;
    @BindView(R.id.mark_txt)
    protected TextView mMarkTxt;

    @BindView(R.id.share_subtitle_tv)
    protected TextView mShareSubtitleTv;
    @BindView(R.id.title_txt)
    protected TextView mTitleTxtTv;

    

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        // Each tile calls a public onXClick method, so subclasses can override single actions.
        mWeixinFriendBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWeixinFriendClick();
            }
        });
        mWeixinTimeLineBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWeixinTimelineClick();
            }
        });
        mWeiboBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWeiboClick();
            }
        });
        mQQFriendBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onQqFriendClick();
            }
        });
        mQQZonedBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onQqZoneClick();
            }
        });
        mMoreShareBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMoreShareClick();
            }
        });
        mCopyLinkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCopyLinkClick();
            }
        });
        mMarkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMarkClick();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Shows the title as a toast rather than setting any title view.
     */
    @Override
    public void showTitle(String title) {
        ToastUtils.show(getActivityContext(), title);
    }

    @Override
    public void setRefreshing(boolean refresh) {
        // Uses the selected state and the text (has_marked or mark) to show whether the item is
        // marked.
        mMarkImg.setSelected(refresh);
        mMarkTxt.setText(refresh ? R.string.has_marked : R.string.mark);
    }

    @Override
    public void restoreState(Bundle savedState) {
        // A null savedState starts LoginActivity with no extras.
        Intent intent = new Intent(getActivityContext(), LoginActivity.class);
        if (savedState != null) {
            intent.putExtras(savedState);
        }
        // Request 1: the presenter replays the action the result carries.
        startActivityForResult(intent, 1);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.share_and_mark_dialog_activity;
    }

    @Override
    public void showMessage(String message) {
        if (progressDialog == null) {
            // Indeterminate and cancelable: the back key can close the dialog, but touching
            // outside cannot. Later calls only update the message and show it again.
            progressDialog = ProgressDialog.show(getActivityContext(), "", message, true, true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    //分享
    public void onWeixinFriendClick() {
        getPresenter().shareToWeixinFriend();
    }


    public void onWeixinTimelineClick() {
        getPresenter().shareToWeixinTimeline();
    }

    public void onWeiboClick() {

        // Only the Weibo tile is guarded against double taps, because its action may start
        // AuthActivity or begin a post.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        getPresenter().shareToWeibo();
    }

    public void onQqFriendClick() {
        // The activity itself is passed as the Activity that the QQ share call needs.
        getPresenter().shareToQq(this);
    }

    public void onQqZoneClick() {
        getPresenter().shareToQzone(this);
    }

    public void onMoreShareClick() {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setType("text/plain");
        // The concatenation always contains at least a space, so it is never empty and EXTRA_TEXT
        // is always set.
        String textContent = getPresenter().getTitle() + " " + getPresenter().getUrl() + "?utm_source=sys_share&utm_medium=android";
        if (!TextUtils.isEmpty(textContent)) {
            // 添加分享内容
            share_intent.putExtra(Intent.EXTRA_TEXT, textContent);
        }
        // 创建分享的Dialog
        share_intent = Intent.createChooser(share_intent, getActivityContext().getString(R.string.share_to));
        // The chooser lets the user pick any app that accepts plain-text ACTION_SEND.
        getActivityContext().startActivity(share_intent);
    }

    public void onCopyLinkClick() {
        // Copies the raw getUrl() value, with no utm parameters and no default-link fallback.
        ClipboardUtils.copyText(getPresenter().getUrl(), getActivityContext());
        ToastUtils.show(getActivityContext(), R.string.copy_success);
    }

    /**
     * Does nothing by default; subclasses override it to handle marking.
     */
    public void onMarkClick() {

    }

    @Override
    public void showEmptyView() {
        // The dialog is dismissed but kept, so the next showMessage reuses it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
