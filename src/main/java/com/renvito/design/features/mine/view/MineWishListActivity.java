/*
 * Shows wish-list products in a two-column staggered grid with pull-to-refresh and paging.
 * ProductListPresenter owns the product list that the adapter wraps. initViews builds the grid and
 * adapter and posts the first refresh; initData then attaches load-more through
 * RecyclerViewBuilder, which asks isLoading and hasLoadedAllItems before it calls onLoadMore. The
 * presenter reports list changes through notifyDataChanged, and taps on a cover open the product
 * detail screen.
 */
package com.renvito.design.features.mine.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.custom.views.RecyclerSwipeHelper.RecyclerViewBuilder;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.features.mine.presenter.ProductListPresenter;
import com.renvito.design.features.mine.view.contract.MineGridView;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;
import com.renvito.design.features.product.view.adapter.CommonStaggeredProductAdapter;

public class MineWishListActivity extends
        AbsMvpSwipeBackTitleBarActivity
        implements View.OnClickListener, MineGridView, RecyclerViewBuilder.LoadMoreListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.text_empty_tips)
    TextView mEmptyTipsText;

    @BindView(R.id.ll_empty_view)
    View mEmptyViewLL;

    @BindView(R.id.swipe_refresh_layout)
    PTRefreshLayout mSwipeRefreshLayout;


    private CommonStaggeredProductAdapter adapter;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.mine_list_activity;
    }

    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context context) {
        return createWishListPresenter(context);
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType notifyType, int position, int counts) {
        // DataSetChanged also ends the refresh spinner. ItemRangeInsert handles appended pages: a
        // page of 20 added after 40 items arrives as position 40 with counts 20. Removals and
        // single inserts change nothing here.
        switch (notifyType) {
            default:
                break;
            case DataSetChanged:
                adapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case ItemChanged:
                adapter.notifyItemChanged(position);
                break;
            case ItemRemoved:
                break;
            case ItemInsert:
                break;
            case ItemRangeInsert:
                adapter.notifyItemRangeInserted(position, counts);
                break;
        }
    }

    @Override
    public void showError(Throwable throwable, boolean pullToRefresh) {
        // Every error only stops the spinner. No error view is shown, and the items already loaded
        // stay on screen.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        ((ProductListPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void setRefreshing(boolean visible) {
        mSwipeRefreshLayout.setRefreshing(visible);
    }

    /**
     * Every cast of getPresenter() in this class assumes a ProductListPresenter, which this
     * factory returns.
     */
    @NonNull
    protected ProductListPresenter createWishListPresenter(Context context) {
        return new ProductListPresenter(context);
    }

    @Override
    protected void initViews() {
        mEmptyTipsText.setText(getString(R.string.mine_list_empty_tips));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not alter the RecyclerView's own size, so it
        // can skip a full re-layout on each change.
        mRecyclerView.setHasFixedSize(true);
        adapter = new CommonStaggeredProductAdapter(this, ((ProductListPresenter) getPresenter()).getProducts());
        mRecyclerView.setAdapter(adapter);

        // The first refresh is posted to run after the current setup pass. It goes through the
        // same refresh path as a pull gesture.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                ((ProductListPresenter) getPresenter()).refresh();
            }
        });
    }

    @Override
    public void showEmpty(boolean visible) {
        // Shows or hides the empty layout; the tip text in it was set in initViews.
        mEmptyViewLL.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isLoading() {
        // Lets the load-more helper skip triggering while the presenter is already fetching.
        return ((ProductListPresenter) getPresenter()).isLoading();
    }

    @Override
    protected void initData() {
        // Attach load-more handling to the two-column list
        RecyclerViewBuilder.with(mRecyclerView, this)
                .setSpanCount(2)
                .setLoadMoreEnabled(true)
                .build()
                .setLoading(false);

        mSwipeRefreshLayout.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ProductListPresenter) getPresenter()).refresh();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener<ProductModel>() {
            @Override
            public void onItemClick(View itemView, ProductModel data, int position) {
                // Only clicks whose view is the cover image open the detail screen. The product
                // and its position are passed along with request code 41.
                if (itemView.getId() == R.id.img_cover) {
                    Intent intent = new Intent(MineWishListActivity.this, ProductDetailActivity.class);
                    intent.putExtra("extra_model", data);
                    intent.putExtra("extra_position", position);
                    startActivityForResult(intent, 41);
                }
            }
        });
    }

    @Override
    protected void initListeners() {

    }


    @Override
    protected String getTitleText() {
        return getString(R.string.mine_wish_list);
    }

    @Override
    public boolean hasLoadedAllItems() {
        // Inverts the presenter's hasMore, so load-more stops once no further page is reported.
        return !((ProductListPresenter) getPresenter()).hasMore();
    }

    @Override
    public void onClick(View v) {

    }
}
