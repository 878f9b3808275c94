/*
 * Shows the user's orders in a paged, pull-to-refresh RecyclerView backed by OrderListPresenter,
 * whose getOrders() list is handed to MineOrderListAdapter. The presenter loads data and reports
 * back through OrderListView callbacks such as notifyDataChanged, showEmpty, setEmptyState and
 * showError, and the activity turns those into adapter notifications or empty and error views. Row
 * actions from the adapter open detail, payment, logistics and evaluation screens, or ask for
 * confirmation in a dialog before calling the presenter to cancel, confirm receipt or delete. The
 * activity registers on the event bus in initViews and unregisters in onDestroy, and in between
 * OrderEvent posts open the pay result screen.
 */
package com.renvito.design.features.order.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.OrderEvent;
import com.renvito.design.common.recyclerview.DividerItemDecoration;
import com.renvito.design.common.utils.AliPayHelper;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.LoadingViewHolderFactory;
import com.renvito.design.custom.views.WarningToast;
import com.renvito.design.custom.views.RecyclerSwipeHelper.RecyclerViewBuilder;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.features.comment.view.CommentDetailActivity;
import com.renvito.design.features.comment.view.PublishEvaluationProductActivity;
import com.renvito.design.features.order.model.OrderModel;
import com.renvito.design.features.order.model.OrderSkuModel;
import com.renvito.design.features.order.presenter.OrderListPresenter;
import com.renvito.design.features.order.view.contract.OrderListView;
import com.renvito.design.features.order.view.adapter.MineOrderListAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MineOrderListActivity extends AbsMvpSwipeBackTitleBarActivity implements RecyclerViewBuilder.LoadMoreListener, OrderListView {


    @BindView(R.id.root_view)
    ViewGroup mRootView;
    @BindView(R.id.empty_view_stub)
    ViewStub mEmptyViewStub;
    @BindView(R.id.empty_network_view_stub)
    ViewStub mNetworkEmptyViewStub;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    PTRefreshLayout mSwipeRefreshLayout;
    /**
     * Built over the presenter's getOrders() list. showDeleteDialog removes from that list and
     * then sends the matching notification to the adapter.
     */
    private MineOrderListAdapter adapter;
    /**
     * Null until showEmpty(true) inflates mEmptyViewStub.
     */
    private View emptyView;
    /**
     * Null until setEmptyState(true) inflates mNetworkEmptyViewStub. Once inflated, a tap on it
     * starts a refresh.
     */
    private View networkEmptyView;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.mine_ordaer_list_activity;
    }

    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    @Override
    public void replaceOrderAt(int position, OrderModel order) {
        // The position argument is not used. The row index comes from indexOf, which matches with
        // equals and returns the first match, or -1 if the order is not in the list.
        showDeleteDialog(order, ((OrderListPresenter) getPresenter()).getOrders().indexOf(order));
    }

    private void showDeleteDialog(final OrderModel order, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setMessage(getString(R.string.are_you_sure_delete_order));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((OrderListPresenter) getPresenter()).getOrders().remove(order);
                notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRemoved,
                        position, -1);

                ((OrderListPresenter) getPresenter()).deleteOrder(order, position);
            }
        });
        // A null listener means "no" only dismisses the dialog.
        builder.setNegativeButton(getString(R.string.no), null);
        builder.show();
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType type, int position, int count) {
        // Any NotifyType other than the five cases below makes no adapter update.
        switch (type) {
            case ItemChanged:
                adapter.notifyItemChanged(position);
                break;
            case ItemInsert:
                adapter.notifyItemInserted(position);
                break;
            case ItemRemoved:
                adapter.notifyItemRemoved(position);
                break;
            case DataSetChanged:
                // A full reload gives the adapter a fresh current time before rebinding and also
                // ends the pull-to-refresh indicator.
                adapter.setCurrentTime(System.currentTimeMillis());
                adapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case ItemRangeInsert:
                // count is the number of rows added from position onward. For example, position 20
                // with count 10 inserts rows 20 to 29.
                adapter.notifyItemRangeInserted(position, count);
                break;
        }
    }

    @Override
    public void addOrder(OrderModel order) {
        // The order is not inserted into the list. It is marked "confirmed" and passed to
        // PayResultActivity under "extra_model".
        order.setStatus("confirmed");
        Intent intent = new Intent();
        intent.setClass(getActivityContext(), PayResultActivity.class);
        intent.putExtra("extra_model", order);
        startActivity(intent);
    }

    @Override
    public void showError(Throwable e, boolean startRefreshing) {
        // Only errors raised during a refresh stop the indicator. If the list is still empty
        // afterwards, the network error view is shown. Other errors change nothing here.
        if (startRefreshing) {
            setRefreshing(false);
            if (((OrderListPresenter) getPresenter()).getOrders().isEmpty()) {
                setEmptyState(true);
            }
        }
    }

    private void initEmptyView() {
        // Inflated at most once. showEmpty checks for null before calling this.
        emptyView = mEmptyViewStub.inflate();
    }

    private void initNetworkEmptyView() {
        networkEmptyView = mNetworkEmptyViewStub.inflate();
        // Tapping retries the refresh. The view stays visible until setEmptyState(false) is
        // called.
        networkEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderListPresenter) getPresenter()).refresh();
            }
        });
    }

    @Override
    public void onLoadMore() {

        ((OrderListPresenter) getPresenter()).loadMore();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    @NonNull
    protected OrderListPresenter newPresenter(Context context) {
        return new OrderListPresenter(context);
    }

    @Override
    protected void initViews() {
        // Paired with BusHelper.unregister in onDestroy. While registered, onPayResultIntent
        // receives OrderEvent posts.
        BusHelper.register(this);
        adapter = new MineOrderListAdapter(((OrderListPresenter) getPresenter()).getOrders(), getActivityContext());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivityContext(), DividerItemDecoration.VERTICAL);
        // A transparent divider of item_margin_medium height acts as spacing between cards. It is
        // drawn after the last row but not before the first.
        itemDecoration.setDivider((new ColorDrawable(ContextCompat.getColor(getActivityContext(),R.color.transparent))));
        itemDecoration.setDrawLastDivider(true);
        itemDecoration.setDrawFirstDivider(false);
        itemDecoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.item_margin_medium));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showError(String content) {
        Snackbar.make(mRootView, content, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showEmpty(boolean showEmptyView) {
        if (showEmptyView) {
            if (emptyView == null) {
                initEmptyView();
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (emptyView == null) {
                return;
            }
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isLoading() {
        // Together with hasLoadedAllItems, this answers the paging builder from the presenter's
        // state.
        return ((OrderListPresenter) getPresenter()).isLoading();
    }

    @Override
    protected void initData() {
        // Posted on the refresh layout so the first refresh runs after the current setup call
        // returns.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                ((OrderListPresenter) getPresenter()).refresh();
            }
        });

        // Paging calls back into onLoadMore() above. The threshold is 2, a loading row is shown at
        // the bottom, and paging starts in the not-loading state.
        RecyclerViewBuilder.with(mRecyclerView, this)
                .setPreloadCount(2)
                .setLoadMoreEnabled(true)
                .setLoadingViewHolderFactory(new LoadingViewHolderFactory())
                .build()
                .setLoading(false);
    }

    /**
     * Shows or hides the network error view, inflating it on first use.
     */
    @Override
    public void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            if (networkEmptyView == null) {
                initNetworkEmptyView();
            }
            networkEmptyView.setVisibility(View.VISIBLE);
        } else {
            if (networkEmptyView == null) {
                return;
            }
            networkEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {

        mSwipeRefreshLayout.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((OrderListPresenter) getPresenter()).refresh();
            }
        });

        // Depends on the adapter created in initViews. If this ran before initViews, adapter would
        // be null and this call would throw.
        adapter.setActionListener(new MineOrderListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View v, OrderModel order, int position) {
                Intent intent = new Intent();
                intent.putExtra("extra_order_id", order.getOrderNo());
                intent.setClass(MineOrderListActivity.this, MyOrderActivity.class);
                // Opens the order detail screen, passing the order number and request code 1.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onPayClick(View v, OrderModel order, int position) {
                // Logs the click event before the payment starts.
                StatisticsUtil.onEvent("click_my_order_list_pay");
                AliPayHelper payHelper = new AliPayHelper(MineOrderListActivity.this,order,"alipay_intent_from_my_order");
                payHelper.pay();

            }

            @Override
            public void onCancelClick(View v, final OrderModel order, final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
                builder.setMessage(getString(R.string.are_you_sure_cancel_order));
                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((OrderListPresenter) getPresenter()).cancelOrder(position, order);
                    }
                });
                builder.setNegativeButton(getString(R.string.no), null);
                builder.show();
            }

            @Override
            public void onConfirmReceiptClick(View v, final OrderModel order, final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
                builder.setMessage(getString(R.string.are_you_sure_get_goods));
                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((OrderListPresenter) getPresenter()).confirmOrder(position, order);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.show();
            }

            @Override
            public void onDeleteClick(View v, OrderModel order, int position) {
                // Deletion goes through replaceOrderAt, which asks for confirmation before
                // anything is removed.
                replaceOrderAt(position, order);
            }

            @Override
            public void onLogisticsClick(View v, OrderModel order, int position) {
                Intent intent = new Intent(getActivityContext(), LogisticsDetailActivity.class);
                intent.putExtra("extra_model", order);
                startActivity(intent);
            }

            @Override
            public void onEvaluationClick(View v, OrderModel order, int position) {
                List<OrderSkuModel> models = order.getOrderSkuModels();

                // Stamps the order number on every SKU before they are passed to the evaluation
                // screens.
                for (int i=0;i<order.getOrderSkuModels().size();i++){

                    order.getOrderSkuModels().get(i).setOrderNo(order.getOrderNo());
                }
                StatisticsUtil.onEvent("click_my_order_list_evaluation");
                // Exactly one SKU opens its comment if it is already evaluated, or the publish
                // screen if not. Zero or several SKUs, for example 3, go to
                // OrderEvaluationListActivity.
                if (models.size() == 1) {
                    Intent intent = null;
                    if (models.get(0).isEvaluationed()){
                        intent = new Intent();
                        intent.putExtra("extra_model",models.get(0).getComment());
                        intent.setClass(getActivityContext(),CommentDetailActivity.class);
                    }else {

                        intent = new Intent(getActivityContext(), PublishEvaluationProductActivity.class);
                        intent.putExtra("extra_model", models.get(0));
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivityContext(), OrderEvaluationListActivity.class);
                    // The cast requires getOrderSkuModels() to return an ArrayList. Any other List
                    // type would throw ClassCastException here.
                    intent.putParcelableArrayListExtra("extra_models", (ArrayList<? extends Parcelable>) order.getOrderSkuModels());
                    startActivity(intent);
                }
            }

        });

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.mine_order);
    }

    @Override
    public boolean hasLoadedAllItems() {
        // When the presenter reports no next page, paging treats every item as loaded.
        return !((OrderListPresenter) getPresenter()).hasNext();
    }

    /**
     * Only shows a success toast with a confirm icon. The list itself is not changed here.
     */
    @Override
    public void refreshList() {
        WarningToast toast = new WarningToast(getString(R.string.cancel_success));
        toast.setIcon(ContextCompat.getDrawable(getActivityContext(), R.drawable.icon_confirm));
        toast.showShort(getActivityContext());
    }

    @Override
    protected void onDestroy() {
        BusHelper.unregister(this);
        // Cancels the countdown timers of order rows so they stop after the screen is destroyed.
        // Only holders currently attached as children are visited.
        if (mRecyclerView != null) {
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View view = mRecyclerView.getChildAt(i);
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
                if (viewHolder instanceof MineOrderListAdapter.OrderHolder) {
                    MineOrderListAdapter.OrderHolder orderHolder = (MineOrderListAdapter.OrderHolder) viewHolder;
                    if (orderHolder.countDownTimer != null) {
                        orderHolder.countDownTimer.cancel();
                    }
                }
            }
        }
        super.onDestroy();
    }


    @Subscribe
    public void onPayResultIntent(OrderEvent event){
        // Passes the event's order, its index as the result, and its message as the source screen.
        Intent intent = new Intent();
        intent.setClass(getActivityContext(), PayResultActivity.class);
        intent.putExtra("extra_model", event.order);
        intent.putExtra("extra_order_result",event.index);
        intent.putExtra("extra_order_intent_from",event.message);
        getActivityContext().startActivity(intent);
    }
}
