/*
 * Lists the designers of one category, with a NiceSpinner category box for switching between the
 * sub-categories held by DesignerCategoryPresenter2. categoryPresenter is set only in
 * createPresenter, and initViews, initRecyclerView, the spinner item listener and
 * notifyDataChanged all read it. Picking a spinner item selects that category on the presenter,
 * refreshes the designer list and redraws the spinner. Each full reload then reapplies whether the
 * box shows and which index is selected. The box stays hidden when there are no sub-categories or
 * when the caller asked for it to be hidden.
 */
package com.renvito.design.features.designer.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.spinner.NiceSpinner;
import com.renvito.design.custom.views.spinner.SpinnerAdapter;
import com.renvito.design.features.designer.model.DesignerCategory;
import com.renvito.design.features.designer.presenter.DesignerCategoryPresenter2;
import com.renvito.design.features.designer.presenter.DesignerListPresenter;
import com.renvito.design.features.designer.view.adapter.DesignerAdapter;
import com.renvito.design.features.discover.view.adapter.CategorySpinnerAdapter;

import java.util.HashMap;
import java.util.Map;

public class NewDesignerListByCategoryFragment extends AbsDesignerListFragment {
    @BindView(R.id.category_box)
    NiceSpinner mCategoryBox;

    /**
     * Set only by newInstance and read only in loadData, which skips its page-view event while
     * this is null.
     */
    private DesignerCategory category;
    SpinnerAdapter<DesignerCategory> categoryAdapter;
    DesignerCategoryPresenter2 categoryPresenter;
    /**
     * Defaults to true, and the one-argument newInstance leaves it at true.
     */
    private boolean categoryBoxVisible = true;

    public static Fragment newInstance(DesignerCategory category) {
        NewDesignerListByCategoryFragment fragment = new NewDesignerListByCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_model", category);
        fragment.category = category;
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstance(DesignerCategory category, boolean categoryBoxVisible) {
        NewDesignerListByCategoryFragment fragment = new NewDesignerListByCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_model", category);
        fragment.category = category;
        fragment.categoryBoxVisible = categoryBoxVisible;
        // Also stored in the arguments, so onCreate can read the value back from the Bundle rather
        // than relying on the field alone.
        args.putBoolean("extra_category_box_visible", categoryBoxVisible);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Uses the current field value as the default, so arguments from the one-argument
            // newInstance, which contain no boolean, keep the box visible.
            categoryBoxVisible = getArguments().getBoolean("extra_category_box_visible", categoryBoxVisible);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.designer_list_by_catgeory_fragment;
    }

    @Override
    protected void initListeners(View contentView) {
        super.initListeners(contentView);
        mCategoryBox.setSpinnerListener(new NiceSpinner.SpinnerListener() {
            @Override
            public void onOpened() {
                StatisticsUtil.onEvent("click_designer_category_expand_btn");
            }

            @Override
            public void onClosed() {

            }
        });
        mCategoryBox.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                StatisticsUtil.onEvent("click_designer_category_expand_list_item");
                // Selects the new category before calling refresh, so the reload runs with the new
                // selection; the spinner adapter is then notified so its rows redraw.
                categoryPresenter.selectCategory((DesignerCategory) data);
                getPresenter().refresh();
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initRecyclerView(View contentView, Bundle savedInstanceState) {
        super.initRecyclerView(contentView, savedInstanceState);
        // Hides the box when the sub-category list is null or empty, when no designers are loaded,
        // or when the caller asked for it hidden. Otherwise the box is shown at the selected
        // category's index. indexOf returns -1 when the selected category is not in the list, and
        // that value is passed to setSelectedIndex as it is.
        if (categoryPresenter.getSubCategories() == null
                || categoryPresenter.getSubCategories().isEmpty()
                || getPresenter().getDesigners().isEmpty()
                || !categoryBoxVisible) {
            mCategoryBox.setVisibility(View.GONE);
        } else {
            mCategoryBox.setVisibility(View.VISIBLE);
            mCategoryBox.setSelectedIndex(categoryPresenter.getSubCategories().indexOf(categoryPresenter.getSelectedCategory()));
        }
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType type, int position, int count) {
        super.notifyDataChanged(type, position, count);
        switch (type) {
            case DataSetChanged:
                // Unlike initRecyclerView, an empty designer list does not hide the box here, so a
                // reload that returns no designers leaves the box visible as long as
                // sub-categories exist.
                if (categoryPresenter.getSubCategories() == null
                        || categoryPresenter.getSubCategories().isEmpty()
                        || !categoryBoxVisible) {
                    mCategoryBox.setVisibility(View.GONE);
                } else {
                    mCategoryBox.setVisibility(View.VISIBLE);
                    // The adapter is refreshed before setSelectedIndex, so the selection is
                    // applied to the current rows.
                    categoryAdapter.notifyDataSetChanged();
                    mCategoryBox.setSelectedIndex(categoryPresenter.getSubCategories().indexOf(categoryPresenter.getSelectedCategory()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Built from categoryPresenter's sub-category list, so createPresenter must have run
        // before this.
        categoryAdapter = new CategorySpinnerAdapter<>(categoryPresenter.getSubCategories(), getContext());
        mCategoryBox.setAdapter(categoryAdapter);
    }

    @Override
    public DesignerListPresenter createPresenter(Context context) {
        categoryPresenter = new DesignerCategoryPresenter2(context);
        return categoryPresenter;
    }

    @Override
    protected DesignerAdapter createAdapter() {
        return new DesignerAdapter(getContext(), getPresenter().getDesigners(), true, false);
    }

    @Override
    protected void loadData() {
        if (this.category == null) {
            return;
        }
        Map<String, String> pvParams = new HashMap<>();
        // The page id joins the tab_camp string and the category name with " - ".
        pvParams.put("param_id", AppContext.getContext().getString(R.string.tab_camp) + " - " + category.getName());
        StatisticsUtil.onEventWithParams("pv_statistics", pvParams);
    }
}
