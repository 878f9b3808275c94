/*
 * Tabbed sales screen made of a ViewPager of fragments, a RecyclerTabIndicator and a back button
 * that closes the activity. initData builds the pages and their titles once: two fixed pages, then
 * one page for each tab the SalesTabPresenter returns. The indicator is bound to the pager only
 * after that, so it sees the full title list.
 */
package com.renvito.design.features.discover.sale.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpActivity;
import com.renvito.design.base.adapter.FragmentAdapter;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.custom.views.RecyclerTabIndicator;
import com.renvito.design.features.discover.sale.presenter.SalesTabPresenter;
import com.renvito.design.features.discover.sale.view.views.SalesActivityView;
import com.renvito.design.features.main.view.adapter.TabIndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 打折限购相关活动
 */
public class SalesActivity extends AbsMvpActivity implements View.OnClickListener, SalesActivityView {

    @BindView(R.id.all_could_buy_view_pager)
    ViewPager mAllCouldBuyViewPager;
    @BindView(R.id.all_could_buy_tab_indicator)
    RecyclerTabIndicator mAllCouldBuyTabIndicator;
    @BindView(R.id.sales_back_iv)
    ImageView mSalesBackIv;

    private List<String> tabTitles;
    private FragmentAdapter pagerAdapter;
    private TabIndicatorAdapter tabIndicatorAdapter;

    private Fragment allCouldBuyFragment;
    private PastSalesFragment pastSalesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.sales_activity;
    }

    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context context) {
        return createSalePresenter(context);
    }

    /**
     * initData casts the returned presenter to SalesTabPresenter, so any override must keep that
     * type.
     */
    @NonNull
    protected SalesTabPresenter createSalePresenter(Context context) {
        return new SalesTabPresenter(context);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The build is posted as a message to the handler from getMainHandler, so it runs after
        // initData has returned, not during it.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                tabTitles = new ArrayList<>();
                pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
                allCouldBuyFragment = AllCouldBuyFragment.newInstance(1);
                // Fragments and titles are appended in lockstep, so title i labels page i. Page 0
                // is the mode 1 list and page 1 holds the past sales.
                pagerAdapter.addFragment(allCouldBuyFragment);
                tabTitles.add(getString(R.string.sales_selected_tab));
                pastSalesFragment = new PastSalesFragment();
                pagerAdapter.addFragment(pastSalesFragment);
                tabTitles.add(getString(R.string.past_sales_selected_tab));
                if (((SalesTabPresenter) getPresenter()).getTabs() != null) {
                    // Each presenter tab adds a mode 3 page keyed by its id; with two tabs, the
                    // pager ends up with four pages. A null tab list leaves only the two fixed
                    // pages.
                    for (int i = 0; i < ((SalesTabPresenter) getPresenter()).getTabs().size(); i++) {
                        tabTitles.add(((SalesTabPresenter) getPresenter()).getTabs().get(i).getName());
                        // The id is a string parsed here, so a non-numeric id throws
                        // NumberFormatException and stops the whole build.
                        Fragment fragment = AllCouldBuyFragment.newInstance(3, Integer.parseInt(((SalesTabPresenter) getPresenter()).getTabs().get(i).getId()));
                        pagerAdapter.addFragment(fragment);
                    }
                }

                mAllCouldBuyViewPager.setAdapter(pagerAdapter);
                tabIndicatorAdapter = new TabIndicatorAdapter(getActivityContext(), mAllCouldBuyViewPager, tabTitles, false, false);
                tabIndicatorAdapter.setPadding(getResources().getDimensionPixelOffset(R.dimen.discover_tab_indicator_item_padding_left),
                        getResources().getDimensionPixelOffset(R.dimen.discover_tab_indicator_item_padding_right));
                // The indicator is attached only after the pager has its adapter and every title
                // is in place.
                mAllCouldBuyTabIndicator.setUpWithAdapter(tabIndicatorAdapter);
            }
        });

    }

    @Override
    protected void initListeners() {
        mSalesBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is handled; clicks from any other view are ignored.
        switch (id) {
            case R.id.sales_back_iv:
                finish();
                break;
        }
    }


}
