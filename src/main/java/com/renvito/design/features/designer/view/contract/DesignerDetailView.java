/*
 * Contract the designer detail screen implements, through which a presenter can push the
 * designer's header info and tabs, the intro images and the refresh indicator state.
 */
package com.renvito.design.features.designer.view.contract;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.features.designer.model.DesignerModel;

import java.util.List;

public interface DesignerDetailView extends MvpView {
    void showDesigner(DesignerModel model);

    void showIntroImages(List<PictureModel> imageList);

    void showRefreshing(boolean isRefresh);

    void showDesignerInfo(DesignerModel model);
}
