/*
 * Shows a designer's products in a two-column staggered grid that pages through
 * DesignerProductPresenter. The presenter's product list feeds the adapter, and scrolling to the
 * end calls onLoadMore, which asks the presenter for the next page. The presenter reports changes
 * through notifyDataChanged, which forwards them to the adapter and attaches an end-of-list footer
 * while hasNoMore is true. isLoading and hasLoadedAllItems answer the paging helper from the same
 * presenter state, and the loading, content and error callbacks leave the view unchanged.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.StateEvent;
import com.renvito.design.common.recyclerview.DividerItemDecoration;
import com.renvito.design.common.recyclerview.EndDividerItemDecoration;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.RecyclerSwipeHelper.RecyclerViewBuilder;
import com.renvito.design.features.designer.presenter.DesignerProductPresenter;
import com.renvito.design.features.designer.view.contract.ArticleListView;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;
import com.renvito.design.features.product.view.ScrollHelper;
import com.renvito.design.features.product.view.adapter.CommonStaggeredProductAdapter;

/**
 * 设计师作品列表
 */
public class DesignerProductFragment extends AbsMvpFragment
        implements RecyclerViewBuilder.LoadMoreListener,
        ArticleListView, ScrollHelper.ScrollableViewProvider {
    /**
     * Filled from R.id.recycler_view by DesignerProductFragment_ViewBinding and set back to null
     * on unbind, so it is only usable between binding and unbinding.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Created in initData from the presenter's product list, so initListeners relies on initData
     * having run first.
     */
    private CommonStaggeredProductAdapter adapter;
    /**
     * Footer decoration shown only while the presenter reports no more pages. It is never attached
     * in initData, only in notifyDataChanged.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Delegates to newPresenter, whose DesignerProductPresenter return type is what lets the casts
     * in onLoadMore, initData, notifyDataChanged, isLoading and hasLoadedAllItems succeed, as long
     * as getPresenter returns the object created here.
     */
    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    @NonNull
    protected DesignerProductPresenter newPresenter(Context context) {
        return new DesignerProductPresenter(context);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Configures mRecyclerView as a two-span staggered grid and registers this fragment as its
        // load-more listener, then clears the builder's loading flag straight after build.
        RecyclerViewBuilder
                .with(mRecyclerView, this)
                .setSpanCount(2)
                .setStaggered(true)
                .build()
                .setLoading(false);
    }

    /**
     * Only starts the request and touches no view; the grid shows new rows once notifyDataChanged
     * reports them.
     */
    @Override
    public void onLoadMore() {
        ((DesignerProductPresenter) getPresenter()).loadNextPage();
    }

    @Override
    protected void initListeners(View contentView) {
        adapter.setOnItemClickListener(new OnItemClickListener<ProductModel>() {
            @Override
            public void onItemClick(View view, ProductModel data, int position) {
                // Only taps on the cover image open the detail screen; clicks reported for any
                // other child view of the item are ignored.
                if (view.getId() == R.id.img_cover) {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the tapped model, a flag marking that it was
                    // opened from the designer's list, and the adapter position of the tapped
                    // item.
                    bundle.putParcelable("extra_model", data);
                    bundle.putBoolean("extra_from_designer", true);
                    bundle.putInt("extra_position", position);
                    // Sets the class loader for the extras so that the Parcelable ProductModel can
                    // be unmarshalled when they are read.
                    intent.setExtrasClassLoader(ProductModel.class.getClassLoader());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 31);
                    // The statistics event is sent only after startActivityForResult has returned
                    // without throwing.
                    StatisticsUtil.onEvent("click_designer_product");
                }
            }
        });
    }

    /**
     * Hands the grid to ScrollHelper through the ScrollableViewProvider contract.
     */
    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_article_fragment;
    }

    @Override
    protected void initData() {
        // The adapter is given the presenter's getProducts() result, and its rows change on screen
        // only after notifyDataChanged tells it to.
        adapter = new CommonStaggeredProductAdapter(getActivity(),
                ((DesignerProductPresenter) getPresenter()).getProducts());
        // Built here but added only by notifyDataChanged once paging is exhausted.
        itemDecoration = new EndDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.end));
        // The divider is drawn in black at height 0, so it adds no gap between items;
        // setDrawLastDivider together with setLastItemSpacing(item_margin_medium) puts the only
        // configured spacing after the last item.
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.common_black_color)));
        divider.setDrawLastDivider(true);
        divider.setDividerHeight(0);
        divider.setLastItemSpacing(getResources().getDimensionPixelOffset(R.dimen.item_margin_medium));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(adapter);
        // Turns off nested scrolling for the grid, so it stops dispatching nested scroll events to
        // its parents.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void pullDownRefresh() {
        // This cast holds only because initViews built a staggered grid. On an empty result
        // the list just jumps back to the top.
        StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        // Offset 0 places item 0 exactly at the top edge of the grid.
        lm.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Maps each NotifyType to the matching adapter call and passes position and count through
     * unchanged. Any other type changes no rows but still runs the footer check below.
     */
    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType type, int position, int count) {
        switch (type) {
            case DataSetChanged:
                adapter.notifyDataSetChanged();
                // A full reload posts a StateEvent on BusHelper and detaches the footer, because
                // new data may bring paging back. The check below reattaches the footer if the
                // presenter still has no more pages. Removing a decoration that is not attached
                // has no effect.
                BusHelper.post(new StateEvent(false, 0));
                mRecyclerView.removeItemDecoration(itemDecoration);
                break;
            case ItemRangeInsert:
                adapter.notifyItemRangeInserted(position, count);
                break;
            case ItemChanged:
                adapter.notifyItemChanged(position);
                break;
            default:
                break;
        }

        // addItemDecoration does not check for duplicates, so the decoration is removed before it
        // is added. This keeps exactly one copy attached. For example, two ItemChanged calls after
        // the last page would otherwise leave the footer attached twice and drawn twice.
        if (((DesignerProductPresenter) getPresenter()).hasNoMore()) {
            mRecyclerView.removeItemDecoration(itemDecoration);
            mRecyclerView.addItemDecoration(itemDecoration);
        }

    }

    /**
     * The three LCE callbacks are empty, so loading, content and error states change nothing in
     * this fragment's view.
     */
    @Override
    public void showContent(boolean pullToRefresh) {
    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {

    }

    @Override
    public boolean isLoading() {
        return ((DesignerProductPresenter) getPresenter()).isLoading();
    }

    /**
     * Uses the same hasNoMore flag that decides whether the end-of-list footer is attached.
     */
    @Override
    public boolean hasLoadedAllItems() {
        return ((DesignerProductPresenter) getPresenter()).hasNoMore();
    }
}
