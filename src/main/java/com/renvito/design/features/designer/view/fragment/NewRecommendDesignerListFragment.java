/*
 * Recommended-designers list that shows a category header above the designers. createPresenter
 * keeps a DesignerCategoryListPresenter, whose category list feeds a CategoryHeaderCreator.
 * initViews wraps the inherited designer adapter together with that header in a
 * RecycleHeaderWrapAdapter and installs the wrapper on the recycler view. Tapping a header tag
 * logs the tag and opens DesignerListByCategoryActivity for that category. loadData posts a
 * page-view event.
 */
package com.renvito.design.features.designer.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.design.R;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.recycle.RecycleHeaderWrapAdapter;
import com.renvito.design.features.designer.model.DesignerCategory;
import com.renvito.design.features.designer.presenter.DesignerCategoryListPresenter;
import com.renvito.design.features.designer.presenter.DesignerListPresenter;
import com.renvito.design.features.designer.view.activity.DesignerListByCategoryActivity;
import com.renvito.design.features.designer.view.adapter.CategoryHeaderCreator;
import com.renvito.design.features.designer.view.adapter.DesignerAdapter;

import java.util.HashMap;
import java.util.Map;

public class NewRecommendDesignerListFragment extends AbsDesignerListFragment {

    /**
     * Created in initViews and used in initListeners to attach the tag listener, so initViews has
     * to run first.
     */
    CategoryHeaderCreator headerCreator;
    DesignerCategoryListPresenter categoryListPresenter;
    RecycleHeaderWrapAdapter headerWrapAdapter;

    @Override
    protected void initListeners(View contentView) {
        super.initListeners(contentView);
        headerCreator.setTagClickListener(new CategoryHeaderCreator.OnTagClickListener() {
            @Override
            public void onTagClick(int position, View view, DesignerCategory data) {
                Map<String, String> pvParams = new HashMap<>();
                // The tag parameter is formatted as id and name joined by "|": id 7 with name
                // "Denim" gives "7|Denim".
                pvParams.put("tag", data.getId() + "|" + data.getName());
                StatisticsUtil.onEventWithParams("click_designer_list_top_tag", pvParams);

                Intent intent = new Intent(getContext(), DesignerListByCategoryActivity.class);
                // The category is passed to DesignerListByCategoryActivity under the "extra_model"
                // key.
                intent.putExtra("extra_model", data);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Needs categoryListPresenter from createPresenter and the adapter created by the superclass call
        // above.
        headerCreator = new CategoryHeaderCreator(getContext(), categoryListPresenter.getCategories());
        headerWrapAdapter = new RecycleHeaderWrapAdapter(adapter, headerCreator);
        // Replaces the adapter the superclass installed, so the recycler view now draws the header
        // rows plus the designer rows through the wrapper.
        mRecyclerView.setAdapter(headerWrapAdapter);
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType type, int position, int count) {
        // Only forwards to the superclass; this class adds no handling of its own for any
        // notification type.
        super.notifyDataChanged(type, position, count);
    }

    @Override
    public DesignerListPresenter createPresenter(Context context) {
        categoryListPresenter = new DesignerCategoryListPresenter(context);
        return categoryListPresenter;
    }

    @Override
    protected DesignerAdapter createAdapter() {
        return new DesignerAdapter(getContext(), getPresenter().getDesigners(), true, false);
    }

    @Override
    protected void inflateEmptyView() {
        // Sets up the same empty view as the followed-designers list, including the
        // no_follow_designer text.
        super.inflateEmptyView();
        TextView emptyTips = (TextView) emptyView.findViewById(R.id.text_empty_tips);
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.network_err_img);
        emptyImg.setBackgroundResource(R.drawable.no_cllection_bg_black);
        emptyTips.setText(getString(R.string.no_follow_designer));
    }

    @Override
    protected void loadData() {
        Map<String, String> pvParams = new HashMap<>();
        pvParams.put("param_id", AppContext.getContext().getString(R.string.pv_designer_recommend));
        StatisticsUtil.onEventWithParams("pv_statistics", pvParams);
    }
}
