/*
 * Shows one designer's profile: header details, a follow button with follower count, category
 * tags, a square gallery of intro images, and a pager with a tab for each non-empty section among
 * products, articles, offline shops and online shops. Two presenters are created together, and the
 * activity implements the detail and follow view contracts through which they update it. The info
 * presenter holds the designer, the shop and the selected tab index, and that index decides what a
 * pull-to-refresh does. initView posts the first detail load, initData draws the designer already
 * held, and finish returns the presenter's saved state as the activity result.
 */
package com.renvito.design.features.designer.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.activity.multipresenter.AbsMultiMvpSwipBackActivity;
import com.renvito.design.base.adapter.FragmentAdapter;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.ValueEvent;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.AutoScrollViewPager;
import com.renvito.design.custom.views.ExpandableTextView;
import com.renvito.design.custom.views.RecyclerTabIndicator;
import com.renvito.design.custom.views.ViewPagerIndicator;
import com.renvito.design.features.designer.model.DesignerCategory;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.presenter.DesignerFollowPresenter;
import com.renvito.design.features.designer.presenter.DesignerInfoPresenter;
import com.renvito.design.features.designer.view.contract.DesignerDetailView;
import com.renvito.design.features.designer.view.contract.DesignerFollowView;
import com.renvito.design.features.designer.view.fragment.DesignerArticleFragment;
import com.renvito.design.features.designer.view.fragment.DesignerProductFragment;
import com.renvito.design.features.designer.view.fragment.OfflineShopFragment;
import com.renvito.design.features.designer.view.fragment.OnlineShopFragment;
import com.renvito.design.features.main.view.adapter.TabIndicatorAdapter;
import com.renvito.design.features.product.view.ScrollHelper;
import com.renvito.design.features.product.view.WithPagerScrollView;
import com.renvito.design.features.product.view.adapter.ImgViewPagerAdapter;
import com.renvito.design.features.user.view.LoginActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.garvinex.suite.utils.click.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DesignerDetailActivity extends AbsMultiMvpSwipBackActivity implements View.OnClickListener, DesignerDetailView, DesignerFollowView {
    @BindView(R.id.btn_back)
    View mBackBtn;
    /**
     * Second back control: its visibility follows the scroll position set up in initListener, and
     * like mBackBtn it leads to goBack.
     */
    @BindView(R.id.back_arrow_img)
    View mBackArrowImg;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.with_pager_scroll_view)
    WithPagerScrollView mWithPagerScrollView;
    @BindView(R.id.img_designer_avatar)
    SimpleDraweeView mDesignerAvatarIv;
    @BindView(R.id.txt_designer_name)
    TextView mDesignerNameTxt;
    @BindView(R.id.txt_designer_label)
    TextView mDesignerLabelTxt;
    @BindView(R.id.txt_designer_desc)
    ExpandableTextView mDesignerDescTxt;
    @BindView(R.id.txt_designer_concept)
    TextView mDesignerConceptTxt;
    @BindView(R.id.btn_follow)
    TextView mFollowBtn;
    @BindView(R.id.follow_num_txt)
    TextView mFollowNumTxt;
    @BindView(R.id.tag_box)
    View mTagBox;
    @BindView(R.id.flowlayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.rhombus_view_pager)
    AutoScrollViewPager mRhombusViewPager;
    @BindView(R.id.cover_img_indicator)
    ViewPagerIndicator mCoverImgPagerIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_indicator)
    RecyclerTabIndicator mRecyclerTabIndicator;
    /**
     * Both presenters are assigned in createPresenters and read directly afterwards, so they are
     * null until that call has run.
     */
    DesignerInfoPresenter designerPresenter;
    DesignerFollowPresenter followPresenter;
    TabIndicatorAdapter tabIndicatorAdapter;
    private FragmentAdapter fragmentAdapter;
    private List<Fragment> fragments;
    /**
     * Tab labels in page order; showDesigner replaces this list, and onPageSelected matches these
     * strings to decide the presenter's tab index.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Builds the ImageGetter for the concept HTML: each img src is parsed as an integer drawable
     * resource id, and the drawable is bounded to its intrinsic width and height so it draws
     * inline at natural size. A src that is not a number makes Integer.parseInt throw
     * NumberFormatException.
     */
    private static Html.ImageGetter createImageGetter(final Context context) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                int id = Integer.parseInt(source);
                drawable = ContextCompat.getDrawable(context, id);
                // 以下为插入图片大小的调整
                int imageHeight = drawable.getIntrinsicHeight();
                int imageWidth = drawable.getIntrinsicWidth();
                imageWidth = (imageWidth == 0) ? drawable.getIntrinsicWidth()
                        : imageWidth;
                drawable.setBounds(0, 0, imageWidth, imageHeight);
                return drawable;
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.designer_detail_activity;
    }

    /**
     * Creates both presenters, keeps them in fields for direct access, and returns them to the
     * base activity as a list with the info presenter first.
     */
    @NonNull
    @Override
    protected List<MvpPresenter> createPresenters(Context context) {
        designerPresenter = new DesignerInfoPresenter(context);
        followPresenter = new DesignerFollowPresenter(context);
        List<MvpPresenter> list = new ArrayList<>();
        list.add(designerPresenter);
        list.add(followPresenter);
        return list;
    }

    @Override
    protected void initView() {
        // The adapter must exist before any load, because showDesigner adds pages to it and
        // onPageSelected reads from it.
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());

        // View.post defers the first loadDetails until the refresh layout is attached and this
        // setup has returned, instead of calling it mid-initialization.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getDesignerPresenter().loadDetails();
            }
        });
    }

    @Override
    protected void initData() {
        // Draws whatever designer the info presenter already holds, so getDesigner must be
        // non-null here; the gallery is filled only when the image list is non-empty.
        showDesignerInfo(getDesignerPresenter().getDesigner());
        if (getDesignerPresenter().getDesigner().getIntroduceImages() != null && !getDesignerPresenter()
                .getDesigner()
                .getIntroduceImages()
                .isEmpty()) {
            showIntroImages(getDesignerPresenter().getDesigner().getIntroduceImages());
        }
    }

    @Override
    protected void initListener() {
        // The back arrow is shown whenever the scroll view reports it cannot scroll in direction 0
        // and is made invisible otherwise. The early returns skip setVisibility calls that would
        // change nothing.
        mWithPagerScrollView.setOnScrollListener(new WithPagerScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int l, int t) {
                if (!ViewCompat.canScrollVertically(mWithPagerScrollView, 0)) {
                    if (mBackArrowImg.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    mBackArrowImg.setVisibility(View.VISIBLE);
                } else {
                    if (mBackArrowImg.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    mBackArrowImg.setVisibility(View.INVISIBLE);
                }

            }
        });
        mFollowBtn.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The adapter is told the current page before the scroll provider and the tab
                // index are updated.
                fragmentAdapter.setSelectedPosition(position);
                // Only a page that can provide a scrollable view replaces the helper's provider.
                // Selecting any other page leaves the previous provider in place.
                if (fragmentAdapter.getItem(position) instanceof ScrollHelper.ScrollableViewProvider) {
                    mWithPagerScrollView.getHelper()
                            .setScrollableViewProvider((ScrollHelper.ScrollableViewProvider) fragmentAdapter.getItem(position));
                }
                // The tab index comes from the title text, so these strings must match the ones
                // added in showDesigner. The mapping is 0 product, 1 article, 2 offline shop, 3
                // online shop. The tab strip's adapter put a spacer title in front of the pages.
                String tabTitle = tabTitles.get(position + 1);
                // A title that matches none of the four strings leaves the tab index unchanged.
                if (tabTitle.equals(getString(R.string.designer_tab_product))) {
                    getDesignerPresenter().setTabIndex(0);
                } else if (tabTitle.equals(getString(R.string.designer_tab_article))) {
                    getDesignerPresenter().setTabIndex(1);
                } else if (tabTitle.equals(getString(R.string.designer_shop_offline_title))) {
                    getDesignerPresenter().setTabIndex(2);
                } else if (tabTitle.equals(getString(R.string.designer_shop_online_title))) {
                    getDesignerPresenter().setTabIndex(3);
                }
                // Any refresh spinner running for the previous page is stopped on every page
                // change.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mBackBtn.setOnClickListener(this);
        mBackArrowImg.setOnClickListener(this);
        // Refresh depends on the stored tab index. Index 0 or 1 posts a ValueEvent with that index
        // through BusHelper and leaves the spinner running. Index -1 reloads the whole detail. Any
        // other value, such as 2 or 3 for the shop tabs, stops the spinner at once. For example,
        // pulling down on the offline shop tab (index 2) ends immediately and sends no request.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getDesignerPresenter().getTabIndex() == 0 || getDesignerPresenter().getTabIndex() == 1) {
                    BusHelper.post(new ValueEvent(getDesignerPresenter().getTabIndex()));
                } else if (getDesignerPresenter().getTabIndex() == -1) {
                    getDesignerPresenter().loadDetails();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Logs one statistics event per toggle, named after the state the description ends in.
        mDesignerDescTxt.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                StatisticsUtil.onEvent(isExpanded ? "click_designer_desc_expand" : "click_designer_desc_collapse");
            }
        });
        // While a finger drags across the gallery, the swipe-refresh layout is disabled, so a
        // horizontal swipe with some vertical travel is not taken as a pull-to-refresh. It is
        // enabled again on up or cancel. Returning false leaves the event for the pager itself to
        // handle.
        mRhombusViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Places the concept between two inline images, with two spaces between each image and the
     * text. Their src values are the numbers that createImageGetter parses into drawable resource
     * ids.
     */
    private String buildConceptHtml(String concept) {
        return "<img src='2131230901'/>  " + concept + "  <img src='2131230902'/>";
    }

    /**
     * Fills the header from the model. The concept line is shown only for non-empty text, and the
     * tag box only for a non-empty category list.
     */
    @Override
    public void showDesignerInfo(DesignerModel model) {
        mDesignerAvatarIv.setImageURI(model.getAvatar());
        mDesignerNameTxt.setText(model.getName());
        mDesignerLabelTxt.setText(model.getLabel());
        mDesignerDescTxt.setText(model.getDescription());
        if (!TextUtils.isEmpty(model.getConcept())) {
            mDesignerConceptTxt.setVisibility(View.VISIBLE);
            mDesignerConceptTxt.setText(Html.fromHtml(buildConceptHtml(model.getConcept()),
                    createImageGetter(getActivityContext()),
                    null));
        } else {
            mDesignerConceptTxt.setVisibility(View.GONE);
        }
        // The follower count is turned into a string to fill the num_of_follower format.
        // showFollowState repeats these three lines, so both paths draw the follow area the same
        // way.
        mFollowNumTxt.setText(getString(R.string.num_of_follower, "" + model.getFollowNum()));
        mFollowBtn.setSelected(model.isFollowed());
        mFollowBtn.setText(model.isFollowed() ? getActivityContext().getString(R.string.has_followed)
                : getActivityContext().getString(R.string.follow));
        if (model.getCategories() == null || model.getCategories().isEmpty()) {
            mTagBox.setVisibility(View.GONE);
        } else {
            mTagBox.setVisibility(View.VISIBLE);
            DesignerCategoryTagAdapter tagAdapter = new DesignerCategoryTagAdapter(model.getCategories(),
                    getActivityContext());
            mFlowLayout.setAdapter(tagAdapter);
            // The click handler reads the category by position from the same list the tag adapter
            // was built on, so the positions line up. It logs the tag as id and name joined by a
            // bar, so id 7 and name Oak give "7|Oak", then opens the category list with the
            // category under extra_model.
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    DesignerCategory category = model.getCategories().get(position);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("tag", category.getId() + "|" + category.getName());
                    StatisticsUtil.onEventWithParams("click_designer_detail_tag", params);
                    Intent intent = new Intent(getActivityContext(), DesignerListByCategoryActivity.class);
                    intent.putExtra("extra_model", category);
                    startActivity(intent);
                    return true;
                }
            });
        }
    }

    /**
     * Only the first call takes effect: once the gallery has an adapter, later calls return at
     * once, so a reload does not rebuild it.
     */
    @Override
    public void showIntroImages(List<PictureModel> imageList) {
        if (mRhombusViewPager.getAdapter() != null) {
            return;
        }
        // The gallery is sized to a square as wide as the screen before its adapter is set.
        ViewGroup.LayoutParams layoutParams = mRhombusViewPager.getLayoutParams();
        layoutParams.width = AppContext.getScreenWidth();
        layoutParams.height = AppContext.getScreenWidth();
        mRhombusViewPager.setLayoutParams(layoutParams);
        // The adapter is set even for a null or empty list; only the dot indicator depends on the
        // list having items.
        ImgViewPagerAdapter rectangleAdapter = new ImgViewPagerAdapter(imageList, getActivityContext());
        mRhombusViewPager.setAdapter(rectangleAdapter);
        if (imageList != null && !imageList.isEmpty()) {
            mCoverImgPagerIndicator.setVisibility(View.VISIBLE);
            // The indicator gets one tab per adapter page, with a transparent zero-height line so
            // only the tabs themselves show.
            ArrayList<ViewPagerIndicator.TabItem> tabList = new ArrayList<>();
            for (int i = 0; i < rectangleAdapter.getCount(); i++) {
                tabList.add(ViewPagerIndicator.createTab(getActivityContext()));
            }
            mCoverImgPagerIndicator.setLineColor(ContextCompat.getColor(getActivityContext(),
                    android.R.color.transparent));
            mCoverImgPagerIndicator.setLineHeight(0);
            mCoverImgPagerIndicator.setTabs(tabList);
            mCoverImgPagerIndicator.setGravity(Gravity.CENTER);
            mCoverImgPagerIndicator.setViewPager(mRhombusViewPager);
        } else {
            // INVISIBLE, unlike GONE, keeps the indicator's space in the layout.
            mCoverImgPagerIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds one page for each section that has content, always in the order product, article,
     * offline shop, online shop, and sets the tab index of whichever page ends up first. For
     * example, with no products, three articles, some offline shops and no online shops, the pages
     * are article then offline shop, and the tab index becomes 1.
     */
    @Override
    public void showDesigner(DesignerModel model) {
        tabTitles = new ArrayList<>();
        Bundle bundle = new Bundle();
        // The product and article pages share one argument bundle holding the designer. The shop
        // pages get a second bundle that holds both the shop and the designer.
        bundle.putParcelable("extra_model", getDesignerPresenter().getDesigner());
        if (model.getProductNum() > 0) {
            Fragment fragment = new DesignerProductFragment();
            fragment.setArguments(bundle);
            fragmentAdapter.addFragment(fragment);
            tabTitles.add(getString(R.string.designer_tab_product));
            if (tabTitles.size() == 1) getDesignerPresenter().setTabIndex(0);
        }
        if (model.getArticleNum() > 0) {
            Fragment fragment = new DesignerArticleFragment();
            fragment.setArguments(bundle);
            fragmentAdapter.addFragment(fragment);
            tabTitles.add(getString(R.string.designer_tab_article));
            if (tabTitles.size() == 1) getDesignerPresenter().setTabIndex(1);
        }
        Bundle shopBundle = new Bundle();
        shopBundle.putParcelable("extra_model", getDesignerPresenter().getShop());
        shopBundle.putParcelable("extra_designer_model", getDesignerPresenter().getDesigner());

        // With no shop model, neither shop tab is added.
        if (getDesignerPresenter().getShop() != null) {
            if (getDesignerPresenter().getShop().getOfflineShopModels() != null && !getDesignerPresenter().getShop()
                    .getOfflineShopModels()
                    .isEmpty()) {
                Fragment fragment = new OfflineShopFragment();
                fragment.setArguments(shopBundle);
                fragmentAdapter.addFragment(fragment);
                tabTitles.add(getString(R.string.designer_shop_offline_title));
                if (tabTitles.size() == 1) getDesignerPresenter().setTabIndex(2);
            }
            if (getDesignerPresenter().getShop().getOnlineShopModels() != null && !getDesignerPresenter().getShop()
                    .getOnlineShopModels()
                    .isEmpty()) {
                Fragment fragment = new OnlineShopFragment();
                fragment.setArguments(shopBundle);
                fragmentAdapter.addFragment(fragment);
                tabTitles.add(getString(R.string.designer_shop_online_title));
                if (tabTitles.size() == 1) getDesignerPresenter().setTabIndex(3);
            }
        }
        fragments = fragmentAdapter.getFragments();

        // The offscreen limit equals the page count, so every page stays alive and switching tabs
        // never recreates a fragment.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(fragmentAdapter);
        tabIndicatorAdapter = new TabIndicatorAdapter(getActivityContext(), mViewPager, tabTitles, true, true);
        tabIndicatorAdapter.setPadding(getResources().getDimensionPixelOffset(R.dimen.designer_tab_indicator_item_padding_left),
                getResources().getDimensionPixelOffset(R.dimen.designer_tab_indicator_item_padding_right));
        mRecyclerTabIndicator.setUpWithAdapter(tabIndicatorAdapter);
        mRecyclerTabIndicator.setIndicatorColor(ContextCompat.getColor(getActivityContext(), R.color.white));
        // ViewPager does not call onPageSelected for the page shown when the adapter is first set,
        // so the first page's scroll provider is wired here.
        if (fragmentAdapter.getItem(0) instanceof ScrollHelper.ScrollableViewProvider) {
            mWithPagerScrollView.getHelper()
                    .setScrollableViewProvider((ScrollHelper.ScrollableViewProvider) fragmentAdapter.getItem(0));
        }

    }

    public DesignerInfoPresenter getDesignerPresenter() {
        return designerPresenter;
    }

    /**
     * When the presenter has state to save, it goes back to the caller as RESULT_OK extras.
     * Otherwise no result is set, and the caller gets the default canceled result.
     */
    @Override
    public void finish() {
        Bundle bundle = getDesignerPresenter().saveState();
        if (bundle != null) {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
        }

        super.finish();
    }

    /**
     * The position argument is not used here; the follower count and the button are redrawn from
     * the given model.
     */
    @Override
    public void showFollowState(DesignerModel model, int position) {
        mFollowNumTxt.setText(getString(R.string.num_of_follower, "" + model.getFollowNum()));
        mFollowBtn.setSelected(model.isFollowed());
        mFollowBtn.setText(model.isFollowed() ? getActivityContext().getString(R.string.has_followed)
                : getActivityContext().getString(R.string.follow));
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils reports as a fast double click is dropped, which also keeps a
        // double tap from sending two follow requests.
        if (ClickUtils.isFastDoubleClick()) {   //判断是否多次点击
            return;
        }
        switch (v.getId()) {
            case R.id.back_arrow_img:
            case R.id.btn_back:
                goBack();
                break;
            case R.id.btn_follow:
                final DesignerModel designer = getDesignerPresenter().getDesigner();
                // With a null designer, the follow button does nothing.
                if (designer != null) {
                    String statEvent;
                    // Unfollowing asks for confirmation first and calls the presenter only from
                    // the positive button, while a follow is sent at once. The statistics event is
                    // logged as soon as the button is tapped, so an unfollow event is recorded
                    // even when the dialog is then cancelled.
                    if (designer.isFollowed()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
                        builder.setMessage(getString(R.string.unfollow_tips, designer.getName()));
                        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                followPresenter.unfollow(designer);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), null);
                        builder.show();
                        statEvent = "click_designer_detail_unfollow";
                    } else {
                        followPresenter.follow(designer);
                        statEvent = "click_designer_detail_follow";
                    }
                    StatisticsUtil.onEventWithParams(statEvent, StatisticsUtil.buildDesignerParams(designer));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showRefreshing(boolean isRefresh) {
        mSwipeRefreshLayout.setRefreshing(isRefresh);
    }

    @Override
    public void startLogin(Bundle bundle) {
        // Opens LoginActivity for a result with request code 21, copying the given extras onto the
        // intent when there are any.
        Intent toLogin = new Intent(getActivityContext(), LoginActivity.class);
        if (bundle != null) {
            toLogin.putExtras(bundle);
        }
        startActivityForResult(toLogin, 21);
    }

    @Override
    public void onDestroy() {
        // The gallery is told of the destroy, and the page fragments are released, before the
        // superclass tears the activity down.
        mRhombusViewPager.setLifeCycle(2);
        fragmentAdapter.destroyFragments();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRhombusViewPager.setLifeCycle(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page-view event is logged on every resume, so returning to this screen from another
        // one counts again.
        HashMap<String, String> params = new HashMap<>();
        params.put("param_id", getString(R.string.pv_statistics_designer_detail));
        StatisticsUtil.onEventWithParams("pv_statistics", params);
        mRhombusViewPager.setLifeCycle(0);
    }

    /**
     * Inflates one tag view per category that shows the category's name. Positions follow the
     * category list, which the click handler in showDesignerInfo relies on.
     */
    static class DesignerCategoryTagAdapter extends TagAdapter<DesignerCategory> {
        Context context;

        public DesignerCategoryTagAdapter(List<DesignerCategory> datas, Context context) {
            super(datas);
            this.context = context;
        }

        @Override
        public View getView(FlowLayout parent, int position, DesignerCategory category) {
            TextView tv = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.designer_list_category_tag_black_view, parent, false);
            tv.setText(category.getName());
            return tv;
        }
    }
}
