/*
 * Shows one daily article, or hands it off: isSkipInit reads the DailyModel from the "extra_model"
 * extra and, if it has a web content URL, forwards the same intent to DailyArticleWebViewActivity
 * and finishes. Otherwise initViews starts the fetch on DailyActivityPresenter and binds a
 * DailyAdapter over the presenter's adapter models, and the presenter then drives the screen
 * through this class's DailyView callbacks such as hideLoading, showNotification, showDesigner and
 * showProducts. initListeners makes scrolling slide the header (back button and designer box)
 * through hideHeader and showHeader, which share mHeaderAnimator, and routes taps to comments,
 * designer pages, login, sharing and liking. A product panel opens and closes through reveal
 * animations on API 21 and above or fades below that, with mCouldBuyShown telling the back key and
 * the panel's touch listener whether to close it first.
 */
package com.renvito.design.features.daily.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackActivity;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.dialog.ImagePreviewDialog;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.recyclerview.DividerItemDecoration;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.ByteLengthInputFilter;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.ImgWithNumTipsView;
import com.renvito.design.custom.views.LikeAnimView;
import com.renvito.design.features.comment.presenter.CommentAndShowPresenter;
import com.renvito.design.features.comment.view.CommentAndShowActivity;
import com.renvito.design.features.daily.model.DailyAdapterModel;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.presenter.DailyActivityPresenter;
import com.renvito.design.features.daily.view.adapter.DailyAdapter;
import com.renvito.design.features.daily.view.contract.DailyView;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.view.activity.DesignerDetailActivity;
import com.renvito.design.features.discover.view.adapter.CouldBuyAdapter;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.user.view.LoginActivity;
import com.garvinex.suite.utils.toast.ToastUtils;
import com.renvito.design.features.common.view.WebActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the DailyView for DailyActivityPresenter and as the one click listener for the header
 * and bottom bar; onClick switches on the view id.
 */
public class DailyActivity extends AbsMvpSwipeBackActivity<DailyView, DailyActivityPresenter> implements DailyView,
        View.OnClickListener {
    @BindView(R.id.back_img)
    View mBackImg;
    @BindView(R.id.more_img)
    View mMoreImg;
    @BindView(R.id.comment_input_txt)
    TextView mCommentInputTxt;
    @BindView(R.id.like_num_img)
    ImgWithNumTipsView mLikeNumImg;
    @BindView(R.id.comment_num_img)
    ImgWithNumTipsView mCommentNumImg;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.empty_view_stub)
    ViewStubCompat mEmptyViewStub;
    /**
     * Null until setFollowing(true) first inflates mEmptyViewStub; kept because a stub is replaced
     * by its layout on the first inflate, so every later call must reuse this view.
     */
    View mEmptyView;
    @BindView(R.id.bottom_menu_box)
    View mBottomMenuBox;
    @BindView(R.id.like_view)
    LikeAnimView mLikeAnimView;
    /**
     * Product panel that covers the screen while open; its open state is tracked by
     * mCouldBuyShown.
     */
    @BindView(R.id.daily_could_buy_rl)
    RelativeLayout mDailyCouldBuyRl;
    @BindView(R.id.daily_could_buy_rv)
    RecyclerView mDailyCouldBuyRv;
    /**
     * Button that opens the product panel; it is made visible once showProducts gets a non-empty
     * list and is hidden while the panel is open.
     */
    @BindView(R.id.daily_could_buy_ib)
    ImageView mDailyCouldBuyIb;

    @BindView(R.id.img_user_avatar)
    SimpleDraweeView mUserAvatarImg;
    @BindView(R.id.img_designer_avatar)
    SimpleDraweeView mDesignerAvatarImg;
    @BindView(R.id.designer_box)
    View mDesignerBox;
    @BindView(R.id.designer_name_txt)
    TextView mDesignerNameTxt;
    /**
     * Holds the designer's city (see showDesigner) and shares the name's input filter.
     */
    @BindView(R.id.designer_label_txt)
    TextView mDesignerDabelTxt;

    /**
     * Created in initViews; initListeners calls setListener on it, so it relies on initViews
     * having run before it.
     */
    private DailyAdapter mDailyAdapter;

    /**
     * Replaced by a new adapter on each showProducts call with a non-empty list.
     */
    private CouldBuyAdapter mCouldBuyAdapter;
    /**
     * True while the panel counts as open: the reveal path sets it only when its animation ends,
     * showCouldBuy sets it at once, and both hide paths clear it first. onBackPressed and the
     * panel's touch listener read it to close the panel instead of doing their usual work.
     */
    private boolean mCouldBuyShown;
    /**
     * Created lazily by showError with its first message and reused after that; showRetry only
     * dismisses it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The AnimatorSet of the latest slide by hideHeader or showHeader. While it is running, both
     * methods return early, so a slide is never interrupted halfway.
     */
    private AnimatorSet mHeaderAnimator;

    //有网页内容时返回true,并跳转到DailyArticleWebViewActivity中
    @Override
    protected boolean isSkipInit() {
        super.isSkipInit();
        //get intent passed by other.
        DailyModel dailyModel = getIntent().getParcelableExtra("extra_model");

        // A non-empty web URL means the article is shown as a page elsewhere, so this screen never
        // sets itself up for it.
        if (!TextUtils.isEmpty(dailyModel.getContentWebViewUrl())) {
            // Reusing getIntent() keeps every extra, so the web activity receives the same
            // "extra_model".
            Intent intent = getIntent();
            intent.setClass(getActivityContext(), DailyArticleWebViewActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.daily_activity;
    }

    @NonNull
    @Override
    protected DailyActivityPresenter createPresenter(Context context) {
        return new DailyActivityPresenter(context);
    }

    @Override
    protected void initViews() {

        //获取日报数据
        getPresenter().fetchDaily();

        //设置纵向布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        //初始化mDailyAdapter
        mDailyAdapter = new DailyAdapter(getActivityContext(), getPresenter().getAdapterModels());
        // Later updates reach the list through notifyDataSetChanged in hideLoading and
        // notifyItemChanged in showNotification.
        mRecyclerView.setAdapter(mDailyAdapter);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are off and add/remove durations are zero, so a row redrawn after a
        // follow toggle updates in place without a cross-fade, and bulk updates appear at once.
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.setAddDuration(0l);
        itemAnimator.setRemoveDuration(0l);
        mRecyclerView.setItemAnimator(itemAnimator);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivityContext(),
                LinearLayoutManager.VERTICAL);
        // 设置分割线的drawable
        dividerItemDecoration.setDivider(ContextCompat.getDrawable(getActivityContext(), R.color.black));

        // 是否显示最后一条的分割线
        dividerItemDecoration.setDrawLastDivider(true);

        // 设置分割线高度
        dividerItemDecoration.setDividerHeight(0);
        // getDimensionPixelOffset converts the dimension to pixels and truncates, e.g. 12.6 px
        // becomes 12.
        dividerItemDecoration.setLastItemSpacing(getResources().getDimensionPixelOffset(R.dimen
                .daily_article_divider_bottom));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    protected void initData() {
        // Article data was already requested in initViews; this only fills in the user avatar.
        reloadData();
    }

    private void hideHeader() {
        // The slide distance is the back button's measured height plus item_padding_medium,
        // negated, e.g. a 48 px button and 12 px padding give -60; before layout the measured
        // height is 0, leaving only -12.
        int translationY = -(mBackImg.getMeasuredHeight() + getResources().getDimensionPixelOffset(R.dimen
                .item_padding_medium));
        if (mHeaderAnimator != null && mHeaderAnimator.isRunning()) {
            return;
        }
        // Exact float equality with the int target holds once a previous hide finished, so an
        // already hidden header does not restart.
        if (mBackImg.getTranslationY() == translationY) {
            return;
        }
        mHeaderAnimator = new AnimatorSet();
        ObjectAnimator designerBoxAnimator = ObjectAnimator.ofFloat(mDesignerBox, "translationY", mDesignerBox.getTranslationY(),
                translationY);
        ObjectAnimator backImgAnimator = ObjectAnimator.ofFloat(mBackImg, "translationY", mBackImg.getTranslationY(),
                translationY);
        // A new set holds only the two new animators, which start from the current offsets.
        mHeaderAnimator.playTogether(designerBoxAnimator, backImgAnimator);
        // Uses the same 300 ms as showHeader, so hiding and showing move at the same speed.
        mHeaderAnimator.setDuration(300L);
        mHeaderAnimator.start();
    }

    private void showHeader() {
        if (mHeaderAnimator != null && mHeaderAnimator.isRunning()) {
            return;
        }
        // Only the back button's offset decides whether the header is already shown; the designer
        // box's offset is not checked on its own.
        if (mBackImg.getTranslationY() == 0) {
            return;
        }
        mHeaderAnimator = new AnimatorSet();
        ObjectAnimator designerBoxAnimator = ObjectAnimator.ofFloat(mDesignerBox, "translationY", mDesignerBox.getTranslationY(),
                0F);
        ObjectAnimator backImgAnimator = ObjectAnimator.ofFloat(mBackImg, "translationY", mBackImg.getTranslationY(),
                0F);
        mHeaderAnimator.playTogether(designerBoxAnimator, backImgAnimator);
        mHeaderAnimator.setDuration(300L);
        mHeaderAnimator.start();
    }

    // 滚动时显示或隐藏顶部栏,并设置各点击监听
    @Override
    protected void initListeners() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(…, 1) is false when the list cannot move further down, so on
                // any scroll state change at the end of the article the header comes back.
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                    showHeader();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A 10 px threshold per callback ignores small jitters: dy 15 hides, dy -15 shows,
                // dy 5 changes nothing.
                if (dy > 10) {
                    hideHeader();
                } else if (dy < -10) {
                    showHeader();
                }
            }
        });

        // All these views go to this activity's onClick, which dispatches on the view id.
        mCommentNumImg.setOnClickListener(this);
        mCommentInputTxt.setOnClickListener(this);
        mLikeNumImg.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
        mMoreImg.setOnClickListener(this);
        mUserAvatarImg.setOnClickListener(this);
        mDailyCouldBuyIb.setOnClickListener(this);
        mDesignerBox.setOnClickListener(this);

        mDailyAdapter.setListener(new DailyAdapter.DailyItemListener() {
            @Override
            public void onCommentListItemClick(View view, int position) {
                StatisticsUtil.onEventWithParams("click_article_relate_designer_see_more_product", getEventParams());
                // Opens the comment screen for the current article with type DAILY_ARTICLE, like
                // the bottom-bar comment button, without asking for the keyboard.
                Intent intent = new Intent(getActivityContext(), CommentAndShowActivity.class);
                intent.putExtra("extra_model", getPresenter().getDailyModel());
                intent.putExtra("extra_comment_type", CommentAndShowPresenter.CommentType.DAILY_ARTICLE);
                startActivity(intent);
            }

            @Override
            public void onDailyClick(View view, DailyModel dailyModel, int position) {
                HashMap<String, String> map = new HashMap<>();
                // param_id joins the current and related article, e.g. ids 7 and 9 with titles
                // Spring and Autumn give "7:Spring>related_daily :9:Autumn".
                map.put("param_id", getPresenter().getDailyModel().getId() + ":" + getPresenter().getDailyModel()
                        .getTitle() + ">related_daily :" + dailyModel.getId() + ":" + dailyModel.getTitle());
                StatisticsUtil.onEventWithParams("click_daily_refer_daily", map);
                // The related article opens in a new DailyActivity on top of this one, which goes
                // through isSkipInit again, so one with a web URL lands in the web screen.
                Intent intent = new Intent(getActivityContext(), DailyActivity.class);
                intent.putExtra("extra_model", dailyModel);
                startActivity(intent);
            }

            @Override
            public void onDesignerClick(View view, DesignerModel designerModel, int position) {
                // A null designer item is ignored before any logging or navigation.
                if (designerModel == null) {
                    return;
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("param_id", getPresenter().getDailyModel().getId() + ":" + getPresenter().getDailyModel()
                        .getTitle() + ">related_designer :" + designerModel.getId() + ":" + designerModel.getName());
                StatisticsUtil.onEventWithParams("click_article_relate_designer_goto_detail", map);

                Intent intent = new Intent(getActivityContext(), DesignerDetailActivity.class);
                intent.putExtra("extra_model", designerModel);
                startActivity(intent);
            }

            @Override
            public void onFollowClick(View view, DesignerModel model, int position) {
                if (model != null) {
                    // Unfollowing needs confirmation in a dialog while following happens at once;
                    // both presenter calls receive the item position.
                    if (model.isFollowed()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
                        builder.setMessage(getString(R.string.unfollow_tips, model.getName()));
                        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener
                                () {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DailyActivity.this.getPresenter().unfollowDesigner(model, position);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), null);
                        builder.show();
                    } else {
                        getPresenter().followDesigner(model, position);
                    }
                    // Logged on every tap with a non-null model, including when the unfollow
                    // dialog is later cancelled.
                    StatisticsUtil.onEventWithParams("click_article_relate_designer_follow", StatisticsUtil
                            .buildDesignerParams(model));
                }
            }

            /**
             * 申请成为作者
             * @param view
             * @param m
             * @param position
             */
            public void onApplyToAuthorClick(View view, DailyAdapterModel m, int position) {
                StatisticsUtil.onEvent("click_apply_to_author");
                // Opens a web form in WebActivity, passing its address under the "URL" extra.
                Intent intent = new Intent(getActivityContext(), WebActivity.class);
                intent.putExtra("URL", "https://jinshuju.net/f/FORM_ID");
                startActivity(intent);
            }

            /**
             * 到QQ分享
             * @param view
             * @param m
             * @param position
             * 
             */
            public void onQQShareClick(View view, DailyAdapterModel m, int position) {
                StatisticsUtil.onEventWithParams("click_daily_qq_share", getEventParams());
                // The share dialog gets this activity, through getActivity because this is an
                // anonymous class, and the current article model.
                ShareDailyQQDialog shareDailyQQDialog = new ShareDailyQQDialog(getActivity(), getPresenter()
                        .getDailyModel());
                shareDailyQQDialog.show();
            }

            public void onWeixinShareClick(View view, DailyAdapterModel m, int position) {
                StatisticsUtil.onEventWithParams("click_daily_weixin_share", getEventParams());
                ShareDailyWeixinDailog shareDailyWeixinDailog = new ShareDailyWeixinDailog(getActivity(), getPresenter
                        ().getDailyModel());
                shareDailyWeixinDailog.show();
            }

            public void onWeiboShareClick(View view, DailyAdapterModel m, int position) {
                StatisticsUtil.onEventWithParams("click_daily_weibo_share", getEventParams());
                // This channel hands sharing to the presenter instead of opening a dialog.
                getPresenter().shareToWeibo();
            }

            public void onImageClick(View view, DailyAdapterModel dailyAdapterModel, int position) {
                StatisticsUtil.onEvent("click_daily_image");
                List<PictureModel> m = getPresenter().getPictureModels();
                // Finds the tapped picture in the presenter's full picture list so the preview
                // opens on it; indexOf returns -1 when it is absent, and then the preview starts
                // at index 0.
                int index = m.indexOf(dailyAdapterModel.getPictureModel());
                ImagePreviewDialog dialog = new ImagePreviewDialog(getActivityContext(), m, index > -1 ? index : 0);
                dialog.show();
            }

            // The interface hands items over as Object; these overrides cast to DailyAdapterModel
            // and forward to the typed handlers above, so the adapter must pass DailyAdapterModel
            // instances.
            @Override
            public void onApplyToBeAuthorClick(View view, Object m, int position) {
                onApplyToAuthorClick(view, (DailyAdapterModel) m, position);
            }

            @Override
            public void onWeixinClick(View view, Object m, int position) {
                onWeixinShareClick(view, (DailyAdapterModel) m, position);
            }

            @Override
            public void onQqClick(View view, Object m, int position) {
                onQQShareClick(view, (DailyAdapterModel) m, position);
            }

            @Override
            public void onWeiboClick(View view, Object m, int position) {
                onWeiboShareClick(view, (DailyAdapterModel) m, position);
            }

            @Override
            public void onCoverClick(View view, Object m, int position) {
                onImageClick(view, (DailyAdapterModel) m, position);
            }
        });

        mDailyCouldBuyRl.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the panel is open, any touch on it closes it and is consumed; when closed,
                // the touch is not consumed and goes on to normal handling.
                if (mCouldBuyShown) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        hideCouldBuyReveal(mDailyCouldBuyIb, mDailyCouldBuyRl);
                    } else {
                        hideCouldBuy();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns this, for code inside the anonymous listeners that needs an Activity.
     */
    private Activity getActivity() {
        return this;
    }

    @Override
    public void showRetry() {
        // Only dismisses the progress dialog from showError; the dialog object is kept for reuse.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setRefreshing(boolean pullToRefresh) {
        // true shows the loading view; false fades it out over 250 ms, sets it GONE at the end,
        // and fades the list in over the same 250 ms.
        if (pullToRefresh) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.animate().alpha(0f).setDuration(250L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                }
            }).start();
            mRecyclerView.animate().alphaBy(0f).alpha(1f).setDuration(250L).start();
        }
    }

    @Override
    public void showNotification(MvpLceRecyclerView.NotifyType type, int position, int itemCount) {
        // ItemChanged redraws one row; DataSetChanged goes through hideLoading, which also
        // refreshes the like state and counters. itemCount is not used, and any other type falls
        // through without effect.
        switch (type) {
            case ItemChanged:
                mDailyAdapter.notifyItemChanged(position);
                break;
            case DataSetChanged:
                hideLoading();
                break;
        }
    }

    /**
     * 已登录时显示用户头像
     */
    @Override
    public void reloadData() {
        // When logged out the avatar is left unchanged.
        if (AppPrefs.INSTANCE.isLoggedIn()) {
            mUserAvatarImg.setImageURI(AppPrefs.INSTANCE.getLoginUser().getAvatar_url());
        }
    }

    @Override
    public void hideLoading() {
        // Reads the like state and both counts from the presenter's current model, so
        // getDailyModel() must be non-null whenever this runs.
        mDailyAdapter.notifyDataSetChanged();
        mLikeNumImg.setSelected(getPresenter().getDailyModel().isLiked());
        mCommentNumImg.setTipsNum(getPresenter().getDailyModel().getCommentCount());
        mLikeNumImg.setTipsNum(getPresenter().getDailyModel().getLikeUserNum());
    }

    @Override
    public void showTitle(String title) {
        // The title is shown as a toast rather than set on a toolbar.
        ToastUtils.show(getActivityContext(), title);
    }

    @Override
    public void showEmptyView() {
        // An empty result closes the screen instead of showing a placeholder.
        finish();
    }

    @Override
    public void setFollowing(boolean isFollowing) {
        // true inflates the empty-view stub once, makes a tap on it fetch the article again, and
        // hides the loading view; false hides the empty view if it exists and shows the list.
        if (isFollowing) {
            if (mEmptyView == null) {
                mEmptyView = mEmptyViewStub.inflate();
                mEmptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().fetchDaily();
                    }
                });
            }
            mLoadingView.setVisibility(View.GONE);
        } else {
            if (mEmptyView != null) {
                // INVISIBLE keeps the view's layout space, unlike GONE.
                mEmptyView.setVisibility(View.INVISIBLE);
            }
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFollowVisible(boolean visible) {
        // The flag is applied as the like button's selected state, and the like count is read
        // again from the model.
        mLikeNumImg.setSelected(visible);

        mLikeNumImg.setTipsNum(getPresenter().getDailyModel().getLikeUserNum());
    }

    //展示设计师
    @Override
    public void showDesigner(@Nullable DesignerModel designer) {
        // With no designer the box is GONE, so it takes no space in the header.
        if (designer != null) {
            mDesignerBox.setVisibility(View.VISIBLE);
            mDesignerAvatarImg.setImageURI(designer.getAvatar());
            // One ByteLengthInputFilter(16) instance is shared by name and city; TextView applies
            // its filters in setText as well as in typing, so the texts set below pass through it.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new ByteLengthInputFilter(16);
            mDesignerNameTxt.setFilters(filters);
            mDesignerDabelTxt.setFilters(filters);
            mDesignerNameTxt.setText(designer.getName());
            mDesignerDabelTxt.setText(designer.getCity());
        } else {
            mDesignerBox.setVisibility(View.GONE);
        }
    }

    /**
     * 展示商品推荐
     * @param productList
     */
    @Override
    public void showProducts(List<ProductModel> productList) {
        // A null or empty list leaves the buy button and any earlier adapter as they are.
        if (productList != null && productList.size() != 0) {
            mDailyCouldBuyIb.setVisibility(View.VISIBLE);
            DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivityContext()
                    , LinearLayoutManager.HORIZONTAL);

            // 设置分割线的drawable
            mDividerItemDecoration.setDivider(ContextCompat.getDrawable(getActivityContext(), R.color.transparent));
            // 设置分割线高度
            mDividerItemDecoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen
                    .mine_item__group_divider_height));
            //设置每个item的横向布局管理器
            mDailyCouldBuyRv.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager
                    .HORIZONTAL, false));
            //初始化mDailyCouldBuyRv推荐adapter
            mCouldBuyAdapter = new CouldBuyAdapter(productList, getActivityContext(),1);
            //初始化头布局
            View headView= LayoutInflater.from(getActivityContext()).inflate(R.layout.headview, null);
            mCouldBuyAdapter.setHeader(headView);
            mDailyCouldBuyRv.setAdapter(mCouldBuyAdapter);
            mDailyCouldBuyRv.addItemDecoration(mDividerItemDecoration);
            mCouldBuyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 跳转到登录页,并传递附带的参数
     * @param savedInstanceState
     */
    @Override
    public void bindArguments(Bundle savedInstanceState) {
        Intent intent = new Intent(getActivityContext(), LoginActivity.class);
        // In this class every caller passes null, so the login screen starts with no extras, under
        // request code 1.
        if (savedInstanceState != null)
            intent.putExtras(savedInstanceState);
        startActivityForResult(intent, 1);
    }

    @Override
    public void showError(String message) {
        if (mProgressDialog == null) {
            // Indeterminate and cancelable with back but not by touches outside; the message is
            // fixed when it is created, so later calls show it again with that first text.
            mProgressDialog = ProgressDialog.show(getActivityContext(), "", message, true, true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private HashMap<String, String> getEventParams() {
        // Builds the shared event params from the current article for the article-level events.
        return StatisticsUtil.buildDailyParams(getPresenter().getDailyModel());
    }


   //显示: 动画显示
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showCouldBuyReveal(View sourceView, View revealView) {
        // The panel is made visible at alpha 0 first, so the reveal and the fade-in start from a
        // hidden but laid-out view.
        mDailyCouldBuyRl.setVisibility(View.VISIBLE);
        mDailyCouldBuyRl.setAlpha(0f);
        int cx = (sourceView.getLeft() + sourceView.getRight()) / 2;
        int cy = (sourceView.getTop() + sourceView.getBottom()) / 2;
        // The end radius is the distance from the revealed view's top-left corner to the button
        // center, e.g. center (300, 400) gives 500.
        float finalRadius = (float) Math.hypot(cx, cy);
        Animator farToNearAnimator = ViewAnimationUtils.createCircularReveal(revealView, cx, cy, 0, finalRadius);
        farToNearAnimator.setDuration(400L);
        farToNearAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        farToNearAnimator.start();

        // The listener is added after start(); because the flag only turns true when the reveal
        // ends, touches and back presses in those 400 ms treat the panel as closed.
        farToNearAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCouldBuyShown = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mDailyCouldBuyRl.animate().alphaBy(0f).alpha(1f).setDuration(400L).start();
        // After a 30 ms delay the button fades out and grows from scale 1 to 2 over 100 ms, then
        // is set GONE so it takes no taps under the panel.
        mDailyCouldBuyIb.animate().alphaBy(1f).alpha(0f).scaleXBy(1f).scaleX(2f).scaleYBy(1f).scaleY(2f).setStartDelay(30)
                .setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(100L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mDailyCouldBuyIb.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    //关闭: 动画关闭
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void hideCouldBuyReveal(View targetView, View revealView) {
        // Cleared first, so a back press or touch during the collapse gets normal handling.
        mCouldBuyShown = false;

        int cx = (targetView.getLeft() + targetView.getRight()) / 2;
        int cy = (targetView.getTop() + targetView.getBottom()) / 2;
        float finalRadius = (float) Math.hypot(cx, cy);
        // Shrinks from the same radius the reveal used down to half the button's width, e.g. a 96
        // px wide button leaves a 48 px circle at the end.
        Animator farToNearAnimator = ViewAnimationUtils.createCircularReveal(revealView, cx, cy, finalRadius, ((targetView
                .getRight() - targetView.getLeft()) / 2));
        farToNearAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        farToNearAnimator.setDuration(400L).start();
        farToNearAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Set GONE only at the end, so the collapsing circle stays drawn.
                mDailyCouldBuyRl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mDailyCouldBuyIb.setVisibility(View.VISIBLE);

        // After a 200 ms delay the button fades in and shrinks back to scale 1 over 200 ms, ending
        // together with the 400 ms collapse.
        mDailyCouldBuyIb.animate().alphaBy(0f).alpha(1f).scaleXBy(1.5f).scaleX(1f).scaleYBy(1.5f).scaleY(1f).setStartDelay(200)
                .setDuration(200L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mDailyCouldBuyIb.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    //显示: 不带动画显示
    private void showCouldBuy() {
        // Path for devices below API 21: the flag is set at once, the panel fades in over 400 ms,
        // and the button fades out and scales to 2 over 100 ms.
        mDailyCouldBuyRl.setVisibility(View.VISIBLE);
        mCouldBuyShown = true;
        mDailyCouldBuyRl.animate().alphaBy(0f).alpha(1f).setDuration(400L).setListener(new Animator
                .AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mDailyCouldBuyRl.setAlpha(1f);
                // The button is set GONE only once the panel has fully faded in.
                mDailyCouldBuyIb.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();

        mDailyCouldBuyIb.animate().alphaBy(1f).alpha(0f).setDuration(100L).setListener(new Animator
                .AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();

        mDailyCouldBuyIb.animate().scaleXBy(1f).scaleX(2f).scaleYBy(1f).scaleY(2f).setDuration(100L)
                .start();
    }

    //关闭: 不带动画关闭
    private void hideCouldBuy() {
        mCouldBuyShown = false;
        // Fades out over 200 ms and leaves the panel INVISIBLE at alpha 0, unlike the reveal path,
        // which leaves it GONE.
        mDailyCouldBuyRl.animate().alphaBy(1f).alpha(0f).setDuration(200L).setListener(new Animator
                .AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mDailyCouldBuyRl.setVisibility(View
                        .INVISIBLE);
                mDailyCouldBuyRl.setAlpha(0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();

        // Made visible before its fade-in so the button can be seen coming back.
        mDailyCouldBuyIb.setVisibility(View.VISIBLE);

        mDailyCouldBuyIb.animate().alphaBy(0f).alpha(1f).scaleXBy(1.5f).scaleX(1f).scaleYBy(1.5f).scaleY(1f)
                .setDuration(200L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends at full alpha and scale 1, the same resting state the reveal path gives the
                // button.
                mDailyCouldBuyIb.setAlpha(1f);
                mDailyCouldBuyIb.setScaleX(1f);
                mDailyCouldBuyIb.setScaleY(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back closes the open panel first, by reveal on API 21 and above or by fade below; only
        // with the panel closed does it leave the screen.
        if (mCouldBuyShown) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                hideCouldBuyReveal(mDailyCouldBuyIb, mDailyCouldBuyRl);
            } else {
                hideCouldBuy();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Cases that open a screen set intent and break to the shared startActivity at the end;
        // all others return before it.
        switch (v.getId()) {
            case R.id.like_num_img:
                // The selected state tracks liked (set in hideLoading); unliking needs no login
                // check, while liking needs login, and a running like animation drops the tap so
                // each animation sends one like.
                if (mLikeNumImg.isSelected()) {
                    StatisticsUtil.onEventWithParams("click_daily_cancel_like", getEventParams());
                    getPresenter().unmarkDaily(getPresenter().getDailyModel());
                } else {
                    if (!AppPrefs.INSTANCE.isLoggedIn()) {
                        // Not logged in: open the login screen and send no like.
                        bindArguments(null);
                        return;
                    }
                    // 动画进行中时忽略本次点击
                    if (mLikeAnimView.isAnimating()) {
                        return;
                    }
                    mLikeAnimView.play();
                    StatisticsUtil.onEventWithParams("click_daily_like", getEventParams());
                    getPresenter().markDaily(getPresenter().getDailyModel());
                }
                return;
            case R.id.back_img:
                goBack();
                return;
            case R.id.more_img:
                StatisticsUtil.onEventWithParams("click_daily_more_btn_show_dialog", getEventParams());
                intent = new Intent(getActivityContext(), ShareAndMarkActivity.class);
                intent.putExtra("extra_model", getPresenter().getDailyModel());

                getPresenter().setIgnoreAuthEvent();
                startActivityForResult(intent, 2);

                return;
            case R.id.comment_num_img:
                StatisticsUtil.onEventWithParams("click_daily_comment", getEventParams());
                intent = new Intent(getActivityContext(), CommentAndShowActivity.class);
                intent.putExtra("extra_model", getPresenter().getDailyModel());
                intent.putExtra("extra_comment_type", CommentAndShowPresenter.CommentType.DAILY_ARTICLE);
                break;
            case R.id.comment_input_txt: // 弹出键盘并聚焦
                // Same as the comment button, plus extra_is_show_keyboard set to true.
                StatisticsUtil.onEventWithParams("click_daily_comment", getEventParams());
                intent = new Intent(getActivityContext(), CommentAndShowActivity.class);
                intent.putExtra("extra_model", getPresenter().getDailyModel());
                intent.putExtra("extra_is_show_keyboard", true);
                intent.putExtra("extra_comment_type", CommentAndShowPresenter.CommentType.DAILY_ARTICLE);
                break;
            case R.id.img_user_avatar:
                // When already logged in, tapping the avatar does nothing.
                if (!AppPrefs.INSTANCE.isLoggedIn()) {
                    bindArguments(null);
                }
                return;
            case R.id.daily_could_buy_ib:
                StatisticsUtil.onEvent("click_daily_buy_show");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    showCouldBuyReveal(mDailyCouldBuyIb, mDailyCouldBuyRl);
                } else {
                    showCouldBuy();
                }
                return;
            case R.id.designer_box:
                if (getPresenter().getDailyModel() != null) {

                    HashMap<String, String> map = new HashMap<>();
                    // param_id joins the article and the header designer as "id:title>designer
                    // :id:name".
                    map.put("param_id", getPresenter().getDailyModel().getId() + ":" + getPresenter().getDailyModel()
                            .getTitle() + ">designer :" + getPresenter().getDesignerModel().getId() + ":" +
                            getPresenter().getDesignerModel().getName());
                    StatisticsUtil.onEventWithParams("click_daily_top_designer_box", map);

                    intent = new Intent(getActivityContext(), DesignerDetailActivity.class);
                    intent.putExtra("extra_model",getPresenter().getDesignerModel());
                    break;
                } else {
                    return;
                }
            // Unknown ids return before startActivity, so intent is only used where a case has
            // assigned it.
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Logs a page-view event on every resume, including returns from the screens opened above,
        // with param_id from pv_statistics_daily_detail.
        super.onResume();
        HashMap<String, String> map = new HashMap<>();
        map.put("param_id", getString(R.string.pv_statistics_daily_detail));
        StatisticsUtil.onEventWithParams("pv_statistics", map);
    }
}
