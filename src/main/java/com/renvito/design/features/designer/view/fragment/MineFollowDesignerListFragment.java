/*
 * Lists the designers the user follows, on top of AbsDesignerListFragment, using
 * MineFollowPopularDesignPresenter. The presenter is also kept in a typed field because its
 * follow-changed flag is checked in onResume and again whenever the fragment becomes visible. Each
 * check reloads only if the flag is set and then clears it, so one change triggers one refresh per
 * check. The empty view gets a follow-specific image and message, and loadData here only posts a
 * page-view statistics event.
 */
package com.renvito.design.features.designer.view.fragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.design.R;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.designer.presenter.DesignerListPresenter;
import com.renvito.design.features.designer.presenter.MineFollowPopularDesignPresenter;
import com.renvito.design.features.designer.view.adapter.DesignerAdapter;

import java.util.HashMap;
import java.util.Map;

public class MineFollowDesignerListFragment extends AbsDesignerListFragment {
    MineFollowPopularDesignPresenter mineFollowPresenter;

    @Override
    public DesignerListPresenter createPresenter(Context context) {
        // Stored before it is returned, so the same object is reachable both as getPresenter() and
        // through its concrete type for the follow-changed flag.
        mineFollowPresenter = new MineFollowPopularDesignPresenter(context);
        return mineFollowPresenter;
    }

    @Override
    protected DesignerAdapter createAdapter() {
        return new DesignerAdapter(getContext(), getPresenter().getDesigners(), false, false);
    }

    @Override
    protected void inflateEmptyView() {
        // Runs the superclass inflation first, because the lookups below read children of
        // emptyView.
        super.inflateEmptyView();
        TextView emptyTips = (TextView) emptyView.findViewById(R.id.text_empty_tips);
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.network_err_img);
        emptyImg.setBackgroundResource(R.drawable.no_cllection_bg_black);
        emptyTips.setText(getString(R.string.no_follow_designer));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when isFollowChanged reports true. The follow-changed flag is cleared either
        // way.
        if (mineFollowPresenter.isFollowChanged()) {
            getPresenter().refresh();
        }
        mineFollowPresenter.setFollowChanged(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers the check; a call with false leaves the flag untouched.
        if (isVisibleToUser) {
            // setUserVisibleHint can arrive before createPresenter has run, which is why
            // mineFollowPresenter may still be null here.
            if (mineFollowPresenter != null) {
                if (mineFollowPresenter.isFollowChanged()) {
                    getPresenter().refresh();
                }
                mineFollowPresenter.setFollowChanged(false);
            }
        }
    }

    @Override
    protected void loadData() {
        Map<String, String> pvParams = new HashMap<>();
        pvParams.put("param_id", AppContext.getContext().getString(R.string.pv_designer_my_followed));
        StatisticsUtil.onEventWithParams("pv_statistics", pvParams);
    }
}
