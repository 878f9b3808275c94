/*
 * Lists past sale activities in a vertical, paged list backed by SaleActivityListPresenter. The
 * first empty display and pull-to-refresh call refresh, while RecyclerSwipeHelper calls onLoadMore
 * for the next page, gated by isLoading and hasLoadedAllItems. The presenter answers through
 * notifyDataChanged with either a full reset or an inserted range, and through showEmpty,
 * showError and setErrorVisible. A fixed gap divider sits between rows, and a separate end divider
 * is removed and added back after each data change.
 */
package com.renvito.design.features.discover.sale.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.DividerItemDecoration;
import com.renvito.design.common.recyclerview.EndDividerItemDecoration;
import com.renvito.design.custom.views.RecyclerSwipeHelper;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.features.discover.sale.presenter.SaleActivityListPresenter;
import com.renvito.design.features.discover.sale.view.adapter.PastSalesAdapter;
import com.renvito.design.features.discover.sale.view.views.SalesTabListView;

public class PastSalesFragment extends AbsMvpFragment implements RecyclerSwipeHelper.RecyclerViewBuilder.LoadMoreListener, SalesTabListView {
    @BindView(R.id.past_sales_rv)
    RecyclerView mPastSalesRv;
    @BindView(R.id.past_sales_prl)
    PTRefreshLayout mPastSalesPrl;
    @BindView(R.id.network_err_img)
    ImageView mNetworkErrImg;
    @BindView(R.id.text_empty_tips)
    TextView mTextEmptyTips;
    @BindView(R.id.error_view_box)
    LinearLayout mErrorViewBox;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    private PastSalesAdapter adapter;
    private RecyclerView.ItemDecoration itemDecoration;


    @Override
    protected int getLayoutId() {
        return R.layout.past_sales_fragment;
    }

    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    @Override
    protected void initListeners(View view) {
        mPastSalesPrl.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((SaleActivityListPresenter) getPresenter()).refresh();
            }
        });
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // This local name shadows the field. The gap divider is added once and never removed; only
        // this.itemDecoration, the end divider, is moved later.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.item_padding_micro));
        mPastSalesRv.addItemDecoration(itemDecoration);
        // The end divider is added here only if activities are already loaded. Otherwise
        // notifyDataChanged adds it.
        this.itemDecoration = new EndDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.end));

        if (!((SaleActivityListPresenter) getPresenter()).getActivities().isEmpty()) {
            mPastSalesRv.addItemDecoration(this.itemDecoration);
        }

    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType type, int startPos, int itemCount) {
        // Any notification first clears the pull-to-refresh spinner.
        setRefreshing(false);
        if (type == MvpLceRecyclerView.NotifyType.DataSetChanged) {
            adapter.notifyDataSetChanged();
            mPastSalesRv.removeItemDecoration(itemDecoration);
        } else if (type == MvpLceRecyclerView.NotifyType.ItemRangeInsert) {
            // Only the new rows are announced. For example, startPos 20 and itemCount 10 insert
            // rows 20 to 29 without rebinding rows 0 to 19.
            adapter.notifyItemRangeInserted(startPos, itemCount);
            mPastSalesRv.removeItemDecoration(itemDecoration);
        }
        // After a full reset or an insert, the old copy was removed above, so this add leaves one
        // end divider.
        mPastSalesRv.addItemDecoration(itemDecoration);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // Only pull-to-refresh failures stop the spinner; a failed next-page load leaves the
        // refresh state unchanged.
        if (pullToRefresh) {
            setRefreshing(false);

        }
    }

    /**
     * Invoked through the listener registered with RecyclerSwipeHelper in initData.
     */
    @Override
    public void onLoadMore() {
        ((SaleActivityListPresenter) getPresenter()).loadNextPage();

    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mPastSalesPrl.setRefreshing(refreshing);
    }

    @NonNull
    protected SaleActivityListPresenter newPresenter(Context context) {
        return new SaleActivityListPresenter(context);
    }

    @Override
    protected void initData() {
        adapter = new PastSalesAdapter(((SaleActivityListPresenter) getPresenter()).getActivities(), getContext());
        mPastSalesRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mPastSalesRv.setAdapter(adapter);
        // Registers this fragment as the load-more listener, which also supplies isLoading and
        // hasLoadedAllItems.
        RecyclerSwipeHelper.RecyclerViewBuilder.with(mPastSalesRv, this).build();
        if (((SaleActivityListPresenter) getPresenter()).getActivities().isEmpty()) {
            // Posting delays the first refresh until the refresh layout is attached, so the
            // spinner shows before the request starts.
            mPastSalesPrl.post(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(true);
                    ((SaleActivityListPresenter) getPresenter()).refresh();
                }
            });
        }
    }

    @Override
    public void showEmpty(boolean visible) {
        setRefreshing(false);
        mLlEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isLoading() {
        // Reports the presenter's loading state to the load-more helper.
        return ((SaleActivityListPresenter) getPresenter()).isLoading();
    }

    @Override
    public void setErrorVisible(boolean visible) {
        // Only stops the spinner; no error view is shown here.
        setRefreshing(false);
    }

    @Override
    public boolean hasLoadedAllItems() {
        // Inverted: the presenter reports whether more pages exist, while the helper asks whether
        // all of them are loaded.
        return !((SaleActivityListPresenter) getPresenter()).hasMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife.bind runs on the view returned by the base class, so the bound fields are
        // set only after super.onCreateView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }
}
