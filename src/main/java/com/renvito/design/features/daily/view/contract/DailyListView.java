/*
 * Declares what a presenter can ask a daily list screen to do: take arguments and reload, show the
 * title, designer, products and follow state, and switch among loading, content, empty, error and
 * refreshing states.
 */
package com.renvito.design.features.daily.view.contract;

import android.os.Bundle;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.product.model.ProductModel;

import java.util.List;

public interface DailyListView extends MvpView {
    void bindArguments(Bundle arguments);
    void reloadData();
    void showTitle(String title);
    void showFollowState(DesignerModel designerModel);
    void showDesigner(DesignerModel model);
    void showProducts(List<ProductModel> modelList);
    void hideLoading();
    void showContent();
    void showEmptyView();
    void showError(String msg);
    void setRefreshing(boolean isRefreshing);
    void setFollowing(boolean isFollowing);
    void setFollowVisible(boolean isVisible);
}
