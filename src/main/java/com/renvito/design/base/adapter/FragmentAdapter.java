/*
 * Serves fragments from an in-memory list to a ViewPager in the order they were added. It keeps
 * the FragmentManager so it can remove all of them in one transaction. setSelectedPosition marks
 * one fragment visible through setUserVisibleHint and all others hidden.
 */
package com.renvito.design.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器, 页面按 addFragment 的顺序排列.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;

    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * @return 全部页面, 与适配器共用同一个列表
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * 选中的页面对用户可见, 其余页面不可见.
     * @param position 选中页面的位置
     */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            // A position outside 0..size-1 marks every fragment hidden.
            fragments.get(i).setUserVisibleHint(i == position);
        }
    }

    /**
     * 把全部页面从 FragmentManager 移除并清空列表; 页面或 Activity 销毁时调用.
     */
    public void destroyFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        // commitAllowingStateLoss lets the removal go through even after the activity state has
        // been saved, where commit would throw.
        transaction.commitAllowingStateLoss();
        // The list is emptied and the pager notified, so getCount returns 0 and no removed
        // fragment is handed out again.
        fragments.clear();
        notifyDataSetChanged();
    }
}
