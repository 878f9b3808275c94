/*
 * Hosts the designer section as a ViewPager with a tab indicator. Its pages are built after
 * layout: a followed-designers list when the user is logged in, then the recommend and
 * most-popular lists, then one list per category the presenter provides. Each tab title is added
 * to titles in the same order as its fragment. The fragment listens on the event bus for logout,
 * which removes the followed-designers page, and forwards hidden or shown changes to the current
 * page.
 */
package com.renvito.design.features.designer.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.adapter.FragmentAdapter;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.CancelEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.custom.views.RecyclerTabIndicator;
import com.renvito.design.features.designer.model.DesignerCategory;
import com.renvito.design.features.designer.presenter.DesignerCategoryPresenter;
import com.renvito.design.features.designer.view.contract.DesignerItemView;
import com.renvito.design.features.discover.view.PageVisibilityListener;
import com.renvito.design.features.main.view.adapter.TabIndicatorAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计师主页的fragment，里边包含ViewPager分别显示不同类别设计师列表
 */
public class DesignerFragments extends AbsMvpFragment implements DesignerItemView {
    @BindView(R.id.recycler_tab_indicator)
    RecyclerTabIndicator mRecyclerTabIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    List<String> titles;
    /**
     * Page index to open when logged in, used only if it is positive. The default of -1 falls back
     * to index 1.
     */
    int selectedPosition = -1;

    /**
     * Non-null only while the followed-designers page exists. It is always added first, so it sits
     * at index 0.
     */
    private Fragment mineFollowFragment;
    private FragmentAdapter pagerAdapter;
    private TabIndicatorAdapter tabAdapter;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.designers_fragment;
    }

    @NonNull
    @Override
    protected DesignerCategoryPresenter createPresenter(Context context) {
        return new DesignerCategoryPresenter(context);
    }

    @Override
    protected void initListeners(View view) {

    }

    @Override
    protected void initData() {
        BusHelper.register(this);

        // The pager is built in a posted runnable, so fragments, titles, pagerAdapter and
        // tabAdapter are still null until it runs. The callbacks below check fragments before
        // using it.
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                titles = new ArrayList<>();

                pagerAdapter = new FragmentAdapter(getChildFragmentManager());

                // 关注设计师列表
                if (AppPrefs.INSTANCE.isLoggedIn()) {
                    mineFollowFragment = new MineFollowDesignerListFragment();
                    pagerAdapter.addFragment(mineFollowFragment);
                    titles.add(getString(R.string.mine_follow));
                }

                NewRecommendDesignerListFragment newRecommendFragment = new NewRecommendDesignerListFragment();
                pagerAdapter.addFragment(newRecommendFragment);
                titles.add(getString(R.string.recommend));

                MostPopularDesignerListFragment mostPopularFragment = new MostPopularDesignerListFragment();
                pagerAdapter.addFragment(mostPopularFragment);
                titles.add(getString(R.string.most_popular));

                // Each category gets its own page after the two fixed pages, with its name as the
                // tab title, in the presenter's order.
                for (DesignerCategory category : ((DesignerCategoryPresenter) getPresenter()).getCategories()) {
                    Fragment fragment = NewDesignerListByCategoryFragment.newInstance(category);
                    pagerAdapter.addFragment(fragment);
                    titles.add(category.getName());
                }

                fragments = pagerAdapter.getFragments();
                mViewPager.setAdapter(pagerAdapter);
                tabAdapter = new TabIndicatorAdapter(getContext(), mViewPager, titles, false, false);
                tabAdapter.setPadding(getResources().getDimensionPixelOffset(R.dimen.discover_tab_indicator_item_padding_left),
                        getResources().getDimensionPixelOffset(R.dimen.discover_tab_indicator_item_padding_right));
                mRecyclerTabIndicator.setUpWithAdapter(tabAdapter);

                if (AppPrefs.INSTANCE.isLoggedIn()) {
                    // When logged in, index 0 is the followed list, so by default the pager opens
                    // on index 1, the recommend page. When logged out it stays on index 0, which
                    // is then the recommend page.
                    mViewPager.setCurrentItem(selectedPosition > 0 ? selectedPosition : 1);
                }
            }
        });
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Child fragments are released through the pager adapter before this fragment leaves the
        // bus.
        pagerAdapter.destroyFragments();

        BusHelper.unregister(this);
    }

    /**
     * 通知当前显示的子页面其显示状态的变化
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Fragment fragment;

        if (fragments != null) {
            // Only the page currently shown is told about the change, and only if it implements
            // PageVisibilityListener.
            fragment = fragments.get(mViewPager.getCurrentItem());
            if (fragment instanceof PageVisibilityListener) {
                ((PageVisibilityListener) fragment).onPageVisibilityChanged(hidden);
            }
        }
    }

    /**
     * 退出登录时候，删除"关注设计师"列表
     */
    @Subscribe
    public void onLogout(CancelEvent event) {
        // Runs only while the followed-designers page exists, so repeated logout events after the
        // first one do nothing.
        if (mineFollowFragment != null) {
            fragments.remove(mineFollowFragment);
            titles.remove(getString(R.string.mine_follow));

            int current = mViewPager.getCurrentItem();
            // The removed page was at index 0, so every later page moves down by one. Current 3
            // becomes 2, current 1 becomes 0, and current 0 becomes 0, which keeps the same page
            // on screen.
            int nextItem = current > 1 ? current - 1 : 0;
            // The adapter is set again so the pager rebuilds its pages from the shortened list,
            // and then the tabs are refreshed to match.
            mViewPager.setAdapter(pagerAdapter);
            tabAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(nextItem);

            mineFollowFragment = null;
        }
    }
}
