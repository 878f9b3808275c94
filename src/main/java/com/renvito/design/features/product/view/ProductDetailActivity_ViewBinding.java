/*
 * Wires the views of a product detail screen into fields of a ProductDetailActivity and later
 * releases them, following ButterKnife's Unbinder contract. The constructor looks up each view by
 * resource id under the given root view and assigns it straight to the activity's field, so those
 * fields must be visible from this package. unbind() reverses that by clearing the activity
 * reference and nulling every field the constructor set. The calls must come in that order:
 * construct once after the layout exists, then unbind at most once, since a second unbind throws.
 */
package com.renvito.design.features.product.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ImgWithNumTipsView;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.custom.views.progressview.ProgressView;

/**
 * Holds only the activity being bound; the views themselves live in the activity's own fields, not
 * here.
 */
public class ProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind() runs; unbind() treats a null value here as a
   * repeated call.
   */
  private ProductDetailActivity target;

  /**
   * Must run on the main thread, as the annotation states, because it reads the view hierarchy
   * under source, which must already contain every id listed below.
   */
  @UiThread
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target, View source) {
    // Stored before any lookup so unbind() can later reach the activity; if a lookup below throws,
    // construction fails and no binding object is returned.
    this.target = target;

    // Each findRequiredViewAsType call searches source for the id and throws an
    // IllegalStateException naming the quoted field when the id is absent, or when the view found
    // is not an instance of the given class; a wrong type therefore stops binding instead of
    // leaving a null field.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgUserAvatar'", SimpleDraweeView.class);
    target.mIWantTxt = Utils.findRequiredViewAsType(source, R.id.i_want_txt, "field 'mIWantTxt'", TextView.class);
    target.mCommentImg = Utils.findRequiredViewAsType(source, R.id.comment_img, "field 'mCommentImg'", ImgWithNumTipsView.class);
    target.mCommentInputTxt = Utils.findRequiredViewAsType(source, R.id.comment_input_txt, "field 'mCommentInputTxt'", TextView.class);
    target.mCommonBottomMenuBox = Utils.findRequiredViewAsType(source, R.id.bottom_menu_box, "field 'mCommonBottomMenuBox'", ViewGroup.class);
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageButton.class);
    // findRequiredView without a class only checks that the id exists and returns a plain View, so
    // mCoverBox, mTitleBox and the other untyped fields get no type check.
    target.mCoverBox = Utils.findRequiredView(source, R.id.cover_box, "field 'mCoverBox'");
    target.mTitleBox = Utils.findRequiredView(source, R.id.product_title_box, "field 'mTitleBox'");
    // The field name and the layout id differ here; the layout must provide
    // logistics_info_items_box, and the field name only appears in the error message.
    target.mShoppingDescItemsBox = Utils.findRequiredView(source, R.id.logistics_info_items_box, "field 'mShoppingDescItemsBox'");
    // Binds the ViewStub itself rather than any view it later inflates; Android removes a stub
    // from its parent when it inflates, so the inflated content has to be reached another way.
    target.mStubContentView = Utils.findRequiredViewAsType(source, R.id.stub_content_view, "field 'mStubContentView'", ViewStub.class);
    target.mServerExplainTxt = Utils.findRequiredViewAsType(source, R.id.server_explain_txt, "field 'mServerExplainTxt'", TextView.class);
    target.mRelateDailyBox = Utils.findRequiredView(source, R.id.related_daily_item_box, "field 'mRelateDailyBox'");
    target.mCommentListBox = Utils.findRequiredView(source, R.id.comment_list_item_box, "field 'mCommentListBox'");
    target.mShareImg = Utils.findRequiredView(source, R.id.share_img, "field 'mShareImg'");
    target.mWantBuyNumTxt = Utils.findRequiredViewAsType(source, R.id.want_buy_num_txt, "field 'mWantBuyNumTxt'", TextView.class);
    target.mIwantBox = Utils.findRequiredView(source, R.id.i_want_box, "field 'mIwantBox'");
    target.mShopBottomMenuBox = Utils.findRequiredViewAsType(source, R.id.shop_bottom_menu_box, "field 'mShopBottomMenuBox'", LinearLayout.class);
    target.mNowBugTxt = Utils.findRequiredViewAsType(source, R.id.now_bug_txt, "field 'mNowBugTxt'", TextView.class);
    target.mAddShoppingCartTxt = Utils.findRequiredViewAsType(source, R.id.add_shopping_cart, "field 'mAddShoppingCartTxt'", TextView.class);
    target.mShoppingCartIMg = Utils.findRequiredViewAsType(source, R.id.shopping_cart_img, "field 'mShoppingCartIMg'", ImageView.class);
    target.mShoppingCommentImg = Utils.findRequiredViewAsType(source, R.id.shooping_comment_img, "field 'mShoppingCommentImg'", ImgWithNumTipsView.class);
    target.mShoppingCartImgBox = Utils.findRequiredViewAsType(source, R.id.shopping_cart_img_box, "field 'mShoppingCartImgBox'", ViewGroup.class);
    target.mShoppingCommentBox = Utils.findRequiredViewAsType(source, R.id.shooping_comment_box, "field 'mShoppingCommentBox'", ViewGroup.class);
    // Requested as TextView under the id shopping_cart_count_txt, so the layout's view with that
    // id must be a TextView or a subclass of it.
    target.mShoppingCartCountBallView = Utils.findRequiredViewAsType(source, R.id.shopping_cart_count_txt, "field 'mShoppingCartCountBallView'", TextView.class);
    target.mShoppingServiceIv = Utils.findRequiredViewAsType(source, R.id.shopping_service_iv, "field 'mShoppingServiceIv'", ImageView.class);
    // This group uses the custom widget classes ProgressView, ZUINormalTextView and
    // ZUIBoldTextView; the layout must declare those classes or subclasses, because a plain
    // TextView would fail the type check.
    target.mGroupBuyingProgressPv = Utils.findRequiredViewAsType(source, R.id.groupbuying_progress_pv, "field 'mGroupBuyingProgressPv'", ProgressView.class);
    target.mGroupBuyingBookNumberZntv = Utils.findRequiredViewAsType(source, R.id.groupbuying_book_number_zntv, "field 'mGroupBuyingBookNumberZntv'", ZUINormalTextView.class);
    target.mGroupBuyingCoutDownTv = Utils.findRequiredViewAsType(source, R.id.groupbuying_countdown_tv, "field 'mGroupBuyingCoutDownTv'", ZUIBoldTextView.class);
    target.mGroupBuyingStatusIv = Utils.findRequiredViewAsType(source, R.id.groupbuying_status_iv, "field 'mGroupBuyingStatusIv'", ImageView.class);
    target.mGroupbuyingProgressZntv = Utils.findRequiredViewAsType(source, R.id.groupbuying_progress_zntv, "field 'mGroupbuyingProgressZntv'", ZUINormalTextView.class);
    target.mGroupbuyingDaysZntv = Utils.findRequiredViewAsType(source, R.id.groupbuying_days_zntv, "field 'mGroupbuyingDaysZntv'", ZUINormalTextView.class);
    target.mProductReserverNumberZntv = Utils.findRequiredViewAsType(source, R.id.product_reserver_number_zntv, "field 'mProductReserverNumberZntv'", TextView.class);
    // Untyped lookup again: only the presence of the id is required.
    target.mProductProgressView = Utils.findRequiredView(source, R.id.product_progress_view, "field 'mProductProgressView'");
    target.mProductGroupBuyingRuleRl = Utils.findRequiredViewAsType(source, R.id.product_group_buying_rule_rl, "field 'mProductGroupBuyingRuleRl'", RelativeLayout.class);
    target.mProductBottomGroupBuyingLl = Utils.findRequiredViewAsType(source, R.id.product_bottom_groupbuying_ll, "field 'mProductBottomGroupBuyingLl'", LinearLayout.class);
    target.mShoppingWishTv = Utils.findRequiredViewAsType(source, R.id.product_group_buying_wish_tv, "field 'mShoppingWishTv'", TextView.class);
    target.mProductGroupBuyingExplainSdv = Utils.findRequiredViewAsType(source, R.id.product_groupbuying_explain_sdv, "field 'mProductGroupBuyingExplainSdv'", SimpleDraweeView.class);
    target.mProductGroupBuyingCommentFl = Utils.findRequiredViewAsType(source, R.id.product_groupbuying_comment_fl, "field 'mProductGroupBuyingCommentFl'", FrameLayout.class);
    target.mProductGroupBuyingServiceTv = Utils.findRequiredViewAsType(source, R.id.product_groupbuying_service_tv, "field 'mProductGroupBuyingServiceTv'", TextView.class);
    target.mProductBottomGroupBuyingZntv = Utils.findRequiredViewAsType(source, R.id.product_bottom_groupbuying_zntv, "field 'mProductBottomGroupBuyingZntv'", TextView.class);
    target.mGroupBuyingReserveOverInstatisticsLl = Utils.findRequiredViewAsType(source, R.id.groupbuying_reserve_over_instatistics_ll, "field 'mGroupBuyingReserveOverInstatisticsLl'", LinearLayout.class);
    target.mGroupBuyingBottomShareZntv = Utils.findRequiredViewAsType(source, R.id.product_bottom_share_zntv, "field 'mGroupBuyingBottomShareZntv'", TextView.class);
    target.mProductGroupBuyingCommentNumberTv = Utils.findRequiredViewAsType(source, R.id.product_groupbuying_comment_number_tv, "field 'mProductGroupBuyingCommentNumberTv'", TextView.class);
    target.mProductGroupBuyingParticipateRl = Utils.findRequiredViewAsType(source, R.id.product_groupbuying_participate_rl, "field 'mProductGroupBuyingParticipateRl'", RelativeLayout.class);
    // Untyped as well, so any view type with this id is accepted.
    target.mProductSellOutView = Utils.findRequiredView(source, R.id.product_sell_out_view, "field 'mProductSellOutView'");
    target.mProductRecommendCommentsLl = Utils.findRequiredViewAsType(source, R.id.product_recommend_comments_ll, "field 'mProductRecommendCommentsLl'", LinearLayout.class);
    target.mProductRecommendCommentsSdv = Utils.findRequiredViewAsType(source, R.id.product_recommend_comments_sdv, "field 'mProductRecommendCommentsSdv'", SimpleDraweeView.class);
    target.mProductRecommendCommentsTv = Utils.findRequiredViewAsType(source, R.id.product_recommend_comments_tv, "field 'mProductRecommendCommentsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the fields below can still be nulled after this.target is cleared.
    ProductDetailActivity target = this.target;
    // A second call finds target null and throws, so the owner must call unbind() exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding drops its activity reference; the view fields are then nulled
    // through the local copy.
    this.target = null;

    // Every field assigned in the constructor is set back to null here; a field added to one list
    // and not the other would either stay referenced after unbind or never be bound.
    target.mSwipeRefreshLayout = null;
    target.mImgUserAvatar = null;
    target.mIWantTxt = null;
    target.mCommentImg = null;
    target.mCommentInputTxt = null;
    target.mCommonBottomMenuBox = null;
    target.mBackImg = null;
    target.mCoverBox = null;
    target.mTitleBox = null;
    target.mShoppingDescItemsBox = null;
    target.mStubContentView = null;
    target.mServerExplainTxt = null;
    target.mRelateDailyBox = null;
    target.mCommentListBox = null;
    target.mShareImg = null;
    target.mWantBuyNumTxt = null;
    target.mIwantBox = null;
    target.mShopBottomMenuBox = null;
    target.mNowBugTxt = null;
    target.mAddShoppingCartTxt = null;
    target.mShoppingCartIMg = null;
    target.mShoppingCommentImg = null;
    target.mShoppingCartImgBox = null;
    target.mShoppingCommentBox = null;
    target.mShoppingCartCountBallView = null;
    target.mShoppingServiceIv = null;
    target.mGroupBuyingProgressPv = null;
    target.mGroupBuyingBookNumberZntv = null;
    target.mGroupBuyingCoutDownTv = null;
    target.mGroupBuyingStatusIv = null;
    target.mGroupbuyingProgressZntv = null;
    target.mGroupbuyingDaysZntv = null;
    target.mProductReserverNumberZntv = null;
    target.mProductProgressView = null;
    target.mProductGroupBuyingRuleRl = null;
    target.mProductBottomGroupBuyingLl = null;
    target.mShoppingWishTv = null;
    target.mProductGroupBuyingExplainSdv = null;
    target.mProductGroupBuyingCommentFl = null;
    target.mProductGroupBuyingServiceTv = null;
    target.mProductBottomGroupBuyingZntv = null;
    target.mGroupBuyingReserveOverInstatisticsLl = null;
    target.mGroupBuyingBottomShareZntv = null;
    target.mProductGroupBuyingCommentNumberTv = null;
    target.mProductGroupBuyingParticipateRl = null;
    target.mProductSellOutView = null;
    target.mProductRecommendCommentsLl = null;
    target.mProductRecommendCommentsSdv = null;
    target.mProductRecommendCommentsTv = null;
  }
}
