/*
 * Renders a mixed recommendation feed in a RecyclerView: product cards with like/unlike voting, a
 * daily like-result card of numbered balls, date headers, a feedback card, two ad card layouts, a
 * topic intro and a could-buy banner with a horizontal product strip. onCreateViewHolder inflates
 * a layout chosen by each model's adapter type, and onBindViewHolder dispatches on the holder
 * class to one bind method per card kind. Votes change the like counts inside the shared models
 * list and then call refreshLikeResult, which rebinds the cached result card in place. shownModels
 * remembers which liked balls have already played their selection animation. Delayed UI work goes
 * through a main-looper handler, and animated covers are stopped when their views detach or are
 * recycled.
 */
package com.renvito.design.features.discover.view.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.renvito.design.R;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.AppStoreUtil;
import com.renvito.design.common.utils.LoopCountBackend;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.AutoCircleWrapLinearLayout;
import com.renvito.design.custom.views.ColorBallView;
import com.renvito.design.custom.views.OverScrollView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.custom.views.likeview.LikeView;
import com.renvito.design.custom.views.likeview.UnLikeView;
import com.renvito.design.features.comment.presenter.CommentAndShowPresenter;
import com.renvito.design.features.comment.view.CommentAndShowActivity;
import com.renvito.design.features.discover.model.AdModel;
import com.renvito.design.features.discover.model.ColorPalette;
import com.renvito.design.features.discover.model.ProductAdapterModel;
import com.renvito.design.features.discover.model.TopicModel;
import com.renvito.design.features.discover.sale.view.SalesActivity;
import com.renvito.design.features.discover.view.GoodEvaluateTipsActivity;
import com.renvito.design.features.product.model.ProductModel;
import com.garvinex.common.feedback.ConversationActivity;
import com.garvinex.suite.utils.text.CharUtils;
import com.renvito.design.features.common.view.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the drag listener of the could-buy strip, so pulling that strip past its limit
 * lands in onPulledBeyondLimit and opens the sales screen.
 */
public class RecommendAdapter extends RecyclerView.Adapter
    implements OverScrollView.OnDragListener {
  /**
   * Bound to the main looper, so every runnable posted here (feedback card removal, tip reveal,
   * like feedback fade-out) runs on the UI thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  protected Context context;
  /**
   * Held by reference, not copied, so the caller sees every change made here: feedback cards are
   * removed and like counts are changed in place. Indexes in this list are adapter positions.
   */
  protected List<ProductAdapterModel> models;
  /**
   * May stay null; every call site checks it before use.
   */
  ProductActionListener listener;
  private RecyclerView recyclerView;
  /**
   * The result holder most recently bound; refreshLikeResult rebinds it directly instead of asking
   * RecyclerView to rebind.
   */
  private LikeResultHolder likeResultHolder;
  /**
   * Width budget for the first digest line, in ems, counting half-width characters as 0.5. The 16
   * is only a default; the constructor replaces it with the resource value.
   */
  private int digestOneLineMaxEms = 16;
  /**
   * Today models whose ball has already been animated to selected. Later rebinds show these balls
   * as selected at once. This class only ever adds to the list.
   */
  private List<ProductAdapterModel> shownModels = new ArrayList<>();

  /**
   * refreshLikeResult casts recyclerView's layout manager to LinearLayoutManager, so the list
   * passed in here must use one.
   */
  public RecommendAdapter(List<ProductAdapterModel> models, Context context,
      RecyclerView recyclerView) {
    this.models = models;
    this.context = context;
    this.recyclerView = recyclerView;

    digestOneLineMaxEms = context.getResources().
        getInteger(R.integer.recommend_digest_one_line_max_ems);
  }

  /**
   * 创建小球
   */
  private ColorBallView createBall(int num, int colorRes) {
    ColorBallView ball = new ColorBallView(context);
    ball.setCustomWidth(
        context.getResources().getDimensionPixelOffset(R.dimen.recommend_ball_size));
    ball.setShowNum(num);
    ball.setBallColor(colorRes);

    return ball;
  }

  /**
   * 启动新的Activity
   */
  private void launchIntent(Intent i) {
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    getContext().startActivity(i);
  }

  /**
   * 绑定广告
   */
  private void bindBlackAdHolder(ProductAdapterModel model, final BlackAdHolder holder,
      final int position) {

    final AdModel adModel = model.getAdModel();

    holder.type_title_txt.setText(adModel.getTypeTitle());
    if (TextUtils.isEmpty(adModel.getTitle())) {
      holder.title_txt.setVisibility(View.GONE);
    } else {
      holder.title_txt.setVisibility(View.VISIBLE);
      holder.title_txt.setText(adModel.getTitle());
    }

    if (TextUtils.isEmpty(adModel.getContent())) {
      holder.content_txt.setVisibility(View.GONE);
    } else {
      holder.content_txt.setVisibility(View.VISIBLE);
      holder.content_txt.setText(adModel.getContent());
    }

    // A color of -1 means the button keeps the background it already has.
    if(adModel.getConfirmBtnColor() != -1){
      holder.confirm_btn.setBackgroundColor(adModel.getConfirmBtnColor());
    }
    holder.confirm_btn.setText(adModel.getConfirmTxt());

    // The click reads the link from the AdModel captured at bind time and opens it in WebActivity
    // under the "URL" extra.
    holder.confirm_btn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        StatisticsUtil.onEvent("click_recommend_product_list_ad_card");
        Intent i = new Intent(getContext(), WebActivity.class);
        i.putExtra("URL", adModel.getLinkUrl());
        launchIntent(i);
      }
    });
  }

  /**
   * 绑定banner和相关产品
   */
  private void bindCouldBuyHolder(ProductAdapterModel model, CouldBuyHolder holder) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // The outline is the view's own bounds, and clipToOutline makes the strip clip its children
      // to that rectangle. Both calls exist only on API 21 and up, hence the version check.
      holder.mRecommendBuyProductRv.setOutlineProvider(new ViewOutlineProvider() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void getOutline(View view, Outline outline) {
          outline.setRect(0, 0, view.getWidth(), view.getHeight());
        }
      });
      holder.mRecommendBuyProductRv.setClipToOutline(true);
    }

    holder.mOverScrollView.setDragListener(this);
    // A null or empty product list shrinks the container to banner_height and hides the strip.
    // Otherwise the height saved in the holder's constructor is restored. The restore matters
    // because a reused holder may still carry the shrunk height.
    if ((model.getDebutProductModel().getProductModelList() == null) ||
        (model.getDebutProductModel().getProductModelList().size() == 0)) {
      ViewGroup.LayoutParams params = holder.mRecommendBuyProductLl.getLayoutParams();
      params.height = (int) context.getResources().getDimension(R.dimen.banner_height);
      holder.mRecommendBuyProductLl.setLayoutParams(params);
      holder.mOverScrollView.setVisibility(View.GONE);
    } else {
      ViewGroup.LayoutParams params = holder.mRecommendBuyProductLl.getLayoutParams();
      params.height = holder.mProductLlHeight;
      holder.mRecommendBuyProductLl.setLayoutParams(params);
      holder.mOverScrollView.setVisibility(View.VISIBLE);
    }
    CouldBuyAdapter mCouldBuyAdapter =
        new CouldBuyAdapter(model.getDebutProductModel().getProductModelList(), context, 0);
    holder.mRecommendBuyProductRv.setLayoutManager(
        new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    holder.mRecommendBuyProductRv.setAdapter(mCouldBuyAdapter);
    mCouldBuyAdapter.notifyDataSetChanged();

    int mBannerWidth = AppContext.getScreenWidth();
    // The banner height keeps a 1.78 width-to-height ratio; a 1080 px screen gives 1080 / 1.78 =
    // 606.7, which the cast truncates to 606 px.
    int mBannerHeight = (int) (mBannerWidth / 1.78);
    LinearLayout.LayoutParams mBannerLayoutParams =
        (LinearLayout.LayoutParams) holder.mRecommendBannerSdv.getLayoutParams();
    mBannerLayoutParams.height = mBannerHeight;
    holder.mRecommendBannerSdv.setLayoutParams(mBannerLayoutParams);

    // With no banner image the view keeps whatever image it showed before.
    if (model.getDebutProductModel().getBannerImage() != null) {
      holder.mRecommendBannerSdv.setImageURI(
          model.getDebutProductModel().getBannerImage().getPictureUri());
    }
    holder.mRecommendBannerSdv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.onEvent("click_discover_could_buy_banner");
        openSales();
      }
    });
    holder.mRecommendBuyProductFirstLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.onEvent("click_discover_could_buy_more");
        openSales();
      }
    });
  }

  /**
   * 绑定日期 View
   */
  private void bindDateHolder(ProductAdapterModel model, DateHolder holder, int position) {
    holder.dateTxt.setText(model.getDateModel().getDateString().toUpperCase());
  }

  /**
   * 绑定反馈卡片 View
   */
  private void bindFeedbackCardHolder(ProductAdapterModel model, FeedbackCardHolder holder,
      final int position) {

    holder.closeImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.onEvent("click_feed_back_close");
        // Before removing the card, the close count is increased by one and the day's open count
        // is copied so it can be compared later.
        AppPrefs.INSTANCE.setFeedbackCardCloseTimes(AppPrefs.INSTANCE.getFeedbackCardCloseTimes() + 1);
        AppPrefs.INSTANCE.setFeedbackCardClosed(true);
        AppPrefs.INSTANCE
            .setCloseFeedbackCardOpenTimesByDay(AppPrefs.INSTANCE.getOpenTimesByDay());
        // The card is looked up by object, not by bound position, so the entry is found even if
        // the list has shifted. The close count and the open count at the time of closing are
        // stored before removal.
        int index = models.indexOf(model);
        if (index >= 0) {
          models.remove(index);
          notifyItemRemoved(index);
        }
      }
    });

    holder.badEvaluateTxt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.onEvent("click_feed_recommend_list_feedback_bad");
        // The card is removed after the conversation screen is launched, not before.
        AppPrefs.INSTANCE.setFeedbackCardItemClicked(true);
        openConversation();

        // Removal is posted so it runs after this click dispatch returns. The index is looked up
        // again at that point because the list may have changed in between.
        handler.post(new Runnable() {
          @Override
          public void run() {
            int index = models.indexOf(model);
            if (index >= 0) {
              models.remove(index);
              notifyItemRemoved(index);
            }
          }
        });
      }
    });

    holder.goodEvaluateTxt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.onEvent("click_feed_recommend_list_feedback_good");
        AppPrefs.INSTANCE.setFeedbackCardItemClicked(true);
        showGoodEvaluateTips();
      }
    });
  }

  /**
   * 绑定设计介绍
   */
  private void bindIntroduceHolder(ProductAdapterModel model, IntroduceHolder holder) {
    TopicModel topicModel = model.getmTopicModel();
    holder.mRecommendIntroduceTitleZtv.setText(topicModel.getmTopicTitle());
    holder.mRecommendIntroduceContentZtv.setText(topicModel.getmTopicDesc());
  }

  /**
   * 绑定喜好度结果 View
   */
  private void bindLikeResultHolder(ProductAdapterModel model, LikeResultHolder holder,
      final int position) {

    bindLikeResultHolderAnimated(model, holder, position, true);
  }

  /**
   * Clears the ball row and rebuilds it with one ball per today model, numbered from 1. A liked
   * ball already in shownModels is selected at once. A newly liked ball animates after 500 + k*150
   * ms, where k counts the new balls in this pass, so the third new ball starts at 800 ms. With
   * animated false the delay is 0, but the animation is still posted and played.
   */
  private void bindLikeResultHolderAnimated(ProductAdapterModel model, LikeResultHolder holder,
      final int position, boolean animated) {
    // Six balls per row, so 14 today models wrap into rows of 6, 6 and 2.
    holder.mAutoCircleWrapLinearLayout.setOneLineMaxChildNum(6);
    holder.mAutoCircleWrapLinearLayout.removeAllViews();

    List<ProductAdapterModel> todayModels = model.getTodayModels();
    int likedNum = 0;
    int showIndex = 0;

    for (int i = 0; i < todayModels.size(); i++) {
      final ProductAdapterModel todayModel = todayModels.get(i);
      // Colors cycle through the palette by index; with a five-color palette the seventh ball (i =
      // 6) takes color 1.
      final ColorBallView ball = createBall(i + 1,
          ColorPalette.palette[i % ColorPalette.palette.length]);

      if (todayModel.getProductModel().getLikeType() != ProductModel.LIKE_TYPE_NONE) {
        likedNum++;
        if (shownModels.contains(todayModel)) {
          ball.setSelected(true);
        } else {
          ball.postDelayed(new Runnable() {
            @Override
            public void run() {
              ball.animateSelected(true, true);
            }
          }, animated ? (500 + (showIndex++) * 150) : 0);
          // The model is recorded as soon as its animation is scheduled, so a rebind before the
          // delay ends shows the ball as selected.
          shownModels.add(todayModel);
        }
      } else {
        ball.setSelected(false);
      }

      ball.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            // The first position is the product's index in the feed (-1 if it is not there). The
            // second is the result card's position at bind time.
            listener.onLikeBallClick(todayModel, models.indexOf(todayModel), position, v);
          }
        }
      });
      holder.mAutoCircleWrapLinearLayout.addView(ball);
    }

    // The count is passed as a String, so the resource's placeholder must accept one.
    holder.allNumTxt.setText(context.getString(R.string.select_all_num, "" + todayModels.size()));

    holder.selectNumTxt.setText(likedNum + "");

    // The finished tip appears once every today model has a like type other than none. An empty
    // list gives 0 == 0 and also shows the finished tip.
    if (likedNum == todayModels.size()) {
      holder.tipTxt.setText(R.string.recommend_like_finished);
    } else {
      holder.tipTxt.setText(R.string.recommend_like_unfinished);
    }
  }

  /**
   * 绑定推荐产品 View
   */
  private void bindProductHolder(final ProductAdapterModel model, final ProductHolder holder,
      final int position) {

    if (model.getProductModel().getCoverImages() != null
        && !model.getProductModel().getCoverImages().isEmpty()) {
      // Only the first cover image is loaded. Passing the old controller lets Fresco reuse it when
      // the holder is rebound, and auto-play starts animated images without a call here.
      PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
          .setUri(model.getProductModel().getCoverImages().get(0)
              .getOriginPictureUri())
          .setOldController(holder.imgCover.getController())
          .setAutoPlayAnimations(true)
          .setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
              if (animatable instanceof AnimatedDrawable2) {
                // App is in charge of defining animation's loop count.
                final AnimatedDrawable2 backend = (AnimatedDrawable2) animatable;
                // Each animated cover has its backend replaced by a LoopCountBackend wrapping the
                // original.
                final LoopCountBackend
                    loopCountBackend = new LoopCountBackend(backend.getAnimationBackend(), 1000);

                backend.setAnimationBackend(loopCountBackend);
              }
            }
          })
          .build();
      holder.imgCover.setController(controller);
    }

    holder.designerAvatar
        .setImageURI(Uri.parse(model.getProductModel().getDesigner().getAvatar()));
    holder.designerName.setText(model.getProductModel().getDesigner().getName());
    holder.designerDesc.setText(model.getProductModel().getDesigner().getLabel());
    // The comment tip and the designer text take turns in one spot. INVISIBLE rather than GONE
    // keeps their space, so swapping them does not shift the row.
    if (model.getProductModel().isShowCommentTips()) {
      holder.commentTipsTxt.setVisibility(View.VISIBLE);
      holder.designerName.setVisibility(View.INVISIBLE);
      holder.designerDesc.setVisibility(View.INVISIBLE);
    } else {
      holder.commentTipsTxt.setVisibility(View.INVISIBLE);
      holder.designerName.setVisibility(View.VISIBLE);
      holder.designerDesc.setVisibility(View.VISIBLE);
    }

    // 首行超出最大宽度时在该处插入换行，遇到换行符则保持原样
    boolean canHeadLength = false;
    String brief = model.getProductModel().getBrief();
    float length = 0;
    int headLength = -1;
    // Counting stops at the first existing newline, or at the first character that pushes the
    // width over the budget. With a budget of 16, full-width text overflows at i = 16, so the
    // first line holds 16 characters. All-ASCII text adds 0.5 each, reaches 16.5 at i = 32, and so
    // the first line holds 32 characters.
    for (int i = 0; i < brief.length(); i++) {
      char c = brief.charAt(i);

      if (c == '\n') {
        break;
      }
      if (CharUtils.isHalfWidthChar(c)) {
        length += 0.5;
      } else {
        length += 1;
      }

      if (length > digestOneLineMaxEms) {
        headLength = i;
        canHeadLength = true;
        break;
      }
    }

    if (canHeadLength) {
      brief = brief.substring(0, headLength) + "\n" + brief.substring(headLength);
    }

    // Only the first line is displayed, so the inserted break acts as a cut-off for the rest of
    // the brief.
    String[] digestLine = brief.split("\n");
    // A brief made only of newlines splits into an empty array, hence the length check. An empty
    // brief also hides the view.
    if (digestLine.length < 1 || TextUtils.isEmpty(brief)) {
      holder.digestDown.setVisibility(View.INVISIBLE);
    } else {
      holder.digestDown.setVisibility(View.VISIBLE);
      holder.digestDown.setText(digestLine[0]);
    }

    // Taps on the cover are ignored while either vote bar is animating, so the tap that casts a
    // vote cannot also open the product.
    holder.imgCover.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!holder.likeView.isAnimating() && !holder.unLikeView.isAnimating() && listener != null) {
          listener.onProductImageClick(model, position, v);
        }
      }
    });

    // The avatar and the designer name share this listener and report a comment-tips click.
    View.OnClickListener openCommentTipsListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onCommentTipsClick(model, position, v);
        }
      }
    };
    holder.designerAvatar.setOnClickListener(openCommentTipsListener);
    holder.designerName.setOnClickListener(openCommentTipsListener);

    // A like type other than these three constants leaves both bars in the state of the previous
    // binding.
    if (model.getProductModel().getLikeType() == ProductModel.LIKE_TYPE_LIKE) {
      holder.unLikeView.setUnLiked(false);
      holder.likeView.setLiked(true);
    } else if (model.getProductModel().getLikeType() == ProductModel.LIKE_TYPE_UNLIKE) {
      holder.unLikeView.setUnLiked(true);
      holder.likeView.setLiked(false);
    } else if (model.getProductModel().getLikeType() == ProductModel.LIKE_TYPE_NONE) {
      holder.unLikeView.setUnLiked(false);
      holder.likeView.setLiked(false);
    }

    int likeNum = model.getProductModel().getLikeNum();
    int unLikeNum = model.getProductModel().getUnLikeNum();

    // Shares are rounded to two decimals, and unLike is the remainder, so the two add up to 1. For
    // 1 like and 2 unlikes: like = round(33.3) / 100 = 0.33 and unLike = round(67) / 100 = 0.67.
    // With no votes the division gives NaN, Math.round turns it into 0, and the bars show 0 and
    // 100.
    float like =
        Math.round(likeNum * 100f / (likeNum + unLikeNum)) / 100f;
    float unLike =
        Math.round(100f * (1 - like)) / 100f;

    holder.likeView.setPercent(like);
    holder.unLikeView.setPercent(unLike);

    // The percentage boxes and the mask stay hidden until a vote; animateLikeFeedback fades them
    // in and back out.
    holder.likeTxtBox.setAlpha(0);
    holder.unLikeTxtBox.setAlpha(0);
    holder.likePercent.setText(Integer.toString((int) (like * 100)));
    holder.unLikePercent.setText(Integer.toString((int) (unLike * 100)));
    holder.maskImg.setVisibility(View.INVISIBLE);

    holder.likeClickVIew.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // For a logged-out user, the first product voted on is stored with type 1 for like. A
        // later vote on any other product clears the first-click flag.
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
          String firstLikeId = AppPrefs.INSTANCE.getFirstClickLikeRecommendId();
          if (TextUtils.isEmpty(firstLikeId)) {
            AppPrefs.INSTANCE.setFirstClickLikeRecommendId(model.getProductModel().getId());
            AppPrefs.INSTANCE
                .setFirstClickLikeRecommendType(1);
          } else if (!model.getProductModel().getId().equals(firstLikeId)) {
            AppPrefs.INSTANCE.setFirstClickLike(false);
          }
        }

        // Once that flag is false, a logged-out vote calls onDragRelease and stops before any
        // count changes. With no listener set, the vote goes ahead.
        if (!AppPrefs.INSTANCE.isLoggedIn() && !AppPrefs.INSTANCE.isFirstClickLike()
            && listener != null) {
          listener.onDragRelease();
          return;
        }

        // Taps during a running bar animation are ignored, so one vote cannot be counted twice.
        if (!holder.likeView.isAnimating() && !holder.unLikeView.isAnimating()) {

          holder.maskImg.setVisibility(View.VISIBLE);
          // setListener(null) removes the end listener left by a previous fade-out; otherwise it
          // would hide the mask again when this fade-in ends.
          holder.maskImg.animate().alphaBy(0).alpha(1).setDuration(300).setListener(null)
              .start();

          int type = model.getProductModel().getLikeType();
          // A first vote adds a like: 3 likes and 1 unlike become 4 and 1, so the bars show 80 and
          // 20. The two setter calls afterwards write back the values just read.
          if (type == ProductModel.LIKE_TYPE_NONE) {
            int oldLikeNum = model.getProductModel().getLikeNum();
            model.getProductModel().setLikeNum(oldLikeNum + 1);

            int n = model.getProductModel().getLikeNum();
            int unN = model.getProductModel().getUnLikeNum();
            float likeShare = Math.round(n * 100f / (n + unN)) / 100f;
            float unLikeShare = Math.round(100f * (1 - likeShare)) / 100f;

            holder.likePercent.setText(Integer.toString((int) (likeShare * 100)));
            holder.unLikePercent.setText(Integer.toString((int) (unLikeShare * 100)));

            model.getProductModel().setLikeNum(n);
            model.getProductModel().setUnLikeNum(unN);

            holder.likeView.setPercent(likeShare);
            holder.unLikeView.setPercent(unLikeShare);
          } else if (type == ProductModel.LIKE_TYPE_UNLIKE) {
            int oldLikeNum = model.getProductModel().getLikeNum();
            int oldUnLikeNum = model.getProductModel().getUnLikeNum();
            model.getProductModel().setLikeNum(oldLikeNum + 1);
            model.getProductModel().setUnLikeNum(oldUnLikeNum - 1);

            int n = model.getProductModel().getLikeNum();
            int unN = model.getProductModel().getUnLikeNum();
            float likeShare = Math.round(n * 100f / (n + unN)) / 100f;
            float unLikeShare = Math.round(100f * (1 - likeShare)) / 100f;

            holder.likeView.setPercent(likeShare);
            holder.unLikeView.setPercent(unLikeShare);

            holder.likePercent.setText(Integer.toString((int) (likeShare * 100)));
            holder.unLikePercent.setText(Integer.toString((int) (unLikeShare * 100)));

            model.getProductModel().setLikeNum(n);
            model.getProductModel().setUnLikeNum(unN);
          }
          // The like type is updated only after `type` was read, so the listener receives the
          // previous type and can tell a new vote from a switch.
          model.getProductModel().setLikeType(ProductModel.LIKE_TYPE_LIKE);

          // Both bar animations are posted to the views, so they start after the current click
          // handling finishes.
          holder.likeView.post(new Runnable() {
            @Override
            public void run() {
              holder.likeView.startAnimation(true);
            }
          });
          holder.unLikeView.post(new Runnable() {
            @Override
            public void run() {
              holder.unLikeView.startAnimation(false);
            }
          });
          animateLikeFeedback(holder, model.getProductModel());

          if (listener != null) {
            listener.onLikeChanged(model, position, v, type);
          }

          // The same vote may change the result card's ball and its count, so that card is
          // refreshed if it is on screen.
          refreshLikeResult();
        }
      }
    });

    holder.unLikeClickVIew.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The same first-vote bookkeeping as for likes, with type 0 for unlike.
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
          String firstLikeId = AppPrefs.INSTANCE.getFirstClickLikeRecommendId();
          if (TextUtils.isEmpty(firstLikeId)) {
            AppPrefs.INSTANCE.setFirstClickLikeRecommendId(model.getProductModel().getId());
            AppPrefs.INSTANCE.setFirstClickLikeRecommendType(0);
          } else if (!model.getProductModel().getId().equals(firstLikeId)) {
            AppPrefs.INSTANCE.setFirstClickLike(false);
          }
        }

        if (!AppPrefs.INSTANCE.isLoggedIn() && !AppPrefs.INSTANCE.isFirstClickLike()
            && listener != null) {
          listener.onDragRelease();
          return;
        }

        if (!holder.likeView.isAnimating() && !holder.unLikeView.isAnimating()) {

          holder.maskImg.setVisibility(View.VISIBLE);
          holder.maskImg.animate().alphaBy(0).alpha(1).setDuration(300).setListener(null)
              .start();
          int type = model.getProductModel().getLikeType();
          if (type == ProductModel.LIKE_TYPE_NONE) {
            int n = model.getProductModel().getLikeNum();
            int unN = model.getProductModel().getUnLikeNum();
            int oldUnLikeNum = model.getProductModel().getUnLikeNum();
            model.getProductModel().setUnLikeNum(oldUnLikeNum + 1);

            // The denominator adds 1 for the new unlike, because n and unN were read before the
            // increment. For 3 likes and 0 unlikes this gives 300 / 4 = 75, so the bars show 0.75
            // and 0.25.
            float likeShare = Math.round(n * 100f / (n + unN + 1)) / 100f;
            float unLikeShare = Math.round(100f * (1 - likeShare)) / 100f;
            holder.likeView.setPercent(likeShare);
            holder.unLikeView.setPercent(unLikeShare);
            holder.likePercent.setText(Integer.toString((int) (likeShare * 100)));
            holder.unLikePercent.setText(Integer.toString((int) (unLikeShare * 100)));

            model.getProductModel().setLikeNum(n);
            model.getProductModel().setUnLikeNum(unN + 1);
          } else if (type == ProductModel.LIKE_TYPE_LIKE) {
            int oldLikeNum = model.getProductModel().getLikeNum();
            int oldUnLikeNum = model.getProductModel().getUnLikeNum();
            model.getProductModel().setLikeNum(oldLikeNum - 1);
            model.getProductModel().setUnLikeNum(oldUnLikeNum + 1);

            int n = model.getProductModel().getLikeNum();
            int unN = model.getProductModel().getUnLikeNum();
            float likeShare = Math.round(n * 100f / (n + unN)) / 100f;
            float unLikeShare = Math.round(100f * (1 - likeShare)) / 100f;

            holder.likeView.setPercent(likeShare);
            holder.unLikeView.setPercent(unLikeShare);
            holder.likePercent.setText(Integer.toString((int) (likeShare * 100)));
            holder.unLikePercent.setText(Integer.toString((int) (unLikeShare * 100)));

            model.getProductModel().setLikeNum(n);
            model.getProductModel().setUnLikeNum(unN);
          }
          model.getProductModel().setLikeType(ProductModel.LIKE_TYPE_UNLIKE);

          holder.likeView.post(new Runnable() {
            @Override
            public void run() {
              holder.likeView.startAnimation(false);
            }
          });
          holder.unLikeView.post(new Runnable() {
            @Override
            public void run() {
              holder.unLikeView.startAnimation(true);
            }
          });
          animateLikeFeedback(holder, model.getProductModel());

          if (listener != null) {
            listener.onUnlikeChanged(model, position, v, type);
          }

          refreshLikeResult();
        }
      }
    });

    // Opens the comment screen for this product with the keyboard shown. After 300 ms the tip is
    // hidden and the designer text shown again, and the model's flag is cleared so later binds
    // show the designer text.
    holder.commentTipsTxt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.onEvent("click_product_list_comment");

        Intent intent = new Intent(getContext(), CommentAndShowActivity.class);
        intent.putExtra("extra_comment_type",
            CommentAndShowPresenter.CommentType.PRODUCT);
        intent.putExtra("extra_is_show_keyboard", true);
        intent.putExtra("extra_model", model.getProductModel());
        context.startActivity(intent);

        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            model.getProductModel().setShowCommentTips(false);
            holder.commentTipsTxt.setVisibility(View.INVISIBLE);
            holder.designerName.setVisibility(View.VISIBLE);
            holder.designerDesc.setVisibility(View.VISIBLE);
          }
        }, 300);
      }
    });
  }

  /**
   * 绑定广告布局
   */
  private void bindWhiteAdHolder(ProductAdapterModel model, WhiteAdHolder holder,
      final int position) {
    final AdModel adModel = model.getAdModel();

    holder.type_title_txt.setText(adModel.getTypeTitle());
    if (TextUtils.isEmpty(adModel.getTitle())) {
      holder.title_txt.setVisibility(View.GONE);
    } else {
      holder.title_txt.setVisibility(View.VISIBLE);
      holder.title_txt.setText(adModel.getTitle());
    }

    if (TextUtils.isEmpty(adModel.getContent())) {
      holder.content_txt.setVisibility(View.GONE);
    } else {
      holder.content_txt.setVisibility(View.VISIBLE);
      holder.content_txt.setText(adModel.getContent());
    }

    holder.confirm_btn.setText(adModel.getConfirmTxt());
    if(adModel.getConfirmBtnColor() != -1){
      holder.confirm_btn.setBackgroundColor(adModel.getConfirmBtnColor());
    }
    holder.adBgImg.setImageURI(adModel.getAdBgImg().getPictureUri());

    holder.confirm_btn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        StatisticsUtil.onEvent("click_recommend_product_list_ad_card");
        Intent i = new Intent(getContext(), WebActivity.class);
        i.putExtra("URL", adModel.getLinkUrl());
        launchIntent(i);
      }
    });
  }

  /**
   * 停止图片动画
   */
  private void stopCoverAnimation(ProductHolder holder) {
    if (holder.imgCover.getController() == null) {
      return;
    }
    Animatable animatable = holder.imgCover.getController().getAnimatable();
    if (animatable != null && animatable.isRunning()) {
      animatable.stop();
      holder.imgCover.clearAnimation();
    }
  }

  /**
   * 点击喜好按钮后动画反馈
   */
  private void animateLikeFeedback(final ProductHolder holder,final ProductModel productModel) {
    holder.likeTxtBox.animate().alpha(1).setDuration(300).start();
    holder.unLikeTxtBox.animate().alpha(1).setDuration(300).start();

    handler.postDelayed(new Runnable() {
      public void run() {
        holder.likeTxtBox.animate().alpha(0).setDuration(300).start();
        holder.unLikeTxtBox.animate().alpha(0).setDuration(300).start();


        holder.maskImg.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            holder.maskImg.setVisibility(View.INVISIBLE);
          }
        }).start();
      }
    }, context.getResources().getInteger(R.integer.like_anim_back_delay_tim));
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        showCommentTips(holder);
        productModel.setShowCommentTips(true);
      }
    }, 600);
  }

  /**
   * Runs only when the tip has no width yet or is not visible, so a tip already on screen is not
   * animated again. measure(0, 0) passes an UNSPECIFIED spec, giving the text's natural width. The
   * width then grows from 0 to that value over 600 ms. The overshoot interpolator briefly makes it
   * wider than the target before it settles.
   */
  private void showCommentTips(final ProductHolder holder) {
    if (holder.commentTipsTxt.getWidth() <= 0 || holder.commentTipsTxt.getVisibility() != View.VISIBLE) {
      holder.commentTipsTxt.measure(0, 0);
      ValueAnimator anim = ValueAnimator.ofInt(0, holder.commentTipsTxt.getMeasuredWidth());
      anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        public void onAnimationUpdate(ValueAnimator animation) {
          int value = (Integer) animation.getAnimatedValue();
          ViewGroup.LayoutParams layoutParams = holder.commentTipsTxt.getLayoutParams();
          layoutParams.width = value;
          holder.commentTipsTxt.setLayoutParams(layoutParams);
        }
      });
      anim.setInterpolator(new OvershootInterpolator());
      anim.setDuration(600);
      anim.start();
      holder.commentTipsTxt.setVisibility(View.VISIBLE);
      holder.designerName.setVisibility(View.INVISIBLE);
      holder.designerDesc.setVisibility(View.INVISIBLE);
    }
  }

  private void openConversation() {
    Intent i = new Intent(getContext(), ConversationActivity.class);
    // setFlags replaces any existing flags instead of adding to them; the intent is new, so
    // NEW_TASK is the only flag.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    getContext().startActivity(i);
  }

  /**
   * The app store opens at once, and the tips activity is started 800 ms later.
   */
  private void showGoodEvaluateTips() {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(getContext(), GoodEvaluateTipsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      }
    }, 800);
    AppStoreUtil.openAppStore(context);
  }

  private Context getContext() {
    return context;
  }

  private void openSales() {
    Intent intent = new Intent();
    intent.setClass(context, SalesActivity.class);
    launchIntent(intent);
  }

  @Override
  public void onPulledBeyondLimit() {
    StatisticsUtil.onEvent("click_discover_could_buy_drag");
    openSales();
  }

  public void setListener(ProductActionListener listener) {
    this.listener = listener;
  }

  /**
   * Rebinds the cached result holder without the staggered delay, so newly liked balls animate at
   * once. It does nothing when no result card has been bound or no LIKE_RESULT model exists. Only
   * the first LIKE_RESULT model is used, and only while its position is inside the visible range;
   * off-screen cards get their update from the next onBindViewHolder.
   */
  public void refreshLikeResult() {
    if (likeResultHolder != null) {
      int index = 0;
      ProductAdapterModel model = null;
      for (int i = 0; i < models.size(); i++) {
        if (models.get(i).getAdapterType() == ProductAdapterModel.LIKE_RESULT) {
          index = i;
          model = models.get(i);
          break;
        }
      }

      if (model == null) {
        return;
      }

      int firstVisibleItemIndex = ((LinearLayoutManager) recyclerView.getLayoutManager())
          .findFirstVisibleItemPosition();
      if (index <= ((LinearLayoutManager) recyclerView.getLayoutManager())
          .findLastVisibleItemPosition() && index >= firstVisibleItemIndex) {
        bindLikeResultHolderAnimated(model, likeResultHolder, index, false);
      }
    }
  }

  @Override
  public int getItemCount() {
    return this.models.size();
  }

  /**
   * A model's adapter type is also its view type, so every type placed in models needs a matching
   * branch in onCreateViewHolder.
   */
  @Override
  public int getItemViewType(int position) {
    return this.models.get(position).getAdapterType();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ProductAdapterModel model = this.models.get(position);

    if (holder instanceof ProductHolder) {
      bindProductHolder(model, (ProductHolder) holder, position);
    } else if (holder instanceof LikeResultHolder) {
      // The holder is cached before binding so refreshLikeResult can reach it later.
      likeResultHolder = (LikeResultHolder) holder;
      bindLikeResultHolder(model, likeResultHolder, position);
    } else if (holder instanceof DateHolder) {
      bindDateHolder(model, (DateHolder) holder, position);
    } else if (holder instanceof FeedbackCardHolder) {
      bindFeedbackCardHolder(model, (FeedbackCardHolder) holder, position);
    } else if (holder instanceof WhiteAdHolder) {
      bindWhiteAdHolder(model, (WhiteAdHolder) holder, position);
    } else if (holder instanceof BlackAdHolder) {
      bindBlackAdHolder(model, (BlackAdHolder) holder, position);
    } else if (holder instanceof IntroduceHolder) {
      bindIntroduceHolder(model, (IntroduceHolder) holder);
    } else if (holder instanceof CouldBuyHolder) {
      bindCouldBuyHolder(model, (CouldBuyHolder) holder);
    }
  }

  /**
   * Each known adapter type inflates its own layout without attaching it to the parent. Any other
   * type falls through to null.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == ProductAdapterModel.PRODUCT) {
      View v = LayoutInflater.from(this.context)
          .inflate(R.layout.recommend_product_item, parent, false);
      return new ProductHolder(v);
    }

    if (viewType == ProductAdapterModel.DATE_HEADER) {
      View v = LayoutInflater.from(this.context).inflate(R.layout.recommend_date_item, parent,
          false);
      return new DateHolder(v);
    }

    if (viewType == ProductAdapterModel.LIKE_RESULT) {
      View v = LayoutInflater.from(this.context)
          .inflate(R.layout.recommend_like_result_item, parent, false);
      return new LikeResultHolder(v);
    }

    if (viewType == ProductAdapterModel.GUID_FEEDBACK_CARD) {
      View v = LayoutInflater.from(this.context)
          .inflate(R.layout.recommend_feedback_item, parent, false);
      return new FeedbackCardHolder(v);
    }
    if (viewType == ProductAdapterModel.AD_BLACK) {
      View v = LayoutInflater.from(this.context)
          .inflate(R.layout.recommend_ad_black_item, parent, false);
      return new BlackAdHolder(v);
    }
    if (viewType == ProductAdapterModel.AD_WHITE) {
      View v = LayoutInflater.from(this.context)
          .inflate(R.layout.recommend_ad_white_item, parent, false);
      return new WhiteAdHolder(v);
    }

    if (viewType == ProductAdapterModel.Introduce) {
      View v = LayoutInflater.from(this.context)
          .inflate(R.layout.recommend_introduce_item, parent, false);
      return new IntroduceHolder(v);
    }
    if (viewType == ProductAdapterModel.COULD_BUY) {
      View v = LayoutInflater.from(this.context)
          .inflate(R.layout.could_buy_product_head_item, parent, false);
      return new CouldBuyHolder(v);
    }

    return null;
  }

  /**
   * Stopping on detach keeps an animated cover from playing while it is off screen.
   */
  @Override
  public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    if (holder instanceof ProductHolder) {
      stopCoverAnimation((ProductHolder) holder);
    }
  }

  /**
   * Stopping on recycle keeps a reused holder from carrying over its previous cover animation.
   */
  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    if (holder instanceof ProductHolder) {
      stopCoverAnimation((ProductHolder) holder);
    }
  }

  /**
   * Positions passed to these callbacks are the positions at bind time and can go stale if the
   * list changes afterwards.
   */
  public interface ProductActionListener {
    void onCommentTipsClick(ProductAdapterModel model, int position, View view);

    void onLikeChanged(ProductAdapterModel model, int position, View view, int likeType);

    void onLikeBallClick(ProductAdapterModel model, int position, int resultPosition, View view);

    void onProductImageClick(ProductAdapterModel model, int position, View view);

    void onUnlikeChanged(ProductAdapterModel model, int position, View view, int likeType);

    /**
     * Called by the like and unlike handlers when a logged-out vote is refused.
     */
    void onDragRelease();
  }

  public static class IntroduceHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.recommend_introduce_title_ztv)
    ZUINormalTextView mRecommendIntroduceTitleZtv;
    @BindView(R.id.recommend_introduce_content_ztv)
    ZUINormalTextView mRecommendIntroduceContentZtv;

    public IntroduceHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public static class BlackAdHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.type_title_txt)
    TextView type_title_txt;
    @BindView(R.id.title_txt)
    TextView title_txt;
    @BindView(R.id.content_txt)
    TextView content_txt;
    @BindView(R.id.confirm_btn)
    TextView confirm_btn;

    public BlackAdHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public static class WhiteAdHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.type_title_txt)
    TextView type_title_txt;
    @BindView(R.id.title_txt)
    TextView title_txt;
    @BindView(R.id.content_txt)
    TextView content_txt;
    @BindView(R.id.confirm_btn)
    TextView confirm_btn;
    @BindView(R.id.ad_bg_img)
    SimpleDraweeView adBgImg;

    public WhiteAdHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public static class CouldBuyHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.recommend_banner_sdv)
    SimpleDraweeView mRecommendBannerSdv;
    @BindView(R.id.recommend_buy_product_rv)
    RecyclerView mRecommendBuyProductRv;
    @BindView(R.id.recommend_buy_product_osv)
    OverScrollView mOverScrollView;
    @BindView(R.id.recommend_buy_product_ll)
    LinearLayout mRecommendBuyProductLl;
    @BindView(R.id.recommend_buy_product_first_view)
    LinearLayout mRecommendBuyProductFirstLl;

    /**
     * Saved from the inflated layout params before any bind changes them, so bindCouldBuyHolder
     * can restore the height after shrinking it. If the layout uses a wrap or match constant, that
     * constant is what gets restored.
     */
    int mProductLlHeight;

    public CouldBuyHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      mProductLlHeight = mRecommendBuyProductLl.getLayoutParams().height;
    }
  }

  public static class FeedbackCardHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.good_evaluate_txt)
    TextView goodEvaluateTxt;
    @BindView(R.id.bad_evaluate_txt)
    TextView badEvaluateTxt;
    @BindView(R.id.close_img)
    ImageView closeImg;

    public FeedbackCardHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

  }

  public static class DateHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.date_txt)
    TextView dateTxt;

    public DateHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public static class LikeResultHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.selected_num_txt)
    TextView selectNumTxt;
    @BindView(R.id.all_num_txt)
    TextView allNumTxt;
    @BindView(R.id.tip_txt)
    TextView tipTxt;
    @BindView(R.id.select_num_box)
    View selectNumBox;
    @BindView(R.id.auto_wrap_linear_layout)
    AutoCircleWrapLinearLayout mAutoCircleWrapLinearLayout;

    public LikeResultHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * likeClickVIew and unLikeClickVIew receive the taps, while likeView and unLikeView draw the
   * bars and run their animations. The txt boxes hold the percentage labels that fade in on a
   * vote.
   */
  public static class ProductHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_cover)
    SimpleDraweeView imgCover;
    @BindView(R.id.img_designer_avatar)
    SimpleDraweeView designerAvatar;
    @BindView(R.id.designer_name)
    TextView designerName;
    @BindView(R.id.designer_desc)
    TextView designerDesc;
    @BindView(R.id.digest_down)
    TextView digestDown;
    @BindView(R.id.like_view)
    LikeView likeView;
    @BindView(R.id.unlike_view)
    UnLikeView unLikeView;
    @BindView(R.id.like_click_view)
    View likeClickVIew;
    @BindView(R.id.like_txt_box)
    View likeTxtBox;
    @BindView(R.id.unlike_click_view)
    View unLikeClickVIew;
    @BindView(R.id.unlike_txt_box)
    View unLikeTxtBox;
    @BindView(R.id.like_percent_txt)
    TextView likePercent;
    @BindView(R.id.unlike_percent_txt)
    TextView unLikePercent;
    @BindView(R.id.comment_tips_txt)
    TextView commentTipsTxt;
    @BindView(R.id.mask)
    SimpleDraweeView maskImg;

    public ProductHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
