/*
 * Binds the rows of a scrolling article page from the data held by a DailyPresenter2. Each bind
 * method reads the current daily, and for the designer row also the designer, from the presenter
 * at call time, so the presenter must have them loaded before any bind runs. The header and share
 * rows use holders bound through Butter Knife. The comment, designer and related rows are passed
 * to helpers inherited from the base adapter.
 */
package com.renvito.design.features.daily.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.presenter.DailyPresenter2;
import com.renvito.design.features.daily.view.ShareDailyQQDialog;
import com.renvito.design.features.daily.view.ShareDailyWeixinDailog;
import com.renvito.design.features.product.view.adapter.BaseScrollViewDesignerDailyCommentAdapter;
import com.garvinex.suite.utils.date.DateUtil;
import com.renvito.design.features.common.view.WebActivity;

public class DailyArticleScrollViewAdapter extends BaseScrollViewDesignerDailyCommentAdapter {

    /**
     * The bind methods take every value they show from here, and each bind and each click reads it
     * again rather than caching it.
     */
    DailyPresenter2 presenter;

    public DailyArticleScrollViewAdapter(DailyPresenter2 presenter, Context context) {
        super(context);
        // Also assigns the inherited context field, which the apply button's click handler uses to
        // start the activity.
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Enables JavaScript, DOM storage, an app cache in the context's cache directory, a wide
     * viewport with overview scaling and cookies, and then loads url. url must not be null,
     * because startsWith is called on it.
     */
    public void configureWebView(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 50 caps the app cache at 52,428,800 bytes, that is 50 MiB.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 50);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        String cacheDirPath = getContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBlockNetworkImage(true);
        CookieManager.getInstance().setAcceptCookie(true);

        // Mixed content mode exists only from API 21, so older devices keep their default
        // handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (url.startsWith("http://")) {
            url = "https://" + url.substring("http://".length());
        }

        webView.loadUrl(url);
    }

    public void bindAvatar(AvatarHolder avatarHolder) {
        // The daily is read once here, and its publish time is formatted through DateUtil before
        // it is shown.
        DailyModel daily = getPresenter().getDaily();
        avatarHolder.titleTxt.setText(daily.getTitle());
        avatarHolder.descText.setText(daily.getSubTitle());
        avatarHolder.dateText.setText(DateUtil.formatDate(daily.getPublishAt()));
        // Without a cover picture, the image view is left as it is rather than cleared.
        if (daily.getAvatarImg() != null) {
            avatarHolder.designerProductIv.setImageURI(daily.getAvatarImg().getPictureUri());
        }

        // The author's avatar and info box are shown and filled together, or both hidden when the
        // daily has no author.
        if (daily.getAuthor() != null) {
            avatarHolder.authorAvatar.setVisibility(View.VISIBLE);
            avatarHolder.authorInfoBox.setVisibility(View.VISIBLE);
            avatarHolder.authorAvatar.setImageURI(daily.getAuthor().getAvatar_url());
            avatarHolder.authorNameTxt.setText(daily.getAuthor().getUsername());
            avatarHolder.authorSignTxt.setText(daily.getAuthor().getBrief());
        } else {
            avatarHolder.authorAvatar.setVisibility(View.GONE);
            avatarHolder.authorInfoBox.setVisibility(View.GONE);

        }
    }

    public void bindShare(ShareHolder shareHolder) {
        // Each share click logs an event with parameters built from the current daily, then opens
        // its dialog or, for weibo, calls presenter.share.
        shareHolder.qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEventWithParams("click_daily_qq_share", StatisticsUtil.buildDailyParams(getPresenter().getDaily()));
                // The cast requires the adapter's context to be an Activity; any other context
                // makes this click throw ClassCastException.
                new ShareDailyQQDialog((Activity) getContext(), getPresenter().getDaily()).show();
            }
        });
        shareHolder.weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEventWithParams("click_daily_weibo_share", StatisticsUtil.buildDailyParams(getPresenter().getDaily()));
                getPresenter().share();
            }
        });
        shareHolder.weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEventWithParams("click_daily_weixin_share", StatisticsUtil.buildDailyParams(getPresenter().getDaily()));
                new ShareDailyWeixinDailog((Activity) getContext(), getPresenter().getDaily()).show();
            }
        });
        shareHolder.applyToBeAuthorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("click_apply_to_author");
                // The form address reaches WebActivity under the "URL" extra key, and the logged
                // event carries only its name, with no daily parameters.
                Intent webView = new Intent(getContext(), WebActivity.class);
                webView.putExtra("URL", "https://forms.example/f/apply-author");
                context.startActivity(webView);
            }
        });
    }

    public void bindCommentList(CommentListHolder commentListHolder) {
        // The comment models and the comment count are passed separately, and the count comes from
        // the daily, not from the size of the list.
        bindComments(getPresenter().getDaily().getCommentModels(), getPresenter().getDaily().getCommentCount(), commentListHolder);
    }


    public void bindDesigner(DesignerHolder designerHolder) {
        // Delegates to the inherited three-argument bindDesigner with the presenter's designer and
        // the daily's related product.
        bindDesigner(getPresenter().getDesigner(), getPresenter().getDaily().getRelatedProduct(), designerHolder);
    }

    public void bindRelatedDaily(RelatedDailyHolder relatedDailyHolder) {
        bindRelatedDailies(getPresenter().getDaily().getRelatedDaily(), relatedDailyHolder);
    }


    public DailyPresenter2 getPresenter() {
        return presenter;
    }

    /**
     * Header row holder. Its eight fields are filled by
     * DailyArticleScrollViewAdapter$AvatarHolder_ViewBinding when the constructor calls
     * ButterKnife.bind.
     */
    public static class AvatarHolder extends BaseScrollViewDesignerDailyCommentAdapter.ItemHolder {
        @BindView(R.id.img_cover)
        public SimpleDraweeView designerProductIv;
        @BindView(R.id.title_txt)
        public TextView titleTxt;
        @BindView(R.id.date_txt)
        public TextView dateText;
        @BindView(R.id.dexc_txt)
        public TextView descText;
        @BindView(R.id.author_info_box)
        public ViewGroup authorInfoBox;
        @BindView(R.id.author_name_txt)
        public TextView authorNameTxt;
        @BindView(R.id.author_sign)
        public TextView authorSignTxt;
        @BindView(R.id.author_avatar)
        public SimpleDraweeView authorAvatar;

        public AvatarHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ShareHolder extends BaseScrollViewDesignerDailyCommentAdapter.ItemHolder {

        @BindView(R.id.weibo_box)
        public View weibo;
        @BindView(R.id.apply_to_bo_author_btn)
        public TextView applyToBeAuthorBtn;

        @BindView(R.id.qq_box)
        public View qq;
        @BindView(R.id.weixin_box)
        public View weixin;

        public ShareHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
