/*
 * Hosts four bottom tabs, each backed by a fragment that is created on first selection and
 * afterwards only hidden or shown within one container. Selection flows from the TabLayout
 * listener into switchTab, which records the visible index in currentTab; currentFragment maps
 * that index back to a fragment for back handling. initViews counts open days in AppPrefs,
 * reattaches fragments still held by the FragmentManager and starts the splash ad load, and
 * initData builds the tabs and shows the first or remembered one. A bus subscription keeps the
 * badge on the fourth tab in step with message count events.
 */
package com.renvito.design.features.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.tabs.TabLayout;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpActivity;
import com.renvito.design.base.fragment.BaseFragment;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.CounterEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.camp.view.CampFragment;
import com.renvito.design.features.daily.view.DailyFragment;
import com.renvito.design.features.discover.view.DiscoverFragment;
import com.renvito.design.features.main.presenter.SplashPresenter;
import com.renvito.design.features.mine.view.MineFragment;
import com.squareup.otto.Subscribe;
import com.garvinex.library.c.UpgradeChecker;
import com.garvinex.suite.utils.toast.ToastUtils;
import com.garvinex.suite.utils.date.DateUtil;

import java.util.HashMap;

public class MainActivity extends AbsMvpActivity implements SplashView {
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    private FragmentManager fragmentManager;
    private Fragment dailyFragment;
    private Fragment discoverFragment;
    private Fragment mineFragment;
    private Fragment campFragment;


    /**
     * Read from the launching or newest intent and passed to DiscoverFragment only when that
     * fragment is first created; -1 when the extra is absent.
     */
    private int innerPosition = -1;
    /**
     * True only for the run in which AppPrefs still reported a first open; handed to DailyFragment
     * when it is created.
     */
    private boolean firstLaunch = false;
    /**
     * Index of the tab whose fragment is currently shown, or -1 before any switch. switchTab
     * compares against it to skip a switch to the tab already shown.
     */
    int currentTab = -1;
    /**
     * Epoch milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private long lastBackPressTime = 0;

    /**
     * Builds a tab's custom view in one of three shapes: an image alone when the title is empty, a
     * RelativeLayout holding a centred label plus a badge for the mine tab, or a plain label
     * otherwise. The title is also set on the tab itself, so the selection listener can report it.
     */
    private TabLayout.Tab createTabView(String title, @DrawableRes int resId) {
        View tabView;
        if (TextUtils.isEmpty(title)) {
            tabView = new ImageView(getActivityContext());
            ((ImageView) tabView).setImageResource(resId);
        } else {
            // The mine tab is recognized by its title string, so that title must differ from every
            // other tab's title.
            if (title.equals(getString(R.string.tab_mine))) {
                tabView = new RelativeLayout(getActivityContext());

                TextView tv = new TextView(getActivityContext());
                tv.setGravity(Gravity.CENTER);
                Drawable drawable = ContextCompat.getDrawable(getActivityContext(), resId);
                tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                tv.setTextColor(getResources().getColorStateList(R.color.tab_title_selector));
                tv.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.bottom_bar_txt_padding_top));
                tv.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.bottom_bar_txt_padding_top), 0, 0);
                // getDimensionPixelSize already converts to pixels, so the size is applied in
                // pixel units to avoid scaling it twice.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_micro_size));
                tv.setText(title);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                ((RelativeLayout)tabView).addView(tv, params);

                // The badge carries the id R.id.txt_message_count so that onMessageCountUpdated
                // can find it later inside this tab view.
                ImageView imgCount = new ImageView(getActivityContext());
                imgCount.setId(R.id.txt_message_count);
                imgCount.setBackgroundResource(R.drawable.messahe_oval);
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.mine_red_point_margin_right);
                ((RelativeLayout)tabView).addView(imgCount, params);
                // The badge starts from the stored count: it is shown for any count above zero and
                // gone for zero or less.
                imgCount.setVisibility(AppPrefs.INSTANCE.getMessageCount() > 0 ? View.VISIBLE : View.GONE);

            } else {
                tabView = new TextView(getActivityContext());

                TextView tv = ((TextView) tabView);
                tv.setGravity(Gravity.CENTER);
                Drawable drawable = ContextCompat.getDrawable(getActivityContext(), resId);
                tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                tv.setTextColor(getResources().getColorStateList(R.color.tab_title_selector));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_micro_size));
                tv.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.bottom_bar_txt_padding_top));
                tv.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.bottom_bar_txt_padding_top), 0, 0);
                tv.setText(title);

            }
        }
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setText(title);
        tab.setCustomView(tabView);
        return tab;
    }

    /**
     * Positions outside the current tab range are ignored, which includes every position while no
     * tabs exist. Selecting a tab that is not already selected notifies the TabLayout listener,
     * and the listener calls switchTab, so this path also changes the shown fragment.
     */
    private void selectTab(int position) {
        if (position < 0 || position >= mTabLayout.getTabCount()) {
            return;
        }
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Hides every fragment that exists and is still visible. The show or add that follows in the
     * same transaction then leaves at most one tab fragment on screen.
     */
    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {
        if (dailyFragment != null && !dailyFragment.isHidden()) {
            transaction.hide(dailyFragment);
        }
        if(discoverFragment!=null && !discoverFragment.isHidden()){
            transaction.hide(discoverFragment);
        }
        if(campFragment!=null && !campFragment.isHidden()){
            transaction.hide(campFragment);
        }
        if(mineFragment!=null && !mineFragment.isHidden()){
            transaction.hide(mineFragment);
        }
    }

    /**
     * Returns at once when the requested tab is already shown. Otherwise it hides all fragments,
     * then either adds the target fragment tagged with its class name on first use or shows the
     * existing one. Tabs 0 and 2 also log a page-view statistic. For example, switching from 0 to
     * 2 for the first time hides the daily fragment and adds a new CampFragment.
     */
    private void switchTab(int tab) {
        if (currentTab == tab) {
            return;
        }
        currentTab = tab;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
         HashMap<String , String> params = new HashMap<>();
        switch (tab) {
            case 0:
                if (dailyFragment == null) {
                    dailyFragment = DailyFragment.newInstance(firstLaunch);
                    // This tag must match the lookup in restoreFragments. Otherwise a recreated
                    // activity loses track of the retained fragment and adds another one.
                    transaction.add(R.id.fragment_container, dailyFragment, DailyFragment.class.getName());
                } else {
                    transaction.show(dailyFragment);
                }
                params.put("param_id", getString(R.string.pv_statistics_daily_list));
                StatisticsUtil.onEventWithParams("pv_statistics",params);
                break;
            case 1:
                if(null == discoverFragment){
                    discoverFragment = DiscoverFragment.newInstance(innerPosition);
                    transaction.add(R.id.fragment_container, discoverFragment, DiscoverFragment.class.getName());
                }else {
                    transaction.show(discoverFragment);
                }
                break;
            case 2:
                if(null == campFragment){
                    campFragment = CampFragment.newInstance();
                    transaction.add(R.id.fragment_container, campFragment, CampFragment.class.getName());
                }else {
                    transaction.show(campFragment);
                }
                params.put("param_id", getString(R.string.pv_statistics_designer_list));
                StatisticsUtil.onEventWithParams("pv_statistics",params);
                break;
            case 3:
                if(mineFragment==null){
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fragment_container, mineFragment, MineFragment.class.getName());
                }else {
                    transaction.show(mineFragment);
                }
            default:
                break;
        }

        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the change may then be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * After recreation the FragmentManager still holds fragments added earlier. This method reads
     * them back into the fields by their class-name tags and hides them all, so the next switchTab
     * shows only the chosen one instead of stacking them. Unlike switchTab it uses commit, which
     * throws if the state has already been saved.
     */
    private void restoreFragments() {
        dailyFragment = fragmentManager.findFragmentByTag(DailyFragment.class.getName());
        discoverFragment = fragmentManager.findFragmentByTag(DiscoverFragment.class.getName());
        campFragment = fragmentManager.findFragmentByTag(CampFragment.class.getName());
        mineFragment = fragmentManager.findFragmentByTag(MineFragment.class.getName());
        if (dailyFragment != null||discoverFragment !=null ||mineFragment !=null ||campFragment !=null ) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideFragments(transaction);
            transaction.commit();
        }
    }

    /**
     * Maps currentTab to its fragment field. Returns null before any switch, or when that tab's
     * fragment has not been created yet.
     */
    @Nullable
    private Fragment currentFragment() {
        if (currentTab < 0 || currentTab > mTabLayout.getTabCount()) {
            return null;
        }
        switch (currentTab) {
            case 0:
                return dailyFragment;
            case 1:
                return discoverFragment;
            case 2:
                return campFragment;
            case 3:
                return mineFragment;
        }
        return null;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_main;
    }

    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context context) {
        // initViews casts getPresenter() to SplashPresenter, so the presenter returned here must
        // be one.
        return newPresenter(context);
    }

    @NonNull
    protected SplashPresenter newPresenter(Context context) {
        return new SplashPresenter(context);
    }

    @Override
    protected void initViews() {
        BusHelper.register(this);

        innerPosition = getIntent().getIntExtra("extra_inner_position", -1);

        UpgradeChecker.checkUpgradeAndPrompt(getApplicationContext());

        // Counts days on which the app was opened, not individual opens, because the counter rises
        // only when the stored date differs from today. After the first run, the next open stores
        // today with count 1; another open that day changes nothing, and an open on a later day
        // raises the count to 2.
        if (!AppPrefs.INSTANCE.isFirstOpenApp()) {
            String lastOpenDate = AppPrefs.INSTANCE.getLastOpenDate();
            if (TextUtils.isEmpty(lastOpenDate)) {
                AppPrefs.INSTANCE.setLastOpenDate(DateUtil.getCurrentDate());
                AppPrefs.INSTANCE.setOpenTimesByDay(1);
            } else {
                if (!lastOpenDate.equals(DateUtil.getCurrentDate())) {
                    AppPrefs.INSTANCE.setLastOpenDate(DateUtil.getCurrentDate());
                    AppPrefs.INSTANCE.setOpenTimesByDay(AppPrefs.INSTANCE.getOpenTimesByDay() + 1);
                }
            }
        } else {
            firstLaunch = true;
        }
        // Cleared on every start, so only one run ever sees firstLaunch as true.
        AppPrefs.INSTANCE.setFirstOpenApp(false);
        fragmentManager = getSupportFragmentManager();
        // restoreFragments needs fragmentManager, so it runs after the assignment above. It has to
        // come before fragments are switched so that retained ones are reused rather than
        // duplicated.
        restoreFragments();
        ((SplashPresenter) getPresenter()).loadSplashAd();
    }

    /**
     * currentTab is reset to -1 so that the repeated-tab check in switchTab cannot skip this
     * switch. For example, a stored currentTab of 2 leaves tab 2 selected and its fragment shown.
     */
    @Override
    protected void initData() {
        // Passing true selects the daily tab as it is added.
        mTabLayout.addTab(createTabView(getString(R.string.tab_daily), R.drawable.bottombar_daily_selector), true);
        mTabLayout.addTab(createTabView(getString(R.string.tab_recommend), R.drawable.bottombar_discover_selector));
        mTabLayout.addTab(createTabView(getString(R.string.tab_camp), R.drawable.bottom_camp_selector));
        mTabLayout.addTab(createTabView(getString(R.string.tab_mine), R.drawable.bottombar_mine_selector));

        int tab = 0;
        if (currentTab >= 0) {
            tab = currentTab;
        }
        currentTab = -1;
        selectTab(tab);
        switchTab(tab);
    }

    @Override
    protected void initListeners() {
        // Each selection is logged, with the tab's text when it has any, and then the shown
        // fragment is switched. Reselecting the current tab does nothing.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                HashMap<String , String> params = new HashMap<>();
                if(!TextUtils.isEmpty(tab.getText())){
                    params.put("tab",tab.getText().toString());
                }
                StatisticsUtil.onEventWithParams("click_bottom_tab",params);
                switchTab(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * A current fragment that implements BaseFragment.BackPressListener gets the press first and
     * consumes it by returning true. Otherwise two presses within 2000 ms finish the activity. A
     * press at 0 ms shows the exit toast and one at 1500 ms finishes, while one at 2500 ms shows
     * the toast again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = currentFragment();
        if (fragment != null
                && fragment instanceof BaseFragment.BackPressListener) {
            if (((BaseFragment.BackPressListener) fragment).handleBackPress()) {
                return;
            }
        }

        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 2000) {
            ToastUtils.show(getActivityContext(), R.string.double_back_exit);
            lastBackPressTime = now;
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectTab ignores the position if it lies outside the tabs present at this point.
        int position = getIntent().getIntExtra("extra_position", -1);
        if (position >= 0) {
            selectTab(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with BusHelper.register in initViews, so the bus stops delivering CounterEvent to
        // a destroyed activity.
        BusHelper.unregister(this);

        // Drops Fresco's in-memory image caches when this activity is destroyed.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    /**
     * Finds the badge by id inside the fourth tab's RelativeLayout view, so this depends on the
     * mine tab staying at index 3 with that layout. Event values above zero show the badge; zero
     * or less hide it.
     */
    @Subscribe
    public void onMessageCountUpdated(CounterEvent event) {
        if (mTabLayout != null && mTabLayout.getTabAt(3) != null) {
            if (mTabLayout.getTabCount() > 3 && mTabLayout.getTabAt(3).getCustomView() != null) {
                if (mTabLayout.getTabAt(3).getCustomView() instanceof RelativeLayout) {
                    View imageView = ((RelativeLayout) mTabLayout.getTabAt(3).getCustomView()).findViewById(R.id.txt_message_count);
                    if (imageView != null) {
                        imageView.setVisibility(event.value > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    /**
     * innerPosition reaches DiscoverFragment only when that fragment is first created, so a new
     * value here matters only if the discover tab has not been created yet.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int position = intent.getIntExtra("extra_position", -1);
        innerPosition = intent.getIntExtra("extra_inner_position", -1);
        if (position >= 0) {
            selectTab(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
