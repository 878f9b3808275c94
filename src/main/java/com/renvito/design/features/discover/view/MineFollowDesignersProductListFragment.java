/*
 * Shows a paginated list of products driven by a DiscoverProductPresenter: the adapter reads the
 * presenter's product list directly, and the presenter reports changes back through
 * notifyDataChanged, showLoading and showEmpty. initData builds the adapter and starts the first
 * refresh when the list is empty. initListeners needs that adapter, so it relies on initData
 * having run first. RecyclerSwipeHelper, wired in initViews, asks isLoading and hasLoadedAllItems
 * and calls onLoadMore to fetch the next page. Every presenter call casts getPresenter() to
 * DiscoverProductPresenter, so an override of newPresenter must keep returning that type.
 */
package com.renvito.design.features.discover.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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
import com.renvito.design.features.discover.presenter.DiscoverProductPresenter;
import com.renvito.design.features.discover.view.adapter.RecommendAdapter;
import com.renvito.design.features.discover.view.contract.DiscoverContentView;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;
import com.renvito.design.features.user.view.LoginActivity;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.util.HashMap;

/**
 * 关注设计师提列表
 */
public class MineFollowDesignersProductListFragment extends AbsMvpFragment
        implements RecyclerSwipeHelper.RecyclerViewBuilder.LoadMoreListener, PageVisibilityListener, DiscoverContentView {

    /**
     * Package-private so that MineFollowDesignersProductListFragment_ViewBinding can assign it,
     * along with the two fields below.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    PTRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_view_stub)
    ViewStubCompat mEmptyViewStub;

    /**
     * Created in initData over the presenter's own product list, so the presenter changes the rows
     * and this fragment only forwards the notify calls.
     */
    private RecommendAdapter adapter;
    /**
     * The end-of-list divider, attached only once the presenter reports the last page.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Null until the list is first reported empty, because the stub is inflated lazily and can be
     * inflated only once per view hierarchy.
     */
    View emptyView;

    /**
     * Must run at most once per view hierarchy, which showEmpty guarantees through its null check.
     * It sets this list's image and tip text, and a tap anywhere on the empty view retries through
     * the presenter's refresh.
     */
    private void showEmptyView() {
        emptyView = mEmptyViewStub.inflate();
        TextView textView = (TextView) emptyView.findViewById(R.id.text_empty_tips);
        ImageView image = (ImageView) emptyView.findViewById(R.id.network_err_img);
        image.setBackgroundResource(R.drawable.no_cllection_bg_black);
        textView.setText(getString(R.string.mine_followed_products_empty_tips));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((DiscoverProductPresenter) getPresenter()).refresh();
            }
        });
    }

    @Override protected int getLayoutId() {
        return R.layout.category_prdocut_list_fragment;
    }

    /**
     * Delegates to newPresenter so that a subclass can supply a different
     * DiscoverProductPresenter.
     */
    @NonNull
    @Override protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    @Override protected void initListeners(View view) {

        adapter.setListener(new RecommendAdapter.ProductActionListener() {

            // Left empty: like-ball taps do nothing in this list.
            @Override public void onLikeBallClick(ProductAdapterModel model, int position, int resultPosition, View view) {

            }

            // Opens product detail with request code 2 and passes the row position, so a returned
            // result can be tied back to this row.
            @Override public void onProductImageClick(ProductAdapterModel model, int position, View view) {
                StatisticsUtil.onEvent("click_followed_designer_product_list_item");
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                ProductModel productModel = model.getProductModel();
                productModel.setDesigner(model.getProductModel().getDesigner());
                intent.putExtra("extra_model", productModel);
                intent.putExtra("extra_position", position);
                startActivityForResult(intent, 2);
            }

            // Opens the designer page for the product's designer. No result is expected.
            @Override public void onCommentTipsClick(ProductAdapterModel model, int position, View view) {
                Intent intent = new Intent(getContext(), DesignerDetailActivity.class);
                intent.putExtra("extra_model", model.getProductModel().getDesigner());
                startActivity(intent);
            }

            // A drag release sends the user to the login screen with no extra bundle.
            @Override public void onDragRelease() {
                showBundle(null);
            }

            // Like and unlike changes go to the presenter together with the row position and like
            // type, so it can update that row and call notifyDataChanged.
            @Override public void onLikeChanged(ProductAdapterModel model, int position, View view, int likeType) {
                ((DiscoverProductPresenter) getPresenter()).onLikeClicked(model, position, likeType);

            }

            @Override public void onUnlikeChanged(ProductAdapterModel model, int position, View view, int likeType) {
                ((DiscoverProductPresenter) getPresenter()).onUnlikeClicked(model, position, likeType);
            }
        });

        // Pull-to-refresh calls the same refresh as a tap on the empty view.
        mRefreshLayout.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                ((DiscoverProductPresenter) getPresenter()).refresh();
            }
        });
    }

    /**
     * Change animations are off and add/remove durations are zero, so notifyItemChanged and range
     * inserts redraw rows at once, without a cross-fade.
     */
    @Override protected void initViews(View view, Bundle savedInstanceState) {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        animator.setAddDuration(0);
        animator.setRemoveDuration(0);
        mRecyclerView.setItemAnimator(animator);
        // Registers this fragment as the load-more listener, with a preload count of 2 and a
        // loading footer row, and starts in the not-loading state.
        RecyclerSwipeHelper.RecyclerViewBuilder.with(mRecyclerView, this)
                .setPreloadCount(2)
                .setLoadingViewHolderFactory(new LoadingViewHolderFactory())
                .setLoadMoreEnabled(true)
                .build()
                .setLoading(false);

    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Maps the presenter's notify types onto adapter calls. A full data-set change also jumps back
     * to the top and detaches the end divider, because the new data may not be the last page.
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
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.removeItemDecoration(itemDecoration);
                break;
        }
        // Removing before adding keeps a single copy of the divider, since addItemDecoration does
        // not check for duplicates. Example: ItemRangeInsert(20, 10) on the final page inserts
        // rows 20–29, and the divider is then attached exactly once.
        if (((DiscoverProductPresenter) getPresenter()).isLastPage()) {
            mRecyclerView.removeItemDecoration(itemDecoration);
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override public void showMessage(String messag) {
        ToastUtils.show(getContext(), messag);
    }

    @Override public void showError(Throwable error, boolean pullToRefresh) {

    }

    /**
     * Called by RecyclerSwipeHelper when the list nears its end while isLoading and
     * hasLoadedAllItems are both false.
     */
    @Override public void onLoadMore() {
        ((DiscoverProductPresenter) getPresenter()).loadNextPage();
    }

    /**
     * The refresh spinner shows only for pull-to-refresh loads. Paging loads rely on the footer
     * row.
     */
    @Override public void showLoading(boolean pullToRefresh) {
        mRefreshLayout.setRefreshing(pullToRefresh);
    }

    /**
     * Hook that createPresenter uses to build the presenter.
     */
    @NonNull protected DiscoverProductPresenter newPresenter(Context context) {
        return new DiscoverProductPresenter(context);
    }

    /**
     * Runs after the presenter exists, because the adapter is built over getProducts().
     * setHasFixedSize is safe here because data changes do not alter the RecyclerView's own size.
     */
    @Override protected void initData() {
        adapter = new RecommendAdapter(((DiscoverProductPresenter) getPresenter()).getProducts(), getContext(), mRecyclerView);
        itemDecoration = new EndDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.end));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // Clears any spinner left over before the first load is decided.
        mRefreshLayout.setRefreshing(false);
        // The refresh runs only when the presenter holds no products yet. Otherwise the existing
        // rows are shown without a new request.
        if (((DiscoverProductPresenter) getPresenter()).getProducts().isEmpty()) {
            ((DiscoverProductPresenter) getPresenter()).refresh();
        }
    }

    /**
     * The stub is inflated on the first empty report only. A later non-empty report before any
     * inflation has nothing to hide and returns.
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

    /**
     * Lets RecyclerSwipeHelper skip onLoadMore while a request is in flight.
     */
    @Override public boolean isLoading() {
        return ((DiscoverProductPresenter) getPresenter()).isLoading();
    }

    /**
     * Once this returns true, no further pages are requested.
     */
    @Override public boolean hasLoadedAllItems() {
        return ((DiscoverProductPresenter) getPresenter()).isLastPage();
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The inflated empty view belonged to the destroyed hierarchy. Clearing it makes the next
     * showEmpty inflate from the new stub.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        emptyView = null;
    }

    /**
     * 登陆逻辑处理
     */
    @Override public void showBundle(Bundle action) {
        // Opens login with the like-login tip and merges in any extras from action. It starts
        // without a request code, so no result comes back here.
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("extra_login_tips", getString(R.string.like_login_tips));
        if (action != null) {
            intent.putExtras(action);
        }
        startActivity(intent);
    }

    /**
     * Records the page-view statistic when the page becomes hidden.
     */
    @Override public void onPageVisibilityChanged(boolean isPageVisible) {
        if (!isPageVisible) {
            HashMap<String, String> param = new HashMap<>();
            param.put("param_id", AppContext.getContext().getString(R.string.pv_statistics_mine_follow_designer_products));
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
            param.put("param_id", AppContext.getContext().getString(R.string.pv_statistics_mine_follow_designer_products));
            StatisticsUtil.onEventWithParams("pv_statistics", param);
        }
    }

}
