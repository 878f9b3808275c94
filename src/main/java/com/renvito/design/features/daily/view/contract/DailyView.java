/*
 * Lists the calls a daily screen takes from its presenter: take arguments and reload, show title,
 * designer and products, show short notices, and toggle loading, empty, error, retry, refresh and
 * follow states.
 */
package com.renvito.design.features.daily.view.contract;

import android.os.Bundle;

import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.product.model.ProductModel;

import java.util.List;

public interface DailyView extends MvpView {

    void bindArguments(Bundle arguments);

    void reloadData();

    void showTitle(String title);

    /**
     * Takes a string resource id rather than text, with a notification type from
     * MvpLceRecyclerView.
     */
    void showNotification(MvpLceRecyclerView.NotifyType type, int strResId, int dura);

    void showDesigner(DesignerModel model);

    void showProducts(List<ProductModel> modelList);

    void hideLoading();

    void showEmptyView();

    void showError(String msg);

    void showRetry();

    void setRefreshing(boolean isRefreshing);

    void setFollowing(boolean isFollowing);

    void setFollowVisible(boolean isVisible);
}
