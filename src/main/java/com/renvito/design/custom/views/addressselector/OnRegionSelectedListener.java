package com.renvito.design.custom.views.addressselector;

import com.renvito.design.features.mine.model.RegionModel;

public interface OnRegionSelectedListener {

    /**
     * @param rd the district, or null when the chosen city has none
     */
    void onRegionSelected(RegionModel.DataBean.AreaBean st, RegionModel.DataBean.AreaBean.ChildListBean nd,
                          RegionModel.DataBean.AreaBean.ChildListBean.SecondChildListBean rd);
}
