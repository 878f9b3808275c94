/*
 * Renders one product's detail page and routes the buying actions that start from it. initData
 * wraps the statically bound section views in adapter holders and posts the first
 * loadProductDetail call. showLoading then inflates the lazy content area once, rebinds every
 * section from getPresenter().getProduct(), wires the WebView and starts the recommended-comment
 * carousel. refreshBottomMenu and refreshGroupBuying derive the bottom bar and the group-buying
 * panel from the presenter's product, group-buying model and server time, and both run again after
 * each load. Buy and add-to-cart clicks go to a login screen, a bind-mobile dialog, the
 * specification selector or the order form, depending on login state, the phone number and whether
 * a SKU is chosen. The lifecycle callbacks tell the adapter the current phase and stop the
 * countdown timer and the carousel messages.
 */
package com.renvito.design.features.product.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.activity.multipresenter.AbsMultiMvpSwipBackActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.CountEvent;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.JsBridgeUtil;
import com.renvito.design.common.utils.NumberFormatUtil;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.ImgWithNumTipsView;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.custom.views.progressview.ProgressView;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.presenter.CommentAndShowPresenter;
import com.renvito.design.features.comment.view.CommentAndShowActivity;
import com.renvito.design.features.common.view.WebActivity;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.groupbuying.model.GroupBuyingModel;
import com.renvito.design.features.mine.aftersales.presenter.AfterSalesPresenter;
import com.renvito.design.features.mine.aftersales.view.contract.AfterSalesView;
import com.renvito.design.features.mine.shoppingcart.model.ShoppingCartSku;
import com.renvito.design.features.mine.shoppingcart.view.ShoppingCartActivity;
import com.renvito.design.features.order.view.OrderFormActivity;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.model.SkuModel;
import com.renvito.design.features.product.presenter.ProductDetailPresenter;
import com.renvito.design.features.product.view.adapter.BaseScrollViewDesignerDailyCommentAdapter;
import com.renvito.design.features.product.view.adapter.ProductDetailAdapter;
import com.renvito.design.features.product.view.productview.ProductDetailView;
import com.renvito.design.features.user.view.BindMobileDialogActivity;
import com.renvito.design.features.user.view.LoginActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailActivity extends AbsMultiMvpSwipBackActivity implements View.OnClickListener, AfterSalesView, ProductDetailView {
    private static final String TAG = "ProductDetailActivity";
    /**
     * What RecommendAnimHandler switches on: 0 makes the recommended-comment box visible and plays
     * the slide-in animation, and 1 plays the slide-out animation. handleMessage matches on the
     * literals 0 and 1, so changing these values alone would break the carousel.
     */
    private static final int ZERO_MESSAGE = 0;
    private static final int ONE_MESSAGE = 1;
    /**
     * Request codes passed to startActivityForResult when opening the login screen, the
     * specification selector and the bind-mobile dialog.
     */
    private static final int LOGIN_ACTIVITY = 1;
    private static final int FROM_SPECIFICATION_SELECTOR = 2;
    private static final int FROM_BIND_MOBILE = 3;
    /**
     * Phase values handed to adapter.setLifeCycle from onResume, onPause and onDestroy.
     */
    private static final int LIFECYCLE_RESUME = 0;
    private static final int LIFECYCLE_PAUSE = 1;
    private static final int LIFECYCLE_DESTROY = 2;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.cover_box)
    View mCoverBox;
    @BindView(R.id.product_title_box)
    View mTitleBox;
    @BindView(R.id.comment_list_item_box)
    View mCommentListBox;
    @BindView(R.id.logistics_info_items_box)
    View mShoppingDescItemsBox;
    @BindView(R.id.stub_content_view)
    ViewStub mStubContentView;
    @BindView(R.id.related_daily_item_box)
    View mRelateDailyBox;
    @BindView(R.id.back_img)
    ImageButton mBackImg;
    @BindView(R.id.comment_img)
    ImgWithNumTipsView mCommentImg;
    @BindView(R.id.share_img)
    View mShareImg;
    @BindView(R.id.shopping_cart_count_txt)
    TextView mShoppingCartCountBallView;
    @BindView(R.id.comment_input_txt)
    TextView mCommentInputTxt;
    @BindView(R.id.img_user_avatar)
    SimpleDraweeView mImgUserAvatar;
    @BindView(R.id.i_want_box)
    View mIwantBox;
    @BindView(R.id.now_bug_txt)
    TextView mNowBugTxt;
    @BindView(R.id.add_shopping_cart)
    TextView mAddShoppingCartTxt;
    @BindView(R.id.bottom_menu_box)
    ViewGroup mCommonBottomMenuBox;
    @BindView(R.id.shop_bottom_menu_box)
    LinearLayout mShopBottomMenuBox;
    @BindView(R.id.i_want_txt)
    TextView mIWantTxt;
    @BindView(R.id.want_buy_num_txt)
    TextView mWantBuyNumTxt;
    @BindView(R.id.shopping_cart_img)
    ImageView mShoppingCartIMg;
    @BindView(R.id.shopping_cart_img_box)
    ViewGroup mShoppingCartImgBox;
    @BindView(R.id.shooping_comment_img)
    ImgWithNumTipsView mShoppingCommentImg;
    @BindView(R.id.shooping_comment_box)
    ViewGroup mShoppingCommentBox;
    @BindView(R.id.product_sell_out_view)
    View mProductSellOutView;
    @BindView(R.id.product_progress_view)
    View mProductProgressView;
    @BindView(R.id.product_reserver_number_zntv)
    TextView mProductReserverNumberZntv;
    @BindView(R.id.product_group_buying_rule_rl)
    RelativeLayout mProductGroupBuyingRuleRl;
    @BindView(R.id.product_groupbuying_participate_rl)
    RelativeLayout mProductGroupBuyingParticipateRl;
    @BindView(R.id.groupbuying_progress_pv)
    ProgressView mGroupBuyingProgressPv;
    @BindView(R.id.groupbuying_progress_zntv)
    ZUINormalTextView mGroupbuyingProgressZntv;
    @BindView(R.id.groupbuying_book_number_zntv)
    ZUINormalTextView mGroupBuyingBookNumberZntv;
    @BindView(R.id.groupbuying_status_iv)
    ImageView mGroupBuyingStatusIv;
    @BindView(R.id.groupbuying_countdown_tv)
    ZUIBoldTextView mGroupBuyingCoutDownTv;
    @BindView(R.id.groupbuying_days_zntv)
    ZUINormalTextView mGroupbuyingDaysZntv;
    @BindView(R.id.groupbuying_reserve_over_instatistics_ll)
    LinearLayout mGroupBuyingReserveOverInstatisticsLl;
    @BindView(R.id.product_groupbuying_explain_sdv)
    SimpleDraweeView mProductGroupBuyingExplainSdv;
    @BindView(R.id.product_groupbuying_service_tv)
    TextView mProductGroupBuyingServiceTv;
    @BindView(R.id.product_groupbuying_comment_fl)
    FrameLayout mProductGroupBuyingCommentFl;
    @BindView(R.id.product_groupbuying_comment_number_tv)
    TextView mProductGroupBuyingCommentNumberTv;
    @BindView(R.id.product_bottom_groupbuying_ll)
    LinearLayout mProductBottomGroupBuyingLl;
    @BindView(R.id.product_bottom_groupbuying_zntv)
    TextView mProductBottomGroupBuyingZntv;
    @BindView(R.id.product_bottom_share_zntv)
    TextView mGroupBuyingBottomShareZntv;
    @BindView(R.id.server_explain_txt)
    TextView mServerExplainTxt;
    @BindView(R.id.product_group_buying_wish_tv)
    TextView mShoppingWishTv;
    @BindView(R.id.shopping_service_iv)
    ImageView mShoppingServiceIv;
    @BindView(R.id.product_recommend_comments_sdv)
    SimpleDraweeView mProductRecommendCommentsSdv;
    @BindView(R.id.product_recommend_comments_tv)
    TextView mProductRecommendCommentsTv;
    @BindView(R.id.product_recommend_comments_ll)
    LinearLayout mProductRecommendCommentsLl;

    /**
     * Assigned in createPresenters and read everywhere through getPresenter(); the adapter built
     * in initView is given this same instance.
     */
    private ProductDetailPresenter presenter;
    private ProductDetailAdapter adapter;
    /**
     * Holders wrap the views bound from the layout, so the adapter can bind each section in place.
     * They are created in initData, and initListener and showLoading assume they already exist.
     */
    private ProductDetailAdapter.HeaderCoverHolder headerCoverHolder;
    private ProductDetailAdapter.TitleBoxHolder titleBoxHolder;
    private BaseScrollViewDesignerDailyCommentAdapter.CommentListHolder commentListHolder;
    private BaseScrollViewDesignerDailyCommentAdapter.RelatedDailyHolder relatedDailyHolder;
    private ProductDetailAdapter.LogisticsInfoHolder logisticsInfoHolder;
    /**
     * Stays null until the first showLoading inflates mStubContentView, so it also records whether
     * the stub has been inflated. webView and descTextView come from that inflated view and are
     * only set alongside it.
     */
    private View contentView;
    private WebView webView;
    private TextView descTextView;
    /**
     * Only one countdown runs at a time: refreshGroupBuying cancels the previous timer before it
     * creates a new one, and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;
    /**
     * 推荐评论动画
     */
    private Animation animIn;
    private Animation animOut;
    /**
     * Created lazily on the first carousel start and reused afterwards. Its pending messages are
     * cleared on every restart and in onPause.
     */
    private RecommendAnimHandler handler;

    /**
     * Index of the next comment to show in the carousel, and how many comments the carousel cycles
     * through. Both are reset on each startRecommendCommentsAnimation call.
     */
    private int currentCommentIndex;
    private int commentCount;

    /**
     * Static nested class with a weak reference, so messages still queued after the screen closes
     * do not keep the activity in memory. It is built with the no-argument Handler constructor, so
     * it uses the looper of the thread that creates it; here that is the thread that runs
     * startRecommendCommentsAnimation.
     */
    private static class RecommendAnimHandler extends Handler {
        private WeakReference<ProductDetailActivity> activity;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message when the activity has been collected or the comment box is no
            // longer bound, so a delayed message that arrives late touches no views.
            if (activity.get() == null || activity.get().mProductRecommendCommentsLl == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.get().mProductRecommendCommentsLl.setVisibility(View.VISIBLE);
                    activity.get().mProductRecommendCommentsLl.startAnimation(activity.get().animIn);
                    break;
                case 1:
                    activity.get().mProductRecommendCommentsLl.startAnimation(activity.get().animOut);
                    break;
            }
        }
    }

    /**
     * Set false in initView and true in onDestroy. Runnables posted from WebView callbacks check
     * it before touching the swipe layout, because they can run after the screen is gone.
     */
    private boolean destroyed = false;

    /**
     * Adds to the cart only for a logged-in user who has a phone number. A logged-in user without
     * a phone goes to the bind-mobile dialog with ADD_SHOP_CART as the pending action, and a
     * logged-out user goes to login with a flag to continue to binding. Both redirects carry the
     * same action, so the screen that opens knows which step was interrupted.
     */
    private void addShoppingCart(SkuModel skuModel, int number) {
        if (AppPrefs.INSTANCE.isLoggedIn()) {
            if (TextUtils.isEmpty(AppPrefs.INSTANCE.getLoginUser().getPhone())) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_bind_mobile_tips", getString(R.string.binder_mobile_tips));
                bundle.putSerializable("extra_action", ProductDetailPresenter.Action.ADD_SHOP_CART);
                goToBindMobile(bundle);
            } else {
                getPresenter().addSkuToCart(skuModel, number);
            }
        } else {
            Bundle extras = new Bundle();
            extras.putBoolean("extra_is_goto_bind_mobile", true);
            extras.putSerializable("extra_action", ProductDetailPresenter.Action.ADD_SHOP_CART);
            showExtras(extras);
        }
    }

    /**
     * Opens the SKU picker with the product, the currently chosen SKU (which may be null), the
     * chosen quantity and whether the picker should go on to ordering. The group-buying flag is
     * added only when it is true, so the picker sees no extra at all in the ordinary case. The
     * result comes back under FROM_SPECIFICATION_SELECTOR.
     */
    private void goToSpecificationSelector(boolean isGoToOrder) {
        Intent intent = new Intent(getActivityContext(), SpecificationSelectorActivity.class);
        intent.putExtra("extra_model", getPresenter().getProduct());
        intent.putExtra("extra_selected_sku_model", getPresenter().getSku());
        intent.putExtra("has_chose_number", getPresenter().getChosenNumber());
        intent.putExtra("extra_is_goto_order", isGoToOrder);
        if (getPresenter().isFromGroupBuying()) {
            intent.putExtra("extra_intent_from_groupbuying", true);
        }
        startActivityForResult(intent, FROM_SPECIFICATION_SELECTOR);
    }

    /**
     * Chooses among three bottom bars. An on-sale product gets the shop bar with the cart badge,
     * unless it was opened from group buying with a loaded model, in which case the group-buying
     * bar replaces it. Any other product gets the common bar.
     */
    private void refreshBottomMenu() {
        // Dereferences the product directly, so the presenter must already hold a product model
        // when this runs, including the early call from initData.
        if (getPresenter().getProduct().isOnSale()) {
            mShopBottomMenuBox.setVisibility(View.VISIBLE);
            mCommonBottomMenuBox.setVisibility(View.INVISIBLE);
            // A count of 0 or less hides the badge; for example, 3 shows "3".
            if (getPresenter().getShopCartCount() > 0) {
                mShoppingCartCountBallView.setVisibility(View.VISIBLE);
                mShoppingCartCountBallView.setText("" + getPresenter().getShopCartCount());
            } else {
                mShoppingCartCountBallView.setVisibility(View.GONE);
            }
            // isOnSale and the sale state are checked separately. A product can be on sale while
            // its state is something other than ON_SALE, and then the buy button shows the bold
            // wish-to-buy text.
            if (getPresenter().getProduct().getSaleStateEnum() != ProductModel.SaleState.ON_SALE) {
                SpannableString clickString = new SpannableString(getString(R.string.i_want_buy));
                StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
                clickString.setSpan(span, 0, clickString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mNowBugTxt.setText(clickString);
                // Disables the button here. The else branch enables it again for an ON_SALE product.
                mAddShoppingCartTxt.setEnabled(false);
            } else {
                mAddShoppingCartTxt.setEnabled(true);
            }
            // Decides last, so for a group-buying product it overrides the shop-bar visibility set
            // at the top of this branch.
            if (getPresenter().getGroupBuyingModel() != null && getPresenter().isFromGroupBuying()) {
                mShopBottomMenuBox.setVisibility(View.GONE);
                mProductBottomGroupBuyingLl.setVisibility(View.VISIBLE);
                mCommonBottomMenuBox.setVisibility(View.GONE);
            } else {
                mShopBottomMenuBox.setVisibility(View.VISIBLE);
                mProductBottomGroupBuyingLl.setVisibility(View.GONE);
            }
        } else {
            mShopBottomMenuBox.setVisibility(View.INVISIBLE);
            mProductBottomGroupBuyingLl.setVisibility(View.GONE);
            mCommonBottomMenuBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the group-buying panel only when a group-buying model exists and the screen was opened
     * from group buying; otherwise it hides the panel. The status checks below are separate if
     * statements, not an else-if chain, so each status that matches applies its own view changes.
     * The wish button setup at the end runs for every path except the expired NORMAL case, which
     * returns early.
     */
    private void refreshGroupBuying() {
        if (getPresenter().getGroupBuyingModel() != null && getPresenter().isFromGroupBuying()) {
            mProductGroupBuyingRuleRl.setVisibility(View.VISIBLE);
            mProductGroupBuyingParticipateRl.setVisibility(View.VISIBLE);
            mGroupBuyingProgressPv.setProgress(getPresenter().getGroupBuyingModel().getProgress());
            mProductReserverNumberZntv.setText(String.format(getString(R.string.groupbuying_reserve_number), getPresenter().getGroupBuyingModel().getCurrentVol()));

            // Sizes the explanation image to the screen width minus one horizontal margin, keeping
            // the image's proportions. For example, a 1200x600 image has a ratio of 2.0, so at an
            // available width of 1000 px the height becomes 500 px. A height of 0 would divide by
            // zero in the float math and give an infinite ratio.
            if (getPresenter().getProduct().getBookingExplainImage() != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProductGroupBuyingExplainSdv.getLayoutParams();
                float imageWidth = getPresenter().getProduct().getBookingExplainImage().getWidth();
                float imageHeight = getPresenter().getProduct().getBookingExplainImage().getHeight();
                float defaultWidth = AppContext.getScreenWidth() - AppContext.getDimenPixels(R.dimen.activity_horizontal_margin);
                float aspectRatio = imageWidth / imageHeight;
                params.height = (int) (defaultWidth / aspectRatio);
                params.width = AppContext.getScreenWidth() - AppContext.getDimenPixels(R.dimen.activity_horizontal_margin);
                mProductGroupBuyingExplainSdv.setLayoutParams(params);
                mProductGroupBuyingExplainSdv.setAspectRatio(aspectRatio);
                mProductGroupBuyingExplainSdv.setImageURI(getPresenter().getProduct().getBookingExplainImage().getPictureUri());
            }

            // Remaining time, measured against server time and not the device clock. It is
            // negative once the finish time has passed.
            long leftTimeMillis = getPresenter().getGroupBuyingModel().getFinishAt() - getPresenter().getServerTime();
            if (getPresenter().getGroupBuyingModel().getStatusEnum() == GroupBuyingModel.Status.SUCCESS) {
                mGroupBuyingBookNumberZntv.setVisibility(View.VISIBLE);
                mGroupbuyingProgressZntv.setText(String.format(getResources().getString(R.string.groupbuying_reserve_progress), getPresenter().getGroupBuyingModel().getProgress()));
                String reservedVol = String.format(getResources().getString(R.string.groupbuying_book_number), getPresenter().getGroupBuyingModel().getCurrentVol() + "/" + getPresenter().getGroupBuyingModel().getTargetVol());
                SpannableString spannableString = new SpannableString(reservedVol);
                // Colors the text from index 3 up to the slash in the formatted "current/target"
                // string. The index is computed on the final formatted text, so the span depends
                // on the layout of the groupbuying_book_number resource. The same span logic is
                // repeated below for the full-progress and FAIL cases.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivityContext(), R.color.common_red)), 3, reservedVol.indexOf("/"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mGroupBuyingStatusIv.setImageDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.icn_finishtask_normal));
                mGroupBuyingCoutDownTv.setText(getResources().getString(R.string.groupbuying_book_success));
                mGroupBuyingBookNumberZntv.setText(spannableString);
                mProductProgressView.setVisibility(View.VISIBLE);
            }

            if (getPresenter().getGroupBuyingModel().getStatusEnum() == GroupBuyingModel.Status.NORMAL) {
                // Expired but still NORMAL: shows the over/in-statistics row, greys out and
                // disables the bottom booking button, and returns. The return also skips the FAIL
                // and INSTATISTICS checks and the wish button wiring at the end of the method.
                if ((getPresenter().getGroupBuyingModel().getFinishAt() - getPresenter().getServerTime()) < 0) {
                    // 过期
                    mProductProgressView.setVisibility(View.GONE);
                    mGroupBuyingReserveOverInstatisticsLl.setVisibility(View.VISIBLE);
                    mProductBottomGroupBuyingZntv.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.gray_bg));
                    mProductBottomGroupBuyingZntv.setEnabled(false);
                    return;
                } else {
                    mProductProgressView.setVisibility(View.VISIBLE);

                    // Progress of 100 or more is shown the same way as SUCCESS, with the colored
                    // count and the finished icon. Below 100, only the plain "current/target" text
                    // is shown.
                    if (getPresenter().getGroupBuyingModel().getProgress() >= 100) {
                        mGroupBuyingBookNumberZntv.setVisibility(View.VISIBLE);
                        mGroupbuyingProgressZntv.setText(String.format(getResources().getString(R.string.groupbuying_reserve_progress), getPresenter().getGroupBuyingModel().getProgress()));
                        String reservedVol = String.format(getResources().getString(R.string.groupbuying_book_number), getPresenter().getGroupBuyingModel().getCurrentVol() + "/" + getPresenter().getGroupBuyingModel().getTargetVol());
                        SpannableString spannableString = new SpannableString(reservedVol);
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivityContext(), R.color.common_red)), 3, reservedVol.indexOf("/"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        mGroupBuyingStatusIv.setImageDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.icn_finishtask_normal));
                        mGroupBuyingCoutDownTv.setText(getResources().getString(R.string.groupbuying_book_success));
                        mGroupBuyingBookNumberZntv.setText(spannableString);
                    } else {
                        mGroupBuyingBookNumberZntv.setVisibility(View.GONE);
                        String reservedVol = String.format(getString(R.string.groupbuying_book_number), getPresenter().getGroupBuyingModel().getCurrentVol() + "/" + getPresenter().getGroupBuyingModel().getTargetVol());
                        mGroupbuyingProgressZntv.setText(reservedVol);
                    }
                    // Truncating division of whole hours. For example, 90,061,000 ms gives 25
                    // hours, which is 1 day, so the days label shows 1. Anything under 86,400,000
                    // ms gives 0 days and switches to the live clock below.
                    long leftHours = leftTimeMillis / 1000 / 60 / 60;
                    long leftDays = leftHours / 24;

                    if (leftDays >= 1) {
                        mGroupBuyingCoutDownTv.setVisibility(View.GONE);
                        mGroupBuyingStatusIv.setVisibility(View.GONE);
                        mGroupbuyingDaysZntv.setVisibility(View.VISIBLE);
                        mGroupbuyingDaysZntv.setText(String.format(getResources().getString(R.string.groupbuying_left_days), leftDays));
                    } else {
                        mGroupBuyingCoutDownTv.setVisibility(View.VISIBLE);
                        mGroupbuyingDaysZntv.setVisibility(View.GONE);
                        mGroupBuyingStatusIv.setVisibility(View.VISIBLE);
                        mGroupBuyingStatusIv.setImageDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.icn_timeover_normal));
                        // The timer is built only when time is left. Because leftDays is 0 here,
                        // it runs for less than a day and ticks once a second.
                        if (leftTimeMillis > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            // Each tick splits the remaining milliseconds into hours, minutes and
                            // seconds. For example, 3,723,000 ms gives 3,723 s, which is 62 min
                            // and 1 h, so the parts are 1, 62 % 60 = 2 and 3723 % 60 = 3, and each
                            // is passed through NumberFormatUtil.formatTwoDigits.
                            countDownTimer = new CountDownTimer(leftTimeMillis, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // The null check keeps a tick from touching a view that is no
                                    // longer bound.
                                    if (mGroupBuyingCoutDownTv != null) {
                                        long leftSeconds = millisUntilFinished / 1000;
                                        long leftMinutes = leftSeconds / 60;
                                        long leftHours = leftMinutes / 60;

                                        String hours = NumberFormatUtil.formatTwoDigits(leftHours);
                                        String minutes = NumberFormatUtil.formatTwoDigits(leftMinutes % 60);
                                        String seconds = NumberFormatUtil.formatTwoDigits(leftSeconds % 60);

                                        mGroupBuyingCoutDownTv.setText(hours + ":" + minutes + ":" + seconds);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                }
                            };
                            countDownTimer.start();
                        }
                    }
                }
            }

            // A failed booking shows the colored count in the progress text, the unfinished icon,
            // a muted fail label, a progress bar set to the failed status, and a disabled bottom
            // booking button.
            if (getPresenter().getGroupBuyingModel().getStatusEnum() == GroupBuyingModel.Status.FAIL) {
                String reservedVol = String.format(getString(R.string.groupbuying_book_number), getPresenter().getGroupBuyingModel().getCurrentVol() + "/" + getPresenter().getGroupBuyingModel().getTargetVol());
                SpannableString spannableString = new SpannableString(reservedVol);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivityContext(), R.color.common_red)), 3, reservedVol.indexOf("/"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mGroupbuyingProgressZntv.setText(spannableString);
                mGroupBuyingBookNumberZntv.setVisibility(View.GONE);
                mGroupBuyingStatusIv.setVisibility(View.VISIBLE);
                mGroupBuyingStatusIv.setImageDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.icn_unfinishtask_normal));
                mGroupBuyingCoutDownTv.setText(getResources().getString(R.string.groupbuying_book_fail)); 
                mGroupBuyingCoutDownTv.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.black_35_alpha));
                mGroupBuyingProgressPv.setProgress(getPresenter().getGroupBuyingModel().getProgress());
                mGroupBuyingProgressPv.setStatus(false);
                mProductBottomGroupBuyingZntv.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.gray_bg));
                mProductBottomGroupBuyingZntv.setEnabled(false);
            }

            // While results are being tallied, this shows the same row and disabled button as the
            // expired NORMAL case.
            if (getPresenter().getGroupBuyingModel().getStatusEnum() == GroupBuyingModel.Status.INSTATISTICS) {
                mProductProgressView.setVisibility(View.GONE);
                mGroupBuyingReserveOverInstatisticsLl.setVisibility(View.VISIBLE);
                mProductBottomGroupBuyingZntv.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.gray_bg));
                mProductBottomGroupBuyingZntv.setEnabled(false);
            }
        } else {
            mProductProgressView.setVisibility(View.GONE);
            mProductReserverNumberZntv.setVisibility(View.GONE);
            mProductGroupBuyingRuleRl.setVisibility(View.GONE);
        }
        // The listener is installed again on every refresh. Each call replaces the previous one,
        // so repeated refreshes do not stack clicks.
        mShoppingWishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onWishClick(getPresenter().getProduct());
            }
        });
        mShoppingWishTv.setSelected(getPresenter().getProduct().isMarked());
        mShoppingWishTv.setText(getPresenter().getProduct().isMarked() ?
                getActivityContext().getString(R.string.product_has_add_wish_list) : getActivityContext().getString(R.string.product_add_wish_list_no_plus));
    }

    private ProductDetailPresenter getPresenter() {
        return presenter;
    }
    /**
     * 设置推荐评论动画
     */
    private void  startRecommendCommentsAnimation(){
        // Starts at 1 because comment 0 is put into the views right below, before the first
        // slide-in. The slide-out listener uses this index for the next comment.
        currentCommentIndex = 1;
        List<CommentModel> comments ;
        // The source is recommended comments when there are any; otherwise it is the first three
        // ordinary comments, or all of them when there are three or fewer. With no comments of
        // either kind the method returns without touching the box or the handler.
        if(getPresenter().getProduct().getRecommendComments()!=null&&
                getPresenter().getProduct().getRecommendComments().size()>0){
            comments = getPresenter().getProduct().getRecommendComments();
            commentCount = getPresenter().getProduct().getRecommendComments().size() ;
        }else if(getPresenter().getProduct().getCommentModels()!=null&&
                getPresenter().getProduct().getCommentModels().size()>0){
            if(getPresenter().getProduct().getCommentModels().size()>3){
                 comments = getPresenter().getProduct().getCommentModels().subList(0,3);
                 commentCount = 3 ;
            }else{
                commentCount = getPresenter().getProduct().getCommentModels().size() ;
                 comments = getPresenter().getProduct().getCommentModels() ;
            }
        }else{
            return;
        }
        // The animations are loaded again on each start, and listeners are attached to the new
        // objects. Any listeners from a previous start remain only on the old animations.
        animIn = AnimationUtils.loadAnimation( getActivityContext(), R.anim.recommend_comments_anim_in);
        animOut = AnimationUtils.loadAnimation( getActivityContext(), R.anim.recommend_comments_anim_out);

        mProductRecommendCommentsSdv.setImageURI(comments.get(0).getAuthor().getAvatar());
        mProductRecommendCommentsTv.setText(comments.get(0).getContent());
        // The cycle is: message 0 shows the box and slides in; when the slide-in ends, message 1
        // is queued 800 ms later to slide out; when the slide-out ends, either the next comment is
        // loaded and message 0 is queued 2000 ms later, or the box is hidden. With 3 comments this
        // shows comments 0, 1 and 2, then hides the box.
        animIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(mProductRecommendCommentsLl.getVisibility()==View.INVISIBLE){
                    mProductRecommendCommentsLl.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessageDelayed(ONE_MESSAGE,800);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(currentCommentIndex<commentCount){
                    // The box is made INVISIBLE and not GONE while the next comment's avatar and
                    // text are swapped in. The slide-in start listener checks for exactly
                    // INVISIBLE before showing it again.
                    mProductRecommendCommentsLl.setVisibility(View.INVISIBLE);
                    mProductRecommendCommentsSdv.setImageURI(comments.get(currentCommentIndex).getAuthor().getAvatar_url());
                    mProductRecommendCommentsTv.setText(comments.get(currentCommentIndex).getContent());
                    handler.sendEmptyMessageDelayed(ZERO_MESSAGE,2000);
                    currentCommentIndex++ ;
                }else{
                    mProductRecommendCommentsLl .clearAnimation();
                    mProductRecommendCommentsLl .setVisibility(View.GONE);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Created on first use and bound to this activity through the weak reference. Later starts
        // reuse it.
        if (handler == null) {
            handler = new RecommendAnimHandler();
            handler.activity = new WeakReference<>(this);
        }
        // Pending messages from an earlier cycle are cleared first, so a reload that calls this
        // again does not leave two cycles running at once.
        handler.removeMessages(ZERO_MESSAGE);
        handler.removeMessages(ONE_MESSAGE);
        handler.sendEmptyMessage(ZERO_MESSAGE);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.product_detail_activity;
    }

    /**
     * Shows the cart badge for a positive count and hides it for zero or less. showLoading calls
     * this with the presenter's cart count.
     */
    @Override
    public void showLikeCount(int allCount) {
        if (allCount > 0) {
            mShoppingCartCountBallView.setVisibility(View.VISIBLE);
            mShoppingCartCountBallView.setText("" + allCount);
        } else {
            mShoppingCartCountBallView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showExtras(Bundle bundle) {
        Intent intent = new Intent(getActivityContext(), LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, LOGIN_ACTIVITY);
    }

    @Override
    public void showDesigner(DesignerModel designerModel) {
    }

    @Override
    public void showProduct(ProductModel model) {
        // The wish toggle lives in the group-buying panel when a group-buying model exists and in
        // the title box otherwise. The two places use different unmarked strings.
        if (getPresenter().getGroupBuyingModel() != null) {
            mShoppingWishTv.setSelected(model.isMarked());
            mShoppingWishTv.setText(model.isMarked() ?
                    getActivityContext().getString(R.string.product_has_add_wish_list) : getActivityContext().getString(R.string.product_add_wish_list_no_plus));
        } else {
            titleBoxHolder.mAddWishTxt.setSelected(model.isMarked());
            titleBoxHolder.mAddWishTxt.setText(model.isMarked() ?
                    getActivityContext().getString(R.string.product_has_add_wish_list) : getActivityContext().getString(R.string.product_add_wish_list));

        }
    }

    @Override
    public void setFavorite(boolean mark) {
        mSwipeRefreshLayout.setRefreshing(mark);
    }

    @NonNull
    @Override
    protected List<MvpPresenter> createPresenters(Context context) {
        presenter = new ProductDetailPresenter(context);
        aftersalesPresenter = new AfterSalesPresenter(context);
        List<MvpPresenter> mvpPresenters = new ArrayList<>();
        mvpPresenters.add(presenter);
        mvpPresenters.add(aftersalesPresenter);
        return mvpPresenters;
    }

    @Override
    protected void initView() {
        // Cleared here so a fresh start does not inherit a destroyed state. The adapter is built
        // from the presenter field, which createPresenters assigns.
        destroyed = false;
        adapter = new ProductDetailAdapter(getPresenter(), getActivityContext());
    }

    /**
     * Opens the bind-mobile dialog with optional extras carrying the tip text and pending action.
     * The result comes back under FROM_BIND_MOBILE.
     */
    public void goToBindMobile(Bundle extras) {
        Intent intent = new Intent(getActivityContext(), BindMobileDialogActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, FROM_BIND_MOBILE);
    }

    @Override
    protected void initData() {
        // Sets the window pixel format to translucent before any content is bound.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Fills the user avatar for a logged-in user; see showError.
        showError();
        // Wraps the layout-bound section views in holders. Only the header cover and the title box
        // are bound now; the other sections are bound once showLoading has data.
        headerCoverHolder = new ProductDetailAdapter.HeaderCoverHolder(mCoverBox);
        titleBoxHolder = new ProductDetailAdapter.TitleBoxHolder(mTitleBox);
        commentListHolder = new BaseScrollViewDesignerDailyCommentAdapter.CommentListHolder(mCommentListBox);
        logisticsInfoHolder = new ProductDetailAdapter.LogisticsInfoHolder(mShoppingDescItemsBox);
        relatedDailyHolder = new BaseScrollViewDesignerDailyCommentAdapter.RelatedDailyHolder(mRelateDailyBox);
        adapter.bindHeaderCover(headerCoverHolder);
        adapter.bindTitleBox(titleBoxHolder);
        // The first load is posted to the swipe layout's queue rather than run directly. The
        // refresh indicator is switched on from that queued runnable, together with the load.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                getPresenter().loadProductDetail();
            }
        });
        // Runs with whatever product the presenter holds before loading, and runs again at the end
        // of showLoading.
        refreshBottomMenu();
        refreshGroupBuying();
    }

    @Override
    protected void initListener() {
        // Pull-to-refresh is turned off while a finger is down on the cover pager and back on at
        // up or cancel, so dragging the pager does not start a refresh. Returning false lets the
        // pager still handle the touch.
        headerCoverHolder.mRhombusViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
        // A pull reloads through the same presenter call as the first load.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().loadProductDetail();
            }
        });
        adapter.setProductActionListener(new ProductDetailAdapter.ProductActionListener() {
            @Override
            public void onSpecificationClick(ProductModel productModel, View v) {
                StatisticsUtil.onEvent("click_product_detail_chose_style");
                // Ignored while a load is in progress. Otherwise it opens the picker without going
                // on to the order.
                if (getPresenter().isLoading()) {
                    return;
                }
                goToSpecificationSelector(false);
            }

            @Override
            public void onLikeChanged(ProductModel productModel, View view, int position) {
                StatisticsUtil.onEventWithParams("click_product_detail_like", StatisticsUtil.buildProductParams(getPresenter().getProduct()));
                getPresenter().onLikeClick(productModel, position);
            }

            @Override
            public void onUnLikeChanged(ProductModel productModel, View view, int position) {
                StatisticsUtil.onEventWithParams("click_product_detail_unlike", StatisticsUtil.buildProductParams(getPresenter().getProduct()));
                getPresenter().dislikeProduct(productModel, position);
            }

            @Override
            public void onFollowDesigner(DesignerModel creatorModel) {
                getPresenter().onFollowClick(creatorModel);
            }

            @Override
            public void onSeeAllComments() {
                StatisticsUtil.onEventWithParams("click_product_detail_see_more_comment", StatisticsUtil.buildProductParams(getPresenter().getProduct()));
                Intent intent = new Intent();
                intent.putExtra("extra_model", getPresenter().getProduct());
                intent.putExtra("extra_comment_type", CommentAndShowPresenter.CommentType.PRODUCT);
                intent.setClass(getActivityContext(), CommentAndShowActivity.class);
                startActivity(intent);
            }

            @Override
            public void onWishClick(ProductModel model, View v) {
                getPresenter().onWishClick(model);
            }

            /**
             * 需要登录时跳转登录页
             */
            @Override
            public void onLoginRequired() {
                showExtras(null);
            }
        });
        // All these views share onClick below, which branches on the view id.
        mBackImg.setOnClickListener(this);
        mCommentImg.setOnClickListener(this);
        mCommentInputTxt.setOnClickListener(this);
        mImgUserAvatar.setOnClickListener(this);
        mIwantBox.setOnClickListener(this);
        mShareImg.setOnClickListener(this);
        mNowBugTxt.setOnClickListener(this);
        mAddShoppingCartTxt.setOnClickListener(this);
        mShoppingCartImgBox.setOnClickListener(this);
        mShoppingCommentBox.setOnClickListener(this);
        mShoppingServiceIv.setOnClickListener(this);
        mProductGroupBuyingServiceTv.setOnClickListener(this);
        mProductGroupBuyingCommentFl.setOnClickListener(this);
        mProductBottomGroupBuyingZntv.setOnClickListener(this);
        mGroupBuyingBottomShareZntv.setOnClickListener(this);
        mProductRecommendCommentsLl.setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        Log.e(TAG, "showContent: ");
        long currentTimeMillis = System.currentTimeMillis();
        // A ViewStub can be inflated only once, because it replaces itself in the layout. Later
        // calls reuse the cached contentView, webView and descTextView.
        if (contentView == null) {
            contentView = mStubContentView.inflate();
            webView = (WebView) contentView.findViewById(R.id.web_view);
            descTextView = (TextView) contentView.findViewById(R.id.product_desc_tv);
            Log.e(TAG, "showContent: inflate1  time = " + (System.currentTimeMillis() - currentTimeMillis));
        }

        mCommentImg.setTipsNum(getPresenter().getProduct().getCommentNum());
        startRecommendCommentsAnimation();
        mShoppingCommentImg.setTipsNum(getPresenter().getProduct().getCommentNum());
        // The group-buying comment count label is set only for a positive count, so a count of 0
        // leaves its previous text.
        if (getPresenter().getProduct().getCommentNum() > 0) {
            mProductGroupBuyingCommentNumberTv.setText("" + getPresenter().getProduct().getCommentNum());
        }
        adapter.bindRelatedDaily(relatedDailyHolder);
        adapter.bindCommentSection(commentListHolder);
        adapter.bindHeaderCover(headerCoverHolder);
        adapter.bindTitleBox(titleBoxHolder);
        adapter.bindLogisticsInfo(logisticsInfoHolder);
        Log.e(TAG, "showContent: unflate  time = " + (System.currentTimeMillis() - currentTimeMillis));
        adapter.setupWebView(webView, getPresenter().getProduct().getDetailUrl(),
                descTextView, getPresenter().getProduct().getDesc());
        mSwipeRefreshLayout.setRefreshing(false);

        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The spinner is stopped through a posted runnable, which runs after the destroyed
                // check rather than directly in the WebView callback.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Dispatch is deferred to the main thread. Returning true keeps the WebView from
                // loading the URL itself.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeUtil.INSTANCE.dispatchUrl(url, getActivityContext(), view);
                    }
                });
                return true;
            }
        });
        showLikeCount(getPresenter().getShopCartCount());
        // Publishes the cart count on the bus as well as showing it locally, so other subscribers
        // get the same number.
        BusHelper.post(new CountEvent(getPresenter().getShopCartCount()));
        // The service explanation link appears only for on-sale products and opens the product's
        // FAQ URL in the in-app web screen.
        if (getPresenter().getProduct().isOnSale()) {
            mServerExplainTxt.setVisibility(View.VISIBLE);
            mServerExplainTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivityContext(), WebActivity.class);
                    intent.putExtra("URL", getPresenter().getProduct().getFaqUrl());
                    startActivity(intent);
                }
            });
        } else {
            mServerExplainTxt.setVisibility(View.GONE);
        }
        // The sold-out state needs all four conditions: zero stock, opened from group buying, on
        // sale, and state ON_SALE. It then relabels, recolors and disables the bottom booking
        // button. The later refreshGroupBuying call sets only the background and the disabled
        // state, and only for expired, FAIL or in-statistics cases.
        if (getPresenter().getProduct().getStokeNum() == 0
                && getPresenter().isFromGroupBuying()
                && getPresenter().getProduct().isOnSale()
                && getPresenter().getProduct().getSaleStateEnum() == ProductModel.SaleState.ON_SALE) {
            mProductSellOutView.setVisibility(View.VISIBLE);
            mProductBottomGroupBuyingZntv.setText(getString(R.string.sell_over));
            mProductBottomGroupBuyingZntv.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.groupbuying_sell_out_bg));
            mProductBottomGroupBuyingZntv.setEnabled(false);
        } else {
            mProductSellOutView.setVisibility(View.GONE);
        }
        refreshBottomMenu();
        refreshGroupBuying();
    }

    @Override
    public void showEmpty() {
        //购买商品
        if (AppPrefs.INSTANCE.isLoggedIn()) {//已登录
            if (TextUtils.isEmpty(AppPrefs.INSTANCE.getLoginUser()
                    .getPhone())) {//手机号为空时 跳转到绑定手机页面
                Bundle bundle = new Bundle();
                bundle.putString("extra_bind_mobile_tips", getString(R.string.binder_mobile_tips));
                bundle.putSerializable("extra_action", ProductDetailPresenter.Action.BUY);
                goToBindMobile(bundle);
            } else {
                List<ShoppingCartSku> shoppingCartSkus = new ArrayList<>();
                ShoppingCartSku shoppingCartSku = new ShoppingCartSku();
                // The presenter's SKU is given its product before it is wrapped, so the order form
                // receives the product with the SKU. This changes the presenter's own SKU object.
                // Both callers check that the SKU is not null before calling this.
                getPresenter().getSku().setProductModel(getPresenter().getProduct());
                shoppingCartSku.setSkuModel(getPresenter().getSku());
                shoppingCartSku.setSkuSelectCount(getPresenter().getChosenNumber());
                shoppingCartSku.setSupplierModel(getPresenter().getProduct().getSupplierModel());
                shoppingCartSkus.add(shoppingCartSku);

                Intent intent = new Intent(getActivityContext(), OrderFormActivity.class);
                // ArrayList is Serializable, so the cast holds for the list built just above.
                intent.putExtra("extra_models", (Serializable) shoppingCartSkus);
                // Adds the reserve id only when a group-buying model exists, which is how the
                // order is linked to the group booking.
                if (getPresenter().getGroupBuyingModel() != null) {
                    intent.putExtra("extra_group_buying_id", getPresenter().getGroupBuyingModel().getReserveId());
                }
                startActivity(intent);
            }
        } else {
            Bundle extras = new Bundle();
            extras.putBoolean("extra_is_goto_bind_mobile", true);
            extras.putSerializable("extra_action", ProductDetailPresenter.Action.BUY);
            showExtras(extras);
        }
    }


    @Override
    public void finish() {
        // Every exit returns the current product and its position to the caller with RESULT_OK,
        // reusing the launching intent as the result data.
        Intent intent = getIntent();
        intent.putExtra("extra_model", getPresenter().getProduct());
        intent.putExtra("extra_position", getPresenter().getPosition());
        setResult(RESULT_OK, intent);
        super.finish();
    }

     @Override
    public void showError() {
        // Loads the logged-in user's avatar; for a logged-out user the avatar is left unchanged.
        if (AppPrefs.INSTANCE.isLoggedIn()) {
            mImgUserAvatar.setImageURI(AppPrefs.INSTANCE.getLoginUser().getAvatar());
        }
    }

    @Override
    public void hideProgress() {
        // Can run before initData creates the holder, so the title box is rebound only once it
        // exists.
        if (titleBoxHolder != null) {
            adapter.bindTitleBox(titleBoxHolder);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // The comment icon, the shop-bar comment box and the carousel box all open the same
            // comment screen and log the same event.
            case R.id.back_img:
                goBack();
                break;
            case R.id.comment_img:
            case R.id.shooping_comment_box:
            case R.id.product_recommend_comments_ll:
                StatisticsUtil.onEventWithParams("CLICK_PRODUCT_DETAIL_COMMENT", StatisticsUtil.buildProductParams(getPresenter().getProduct()));
                intent = new Intent(getActivityContext(), CommentAndShowActivity.class);
                intent.putExtra("extra_model", getPresenter().getProduct());
                intent.putExtra("extra_comment_type", CommentAndShowPresenter.CommentType.PRODUCT);
                startActivity(intent);
                break;
            case R.id.share_img:
                StatisticsUtil.onEvent("click_product_detail_share");
                intent = new Intent(getActivityContext(), ProductShareDialogActivity.class);
                // The top share button adds the group-buying model only when one exists. The
                // bottom group-buying share below always adds it.
                if (getPresenter().getGroupBuyingModel() != null) {
                    intent.putExtra("extra_group_buying_model", getPresenter().getGroupBuyingModel());
                }
                intent.putExtra("extra_model", getPresenter().getProduct());
                startActivity(intent);
                break;
            case R.id.comment_input_txt:
                StatisticsUtil.onEventWithParams("CLICK_PRODUCT_DETAIL_COMMENT", StatisticsUtil.buildProductParams(getPresenter().getProduct()));
                intent = new Intent(getActivityContext(), CommentAndShowActivity.class);
                intent.putExtra("extra_model", getPresenter().getProduct());
                intent.putExtra("extra_is_show_keyboard", true);
                intent.putExtra("extra_comment_type", CommentAndShowPresenter.CommentType.PRODUCT);
                startActivity(intent);
                break;
            case R.id.i_want_box:
                intent = new Intent(getActivityContext(), WebActivity.class);
                intent.putExtra("URL", getPresenter().getProduct().getSourceUrl());
                startActivity(intent);
                break;
            case R.id.img_user_avatar:
                // Only opens login when logged out; for a logged-in user the tap does nothing.
                if (!AppPrefs.INSTANCE.isLoggedIn()) {
                    showExtras(null);
                }
                break;
            case R.id.now_bug_txt:
                // The buy button is ignored while a load is running. A product that is not on
                // sale, or whose state is not ON_SALE, opens the wish-to-buy dialog instead of
                // buying.
                if (getPresenter().isLoading()) {
                    return;
                }
                if (!getPresenter().getProduct().isOnSale()
                        || getPresenter().getProduct().getSaleStateEnum() != ProductModel.SaleState.ON_SALE) {
                    intent = new Intent(getActivityContext(), WantBugDialogActivity.class);
                    intent.putExtra("extra_model", getPresenter().getProduct());
                    startActivity(intent);
                    return;
                }

                StatisticsUtil.onEvent("click_product_detail_now_buy");
                // With no SKU chosen yet, the picker opens and is told to go on to ordering. With
                // a SKU chosen, showEmpty runs the login and phone checks and opens the order
                // form.
                if (getPresenter().getSku() == null) {
                    goToSpecificationSelector(true);
                    return;
                }
                showEmpty();
                break;
            case R.id.add_shopping_cart:
                if (getPresenter().isLoading()) {
                    return;
                }
                StatisticsUtil.onEvent("click_product_detail_add_shop_cart");
                // With no SKU chosen, add-to-cart opens the picker with the same go-to-order flag
                // as the buy button.
                if (getPresenter().getSku() == null) {
                    goToSpecificationSelector(true);
                    return;
                }
                addShoppingCart(getPresenter().getSku(), getPresenter().getChosenNumber());
                break;
            case R.id.shopping_cart_img_box:
                StatisticsUtil.onEvent("click_product_detail_shop_cart");
                intent = new Intent(getActivityContext(), ShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.shopping_service_iv:

                break;
            case R.id.product_groupbuying_comment_fl: //参与预订模块 - 评论
                StatisticsUtil.onEventWithParams("CLICK_PRODUCT_DETAIL_COMMENT", StatisticsUtil.buildProductParams(getPresenter().getProduct()));
                intent = new Intent(getActivityContext(), CommentAndShowActivity.class);
                intent.putExtra("extra_model", getPresenter().getProduct());
                intent.putExtra("extra_comment_type", CommentAndShowPresenter.CommentType.PRODUCT);
                startActivity(intent);
                break;                
            case R.id.product_bottom_groupbuying_zntv: //团购底部 立即预订 
                // Unlike now_bug_txt, a product that cannot be bought makes this button return
                // silently with no dialog. The SKU and order steps are the same as the shop bar's
                // buy button.
                if (getPresenter().isLoading()) {
                    return;
                }
                if (!getPresenter().getProduct().isOnSale()
                        || getPresenter().getProduct().getSaleStateEnum() != ProductModel.SaleState.ON_SALE) {
                    return;
                }

                StatisticsUtil.onEvent("click_product_detail_now_buy");
                if (getPresenter().getSku() == null) {
                    goToSpecificationSelector(true);
                    return;
                }
                showEmpty();
                break;
            case R.id.product_bottom_share_zntv: //团购底部 分享
                intent = new Intent(getActivityContext(), ProductShareDialogActivity.class);
                intent.putExtra("extra_group_buying_model", getPresenter().getGroupBuyingModel());
                intent.putExtra("extra_model", getPresenter().getProduct());
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Set before the timer is cancelled, so WebView runnables still queued see it and skip the
        // spinner update.
        destroyed = true;
        adapter.setLifeCycle(LIFECYCLE_DESTROY);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.setLifeCycle(LIFECYCLE_PAUSE);
        if(handler!=null){
            handler.removeMessages(ZERO_MESSAGE);
            handler.removeMessages(ONE_MESSAGE);
            animIn.cancel();
            animOut.cancel();
            mProductRecommendCommentsLl .clearAnimation();
            mProductRecommendCommentsLl .setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view event each time the screen comes to the foreground, then tells the
        // adapter it has resumed.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("param_id", getString(R.string.pv_statistics_product_detail));
        StatisticsUtil.onEventWithParams("pv_statistics", map);
        adapter.setLifeCycle(LIFECYCLE_RESUME);
    }

    /**
     * Second presenter, created and returned with the product presenter in createPresenters. This
     * class keeps a field reference to it.
     */
    private AfterSalesPresenter aftersalesPresenter;

}
