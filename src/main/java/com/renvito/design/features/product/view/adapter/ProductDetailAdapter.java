/*
 * Feeds a product detail screen with data from ProductDetailPresenter. Each bind method takes one
 * section holder (header cover pager with like/unlike vote, title and price box, logistics rows,
 * comments, related dailies) and fills it from presenter.getProduct(), which is read fresh at each
 * call rather than kept as a copy. User actions are reported through ProductActionListener, which
 * must be set with setProductActionListener so that both this class and the base adapter see it.
 * Like and unlike taps change the product's counts and like type locally, play vote and hint
 * animations, then notify the listener. setLifeCycle forwards a lifecycle value to the current
 * cover pager and is replayed onto each newly bound one.
 */
package com.renvito.design.features.product.view.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.dialog.ImagePreviewDialog;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.NumberFormatUtil;
import com.renvito.design.custom.views.AutoScrollViewPager;
import com.renvito.design.custom.views.ViewPagerIndicator;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.custom.views.layoutmanager.LinearLayoutManagerPlus;
import com.renvito.design.custom.views.likeview.LikeView;
import com.renvito.design.custom.views.likeview.UnLikeView;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.view.adapter.CommentShowAdapter;
import com.renvito.design.features.groupbuying.model.GroupBuyingModel;
import com.renvito.design.features.product.model.DescTypeModel;
import com.renvito.design.features.product.model.LogisticsInfoModel;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.model.SkuModel;
import com.renvito.design.features.product.presenter.ProductDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends BaseScrollViewDesignerDailyCommentAdapter {
    private Context context;
    private ProductDetailPresenter presenter;
    /**
     * The cover pager from the most recent bindHeaderCover, kept so setLifeCycle can reach it. It
     * is null until a header has been bound.
     */
    private AutoScrollViewPager viewPager;
    private ProductActionListener actionListener;
    /**
     * Bound to the main looper, so the delayed hint fade-out in showLikeHint runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last value given to setLifeCycle, 0 until then. It is applied to each pager at bind
     * time, so a pager bound after the call still gets it.
     */
    private int lifeCycle = 0;

    /**
     * Adds product actions to the base listener. originLikeType in the like callbacks is the
     * product's like type before the tap, so the receiver can tell a first vote from a switched
     * one.
     */
    public interface ProductActionListener extends BaseScrollViewDesignerDailyCommentAdapter.Listener {
        void onWishClick(ProductModel product, View view);

        void onLikeChanged(ProductModel product, View view, int originLikeType);

        void onUnLikeChanged(ProductModel product, View view, int originLikeType);

        void onLoginRequired();

        void onSpecificationClick(ProductModel product, View view);
    }

    /**
     * Every bind method dereferences presenter.getProduct(), so the presenter must hold a product
     * before the first bind.
     */
    public ProductDetailAdapter(ProductDetailPresenter presenter, Context context) {
        super(context);
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Fills one logistics row: the name goes to the title, the description to the content, and the
     * image URL to the Fresco drawee view.
     */
    private void bindLogisticsInfoItem(LogisticsInfoModel descItem, InnerShoppingDescHolder infoHolder) {

        infoHolder.mShoppingDescTitleTxt.setText(descItem.getDetailName());
        infoHolder.mShoppingDescContentTxt.setText(descItem.getDetailDesc());
        infoHolder.mShoppingDescAvatar.setImageURI(descItem.getDetailImgUrl());
    }


    /**
     * Fades both percentage boxes in over 300 ms. After the delay held in
     * R.integer.like_anim_back_delay_tim, it fades them and the mask back out. The mask is made
     * INVISIBLE only once its fade-out ends, so it stops covering the header. The click handlers
     * show the mask before calling this.
     */
    private void showLikeHint(final HeaderCoverHolder holder) {
        holder.likeTxtBox.animate().alpha(1.0f).setDuration(300).start();
        holder.unLikeTxtBox.animate().alpha(1.0f).setDuration(300).start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.likeTxtBox.animate().alpha(0.0f).setDuration(300).start();
                holder.unLikeTxtBox.animate().alpha(0.0f).setDuration(300).start();
                // This listener stays attached to the mask's ViewPropertyAnimator after the
                // fade-out. That is why the click handlers clear it before their own fade-in.
                holder.maskImg.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        holder.maskImg.setVisibility(View.INVISIBLE);
                    }
                }).start();
            }
        }, context.getResources().getInteger(R.integer.like_anim_back_delay_tim));
    }


    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Stores the value and pushes it to the pager bound so far, if there is one. bindHeaderCover
     * reapplies it, so a call made either before or after binding reaches the pager.
     */
    public void setLifeCycle(int lifeCycle) {
        this.lifeCycle = lifeCycle;
        if (viewPager != null)
            viewPager.setLifeCycle(lifeCycle);
    }

    /**
     * Configures the WebView before loadUrl. JavaScript and DOM storage are on and zoom controls
     * off. The cache mode is default, with a 50 * 1024 * 1024 = 52,428,800-byte app cache under
     * the app cache directory. It also sets a wide viewport with overview fit, file access and
     * cookies. tvName is written only when name is non-empty; with a null or empty name it keeps
     * the text it had.
     */
    public void setupWebView(WebView webView, String url, TextView tvName, String name) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(50 * 1024 * 1024);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 设置缓存目录
        String appCacheDir = getContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAllowFileAccess(true);
        // CookieManager.getInstance() is process-wide, so this turns on cookie acceptance for
        // every WebView in the app, not just this one.
        CookieManager.getInstance().setAcceptCookie(true);
        // 解决https安全请求内含有http请求的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check around it.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.loadUrl(url);
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }
    }

    /**
     * Opens an ImagePreviewDialog over the product's cover images, starting at the tapped page
     * index. The list is read from the product at tap time.
     */
    public class CoverPageClickListener implements AutoScrollViewPager.OnViewPagerTouchListener {

        @Override
        public void onPageTapped(int position) {
            ImagePreviewDialog imgPreviewDialog;
            imgPreviewDialog = new ImagePreviewDialog(context, getProduct().getCoverImages(), position);
            imgPreviewDialog.show();
        }
    }


    /**
     * Writes one description row's text and image URL. bindTitleBox calls it once per
     * DescTypeModel after inflating the row.
     */
    public void bindDescType(DescTypeModel descTypeModel, InnerDescTypeHolder detailHolder) {
        detailHolder.productDetailDescZtv.setText(descTypeModel.getmDetailDesc());
        detailHolder.productDetailListSdv.setImageURI(descTypeModel.getmDetailImgUrl());//详情图片
    }

    /**
     * Shows either the comment list or the empty box. With a null or empty list, the title is the
     * plain comment string and tapping the empty box asks for all comments. Otherwise the title
     * carries commentNum, in the comment-and-evaluation form when the product has evaluations.
     * Every tap route, including a row tap inside the list, goes to the base adapter's
     * listener.onSeeAllComments(), which is null-checked at tap time.
     */
    public void bindCommentList(ProductModel product, int commentNum, CommentListHolder holder) {

        List<CommentModel> commentList = product.getCommentModels();

        View.OnClickListener commentsCommingListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSeeAllComments();
                }
            }
        };

        if (commentList == null || commentList.isEmpty()) {
            holder.commentList.setVisibility(View.GONE);
            holder.mCommentEmptyRl.setVisibility(View.VISIBLE);
            holder.seeAllCommentTxt.setVisibility(View.GONE);
            holder.title.setText(getContext().getString(R.string.comment));
            holder.mCommentEmptyRl.setOnClickListener(commentsCommingListener);
        } else {
            holder.commentList.setVisibility(View.VISIBLE);
            holder.mCommentEmptyRl.setVisibility(View.GONE);
            holder.seeAllCommentTxt.setVisibility(View.VISIBLE);

            if (product.isHasEvaluation()) {
                // The count is turned into a string by concatenation, e.g. 12 becomes "12", and
                // fills the format placeholder.
                holder.title.setText(getContext().getString(R.string.comment_and_evaluation, "" + commentNum));
            } else {
                holder.title.setText(getContext().getString(R.string.comment_num, "" + commentNum));
            }

            // The list adapter and layout manager are created only the first time this
            // RecyclerView is bound; later binds reuse that adapter as it is.
            if (holder.commentList.getAdapter() == null) {
                CommentShowAdapter adapter = new CommentShowAdapter(commentList, getContext(), true);
                holder.commentList.setAdapter(adapter);
                holder.commentList.setLayoutManager(new LinearLayoutManagerPlus(getContext(), holder.commentList));
                adapter.setEvaluationClickListener(new CommentShowAdapter.RowClickListener() {
                    @Override
                    public void onRowClick() {
                        // Reuses the see-all handler; that handler never reads the null view.
                        commentsCommingListener.onClick(null);
                    }
                });
            }


            holder.seeAllCommentTxt.setOnClickListener(commentsCommingListener);
        }
    }


    /**
     * Entry point for the comment section. It takes both the comment list and the comment count
     * from the current product.
     */
    public void bindCommentSection(CommentListHolder commentListHolder) {
        bindCommentList(getProduct(), getProduct().getCommentNum(), commentListHolder);
    }

    /**
     * Delegates to the base adapter's bindRelatedDailies with the product's referenced daily
     * articles.
     */
    public void bindRelatedDaily(RelatedDailyHolder relatedDailiesHolder) {
        bindRelatedDailies(getProduct().getReferDailyArticles(), relatedDailiesHolder);
    }

    /**
     * Binds the header: a square cover pager, its page indicator, and the like/unlike vote with
     * percentages and tap handlers. Pager size, lifecycle and tap listener are refreshed on every
     * bind. The page adapter and indicator are built only once per pager.
     */
    public void bindHeaderCover(final HeaderCoverHolder holder) {

        final List<PictureModel> pictureList = getProduct().getCoverImages();
        final List imageModels = getProduct().getImages();
        ViewGroup.LayoutParams layoutParams = holder.mRhombusViewPager.getLayoutParams();
        // Width and height both equal the screen width, giving a square pager, e.g. 1080 x 1080 on
        // a 1080-pixel-wide screen.
        layoutParams.width = AppContext.getScreenWidth();
        layoutParams.height = AppContext.getScreenWidth();
        holder.mRhombusViewPager.setLayoutParams(layoutParams);
        // The layout's ViewPager must actually be an AutoScrollViewPager, or the cast throws. The
        // reference is kept for setLifeCycle.
        viewPager = (AutoScrollViewPager) holder.mRhombusViewPager;
        viewPager.setLifeCycle(lifeCycle);
        // The touch listener is replaced on every bind; a tap opens the image preview at that
        // page.
        viewPager.setOnViewPagerTouchListener(new CoverPageClickListener());


        // Cover images take priority. When there are none, only the first entry of getImages() is
        // shown, as a single page. If both lists are null or empty, no adapter is set and the
        // indicator is hidden but keeps its space (INVISIBLE).
        if (holder.mRhombusViewPager.getAdapter() == null) {
            ImgViewPagerAdapter imgViewPagerAdapter = null;

            if (pictureList != null && !pictureList.isEmpty()) {
                imgViewPagerAdapter = new ImgViewPagerAdapter(pictureList, context);
            } else if (imageModels != null && !imageModels.isEmpty()) {
                List models = new ArrayList<>();
                models.add(imageModels.get(0));
                imgViewPagerAdapter = new ImgViewPagerAdapter(models, context);

            }

            if (null != imgViewPagerAdapter) {
                holder.mRhombusViewPager.setAdapter(imgViewPagerAdapter);
                holder.indicator.setVisibility(View.VISIBLE);
                // One indicator tab per page, e.g. three cover images give three tabs. The
                // underline is made transparent and zero high, so only the tabs show.
                ArrayList<ViewPagerIndicator.TabItem> tabItems = new ArrayList<>();
                for (int i = 0; i < imgViewPagerAdapter.getCount(); i++) {
                    tabItems.add(ViewPagerIndicator.createTab(context));
                }
                holder.indicator.setLineColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
                holder.indicator.setLineHeight(0);
                holder.indicator.setTabs(tabItems);
                holder.indicator.setGravity(Gravity.CENTER);
                holder.indicator.setViewPager(holder.mRhombusViewPager);
            } else
                holder.indicator.setVisibility(View.INVISIBLE);
        }

        /**
         * 处理点赞和点踩
         */

        if (getProduct().getLikeType() == ProductModel.LIKE_TYPE_LIKE) {
            // Liked turns the like view on and the unlike view off. A like type other than the
            // three constants leaves both views as they were.
            holder.unLikeView.setUnLiked(false);
            holder.likeView.setLiked(true);

        } else if (getProduct().getLikeType() == ProductModel.LIKE_TYPE_UNLIKE) {
            holder.unLikeView.setUnLiked(true);
            holder.likeView.setLiked(false);
        } else if (getProduct().getLikeType() == ProductModel.LIKE_TYPE_NONE) {
            holder.unLikeView.setUnLiked(false);
            holder.likeView.setLiked(false);
        }

        // The like share is rounded to two decimals. With 3 likes and 1 unlike, 300 / 4f = 75.0,
        // which rounds to 75 and gives 0.75. Unlike is then round((1 - 0.75) * 100) / 100 = 0.25;
        // deriving it from like keeps the two summing to 1. With no votes at all, 0 / 0f is NaN,
        // Math.round gives 0, and like shows 0 while unlike shows 100.
        float likePercent = Math.round(getProduct().getLikeNum() * 100 / (float) (getProduct().getLikeNum() + getProduct().getUnLikeNum())) / 100f;
        float unLikePercent = Math.round((1 - likePercent) * 100) / 100f;

        holder.likeView.setPercent(likePercent);
        holder.unLikeView.setPercent(unLikePercent);

        // The percentage boxes start transparent and the mask hidden. They appear only during the
        // tap animation in the click handlers and showLikeHint.
        holder.likeTxtBox.setAlpha(0f);
        holder.unLikeTxtBox.setAlpha(0f);
        // Shown as whole numbers by truncating the scaled float, e.g. 0.75 becomes "75".
        holder.likePercent.setText(Integer.toString((int) (likePercent * 100)));
        holder.unLikePercent.setText(Integer.toString((int) (unLikePercent * 100)));

        holder.maskImg.setVisibility(View.INVISIBLE);

        holder.likeClickVIew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to onLoginRequired only when a listener is set. With
                // no listener, the tap goes on as if the user were logged in.
                if (!AppPrefs.INSTANCE.isLoggedIn() && actionListener != null) {
                    actionListener.onLoginRequired();
                    return;
                }
                // Taps are ignored while either vote animation runs, so the counts cannot change
                // twice during one animation.
                if (holder.likeView.isAnimating() || holder.unLikeView.isAnimating())
                    return;

                // Captured before any change, so the callback can report the previous state.
                int originLikeType = getProduct().getLikeType();

                holder.maskImg.setVisibility(View.VISIBLE);
                // Fades the mask to fully opaque over 300 ms. setListener(null) drops the hiding
                // listener that showLikeHint left on the animator; without it, this fade-in would
                // end by making the mask invisible.
                holder.maskImg.animate()
                        .alphaBy(0f)
                        .alpha(1.0f)
                        .setDuration(300)
                        .setListener(null)
                        .start();
                /**
                 * 更改数据，点击喜欢
                 */
                if (originLikeType == ProductModel.LIKE_TYPE_NONE) {  //未喜欢未不喜欢

                    // From no vote, likes go up by one and unlikes are unchanged. E.g. 3 likes and
                    // 1 unlike become 4 and 1, so like = round(400 / 5f) / 100 = 0.8 and unlike =
                    // 0.2.
                    int likeNum = getProduct().getLikeNum() + 1;
                    int unLikeNum = getProduct().getUnLikeNum();
                    float likePercent = Math.round(likeNum * 100 / (float) (likeNum + unLikeNum)) / 100f;
                    float unLikePercent = Math.round((1 - likePercent) * 100) / 100f;

                    getProduct().setLikeNum(likeNum);
                    getProduct().setUnLikeNum(unLikeNum);


                    holder.likePercent.setText(Integer.toString((int) (likePercent * 100)));
                    holder.unLikePercent.setText(Integer.toString((int) (unLikePercent * 100)));


                    holder.likeView.setPercent(likePercent);
                    holder.unLikeView.setPercent(unLikePercent);


                } else if (originLikeType == ProductModel.LIKE_TYPE_UNLIKE) {//不喜欢

                    // From unlike, the vote moves over: one like more and one unlike less. With 3
                    // and 1 this gives 4 and 0, so like is 1.0 and unlike 0.0.
                    int likeNum = getProduct().getLikeNum() + 1;
                    int unLikeNum = getProduct().getUnLikeNum() - 1;

                    float likePercent = Math.round(likeNum * 100 / (float) (likeNum + unLikeNum)) / 100f;
                    float unLikePercent = Math.round((1 - likePercent) * 100) / 100f;
                    holder.likeView.setPercent(likePercent);
                    holder.unLikeView.setPercent(unLikePercent);

                    holder.likePercent.setText(Integer.toString((int) (likePercent * 100)));
                    holder.unLikePercent.setText(Integer.toString((int) (unLikePercent * 100)));

                    getProduct().setLikeNum(likeNum);
                    getProduct().setUnLikeNum(unLikeNum);
                }
                // Reached from every prior state. When the product was already liked, neither
                // branch above ran, so the counts stay the same and only the type, animations and
                // callback repeat.
                getProduct().setLikeType(ProductModel.LIKE_TYPE_LIKE);
                // Both animations are posted to the views' message queues, so they start after
                // this click handler returns. The like view gets true and the unlike view false;
                // the unlike handler passes the reverse.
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
                // Shows the percentage hint and schedules its fade-out, then reports the change
                // with the pre-tap type.
                showLikeHint(holder);
                if (actionListener != null) {
                    actionListener.onLikeChanged(getProduct(), v, originLikeType);
                }
            }
        });


        holder.unLikeClickVIew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppPrefs.INSTANCE.isLoggedIn() && actionListener != null) {
                    actionListener.onLoginRequired();
                    return;
                }
                if (holder.likeView.isAnimating() || holder.unLikeView.isAnimating()) {
                    return;
                }

                holder.maskImg.setVisibility(View.VISIBLE);
                holder.maskImg.animate()
                        .alphaBy(0f)
                        .alpha(1.0f)
                        .setDuration(300)
                        .setListener(null)
                        .start();

                // Read before any count change, so the callback still sees the pre-tap type.
                int originLikeType = getProduct().getLikeType();
                int likeNum;
                int unLikeNum;
                float likePercent;
                float unLikePercent;
                // NONE and LIKE share one branch. NONE keeps its likes and LIKE gives one up, and
                // both add an unlike. E.g. liked with 3 and 1 becomes 2 and 2, so both shares are
                // 0.5. An existing UNLIKE takes the default branch and leaves the counts
                // unchanged.
                switch (originLikeType) {
                    case ProductModel.LIKE_TYPE_NONE:
                    case ProductModel.LIKE_TYPE_LIKE:
                        /** 当前为未点踩,点踩后, 喜欢数不变, 不喜欢数+1 */
                        /** 当前为喜欢, 点踩后, 喜欢数-1, 不喜欢数+1 */
                        if (originLikeType == ProductModel.LIKE_TYPE_NONE)
                            likeNum = getProduct().getLikeNum();
                        else
                            likeNum = getProduct().getLikeNum() - 1;


                        unLikeNum = getProduct().getUnLikeNum() + 1;


                        likePercent = Math.round(likeNum * 100 / (float) (unLikeNum + likeNum)) / 100f;
                        unLikePercent = Math.round((1 - likePercent) * 100) / 100f;

                        holder.likeView.setPercent(likePercent);
                        holder.unLikeView.setPercent(unLikePercent);

                        holder.likePercent.setText(Integer.toString((int) (likePercent * 100)));
                        holder.unLikePercent.setText(Integer.toString((int) (unLikePercent * 100)));

                        getProduct().setLikeNum(likeNum);
                        getProduct().setUnLikeNum(unLikeNum);

                        break;

                    default:
                        break;
                }

                // Set in every case, including a repeated unlike, and followed by the mirrored
                // animations: the like view gets false and the unlike view true.
                getProduct().setLikeType(ProductModel.LIKE_TYPE_UNLIKE);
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
                showLikeHint(holder);
                if (actionListener != null) {
                    actionListener.onUnLikeChanged(getProduct(), v, originLikeType);
                }
            }
        });
    }

    /**
     * Rebuilds the logistics rows from scratch on each bind; removeAllViews stops rows piling up
     * when the same holder is bound again. A null or empty list hides the whole section (GONE).
     */
    public void bindLogisticsInfo(LogisticsInfoHolder logisticsInfoHolder) {
        List<LogisticsInfoModel> descList = getProduct().getLogisticsInfoModelList();//运费信息等

        if (descList != null && !descList.isEmpty()) {
            logisticsInfoHolder.itemView.setVisibility(View.VISIBLE);
            logisticsInfoHolder.mShoppingDescBox.removeAllViews();

            for (int i = 0; i < descList.size(); i++) {
                // Inflated against the box with attachToRoot false, so the row gets the box's
                // layout params. It is then added explicitly after binding.
                View descLayout = LayoutInflater.from(getContext()).inflate(R.layout.product_detail_logistics_info_item, logisticsInfoHolder.mShoppingDescBox, false);
                InnerShoppingDescHolder shoppingDescHolder = new InnerShoppingDescHolder(descLayout);
                bindLogisticsInfoItem(descList.get(i), shoppingDescHolder);
                logisticsInfoHolder.mShoppingDescBox.addView(descLayout);
            }
        } else {
            logisticsInfoHolder.itemView.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the title box in layers, and later steps may override earlier ones. The order is: name
     * and description, then sale price and discount, then the not-on-sale tip, then wish state.
     * The group-buying layout comes last; it replaces the price display and hides the wish button.
     */
    public void bindTitleBox(TitleBoxHolder titleBoxHolder) {

        titleBoxHolder.mProductTitleTxt.setText(getProduct().getName());//商品名字
        List<DescTypeModel> descTypeModelList = getProduct().getmDescTypeList();

        // Description rows win over the digest text. If there are rows, only the rows show. With
        // no rows but a digest, only the digest shows. With neither, the whole digest box is
        // hidden.
        if (descTypeModelList != null && !descTypeModelList.isEmpty()) {
            titleBoxHolder.mDigestTxt.setVisibility(View.GONE);
            titleBoxHolder.mDescTypesBox.setVisibility(View.VISIBLE);
            titleBoxHolder.mProductDigestBoxFl.setVisibility(View.VISIBLE);

            titleBoxHolder.mDescTypesBox.removeAllViews();
            for (int i = 0; i < descTypeModelList.size(); i++) {
                View descLayout = LayoutInflater.from(getContext()).inflate(R.layout.product_detail_desc_type_item, titleBoxHolder.mDescTypesBox, false);
                InnerDescTypeHolder detailHolder = new InnerDescTypeHolder(descLayout);
                bindDescType(descTypeModelList.get(i), detailHolder);
                titleBoxHolder.mDescTypesBox.addView(descLayout);
            }
        } else {
            if (!TextUtils.isEmpty(presenter.getProduct().getDigestString())) {
                titleBoxHolder.mDigestTxt.setVisibility(View.VISIBLE);
                titleBoxHolder.mDescTypesBox.setVisibility(View.GONE);
                titleBoxHolder.mProductDigestBoxFl.setVisibility(View.VISIBLE);
                titleBoxHolder.mDigestTxt.setText(presenter.getProduct().getDigestString());
            } else {
                titleBoxHolder.mDigestTxt.setVisibility(View.GONE);
                titleBoxHolder.mDescTypesBox.setVisibility(View.GONE);
                titleBoxHolder.mProductDigestBoxFl.setVisibility(View.GONE);
            }
        }
        // Original price and discount tip start hidden on every bind, so they appear only when a
        // later branch turns them on.
        titleBoxHolder.mOriginalPriceTxt.setVisibility(View.GONE);

        titleBoxHolder.mEndDiscountTips.setVisibility(View.GONE);

        if (presenter.getProduct().isOnSale()) {//是否在出售
            titleBoxHolder.mPriceTxt.setVisibility(View.VISIBLE);
            titleBoxHolder.mChoseSpecificationTxt.setVisibility(View.VISIBLE);
            titleBoxHolder.mChoseSpecificationTxt.setText(context.getString(R.string.chose_num_and_type));
            // The specification button shows whenever the product is on sale, but it is enabled
            // only in the ON_SALE sale state.
            titleBoxHolder.mChoseSpecificationTxt.setEnabled(presenter.getProduct().getSaleStateEnum() == ProductModel.SaleState.ON_SALE);

            // The price falls back in order: reference price, then the chosen SKU's price, then
            // the discount price of the chosen or default SKU. E.g. reference 100 and a chosen SKU
            // of 120 discounted to 90 show 90, with 120 struck through. With no chosen SKU and an
            // undiscounted default, the reference price stays.
            double fakeProductPrice = presenter.getProduct().getReferencePrice();
            SkuModel chosenSku = presenter.getSku();
            if (chosenSku != null) { // 已选款式

                fakeProductPrice = presenter.getSku().getPrice();

                // Builds the label from the has_chose string plus each non-empty color, size and
                // style in quotes, so an empty field adds nothing.
                String chooseColorSizeStyleSTring = getContext().getString(R.string.has_chose);
                if (!TextUtils.isEmpty(chosenSku.getColor())) {
                    chooseColorSizeStyleSTring += "“ " + chosenSku.getColor() + " ” ";
                }

                if (!TextUtils.isEmpty(chosenSku.getSize())) {
                    chooseColorSizeStyleSTring += "“ " + chosenSku.getSize() + " ” ";
                }

                if (!TextUtils.isEmpty(chosenSku.getStyle())) {
                    chooseColorSizeStyleSTring += "“ " + chosenSku.getStyle() + " ” ";
                }

                titleBoxHolder.mChoseSpecificationTxt.setText(chooseColorSizeStyleSTring);

            } else { // 默认SKU
                // Without a chosen SKU, the default SKU affects only discount and title; the label
                // keeps the chose_num_and_type text set above.
                chosenSku = getProduct().getDefaultSku();
            }

            if (chosenSku != null) {
                if (chosenSku.isDiscount()) {//是否打折
                    fakeProductPrice = chosenSku.getDiscountPrice();  //打折价
                    titleBoxHolder.mOriginalPriceTxt.setVisibility(View.VISIBLE); //显示原价
                    titleBoxHolder.mEndDiscountTips.setVisibility(View.VISIBLE);
                    titleBoxHolder.mEndDiscountTips.setText(chosenSku.getDiscountTips());
                    titleBoxHolder.mOriginalPriceTxt.setText(context.getString(R.string.price, NumberFormatUtil.formatWithGrouping(chosenSku.getPrice())));
                    // setFlags replaces the paint's whole flag set with strike-through; the
                    // group-buying branch below turns anti-aliasing back on after its own
                    // setFlags.
                    titleBoxHolder.mOriginalPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间划线

                    // Discounted titles are prefixed with the SKU's discount title, plus the
                    // remaining-limit text when purchase is limited.
                    if (presenter.getProduct().isLimitSell()) { //是否限购
                        titleBoxHolder.mProductTitleTxt.setText(context.getString(R.string.product_name_with_2_prefix, chosenSku.getDiscountTitle(), presenter.getProduct().getLimitRemainingString(context), presenter.getProduct().getName()));
                    } else {
                        titleBoxHolder.mProductTitleTxt.setText(context.getString(R.string.product_name_with_1_prefix, chosenSku.getDiscountTitle(), presenter.getProduct().getName()));
                    }

                } else {
                    titleBoxHolder.mOriginalPriceTxt.setVisibility(View.GONE);
                    titleBoxHolder.mEndDiscountTips.setVisibility(View.GONE);
                    // An undiscounted limited product still gets the remaining-limit prefix;
                    // otherwise the plain name set at the top stays.
                    if (presenter.getProduct().isLimitSell()) {
                        titleBoxHolder.mProductTitleTxt.setText(context.getString(R.string.product_name_with_1_prefix, presenter.getProduct().getLimitRemainingString(context), presenter.getProduct().getName()));
                    }
                }
            }

            // A sale state other than ON_SALE overrides the discount display. The original price
            // is hidden and the tip becomes the can't-buy text, while the price still shows.
            if (presenter.getProduct().getSaleStateEnum() != ProductModel.SaleState.ON_SALE) {
                titleBoxHolder.mOriginalPriceTxt.setVisibility(View.GONE);
                titleBoxHolder.mEndDiscountTips.setVisibility(View.VISIBLE);
                titleBoxHolder.mEndDiscountTips.setText(R.string.now_can_not_buy);
            }
            // The final price is formatted with grouping by NumberFormatUtil and placed into the
            // price string.
            titleBoxHolder.mPriceTxt.setText(context.getString(R.string.price, NumberFormatUtil.formatWithGrouping(fakeProductPrice)));
        } else {
            // When the product is not on sale, neither the price nor the specification button is
            // shown.
            titleBoxHolder.mPriceTxt.setVisibility(View.GONE);
            titleBoxHolder.mChoseSpecificationTxt.setVisibility(View.GONE);
        }

        /** 是否收藏*/
        titleBoxHolder.mAddWishTxt.setSelected(presenter.getProduct().isMarked());
        // The wish button's selected state and its label both follow isMarked.
        titleBoxHolder.mAddWishTxt.setText(presenter.getProduct().isMarked() ? getContext().getString(R.string.product_has_add_wish_list) : getContext().getString(R.string.product_add_wish_list));

        //如果是拼团
        if (presenter.isFromGroupBuying()) {
            // Group buying overrides the price area: the default SKU's booking price becomes the
            // price, its regular price is shown struck through, and the wish button is hidden.
            titleBoxHolder.mPriceTxtTitle.setVisibility(View.VISIBLE);
            titleBoxHolder.mPriceTxt.setVisibility(View.VISIBLE);
            titleBoxHolder.mOriginalPriceTxt.setVisibility(View.VISIBLE);
            titleBoxHolder.mPriceTxt.setText(String.format(context.getString(R.string.price), "" + presenter.getProduct().getDefaultSku().getBookingPrice()));
            titleBoxHolder.mOriginalPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            titleBoxHolder.mOriginalPriceTxt.getPaint().setAntiAlias(true);
            titleBoxHolder.mOriginalPriceTxt.setText(String.format(context.getString(R.string.price), "" + presenter.getProduct().getDefaultSku().getPrice()));
            titleBoxHolder.mAddWishTxt.setVisibility(View.GONE);
            // While the group is in statistics or has failed, the specification button is shown
            // but disabled.
            if (presenter.getGroupBuyingModel().getStatusEnum() == GroupBuyingModel.Status.INSTATISTICS || presenter.getGroupBuyingModel().getStatusEnum() == GroupBuyingModel.Status.FAIL) {
                titleBoxHolder.mChoseSpecificationTxt.setVisibility(View.VISIBLE);
                titleBoxHolder.mChoseSpecificationTxt.setText(getContext().getString(R.string.chose_num_and_type));
                titleBoxHolder.mChoseSpecificationTxt.setEnabled(false);
            }
        } else {
            // Outside group buying, the price title is hidden and the wish button shown again,
            // undoing an earlier group-buying bind of the same holder.
            titleBoxHolder.mPriceTxtTitle.setVisibility(View.GONE);
            titleBoxHolder.mAddWishTxt.setVisibility(View.VISIBLE);
        }

        // Listeners are reattached on each bind and read getProduct() when tapped, so they report
        // the presenter's product at that moment.
        titleBoxHolder.mAddWishTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onWishClick(getProduct(), v);
                }
            }
        });

        titleBoxHolder.mChoseSpecificationTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onSpecificationClick(getProduct(), v);
                }
            }
        });
    }

    /**
     * Also sets the listener on the base adapter, so base-class callbacks such as onSeeAllComments
     * reach the same object.
     */
    public void setProductActionListener(ProductActionListener listener) {
        super.setListener(listener);
        actionListener = listener;
    }

    /**
     * No product is cached here; each bind and each tap reads the presenter's current product.
     */
    public ProductModel getProduct() {
        return presenter.getProduct();
    }

    public ProductDetailPresenter getPresenter() {
        return presenter;
    }

    /**
     * ButterKnife.bind fills these fields through the HeaderCoverHolder_ViewBinding class, which
     * assigns them directly, so none of them may be private.
     */
    public static class HeaderCoverHolder extends BaseScrollViewDesignerDailyCommentAdapter.ItemHolder {
        @BindView(R.id.rhombus_view_pager)
        public ViewPager mRhombusViewPager;
        @BindView(R.id.like_view)
        public LikeView likeView;
        @BindView(R.id.like_txt_box)
        public View likeTxtBox;
        @BindView(R.id.like_percent_txt)
        public TextView likePercent;
        @BindView(R.id.unlike_view)
        public UnLikeView unLikeView;
        @BindView(R.id.unlike_txt_box)
        public View unLikeTxtBox;
        @BindView(R.id.unlike_percent_txt)
        public TextView unLikePercent;
        @BindView(R.id.unlike_click_view)
        public View unLikeClickVIew;
        @BindView(R.id.like_click_view)
        public View likeClickVIew;
        @BindView(R.id.tab_indicator)
        public ViewPagerIndicator indicator;
        @BindView(R.id.mask)
        SimpleDraweeView maskImg;


        public HeaderCoverHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holds the box that bindLogisticsInfo refills with one row per logistics entry; the holder's
     * itemView is hidden when there are none.
     */
    public static class LogisticsInfoHolder extends BaseScrollViewDesignerDailyCommentAdapter.ItemHolder {
        @BindView(R.id.logistics_info_items_box)
        LinearLayout mShoppingDescBox;//运费信息等


        public LogisticsInfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Built by bindLogisticsInfo around each freshly inflated row rather than recycled, so a new
     * binding lookup runs for every row on every bind.
     */
    public static class InnerShoppingDescHolder extends BaseScrollViewDesignerDailyCommentAdapter.ItemHolder {

        @BindView(R.id.logistics_info_avatar)
        SimpleDraweeView mShoppingDescAvatar;

        @BindView(R.id.logistics_info_title_txt)
        ZUINormalTextView mShoppingDescTitleTxt;

        @BindView(R.id.logistics_info_content_txt)
        ZUINormalTextView mShoppingDescContentTxt;

        public InnerShoppingDescHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views of the title section. bindTitleBox switches their visibility per product state, so
     * each must exist in the layout.
     */
    public static class TitleBoxHolder extends BaseScrollViewDesignerDailyCommentAdapter.ItemHolder {
        @BindView(R.id.product_title_txt)
        public TextView mProductTitleTxt;

        @BindView(R.id.add_wish_txt)
        public TextView mAddWishTxt;

        @BindView(R.id.price_txt)
        public TextView mPriceTxt;

        @BindView(R.id.desc_types_box)
        public LinearLayout mDescTypesBox;

        @BindView(R.id.product_digest_box)
        FrameLayout mProductDigestBoxFl;

        @BindView(R.id.chose_specification_txt)
        public TextView mChoseSpecificationTxt;

        @BindView(R.id.digest_txt)
        public TextView mDigestTxt;

        @BindView(R.id.original_price_txt)
        public TextView mOriginalPriceTxt;

        @BindView(R.id.end_discount_tips)
        public TextView mEndDiscountTips;

        @BindView(R.id.price_txt_title)
        ZUINormalTextView mPriceTxtTitle;


        public TitleBoxHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * bindTitleBox creates one of these per inflated description row and passes it to
     * bindDescType.
     */
    public static class InnerDescTypeHolder extends BaseScrollViewDesignerDailyCommentAdapter.ItemHolder {
        @BindView(R.id.product_detail_desc_type_ll)
        LinearLayout productDetailDescType;

        @BindView(R.id.product_detail_list_sdv)
        SimpleDraweeView productDetailListSdv;

        @BindView(R.id.product_detail_desc_ztv)
        ZUINormalTextView productDetailDescZtv;


        public InnerDescTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
