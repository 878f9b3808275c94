/*
 * Shows a designer's shops as swipeable pages with a row of dot tabs, built when the presenter
 * calls showShops with a DesignerShopModel. The base activity supplies the layout id and presenter
 * through the overridden hooks. initViews makes the status bar translucent on Lollipop and later.
 * showShops creates a new adapter, adds an offline page and then an online page, each only when
 * its list is non-empty, and adds one dot per page in that order, so tab index equals page index.
 * Tapping the root view closes the activity, and onDestroy destroys the adapter's fragments if
 * showShops ever ran.
 */
package com.renvito.design.features.designer.view.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpActivity;
import com.renvito.design.base.adapter.FragmentAdapter;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.custom.views.ViewPagerIndicator;
import com.renvito.design.features.designer.presenter.DesignerShopPresenter;
import com.renvito.design.features.designer.model.DesignerShopModel;
import com.renvito.design.features.designer.view.contract.DesignerShopView;
import com.renvito.design.features.designer.view.fragment.OfflineShopFragment;
import com.renvito.design.features.designer.view.fragment.OnlineShopFragment;

import java.util.ArrayList;
import java.util.List;

public class DesignerDetailShopActivity extends AbsMvpActivity
  implements DesignerShopView {
  /**
   * The adapter's fragment list after showShops; its size sets how many pages stay loaded off
   * screen.
   */
  private List<Fragment> mFragments;

  private FragmentAdapter mAdapter;

  @BindView(R.id.ll_shop_root_view)
  View mShopRootViewLL;
  @BindView(R.id.tab_indicator)
  ViewPagerIndicator mTabIndicator;
  @BindView(R.id.view_pager)
  ViewPager mViewPager;

  /**
   * Dot tabs in the same order as the adapter's pages; showShops replaces the list on each call.
   */
  private ArrayList<ViewPagerIndicator.TabItem> mTabItems = new ArrayList<>();

  /**
   * Builds one dot tab: an ImageView showing the point selector drawable, with equal left and
   * right padding from the medium half padding dimension.
   */
  private ViewPagerIndicator.TabItem createTabItem() {
    int padding = getResources().getDimensionPixelOffset(R.dimen.item_padding_medium_half);

    ImageView imgView = new ImageView(this);
    imgView.setImageResource(R.drawable.ic_point_selector);
    imgView.setPadding(padding, 0, padding, 0);

    return new ViewPagerIndicator.TabItem(imgView);
  }

  @Override
  protected int getContentViewLayoutId() {
    return R.layout.designer_detail_shop_activity;
  }

  @Override
  protected void initViews() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

  }

  @Override
  protected void initData() {
  }

  @Override
  protected void initListeners() {
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // mAdapter stays null until showShops runs, so an activity closed before the shops arrive has
    // no fragments to destroy.
    if (mAdapter != null) {
      mAdapter.destroyFragments();
    }
  }

  @NonNull
  @Override
  protected MvpPresenter createPresenter(Context context) {
    return createShopPresenter(context);
  }

  /**
   * createPresenter delegates here, so an override of this method changes the presenter the base
   * activity receives.
   */
  @NonNull
  protected DesignerShopPresenter createShopPresenter(Context context) {
    return new DesignerShopPresenter(context);
  }

  @Override
  public void showShops(DesignerShopModel model) {
    mAdapter = new FragmentAdapter(getSupportFragmentManager());

    mTabItems = new ArrayList<>();

    // Both fragments share one Bundle that holds the whole model under "extra_model".
    Bundle args = new Bundle();
    args.putParcelable("extra_model", model);

    // A page is added only for a non-null, non-empty list; for example an empty offline list and
    // two online shops give one page and one dot.
    if (model.getOfflineShopModels() != null && !model.getOfflineShopModels().isEmpty()) {
      Fragment offlineShopFragment = new OfflineShopFragment();
      offlineShopFragment.setArguments(args);
      mAdapter.addFragment(offlineShopFragment);
      mTabItems.add(createTabItem());
    }

    if (model.getOnlineShopModels() != null && !model.getOnlineShopModels().isEmpty()) {
      Fragment onlineShopFragment = new OnlineShopFragment();
      onlineShopFragment.setArguments(args);
      mAdapter.addFragment(onlineShopFragment);
      mTabItems.add(createTabItem());
    }

    mFragments = mAdapter.getFragments();
    // The limit equals the page count, so every shop page is kept alive rather than recreated
    // while swiping.
    mViewPager.setOffscreenPageLimit(mFragments.size());
    mViewPager.setAdapter(mAdapter);

    // A transparent line of zero height hides the indicator's underline, leaving only the dots
    // visible.
    mTabIndicator.setLineColor(
      ContextCompat.getColor(getActivityContext(), android.R.color.transparent));
    mTabIndicator.setLineHeight(0);
    mTabIndicator.setTabs(mTabItems);
    mTabIndicator.setGravity(Gravity.CENTER);
    // Each dot selects the page at its own index in mTabItems, which matches the page order built
    // above.
    for (final ViewPagerIndicator.TabItem tab : mTabItems) {
      tab.view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mViewPager.setCurrentItem(mTabItems.indexOf(tab));
        }
      });
    }
    mTabIndicator.setViewPager(mViewPager);

    // A tap on the root view closes the activity.
    mShopRootViewLL.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

  }

}
