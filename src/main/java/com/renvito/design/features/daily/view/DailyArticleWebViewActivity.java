/*
 * Shows one daily article in a WebView inside a nested scroll view, with a top header, a bottom
 * bar of comment, like and more buttons, and a product panel that slides in over the page.
 * DailyPresenter2 drives the screen through the DailyListView callbacks: showEmptyView inflates
 * the content stub once and binds the avatar, share, designer, related and comment holders, and
 * the WebView reports page-finish back through setRefreshing. The revealed flag is shared by the
 * reveal and hide animations, the panel's touch listener and onBackPressed, so a touch or back
 * press collapses the panel before anything else. initView needs the presenter that
 * createPresenters stores, and initListener needs the adapter that initView creates.
 */
package com.renvito.design.features.daily.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.activity.multipresenter.AbsMultiMvpSwipBackActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.DividerItemDecoration;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.ByteLengthInputFilter;
import com.renvito.design.common.utils.JsBridgeUtil;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.ImgWithNumTipsView;
import com.renvito.design.custom.views.LikeAnimView;
import com.renvito.design.custom.views.NestedScrollView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.features.comment.presenter.CommentAndShowPresenter;
import com.renvito.design.features.comment.view.CommentAndShowActivity;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.presenter.DailyPresenter2;
import com.renvito.design.features.daily.view.adapter.DailyArticleScrollViewAdapter;
import com.renvito.design.features.daily.view.contract.DailyListView;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.view.activity.DesignerDetailActivity;
import com.renvito.design.features.discover.view.adapter.CouldBuyAdapter;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.adapter.BaseScrollViewDesignerDailyCommentAdapter;
import com.renvito.design.features.user.view.LoginActivity;
import com.garvinex.suite.utils.toast.ToastUtils;
import com.drarivo.ui.view.ZMScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DailyArticleWebViewActivity extends AbsMultiMvpSwipBackActivity implements View.OnClickListener, DailyListView {

  @BindView(R.id.back_img) ImageView mBackImg;
  @BindView(R.id.img_user_avatar) SimpleDraweeView mUserAvatarImg;
  @BindView(R.id.comment_input_txt) ZUINormalTextView mCommentInputTxt;
  @BindView(R.id.comment_num_img) ImgWithNumTipsView mCommentNumImg;
  @BindView(R.id.like_num_img) ImgWithNumTipsView mLikeNumImg;
  @BindView(R.id.like_view) LikeAnimView mLikeAnimView;
  @BindView(R.id.more_img) ImageView mMoreImg;
  @BindView(R.id.observable_scroll_view) NestedScrollView mObservableScrollView;
  @BindView(R.id.loading_view) LinearLayout mLoadingView;
  @BindView(R.id.bottom_menu_box) RelativeLayout mBottomMenuBox;
  @BindView(R.id.daily_web_could_buy_ib) ImageView mDailyWebCouldBuyIb;
  @BindView(R.id.daily_web_could_buy_rl) RelativeLayout mDailyWebCouldBuyRl;
  @BindView(R.id.daily_web_could_buy_rv) RecyclerView mDailyWebCouldBuyRv;
  @BindView(R.id.top_designer_box) LinearLayout mDesignerBox;
  @BindView(R.id.img_designer_avatar) SimpleDraweeView mDesignerAvatarImg;
  @BindView(R.id.designer_name_txt) AppCompatTextView mDesignerNameTxt;
  @BindView(R.id.designer_label_txt) AppCompatTextView mDesignerDabelTxt;
  @BindView(R.id.scroll_view_stub) ViewStub mScrollViewStub;
  @BindView(R.id.empty_view_stub) ViewStubCompat mEmptyViewStub;


  private DailyPresenter2 presenter;
  private CouldBuyAdapter couldBuyAdapter;
  /**
   * True while the product panel counts as open. The Lollipop reveal sets it only when its
   * animation ends, the fallback sets it at once, and both hide paths clear it before they
   * animate.
   */
  private boolean revealed;
  private ArrayAdapter<String> optionAdapter;
  private boolean qrOptionEnabled;
  /**
   * The holders are rebuilt on every showEmptyView call; designerHolder stays null until then, so
   * showFollowState does nothing before content is bound.
   */
  private DailyArticleScrollViewAdapter.AvatarHolder avatarHolder;
  private BaseScrollViewDesignerDailyCommentAdapter.DesignerHolder designerHolder;
  private DailyArticleScrollViewAdapter.ShareHolder shareHolder;
  private BaseScrollViewDesignerDailyCommentAdapter.RelatedDailyHolder relatedDailyHolder;
  private BaseScrollViewDesignerDailyCommentAdapter.CommentListHolder commentListHolder;
  /**
   * Null until the scroll stub is inflated. A ViewStub can be inflated only once, so this field is
   * the guard that keeps showEmptyView from inflating it a second time.
   */
  private View scrollViewContainer;
  private DailyArticleScrollViewAdapter scrollViewAdapter;
  private WebView contentWebView;
  /**
   * Only one header slide runs at a time; a slide requested while this set is running is dropped.
   */
  private AnimatorSet headerAnimator;
  private View avatarBox;
  private View shareItemBox;
  private View designerItemBox;
  private LinearLayout relatedDailyItemBox;
  private View commentListItemBox;
  private View emptyView;
  /**
   * Created on the first showError call and reused afterwards, so later calls show the first
   * message again.
   */
  private ProgressDialog progressDialog;
  /**
   * Set in onDestroy and checked by the runnable posted from onPageFinished, so a page that
   * finishes late does not animate views of a destroyed activity.
   */
  private boolean destroyed = false;


  /**
   * Makes the panel visible at alpha 0, grows a circular clip over it from the button's centre and
   * fades it in, while the button grows to twice its size, fades out and ends GONE. The radius is
   * the distance from (cx, cy) to the panel's origin: a button at left 900, right 1000, top 1600,
   * bottom 1700 gives cx 950, cy 1650 and a radius of about 1904.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void revealCouldBuy(View anchorView, View revealView) {
    mDailyWebCouldBuyRl.setAlpha(0.0f);
    mDailyWebCouldBuyRl.setVisibility(View.VISIBLE);

    int cx = (anchorView.getLeft() + anchorView.getRight()) / 2;
    int cy = (anchorView.getTop() + anchorView.getBottom()) / 2;
    float finalRadius = (float) Math.hypot(cx, cy);
    Animator circularReveal =
        ViewAnimationUtils.createCircularReveal(revealView, cx, cy, 0.0f, finalRadius);
    circularReveal.setDuration(400);
    circularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
    circularReveal.start();
    // The listener is attached after start but still receives the end, because the animation runs
    // on later frames; revealed turns true only then, so a touch during the 400 ms reveal does not
    // start a hide.
    circularReveal.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {
        revealed = true;
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });

    mDailyWebCouldBuyRl.animate()
        .alphaBy(0.0f)
        .alpha(1.0f)
        .setDuration(400)
        .start();

    // The button's fade starts 30 ms into the reveal and takes 100 ms; ending GONE keeps it from
    // taking clicks while the panel is open.
    mDailyWebCouldBuyIb.animate()
        .alphaBy(1.0f)
        .alpha(0.0f)
        .scaleXBy(1.0f)
        .scaleX(2.0f)
        .scaleYBy(1.0f)
        .scaleY(2.0f)
        .setStartDelay(30)
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .setDuration(100)
        .setListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {

          }

          @Override public void onAnimationEnd(Animator animation) {
            mDailyWebCouldBuyIb.setVisibility(View.GONE);
          }

          @Override public void onAnimationCancel(Animator animation) {

          }

          @Override public void onAnimationRepeat(Animator animation) {

          }
        })
        .start();
  }

  /**
   * Reverses revealCouldBuy with the same centre and radius, shrinking the clip to zero over 400
   * ms. Clearing revealed first makes later touches on the panel fall through to its children.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void hideCouldBuy(View anchorView, View revealView) {

    revealed = false;
    int cx = (anchorView.getLeft() + anchorView.getRight()) / 2;
    int cy = (anchorView.getTop() + anchorView.getBottom()) / 2;
    float finalRadius = (float) Math.hypot(cx, cy);
    Animator circularReveal =
        ViewAnimationUtils.createCircularReveal(revealView, cx, cy, finalRadius, 0.0f);
    circularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
    circularReveal.setDuration(400).start();
    circularReveal.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      // Alpha is reset to 0 so the next reveal starts from a transparent panel.
      @Override public void onAnimationEnd(Animator animation) {
        mDailyWebCouldBuyRl.setVisibility(View.GONE);
        mDailyWebCouldBuyRl.setAlpha(0.0f);
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });

    // The button is made visible at once but its fade back in starts 200 ms later and lasts 200
    // ms, so it reappears during the second half of the panel's collapse.
    mDailyWebCouldBuyIb.setVisibility(View.VISIBLE);
    mDailyWebCouldBuyIb.animate()
        .alphaBy(0.0f)
        .alpha(1.0f)
        .scaleXBy(1.5f)
        .scaleX(1.0f)
        .scaleYBy(1.5f)
        .scaleY(1.0f)
        .setStartDelay(200)
        .setDuration(200)
        .setListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {

          }

          @Override public void onAnimationEnd(Animator animation) {
            mDailyWebCouldBuyIb.setAlpha(1.0f);
          }

          @Override public void onAnimationCancel(Animator animation) {

          }

          @Override public void onAnimationRepeat(Animator animation) {

          }
        })
        .start();
  }

  /**
   * Moves the back image and designer box up by their full height plus medium padding: a 96 px
   * image and 24 px padding give a distance of -120. Both views start from their current
   * translation.
   */
  private void slideHeaderOut() {
    int distance = -(mBackImg.getMeasuredHeight() +
        getResources().getDimensionPixelOffset(R.dimen.item_padding_medium));

    if (headerAnimator != null && headerAnimator.isRunning()) return;

    // Skips the animation when the header already sits at the target, which holds once a previous
    // slide-out has finished.
    if (mBackImg.getTranslationY() == distance) return;

    headerAnimator = new AnimatorSet();
    ObjectAnimator designerBoxAnimator =
        ObjectAnimator.ofFloat(mDesignerBox, "translationY", mDesignerBox.getTranslationY(),
            distance);
    ObjectAnimator backImgAnimator =
        ObjectAnimator.ofFloat(mBackImg, "translationY", mBackImg.getTranslationY(), distance);
    headerAnimator.playTogether(designerBoxAnimator, backImgAnimator);
    headerAnimator.setDuration(300);
    headerAnimator.start();
  }

  /**
   * Brings the header back to translation 0; the same guards as slideHeaderOut apply, so a
   * direction change during a running slide is ignored until the next change.
   */
  private void slideHeaderIn() {
    if (headerAnimator != null && headerAnimator.isRunning()) return;
    if (mBackImg.getTranslationY() == 0) return;
    headerAnimator = new AnimatorSet();
    ObjectAnimator designerBoxAnimator =
        ObjectAnimator.ofFloat(mDesignerBox, "translationY", mDesignerBox.getTranslationY(), 0);
    ObjectAnimator backImgAnimator = ObjectAnimator.ofFloat(mBackImg, "translationY", mBackImg.getTranslationY(),
        0);
    headerAnimator.playTogether(designerBoxAnimator, backImgAnimator);
    headerAnimator.setDuration(300);
    headerAnimator.start();
  }

  /**
   * Builds the analytics parameters from the presenter's current daily; the click handlers pass
   * this map with their events.
   */
  private HashMap<String, String> buildTrackParams() {
    DailyModel daily = getPresenter().getDaily();
    HashMap<String, String> stringStringHashMap = StatisticsUtil.buildDailyParams(daily);
    return stringStringHashMap;
  }

  /**
   * Path for devices without circular reveal: the panel fades in over 400 ms and the button fades
   * and doubles in size over 200 ms. Unlike the Lollipop path, revealed is set before the
   * animation, so a touch right away starts hiding.
   */
  private void showCouldBuyFallback() {
    mDailyWebCouldBuyRl.setVisibility(View.VISIBLE);
    revealed = true;
    mDailyWebCouldBuyRl.animate().alphaBy(0.0f).alpha(1.0f).setDuration(400).setListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {

      }

      @Override public void onAnimationEnd(Animator animator) {
        mDailyWebCouldBuyRl.setAlpha(1.0f);
        mDailyWebCouldBuyIb.setVisibility(View.GONE);
      }

      @Override public void onAnimationCancel(Animator animator) {

      }

      @Override public void onAnimationRepeat(Animator animator) {

      }
    }).start();
    mDailyWebCouldBuyIb.animate().alphaBy(1.0f).alpha(0.0f).setDuration(200).setListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {

      }

      @Override public void onAnimationEnd(Animator animator) {

      }

      @Override public void onAnimationCancel(Animator animator) {

      }

      @Override public void onAnimationRepeat(Animator animator) {

      }
    }).start();
    // A second animate call on the same view; it adds the scale to the fade started above.
    mDailyWebCouldBuyIb.animate().scaleXBy(1.0f).scaleX(2.0f).scaleYBy(1.0f).scaleY(2.0f).setDuration(200).start();
  }

  /**
   * Fallback collapse: the panel fades out over 200 ms and ends INVISIBLE rather than GONE as in
   * hideCouldBuy; the button fades back in and its alpha and scale are set to 1 at the end.
   */
  private void hideCouldBuyFallback() {
    revealed = false;
    mDailyWebCouldBuyRl.animate().alphaBy(1.0f).alpha(0.0f).setDuration(200).setListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {

      }

      @Override public void onAnimationEnd(Animator animator) {
        mDailyWebCouldBuyRl.setVisibility(View.INVISIBLE);
        mDailyWebCouldBuyRl.setAlpha(0.0f);
      }

      @Override public void onAnimationCancel(Animator animator) {

      }

      @Override public void onAnimationRepeat(Animator animator) {

      }
    }).start();
    mDailyWebCouldBuyIb.setVisibility(View.VISIBLE);
    mDailyWebCouldBuyIb.animate().alphaBy(0.0f).alpha(1.0f).scaleXBy(1.5f).scaleX(1.0f).scaleYBy(1.5f).scaleY(1.0f).setDuration(200).setListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {

      }

      @Override public void onAnimationEnd(Animator animator) {
        mDailyWebCouldBuyIb.setAlpha(1.0f);
        mDailyWebCouldBuyIb.setScaleX(1.0f);
        mDailyWebCouldBuyIb.setScaleY(1.0f);
      }

      @Override public void onAnimationCancel(Animator animator) {

      }

      @Override public void onAnimationRepeat(Animator animator) {

      }
    }).start();
  }


  @Override protected int getLayoutId() {
    return R.layout.daily_article_web_view_activity;
  }

  /**
   * On Lollipop and later the window draws edge to edge under a transparent status and navigation
   * bar; on KitKat only the translucent status flag is added to the window attributes.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
      window.setNavigationBarColor(Color.TRANSPARENT);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WindowManager.LayoutParams attr = getWindow().getAttributes();
      attr.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }
  }

  /**
   * Stops and destroys the WebView after the base teardown and sets the flag read by the pending
   * page-finish runnable.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    destroyed = true;
    if (contentWebView != null) {
      contentWebView.stopLoading();
      contentWebView.destroy();
    }
  }

  /**
   * Sends a page-view event on every resume, so returning from the comment or share screens counts
   * again.
   */
  @Override protected void onResume() {
    super.onResume();
    HashMap<String, String> stringStringHashMap = new HashMap<>();
    stringStringHashMap.put("param_id", getString(R.string.pv_statistics_daily_detail));
    StatisticsUtil.onEventWithParams("pv_statistics", stringStringHashMap);
  }

  /**
   * Opens the login screen with request code 1, copying args into the intent when given; the like
   * and avatar clicks call it with null when no user is logged in.
   */
  @Override public void bindArguments(Bundle args) {
    Intent intent = new Intent(getActivityContext(), LoginActivity.class);
    if (args != null) {
      intent.putExtras(args);
    }
    startActivityForResult(intent, 1);
  }

  /**
   * A null model hides the designer header. Filters are set before setText because TextView runs
   * its input filters on text given to setText, so name and city are cut by the 16 limit of
   * ByteLengthInputFilter.
   */
  @Override public void showDesigner(@Nullable DesignerModel model) {
    if (model != null) {
      mDesignerBox.setVisibility(View.VISIBLE);
      mDesignerAvatarImg.setImageURI(model.getAvatar());
      ByteLengthInputFilter byteLengthInputFilter = new ByteLengthInputFilter(16);
      InputFilter[] inputFilters = {byteLengthInputFilter};
      mDesignerNameTxt.setFilters(inputFilters);
      mDesignerDabelTxt.setFilters(inputFilters);
      mDesignerNameTxt.setText(model.getName());
      mDesignerDabelTxt.setText(model.getCity());
    } else {
      mDesignerBox.setVisibility(View.GONE);
    }
  }

  @Override public void showTitle(String title) {
    ToastUtils.show(getActivityContext(), title);
  }

  /**
   * With no products the method returns early and the panel button is not made visible. Otherwise
   * the list scrolls horizontally, the header view is the adapter's first item and a transparent
   * divider of the group divider height spaces the items.
   */
  @Override public void showProducts(List<ProductModel> products) {
    if (products == null || products.size() == 0) return;
    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(getActivityContext(), DividerItemDecoration.HORIZONTAL);
    dividerItemDecoration.setDivider(
        ContextCompat.getDrawable(getActivityContext(), R.color.transparent));
    dividerItemDecoration.setDividerHeight(
        getResources().getDimensionPixelOffset(R.dimen.mine_item__group_divider_height));
    mDailyWebCouldBuyIb.setVisibility(View.VISIBLE);

    mDailyWebCouldBuyRv.setLayoutManager(
        new LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false));
    couldBuyAdapter = new CouldBuyAdapter(products, getActivityContext(), 1);

    View view =
        LayoutInflater.from(getActivityContext()).inflate(R.layout.headview, null);
    couldBuyAdapter.setHeader(view);
    mDailyWebCouldBuyRv.setAdapter(couldBuyAdapter);
    mDailyWebCouldBuyRv.addItemDecoration(dividerItemDecoration);
    couldBuyAdapter.notifyDataSetChanged();
  }

  /**
   * True shows the loading overlay; false fades it out over 250 ms, marks it GONE at the end and
   * fades the article scroll view in over the same time.
   */
  @Override public void setRefreshing(boolean refreshing) {
    if (refreshing) {
      mLoadingView.setVisibility(View.VISIBLE);
    } else {
      mLoadingView.animate().alpha(0.f).setDuration(250).setListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          // Re-checks the bound view because this runs 250 ms later, possibly after the activity
          // has gone.
          if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
          }
        }
      }).start();
      mObservableScrollView.animate().alphaBy(0.0f).alpha(1.0f).setDuration(250).start();
    }
  }

  /**
   * Keeps the presenter in a field so getPresenter works; initView passes it to the adapter and so
   * depends on this having run first.
   */
  @NonNull @Override protected List<MvpPresenter> createPresenters(Context context) {
    presenter = new DailyPresenter2(context);
    List<MvpPresenter> list = new ArrayList<>();
    list.add(presenter);
    return list;
  }

  @Override protected void initView() {
    scrollViewAdapter = new DailyArticleScrollViewAdapter(getPresenter(),getActivityContext());
  }

  /**
   * Sets the follow button label from the model's followed state, once the designer holder is
   * bound.
   */
  @Override public void showFollowState(DesignerModel designerModel) {
    if (designerHolder != null) {
      designerHolder.followBtn.setText(
          designerModel.isFollowed() ? getActivityContext().getString(R.string.has_followed)
              : getActivityContext().getString(R.string.follow));
    }
  }

  /**
   * Shows an indeterminate dialog with msg that a back press can cancel but a touch outside
   * cannot; reloadData dismisses it.
   */
  @Override public void showError(String msg) {
    if (progressDialog == null) {
      progressDialog =
          ProgressDialog.show(getActivityContext(), "", msg, true, true);
      progressDialog.setCanceledOnTouchOutside(false);
    }
    progressDialog.show();
  }

  /**
   * True inflates the empty view on first use, makes a tap on it reload the daily through the
   * presenter and hides the loading overlay; false hides any empty view and shows the scroll view.
   */
  @Override public void setFollowing(boolean following) {
    if (following) {
      if (emptyView == null) {
        emptyView = mEmptyViewStub.inflate();
        emptyView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            getPresenter().loadDaily();
          }
        });
      }
      mLoadingView.setVisibility(View.GONE);
    } else {
      if (emptyView != null) {
        emptyView.setVisibility(View.INVISIBLE);
      }
      mObservableScrollView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Shows the loading overlay before content arrives, and the logged-in user's avatar.
   */
  @Override protected void initData() {
    setRefreshing(true);
    showContent();
  }

  /**
   * Updates the like button's selected state and count from the presenter's daily after a like or
   * unlike.
   */
  @Override public void setFollowVisible(boolean following) {
    mLikeNumImg.setSelected(following);
    mLikeNumImg.setTipsNum(getPresenter().getDaily().getLikeUserNum());
  }

  /**
   * Wires the scroll direction to the header slides, the adapter callbacks to the comment screen
   * and follow toggle, and every bottom-bar and header view to onClick.
   */
  @Override protected void initListener() {
    mObservableScrollView.setOnScrollDirectionChangedListener(
        new ZMScrollView.ScrollDirectionListener() {
          @Override public void onDirectionChanged(ZMScrollView.ScrollDirection direction) {
            if (direction == ZMScrollView.ScrollDirection.UP) {
              slideHeaderOut();
            } else {
              slideHeaderIn();
            }
          }
        });

    // scrollViewAdapter is created in initView, so this call needs initView to have run before
    // initListener.
    scrollViewAdapter.setListener(new BaseScrollViewDesignerDailyCommentAdapter.Listener() {
      @Override public void onSeeAllComments() {
        StatisticsUtil.onEventWithParams("click_article_see_more_comment",
            DailyArticleWebViewActivity.this.buildTrackParams());
        Intent intent =
            new Intent(getActivityContext(), CommentAndShowActivity.class);
        DailyModel daily = getPresenter().getDaily();
        Bundle bundle = new Bundle();
        // The daily goes in as a Parcelable, with the class loader set on the extras so they can
        // be read back as a DailyModel.
        bundle.putParcelable("extra_model", daily);
        intent.setExtrasClassLoader(DailyModel.class.getClassLoader());
        intent.putExtras(bundle);
        intent.putExtra("extra_comment_type", CommentAndShowPresenter.CommentType.DAILY_ARTICLE);
        startActivity(intent);
      }

      @Override public void onFollowDesigner(DesignerModel designerModel) {
        if (designerModel != null) {
          getPresenter().toggleFollow(designerModel, -1);
        }
      }
    });


    // While the panel is open, the first touch on it starts the collapse and consumes the event.
    // That clears revealed, so later events of the same gesture return false and reach the panel's
    // children.
    mDailyWebCouldBuyRl.setOnTouchListener(new View.OnTouchListener() {
      @TargetApi(Build.VERSION_CODES.LOLLIPOP)
      @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        if (revealed) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hideCouldBuy(mDailyWebCouldBuyIb, mDailyWebCouldBuyRl);
          } else {
            hideCouldBuyFallback();
          }
          return true;
        }
        return false;
      }
    });

    mCommentNumImg.setOnClickListener(this);
    mCommentInputTxt.setOnClickListener(this);
    mLikeNumImg.setOnClickListener(this);
    mBackImg.setOnClickListener(this);
    mMoreImg.setOnClickListener(this);
    mUserAvatarImg.setOnClickListener(this);
    mDesignerBox.setOnClickListener(this);
    mDailyWebCouldBuyIb.setOnClickListener(this);
  }

  public DailyPresenter2 getPresenter() {
    return presenter;
  }

  /**
   * Despite its name this fills the article: it refreshes the like and comment counters, inflates
   * the scroll stub on the first call and caches its boxes, then binds fresh holders and loads the
   * daily's content URL into the WebView.
   */
  @Override public void showEmptyView() {
    mLikeNumImg.setSelected(getPresenter().getDaily().isLiked());
    mCommentNumImg.setTipsNum(getPresenter().getDaily().getCommentCount());
    mLikeNumImg.setTipsNum(getPresenter().getDaily().getLikeUserNum());
    if (scrollViewContainer == null) {
      scrollViewContainer = mScrollViewStub.inflate();
      contentWebView = (WebView) scrollViewContainer.findViewById(R.id.webview);
      avatarBox = scrollViewContainer.findViewById(R.id.avatar_box);
      shareItemBox = scrollViewContainer.findViewById(R.id.share_item_box);
      designerItemBox = scrollViewContainer.findViewById(R.id.designer_item_box);
      relatedDailyItemBox = (LinearLayout) scrollViewContainer.findViewById(R.id.related_daily_item_box);
      commentListItemBox = scrollViewContainer.findViewById(R.id.comment_list_item_box);
    }

    avatarHolder = new DailyArticleScrollViewAdapter.AvatarHolder(avatarBox);
    shareHolder = new DailyArticleScrollViewAdapter.ShareHolder(shareItemBox);
    commentListHolder = new BaseScrollViewDesignerDailyCommentAdapter.CommentListHolder(commentListItemBox);
    designerHolder = new BaseScrollViewDesignerDailyCommentAdapter.DesignerHolder(designerItemBox);
    relatedDailyHolder = new BaseScrollViewDesignerDailyCommentAdapter.RelatedDailyHolder(relatedDailyItemBox);
    scrollViewAdapter.bindAvatar(avatarHolder);
    scrollViewAdapter.bindShare(shareHolder);
    scrollViewAdapter.bindDesigner(designerHolder);
    scrollViewAdapter.bindRelatedDaily(relatedDailyHolder);
    scrollViewAdapter.bindCommentList(commentListHolder);

    // Needs the presenter's daily to be loaded; the URL comes from it.
    scrollViewAdapter.configureWebView(contentWebView, presenter.getDaily().getContentWebViewUrl());

    // Installed after configureWebView, so this client is the one the WebView keeps.
    contentWebView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // Network images and automatic image loading are turned on only once the page has
        // finished, then hiding the loading overlay is posted to the main handler, skipped if the
        // activity was destroyed meanwhile.
        webView.getSettings().setBlockNetworkImage(false);
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
          webView.getSettings().setLoadsImagesAutomatically(true);
        }
        getMainHandler().post(new Runnable() {
          @Override public void run() {
            if (!destroyed) {
              setRefreshing(false);
            }
          }
        });
      }

      // Takes focus back into the WebView after a pinch zoom changes its scale.
      @Override public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        contentWebView.requestFocus();
        contentWebView.requestFocusFromTouch();
      }

      // Both overloads return true, so the WebView never navigates by itself; each link is passed
      // to JsBridgeUtil together with this view.
      @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          JsBridgeUtil.INSTANCE.dispatchUrl(request.getUrl().toString(), getActivityContext(),view);
        }
        return true;
      }

      // String overload used by older WebView versions; it dispatches the same way without a
      // version check.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        JsBridgeUtil.INSTANCE.dispatchUrl(url, getActivityContext(), view);
        return true;
      }
    });
  }

  @Override public void finish() {
    super.finish();
  }

  /**
   * Ends the screen rather than only hiding a spinner.
   */
  @Override public void hideLoading() {
    finish();
  }

  /**
   * Shows the logged-in user's avatar in the comment bar; logged-out users keep the default image.
   */
  @Override public void showContent() {
    if (AppPrefs.INSTANCE.isLoggedIn()) {
      mUserAvatarImg.setImageURI(AppPrefs.INSTANCE.getLoginUser().getAvatar());
    }
  }

  /**
   * Dismisses the dialog that showError created, if any.
   */
  @Override public void reloadData() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  /**
   * A back press first collapses an open product panel with the animation matching the OS version;
   * only when it is closed does back leave the screen.
   */
  @Override public void onBackPressed() {
    if (revealed) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        hideCouldBuy(mDailyWebCouldBuyIb, mDailyWebCouldBuyRl);
      } else {
        hideCouldBuyFallback();
      }
    } else {
      super.onBackPressed();
    }
  }

  /**
   * On message 0 it appends the QR option entry when qrOptionEnabled is set, then refreshes the
   * option list.
   */
  @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      if (msg.what == 0) {
        if (qrOptionEnabled) {
          optionAdapter.add("识别图中二维码");
        }
        optionAdapter.notifyDataSetChanged();
      }
    }
  };

  /**
   * Cases that break fall to the shared startActivity at the end with intent set; every other case
   * returns on its own.
   */
  @Override public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.comment_num_img:
      case R.id.comment_input_txt://底部点评
        StatisticsUtil.onEventWithParams("click_daily_comment", buildTrackParams());
        intent = new Intent(getActivityContext(), CommentAndShowActivity.class);
        intent.putExtra("extra_model", getPresenter().getDaily());
        // Only the text field asks the comment screen to open the keyboard; the count icon opens
        // it without.
        if (v.getId() == R.id.comment_input_txt) {
          intent.putExtra("extra_is_show_keyboard", true);
        }
        intent.putExtra("extra_comment_type", CommentAndShowPresenter.CommentType.DAILY_ARTICLE);
        break;
      case R.id.back_img:
        goBack();
        return;
      case R.id.like_num_img:
        // Selected means the daily is liked, so a tap unlikes it. A like needs a login, and taps
        // while the like animation plays are ignored so one like is not sent twice.
        if (mLikeNumImg.isSelected()) {
          StatisticsUtil.onEventWithParams("click_daily_cancel_like", buildTrackParams());
          getPresenter().unlike(getPresenter().getDaily());
        } else {
          if (!AppPrefs.INSTANCE.isLoggedIn()) {
            bindArguments(null);
            return;
          }
          if (mLikeAnimView.isAnimating()) return;
          mLikeAnimView.play();
          StatisticsUtil.onEventWithParams("click_daily_like", buildTrackParams());
          getPresenter().like(getPresenter().getDaily());
        }
        return;
      case R.id.img_user_avatar:
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
          bindArguments(null);
        }
        return;
      case R.id.more_img:
        StatisticsUtil.onEventWithParams("click_daily_more_btn_show_dialog", buildTrackParams());
        intent = new Intent(getActivityContext(), ShareAndMarkActivity.class);
        intent.putExtra("extra_model", getPresenter().getDaily());
        // The presenter is told before the share screen opens with request code 2.
        getPresenter().skipAuthEvent();
        startActivityForResult(intent, 2);
        return;
      // Opens the product panel with the circular reveal on Lollipop and later, the alpha fallback
      // on older versions.
      case R.id.daily_web_could_buy_ib:
        StatisticsUtil.onEvent("click_daily_buy_show");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          revealCouldBuy(mDailyWebCouldBuyIb, mDailyWebCouldBuyRl);
        } else {
          showCouldBuyFallback();
        }
        return;
      case R.id.top_designer_box:
        // Both models must be loaded. The event id joins daily id, title, designer id and name, so
        // daily 12 titled Spring and designer 7 named Studio give "12:Spring>designer :7:Studio".
        if (getPresenter().getDaily() == null || getPresenter().getDesigner() == null) return;
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("param_id", getPresenter().getDaily().getId() + ":"
            + getPresenter().getDaily().getTitle()
            + ">designer "
            + ":"
            + getPresenter().getDesigner().getId()
            + ":"
            + getPresenter().getDesigner().getName());
        StatisticsUtil.onEventWithParams("click_daily_top_designer_box", stringStringHashMap);
        intent = new Intent(getActivityContext(), DesignerDetailActivity.class);
        intent.putExtra("extra_model", getPresenter().getDesigner());
        break;
      default:
        return;
    }
    startActivity(intent);
  }
}
