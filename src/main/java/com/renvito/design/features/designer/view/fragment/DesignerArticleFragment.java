/*
 * Shows a designer's articles as a paged list inside a scrollable parent and opens the daily
 * screen when an article is tapped. DesignerArticlesPresenter owns the article list, which the
 * adapter reads directly. The presenter's NotifyType callbacks tell the adapter which positions
 * changed, and load-more paging queries the same presenter through casts of getPresenter().
 * Errors, empty states and refresh state are ignored, and getScrollableView exposes the list to
 * ScrollHelper.
 */
package com.renvito.design.features.designer.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.StateEvent;
import com.renvito.design.common.recyclerview.DividerItemDecoration;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.RecyclerSwipeHelper.RecyclerViewBuilder;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.view.DailyActivity;
import com.renvito.design.features.designer.presenter.DesignerArticlesPresenter;
import com.renvito.design.features.designer.view.adapter.DesignerDetailArticleAdapter;
import com.renvito.design.features.designer.view.contract.ProductListView;
import com.renvito.design.features.product.view.ScrollHelper;

/**
 * 设计师文章Fragment
 */
public class DesignerArticleFragment extends AbsMvpFragment
        implements RecyclerViewBuilder.LoadMoreListener,
        ProductListView,
        ScrollHelper.ScrollableViewProvider {
    /**
     * Assigned by DesignerArticleFragment_ViewBinding and cleared again by its unbind.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private DesignerDetailArticleAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.product_article_fragment;
    }

    @NonNull
    @Override
    protected DesignerArticlesPresenter createPresenter(Context context) {
        return new DesignerArticlesPresenter(context);
    }

    @Override
    protected void initListeners(View view) {
        adapter.setItemClickListener(new OnItemClickListener<DailyModel>() {
            @Override
            public void onItemClick(View view, DailyModel model, int position) {
                Intent intent = new Intent(getContext(), DailyActivity.class);
                intent.putExtra("extra_model", model);
                startActivity(intent);

                // The statistics event is logged after the DailyActivity intent is started and
                // carries no article data.
                StatisticsUtil.onEvent("click_designer_article");
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter reads the presenter's article list. notifyDataChanged only tells it which
        // positions changed.
        adapter = new DesignerDetailArticleAdapter(getActivity(),
                ((DesignerArticlesPresenter) getPresenter()).getArticles());

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.black)));
        divider.setDrawLastDivider(true);
        // With a divider height of zero, the only visible effect is the item_margin_medium space
        // added after the last article.
        divider.setDividerHeight(0);
        divider.setLastItemSpacing(getResources().getDimensionPixelOffset(R.dimen.item_margin_medium));

        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so that the list does not scroll on its own and leaves
        // scrolling to the parent that getScrollableView feeds.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The builder receives this fragment as its LoadMoreListener, so hasLoadedAllItems,
        // isLoading and onLoadMore decide when the next page is requested.
        RecyclerViewBuilder.with(mRecyclerView, this)
                .setPreloadCount(2)
                .setLoadMoreEnabled(true)
                .build()
                .setLoading(false);
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType notifyType, int positionStart, int itemCount) {
        switch (notifyType) {
            // After a full reload, a StateEvent is posted through BusHelper in addition to the
            // adapter refresh, while inserts and single changes only update the adapter.
            case DataSetChanged:
                adapter.notifyDataSetChanged();
                BusHelper.post(new StateEvent(false, 1));
                break;
            case ItemRangeInsert:
                adapter.notifyItemRangeInserted(positionStart, itemCount);
                break;
            case ItemChanged:
                adapter.notifyItemChanged(positionStart);
                break;
        }
    }

    /**
     * The error callback does nothing, so a failed load changes nothing on screen.
     */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {

    }

    /**
     * The empty state is not shown, so an article list with no entries just stays blank.
     */
    @Override
    public void showEmpty(boolean visible) {

    }

    @Override
    public boolean hasLoadedAllItems() {
        return ((DesignerArticlesPresenter) getPresenter()).isLastPage();
    }

    @Override
    public boolean isLoading() {
        return ((DesignerArticlesPresenter) getPresenter()).isLoading();
    }

    @Override
    public void onLoadMore() {
        ((DesignerArticlesPresenter) getPresenter()).loadNextPage();
    }

    /**
     * The fragment has no refresh spinner, so refresh state from the presenter is ignored.
     */
    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Scrolls the list back to its first item with zero offset. The cast requires the RecyclerView
     * to use a LinearLayoutManager and throws ClassCastException if it does not.
     */
    @Override
    public void showEmpty() {
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }
}
