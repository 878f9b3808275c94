/*
 * Shows the recommended-products feed from a RecommendPresenter, with sticky section headers,
 * paging, like and unlike actions, and animated cover images. initData builds the header adapter
 * over the presenter's product list and adds a scroll listener. The listener starts the cover
 * animation on a row entering at one edge and stops it on the row at the other edge. The presenter
 * reports back through notifyDataChanged, showLoading, showEmpty, showEmptyState and showBundle.
 * Load-more is wired through RecyclerSwipeHelper, as in MineFollowDesignersProductListFragment.
 */
package com.renvito.design.features.discover.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.EndDividerItemDecoration;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.LoadingViewHolderFactory;
import com.renvito.design.custom.views.RecyclerSwipeHelper;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.features.designer.view.activity.DesignerDetailActivity;
import com.renvito.design.features.discover.model.ProductAdapterModel;
import com.renvito.design.features.discover.presenter.RecommendPresenter;
import com.renvito.design.features.discover.view.contract.DiscoverActionView;
import com.renvito.design.features.discover.view.adapter.RecommendAdapter;
import com.renvito.design.features.discover.view.adapter.RecommendWidthHeaderAdapter;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;
import com.renvito.design.features.user.view.LoginActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.util.HashMap;

public class RecommendFragment extends AbsMvpFragment
        implements RecyclerSwipeHelper.RecyclerViewBuilder.LoadMoreListener, PageVisibilityListener, DiscoverActionView {

    /**
     * Package-private so that RecommendFragment_ViewBinding can assign it, along with the two
     * fields below.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    PTRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_view_stub)
    ViewStubCompat mEmptyViewStub;

    /**
     * Adapter that also supplies sticky headers. It is created in initData, so initListeners
     * relies on initData having run first.
     */
    RecommendWidthHeaderAdapter adapter;
    private EndDividerItemDecoration itemDecoration;
    View emptyView;
    private boolean firstLoad = true;
    /**
     * 滚动时用于切换封面动画的可见位置
     */
    private int firstVisiblePosition = -1;
    /**
     * Stored together with firstVisiblePosition whenever the scroll listener sees the visible
     * range move.
     */
    private int lastVisiblePosition;
    /**
     * The top and bottom row views captured at the last range change. The animations are stopped
     * and started on these views.
     */
    private View headerTop;
    private View headerBottom;

    /**
     * Inflated at most once per view hierarchy, guarded by showEmpty's null check. A tap on the
     * empty view retries through refresh.
     */
    private void showEmptyView() {
        emptyView = mEmptyViewStub.inflate();
        TextView textView = (TextView) emptyView.findViewById(R.id.text_empty_tips);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((RecommendPresenter) getPresenter()).refresh();
            }
        });
    }

    @Override protected int getLayoutId() {
        return R.layout.recommend_fragment;
    }

    @NonNull
    @Override protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    @Override protected void initListeners(View view) {

        // Pull-to-refresh calls the same presenter refresh as a tap on the empty view.
        mRefreshLayout.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                ((RecommendPresenter) getPresenter()).refresh();
            }
        });
        adapter.setListener(new RecommendAdapter.ProductActionListener() {

            // The like-result ball opens product detail with request code 2, the same code used
            // for image taps, and sends the clicked product's statistics parameters first.
            @Override public void onLikeBallClick(ProductAdapterModel model, int position, int resultPosition, View view) {
                StatisticsUtil.onEventWithParams("click_recommend_like_result", StatisticsUtil.buildProductParams(model.getProductModel()));
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                ProductModel productModel = model.getProductModel();
                productModel.setDesigner(model.getProductModel().getDesigner());
                intent.putExtra("extra_model", productModel);
                intent.putExtra("extra_position", position);
                // resultPosition is passed as "extra_result_position" next to the row position.
                intent.putExtra("extra_result_position", resultPosition);
                startActivityForResult(intent, 2);
            }

            // Logs the product click, then opens detail with the row position for the returned
            // result.
            @Override public void onProductImageClick(ProductAdapterModel model, int position, View view) {
                StatisticsUtil.onEventWithParams("CLICK_RECOMMEND_PRODUCT_TO_DETAIL", StatisticsUtil.buildProductParams(model.getProductModel()));
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                ProductModel productModel = model.getProductModel();
                productModel.setDesigner(model.getProductModel().getDesigner());
                intent.putExtra("extra_model", productModel);
                intent.putExtra("extra_position", position);
                startActivityForResult(intent, 2);
            }

            // Logs the like, then lets the presenter update the row at this position.
            @Override public void onLikeChanged(ProductAdapterModel model, int position, View view, int likeType) {
                StatisticsUtil.onEventWithParams("click_recommend_product_like", StatisticsUtil.buildProductParams(model.getProductModel()));
                ((RecommendPresenter) getPresenter()).likeProduct(model, position, likeType);
            }

            @Override public void onCommentTipsClick(ProductAdapterModel model, int position, View view) {
                StatisticsUtil.onEventWithParams("click_recommend_product_to_designer", StatisticsUtil.buildProductParams(model.getProductModel()));
                Intent intent = new Intent(getContext(), DesignerDetailActivity.class);
                intent.putExtra("extra_model", model.getProductModel().getDesigner());
                startActivity(intent);
            }

            // A drag release sends the user to login, whose result arrives with request code 1.
            @Override public void onDragRelease() {
                showBundle(null);
            }

            // Logs the unlike, then lets the presenter update the row at this position.
            @Override public void onUnlikeChanged(ProductAdapterModel model, int position, View view, int likeType) {
                StatisticsUtil.onEventWithParams("click_recommend_product_unlike", StatisticsUtil.buildProductParams(model.getProductModel()));
                ((RecommendPresenter) getPresenter()).unlikeProduct(model, position, likeType);
            }
        });
    }


    /**
     * Same animator setup as the followed-designers list: no change cross-fade and instant
     * add/remove. Load-more uses a preload count of 2 with a loading footer.
     */
    @Override protected void initViews(View view, Bundle savedInstanceState) {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        animator.setAddDuration(0);
        animator.setRemoveDuration(0);
        mRecyclerView.setItemAnimator(animator);
        RecyclerSwipeHelper.RecyclerViewBuilder.with(mRecyclerView, this)
                .setPreloadCount(2)
                .setLoadMoreEnabled(true)
                .setLoadingViewHolderFactory(new LoadingViewHolderFactory())
                .build()
                .setLoading(false);
    }

    /**
     * Unlike the followed-designers list, a full data-set change here keeps the scroll position.
     * The end divider is still detached, then re-attached once if the presenter reports the last
     * page.
     */
    @Override public void notifyDataChanged(MvpLceRecyclerView.NotifyType type, int start, int count) {
        switch (type) {
            case ItemChanged:
                adapter.notifyItemChanged(start);
                break;
            case ItemRangeInsert:
                adapter.notifyItemRangeInserted(start, count);
                break;
            case DataSetChanged:
                adapter.notifyDataSetChanged();
                mRecyclerView.removeItemDecoration(itemDecoration);
                break;
        }
        if (((RecommendPresenter) getPresenter()).isLastPage()) {
            mRecyclerView.removeItemDecoration(itemDecoration);
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override public void showMessage(String messag) {
        ToastUtils.show(getContext(), messag);
    }

    @Override public void showError(Throwable error, boolean pullToRefresh) {

    }

    @Override public void onLoadMore() {
        ((RecommendPresenter) getPresenter()).loadNextPage();
    }

    @Override public void showLoading(boolean pullToRefresh) {
        mRefreshLayout.setRefreshing(pullToRefresh);
    }

    /**
     * Hook that createPresenter uses to build the presenter. Every presenter call in this class
     * casts to RecommendPresenter.
     */
    @NonNull protected RecommendPresenter newPresenter(Context context) {
        return new RecommendPresenter(context);
    }

    /**
     * Builds the adapter over the presenter's live product list and adds the end divider, scroll
     * listener and sticky-header decoration before the first load.
     */
    @Override protected void initData() {
        adapter = new RecommendWidthHeaderAdapter(((RecommendPresenter) getPresenter()).getProducts(), getContext(), mRecyclerView);
        itemDecoration = new EndDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.end));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        // Example: firstVisiblePosition starts at -1, so the first scroll with row 0 on top takes
        // the first branch. It stores the range, stops nothing because headerTop is null, and
        // starts the bottom row's cover. Scrolling down until row 1 is first repeats that branch.
        // Scrolling up until the last visible position drops takes the second branch, which stops
        // the bottom cover and starts the top one. Moves that change neither bound take neither
        // branch.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    //获取最后一个可见view的位置
                    int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    //获取第一个可见view的位置
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // Counts the attached child views, so getChildAt(0) and getChildAt(childCount
                    // - 1) are the first and last rows currently laid out.
                    int childCount = linearLayoutManager.getChildCount();
                    if (firstVisiblePosition < firstItemPosition) {
                        firstVisiblePosition = firstItemPosition;
                        lastVisiblePosition = lastItemPosition;
                        stopCoverAnimation(headerTop);
                        headerTop = recyclerView.getChildAt(0);
                        headerBottom = recyclerView.getChildAt(childCount - 1);
                        startCoverAnimation(headerBottom);
                    } else if (lastVisiblePosition > lastItemPosition) {
                        firstVisiblePosition = firstItemPosition;
                        lastVisiblePosition = lastItemPosition;
                        stopCoverAnimation(headerBottom);
                        headerTop = recyclerView.getChildAt(0);
                        headerBottom = recyclerView.getChildAt(childCount - 1);
                        startCoverAnimation(headerTop);
                    }

                }
            }
        });
        // Shows section headers that stay pinned while their section scrolls.
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(headersDecoration);
        // onChanged fires only for notifyDataSetChanged. Item changes and range inserts do not
        // clear the cached headers here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });
        //进入第一次刷新
        if (((RecommendPresenter) getPresenter()).getProducts().isEmpty()) {
            // Posted to the content view, so the first refresh runs after the current setup
            // returns instead of inside it.
            getContentView().post(new Runnable() {
                @Override public void run() {
                    ((RecommendPresenter) getPresenter()).refresh();
                }
            });
        }
    }

    //停止封面动画
    public void stopCoverAnimation(View view) {
        // Acts only on rows that contain product_recommend_rl, so other row types and a null view
        // are skipped. It stops the cover only when its animatable exists and is running.
        if (view != null) {
            View findRelativeLayoutView = view.findViewById(R.id.product_recommend_rl);
            if (findRelativeLayoutView != null) {
                SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.img_cover);
                Animatable animatable = draweeView.getController().getAnimatable();
                if (animatable != null && animatable.isRunning()) {
                    animatable.stop();
                    draweeView.clearAnimation();
                }
            }
        }
    }

    /**
     * Asks the adapter to refresh its like-result display. The empty placeholder is handled
     * separately in showEmpty.
     */
    @Override public void showEmptyState() {
        adapter.refreshLikeResult();
    }

    /**
     * Inflates the placeholder on the first empty report. A non-empty report before any inflation
     * returns with nothing to hide.
     */
    @Override public void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            if (emptyView == null) {
                showEmptyView();
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (emptyView == null) {
                return;
            }
            emptyView.setVisibility(View.GONE);
        }
    }

    //开始封面动画
    public void startCoverAnimation(View view) {
        // Like stopCoverAnimation, this acts only on product_recommend_rl rows. It starts the
        // cover only when an animatable exists and is not already running.
        if (view != null) {
            View findRelativeLayoutView = view.findViewById(R.id.product_recommend_rl);
            if (findRelativeLayoutView != null) {
                SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.img_cover);
                if (draweeView.getController().getAnimatable() != null &&
                        !draweeView.getController().getAnimatable().isRunning()) {
                    draweeView.getController().getAnimatable().start();
                }
            }
        }
    }

    /**
     * Lets RecyclerSwipeHelper skip onLoadMore while a request is in flight.
     */
    @Override public boolean isLoading() {
        return ((RecommendPresenter) getPresenter()).isLoading();
    }

    /**
     * Once this returns true, no further pages are requested.
     */
    @Override public boolean hasLoadedAllItems() {
        return ((RecommendPresenter) getPresenter()).isLastPage();
    }

    /**
     * Drops the inflated placeholder of the destroyed hierarchy, so the next showEmpty inflates
     * from the new stub.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        emptyView = null;
    }

    /**
     * 登陆逻辑处理
     */
    @Override public void showBundle(Bundle action) {
        // Opens login with the like-login tip plus any extras from action. It uses request code 1,
        // which differs from the 2 used for product detail.
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("extra_login_tips", getString(R.string.like_login_tips));
        if (action != null) {
            intent.putExtras(action);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Records the feed's page-view statistic when the page becomes hidden.
     */
    @Override public void onPageVisibilityChanged(boolean isPageVisible) {
        if (!isPageVisible) {
            HashMap<String, String> param = new HashMap<>();
            param.put("param_id", AppContext.getContext().getString(R.string.pv_statistics_you_wu_list));
            StatisticsUtil.onEventWithParams("pv_statistics", param);
        }
    }

    /**
     * Records the same event and parameter as onPageVisibilityChanged, here when the fragment
     * becomes visible to the user.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            HashMap<String, String> param = new HashMap<>();
            param.put("param_id", AppContext.getContext().getString(R.string.pv_statistics_you_wu_list));
            StatisticsUtil.onEventWithParams("pv_statistics", param);
        }
    }
}
