/*
 * Shows the signed-in user's followed designers in one MineFollowDesignerListFragment under a
 * swipe-back title bar with a fixed string title. initData adds the fragment to the container, and
 * initViews and initListeners do nothing.
 */
package com.renvito.design.features.designer.view.activity;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsBaseSwipeBackTitleBarActivity;
import com.renvito.design.features.daily.view.DailyFragment;
import com.renvito.design.features.designer.view.fragment.MineFollowDesignerListFragment;

public class MineFowllowDesignerListActivity extends AbsBaseSwipeBackTitleBarActivity {

  @BindView(R.id.fragment_container)
  FrameLayout mFrameLayout;
  Fragment mFragment;

  @Override
  protected int getContentViewLayoutId() {
    return R.layout.my_followed_designer_list_activity;
  }

  @Override
  protected void initViews() {
  }

  @Override
  protected void initData() {
    mFragment = new MineFollowDesignerListFragment();
    // Every intent extra is handed on unchanged as the fragment's arguments, or null when the
    // intent has no extras.
    mFragment.setArguments(getIntent().getExtras());
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();

    // The fragment is tagged with DailyFragment's class name.
    transaction.add(R.id.fragment_container, mFragment, DailyFragment.class.getName());
    transaction.commitAllowingStateLoss();
  }

  @Override
  protected void initListeners() {

  }

  @Override
  protected String getTitleText() {
    // The title is the mine_designers string resource.
    return getString(R.string.mine_designers);
  }
}
