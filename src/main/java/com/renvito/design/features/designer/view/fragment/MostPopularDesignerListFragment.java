/*
 * Most-popular designers tab: it supplies PopularDesignerPresenter and a DesignerAdapter over that
 * presenter's designer list to AbsDesignerListFragment, and loadData posts a pv_statistics event
 * carrying the most-popular page id.
 */
package com.renvito.design.features.designer.view.fragment;

import android.content.Context;

import com.renvito.design.R;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.designer.presenter.DesignerListPresenter;
import com.renvito.design.features.designer.presenter.PopularDesignerPresenter;
import com.renvito.design.features.designer.view.adapter.DesignerAdapter;

import java.util.HashMap;
import java.util.Map;

public class MostPopularDesignerListFragment extends AbsDesignerListFragment {

    @Override
    public DesignerListPresenter createPresenter(Context context) {
        return new PopularDesignerPresenter(context);
    }

    @Override
    protected DesignerAdapter createAdapter() {
        // Passes true for both DesignerAdapter flags, whereas the followed list passes false for
        // both.
        return new DesignerAdapter(getContext(), getPresenter().getDesigners(), true, true);
    }

    @Override
    protected void loadData() {
        Map<String, String> pvParams = new HashMap<>();
        pvParams.put("param_id", AppContext.getContext().getString(R.string.pv_designer_most_popular));
        StatisticsUtil.onEventWithParams("pv_statistics", pvParams);
    }


}
