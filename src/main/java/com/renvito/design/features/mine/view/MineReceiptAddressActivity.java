/*
 * Lists the user's receipt addresses in a pull-to-refresh list and hands every list action to
 * ReceiptAddressPresenter. The presenter owns the address list that the adapter displays. initView
 * needs createPresenters to have run first, because it wraps presenter.getAddresses() in the
 * adapter; initData then attaches the adapter and posts the first fetch, and initListener wires
 * the item, refresh and add actions. The presenter reports back through notifyDataChanged,
 * showEmpty, showError and setRefreshing. In select mode a tapped address is returned to the
 * caller as the activity result, and otherwise taps open the edit screen. The empty and
 * network-error views are inflated from ViewStubs the first time they are shown.
 */
package com.renvito.design.features.mine.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.activity.multipresenter.AbsMultiMvpSwipBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.DividerItemDecoration;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.features.mine.model.ReceiptAddress;
import com.renvito.design.features.mine.presenter.ReceiptAddressPresenter;
import com.renvito.design.features.mine.receipt.view.ReceiptAddressActivity;
import com.renvito.design.features.mine.view.contract.MineRefreshView;
import com.renvito.design.features.mine.view.adapter.MineEcommerceAddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class MineReceiptAddressActivity extends AbsMultiMvpSwipBackTitleBarActivity implements MineRefreshView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    PTRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.empty_view_stub)
    ViewStub mEmptyViewStub;

    @BindView(R.id.empty_network_view_stub)
    ViewStub mNetworkEmptyViewStub;

    @BindView(R.id.add_address_txt)
    TextView mAddAddressTxt;

    /**
     * Stays null until the stub is first inflated. A ViewStub can be inflated only once, so the
     * null check in showEmpty guards against a second inflate.
     */
    private View emptyView;

    private View networkEmptyView;

    private MineEcommerceAddressAdapter adapter;

    private ReceiptAddressPresenter presenter;
    /**
     * Holds the address whose delete dialog was opened last; the dialog's confirm button reads it
     * later, after onDelete has returned.
     */
    private ReceiptAddress selectedAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_receipt_address_list_activity;
    }

    @NonNull
    @Override
    protected List<MvpPresenter> createPresenters(Context context) {
        // Stored in a field because initView, the listeners and the back handlers all dereference
        // it; each of them would throw if they ran before this.
        presenter = new ReceiptAddressPresenter(context);
        List<MvpPresenter> presenters = new ArrayList<>();
        presenters.add(presenter);
        return presenters;
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType notifyType, int position, int counts) {
        switch (notifyType) {
            default:
                break;
            case DataSetChanged:
                adapter.notifyDataSetChanged();
                break;
            case ItemChanged:
                adapter.notifyItemChanged(position);
                break;
            case ItemRemoved:
                // After a removal, the rows from position onward are rebound so that the positions
                // their listeners report stay current.
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                break;
            case ItemInsert:
                adapter.notifyItemInserted(position);
                // Scrolls so that a newly inserted address is visible.
                mRecyclerView.scrollToPosition(position);
                break;
        }
    }

    @Override
    protected void initView() {
        // The adapter is built over the presenter's address list, and notifyDataChanged tells it when
        // that list changes.
        adapter = new MineEcommerceAddressAdapter(presenter.getAddresses(),getContext());
    }


    @Override
    public void showError(Throwable throwable, boolean pullToRefresh) {
        // Errors from loads that are not pull-to-refresh are ignored here. After a failed refresh
        // the spinner stops, but the network view appears only when no addresses are held: a
        // refresh that fails with three addresses on screen keeps the list and shows no error
        // view.
        if (pullToRefresh) {
            setRefreshing(false);
            if (presenter.getAddresses().isEmpty()) {
                setNetworkEmptyViewVisible(true);
            }
        }
    }

    @Override
    public void showEmpty(boolean visible) {
        if (visible) {
            if (emptyView == null) {
                inflateEmptyView();
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // Hiding before the view was ever inflated is a no-op and leaves the stub uninflated.
            if (emptyView == null) {
                return;
            }
            emptyView.setVisibility(View.GONE);
        }

    }

    private void inflateEmptyView() {
        emptyView = mEmptyViewStub.inflate();
    }

    @Override
    protected void initData() {
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        // The divider is transparent, so it acts only as spacing of item_margin_medium below each
        // row, including the last one, with none above the first.
        dividerDecoration.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));
        dividerDecoration.setDrawLastDivider(true);
        dividerDecoration.setDrawFirstDivider(false);
        dividerDecoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.item_margin_medium));
        mRecyclerView.addItemDecoration(dividerDecoration);
        mRecyclerView.setAdapter(adapter);

        // Queued on the refresh layout's message queue, so the first fetch runs after the current
        // setup pass rather than inside it.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                presenter.fetchAddresses();
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Follows the same lazy-inflate pattern as showEmpty, using the network-error stub.
     */
    public void setNetworkEmptyViewVisible(boolean visible) {
        if (visible) {
            if (networkEmptyView == null) {
                inflateNetworkEmptyView();
            }
            networkEmptyView.setVisibility(View.VISIBLE);
        } else {
            if (networkEmptyView == null) {
                return;
            }
            networkEmptyView.setVisibility(View.GONE);
        }
    }

    private void inflateNetworkEmptyView() {
        networkEmptyView = mNetworkEmptyViewStub.inflate();
        // Tapping the network error view retries loading
        networkEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.fetchAddresses();
            }
        });
    }

    @Override
    protected void initListener() {
        adapter.setOnActionListener(new MineEcommerceAddressAdapter.OnAddressActionListener() {
            @Override
            public void onItemClick(View view, ReceiptAddress address, int position) {
                // In select mode the chosen address is returned to the caller
                if (presenter.isSelectMode()) {
                    presenter.selectAddress(address);
                    Intent intent = new Intent();
                    intent.putExtra("extra_model", address);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    StatisticsUtil.onEvent("click_address_list_item_goto_detail");

                    Intent intent = new Intent(MineReceiptAddressActivity.this, ReceiptAddressActivity.class);
                    intent.putExtra("intent_ecommerce_address_data", address);
                    intent.putExtra("intent_ecommerce_address_action", "intent_ecommerce_address_edit");
                    // Request code 16 is shared by the edit and add launches. The launches differ
                    // only in the action extra and in whether an address is passed.
                    startActivityForResult(intent, 16);
                }
            }

            @Override
            public void onDefaultCheck(View view, ReceiptAddress address, int position) {
                StatisticsUtil.onEvent("click_address_list_item_set_default");
                presenter.setDefaultAddress(address);
            }

            @Override
            public void onEdit(View view, ReceiptAddress address, int position) {
                StatisticsUtil.onEvent("click_address_list_item_edit");
                Intent intent = new Intent(MineReceiptAddressActivity.this, ReceiptAddressActivity.class);
                intent.putExtra("intent_ecommerce_address_data", address);
                intent.putExtra("intent_ecommerce_address_action", "intent_ecommerce_address_edit");
                startActivityForResult(intent, 16);
            }

            @Override
            public void onDelete(View view, ReceiptAddress address, int position) {
                selectedAddress = address;
                StatisticsUtil.onEvent("click_address_list_item_del");
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(getString(R.string.receipt_delete_confirm_dialog_title));
                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteAddress(selectedAddress);
                    }
                });
                // A null listener makes cancel simply dismiss the dialog without deleting
                // anything.
                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.show();
            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.fetchAddresses();
            }
        });

        mAddAddressTxt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(MineReceiptAddressActivity.this, ReceiptAddressActivity.class);
                intent.putExtra("intent_ecommerce_address_action", "intent_ecommerce_address_add");
                startActivityForResult(intent, 16);
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.manager_address);
    }

    @Override
    protected boolean shouldInterceptBack() {
        // In select mode the result is RESULT_OK with no intent, so the caller gets no
        // "extra_model" extra. In both modes the screen closes and true is returned.
        if(presenter.isSelectMode()){
            setResult(RESULT_OK);
        }
        finish();
        return true;
    }



    @Override
    public void onBackPressed() {
        // Mirrors shouldInterceptBack. super is not called, so finish() alone closes the screen.
        if(presenter.isSelectMode()){
            setResult(RESULT_OK);
        }
        finish();
    }
}
