/*
 * Runs a share dialog for either a product or a group-buying item, using a
 * GroupBuyingDetailPresenter that createPresenter builds and stores in a field. initData and the
 * click handlers read that field. initData changes the inherited share-and-like layout depending
 * on whether the presenter holds a group-buying item. Each share-target handler logs a statistics
 * event and then passes the click to the base class. The mark button adds or removes the product
 * as a favorite, and setRefreshing keeps the mark icon's selected state and its label in step.
 */
package com.renvito.design.features.product.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.renvito.design.R;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.common.share.SharePresenter;
import com.renvito.design.features.common.view.BaseShareAndLikeDialogActivity;
import com.renvito.design.features.product.presenter.GroupBuyingDetailPresenter;

public class ProductShareDialogActivity extends BaseShareAndLikeDialogActivity {
    GroupBuyingDetailPresenter presenter;

    @Override
    @NonNull
    protected SharePresenter createPresenter(Context context) {

        // Builds through newPresenter so that the typed presenter field is set as a side
        // effect.
        return newPresenter(context);
    }

    @NonNull
    protected SharePresenter newPresenter(Context context) {
        // Kept in a field because initData and the click handlers use it. It is only set here, so
        // createPresenter must run before them.
        presenter = new GroupBuyingDetailPresenter(context);
        return presenter;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void initData() {

        super.initData();

        // The copy-link option is hidden in both cases below.
        mCopyLinkBox.setVisibility(View.INVISIBLE);

        // A non-null group-buying item means that item is being shared, so the wish-list mark and
        // the title text are hidden and the subtitle is shown instead; otherwise the product
        // layout with the mark button is used.
        if (presenter.getGroupBuying() != null) {
            mMarkBox.setVisibility(View.GONE);
            mShareSubtitleTv.setVisibility(View.VISIBLE);
            mTitleTxtTv.setVisibility(View.GONE);

        } else {
            mMarkBox.setVisibility(View.VISIBLE);
            mShareSubtitleTv.setVisibility(View.GONE);
            mTitleTxtTv.setVisibility(View.VISIBLE);

            mMarkImg.setBackground(ContextCompat.getDrawable(getActivityContext(), R.drawable.ic_share_add_wish_selector));

            // Seeds the mark button from the product's stored flag, so a marked product opens with
            // the icon selected and the already-added label.
            setRefreshing(presenter.getProduct().isMarked());
        }
    }

    @Override
    public void onWeixinFriendClick() {
        StatisticsUtil.onEvent("click_product_detail_share_wixin_friend");
        super.onWeixinFriendClick();
    }

    @Override
    public void onWeixinTimelineClick() {
        StatisticsUtil.onEvent("click_product_detail_share_wixin_timeline");
        super.onWeixinTimelineClick();
    }

    @Override
    public void onWeiboClick() {
        StatisticsUtil.onEvent("click_product_detail_share_sian_weibo");
        super.onWeiboClick();
    }

    @Override
    public void onQqFriendClick() {
        StatisticsUtil.onEvent("click_product_detail_share_qq");
        super.onQqFriendClick();
    }

    @Override
    public void onQqZoneClick() {
        StatisticsUtil.onEvent("click_product_detail_share_qq");
        super.onQqZoneClick();
    }

    @Override
    public void onMoreShareClick() {
        StatisticsUtil.onEvent("click_product_detail_share_more");
        super.onMoreShareClick();
    }

    @Override
    public void onMarkClick() {

        // The branch reads the mark image's selected state after the base handler returns.
        // Selected leads to removeFavorite and unselected leads to addFavorite, always for the
        // presenter's product.
        super.onMarkClick();

        if (mMarkImg.isSelected()) {
            presenter.removeFavorite(presenter.getProduct());
        } else {
            presenter.addFavorite(presenter.getProduct());
        }

    }

    /**
     * The flag here is the marked state: true selects the icon and shows the already-added label,
     * false clears it and shows the add label.
     */
    @Override
    public void setRefreshing(boolean refresh) {
        mMarkImg.setSelected(refresh);
        mMarkTxt.setText(refresh ? R.string.product_has_add_wish_list : R.string.product_add_wish_list);
    }
}
