/*
 * Shows the designers of one category in a single fragment under a swipe-back title bar. initViews
 * reads the category from the intent, initData adds a NewDesignerListByCategoryFragment built from
 * it to the container, and the title is the category's name.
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
import com.renvito.design.features.designer.model.DesignerCategory;
import com.renvito.design.features.designer.view.fragment.NewDesignerListByCategoryFragment;

public class DesignerListByCategoryActivity extends AbsBaseSwipeBackTitleBarActivity {

  @BindView(R.id.fragment_container)
  FrameLayout mFrameLayout;
  Fragment    mFragment;
  DesignerCategory mCategory;

  @Override
  protected int getContentViewLayoutId() {
    return R.layout.designer_list_categort_activity;
  }

  @Override
  protected void initViews() {
    // The category arrives as a Parcelable under "extra_model".
    mCategory = getIntent().getParcelableExtra("extra_model");
    // With no category the activity finishes.
    if (mCategory == null) {
      finish();
    }
  }

  @Override
  protected void initData() {
    // The second argument is passed as false to the fragment factory.
    mFragment = NewDesignerListByCategoryFragment.newInstance(mCategory, false);
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();

    // The fragment is tagged with DailyFragment's class name.
    transaction.add(R.id.fragment_container, mFragment, DailyFragment.class.getName());
    // commitAllowingStateLoss still commits when the activity state is already saved, at the cost
    // of losing this change if that state is restored.
    transaction.commitAllowingStateLoss();
  }

  @Override
  protected void initListeners() {

  }

  @Override
  protected String getTitleText() {
    // The title comes from the category read in initViews.
    return mCategory.getName();
  }
}
