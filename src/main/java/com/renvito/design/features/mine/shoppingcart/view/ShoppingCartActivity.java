/*
 * Shows the cart entries held by the presenter, tracks which rows the user has ticked, and shows a
 * running total and item count in a bottom bar whose main button either checks out or deletes. Two
 * selection maps keyed by adapter position are kept: checkedSkus for checkout in normal mode and
 * editCheckedSkus for edit mode, with selectedPositions listing the rows picked in edit mode. The
 * adapter reports ticks through adapterListener, and the title's right button switches edit mode
 * on and off. Leaving edit mode sends the edited counts through updateSkuCount and then restores
 * the checkout ticks by SKU id. Data comes from the presenter's loadCart and reaches the screen
 * through notifyDataChanged, showCart, showEmpty and showError.
 */
package com.renvito.design.features.mine.shoppingcart.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.DividerItemDecoration;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.features.mine.shoppingcart.model.ShoppingCartModel;
import com.renvito.design.features.mine.shoppingcart.model.ShoppingCartSku;
import com.renvito.design.features.mine.shoppingcart.model.ShoppingCartSkuRequest;
import com.renvito.design.features.mine.shoppingcart.presenter.ShoppingCartPresenter;
import com.renvito.design.features.mine.shoppingcart.view.adapter.ShoppingCartAdapter;
import com.renvito.design.features.mine.shoppingcart.view.contract.ShoppingCartView;
import com.renvito.design.features.order.view.OrderFormActivity;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.SpecificationSelectorActivity;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShoppingCartActivity extends AbsMvpSwipeBackTitleBarActivity implements View.OnClickListener, ShoppingCartView {
    /**
     * ButterKnife fills these views in onCreate. The two ViewStubs are inflated only when they are
     * first needed.
     */
    @BindView(R.id.shopping_cart_rv)
    RecyclerView mShoppingCartRv;
    @BindView(R.id.shopping_cart_prl)
    PTRefreshLayout mShoppingCartPrl;
    @BindView(R.id.cart_select_all_tv)
    TextView mCartSelectAllTv;
    @BindView(R.id.cart_total_balance_zbtv)
    ZUIBoldTextView mCartTotalBalanceZbtv;
    @BindView(R.id.cart_total_money_zbtv)
    ZUIBoldTextView mCartTotalMoneyZbtv;
    @BindView(R.id.cart_add_collection_zbtv)
    ZUIBoldTextView mCartAddCollectionZbtv;
    @BindView(R.id.cart_empty_vs)
    ViewStub mCartEmptyVs;
    @BindView(R.id.empty_network_view_stub)
    ViewStub mEmptyNetWorkVb;
    private ShoppingCartAdapter adapter;
    /**
     * Checkout selection, mapping adapter position to the ShoppingCartSku on that row. It is read
     * by calcTotalPrice, countSelected and getSelectedSkus, and refreshTotals rebuilds it from the
     * entries' selected flags.
     */
    private SparseArray checkedSkus;
    /**
     * Edit-mode selection, mapping position to SKU. skuIdsJson turns it into the ids sent for
     * removal, and it is emptied whenever edit mode ends.
     */
    private SparseArray editCheckedSkus;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    /**
     * Set from entering edit mode until the title button or showCart ends it. It decides which map
     * the adapter callbacks write to, what the bottom button does, and how back presses are
     * handled.
     */
    private boolean isEditing;
    private boolean isAllSelected;
    /**
     * Set when rows are removed in edit mode. On leaving edit mode it causes the removed positions
     * to be dropped from checkedSkus and resets select-all, and it is then cleared.
     */
    private boolean pendingDelete;
    /**
     * Number of rows that cannot be selected. It is subtracted from the list size when deciding
     * whether every selectable row is ticked, and it is reset on full refresh, on item removal and
     * when select-all turns on.
     */
    private int unavailableCount;
    /**
     * Both views stay null until first inflated. The null checks matter because a ViewStub can be
     * inflated only once.
     */
    private View emptyView;
    private View networkErrorView;
    /**
     * Positions picked in edit mode, kept free of duplicates by onItemSelected. The list is sorted
     * before removal so that each deletion can be offset by the number of rows already removed.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private ShoppingCartAdapter.ItemListener adapterListener = new ShoppingCartAdapter.ItemListener() {
        @Override
        public void onSelectionUnavailable() {
            // The adapter calls this for each row it refuses to select, which feeds the
            // all-selected comparison in onItemSelected.
            unavailableCount++;
        }

        @Override
        public void onItemUnselected(int position) {
            // Unticking any row means not every row is selected any more, so the select-all button
            // is switched off first.
            if (isAllSelected) {
                mCartSelectAllTv.setSelected(!isAllSelected);
                isAllSelected = false;
            }
            if (!isEditing) {
                // The row leaves the checkout map, and the button is greyed out once nothing is
                // left. The count shows summed quantities: with two checked rows of quantity 2 and
                // 1, unticking the second leaves the label at 2.
                checkedSkus.remove(position);
                if (checkedSkus.size() == 0) {
                    mCartTotalBalanceZbtv.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.main_tab_title_normal));
                    mCartTotalBalanceZbtv.setEnabled(false);
                }
                mCartTotalBalanceZbtv.setText(String.format(getString(R.string.shopping_cart_close_an_account_num), countSelected(checkedSkus)));
                mCartTotalMoneyZbtv.setText(String.format(getString(R.string.shopping_cart_total), ((ShoppingCartPresenter) getPresenter()).calcTotalPrice(checkedSkus)));
            } else {
                // Integer.valueOf forces List.remove(Object), which removes the value. Passing a
                // plain int would remove the element at that index instead.
                selectedPositions.remove(Integer.valueOf(position));
                editCheckedSkus.remove(position);
                if (editCheckedSkus.size() == 0) {
                    mCartTotalBalanceZbtv.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.main_tab_title_normal));
                    mCartTotalBalanceZbtv.setEnabled(false);
                }
            }
        }

        @Override
        public void onItemSelected(int position, ShoppingCartSku item) {
            if (!isEditing) {
                checkedSkus.put(position, item);
                // Select-all lights up when every selectable row is ticked. For example, with 5
                // entries and 1 unavailable, it turns on at 4 checked. Zeroing unavailableCount
                // afterwards makes later comparisons use the full size until more unavailable rows
                // are reported.
                if (checkedSkus.size() == ((ShoppingCartPresenter) getPresenter()).getSkus().size() - unavailableCount) {
                    mCartSelectAllTv.setSelected(true);
                    isAllSelected = true;
                    unavailableCount = 0;
                    mCartTotalMoneyZbtv.setText(String.format(getString(R.string.shopping_cart_total), ((ShoppingCartPresenter) getPresenter()).calcTotalPrice(checkedSkus)));
                } else {
                    mCartTotalMoneyZbtv.setText(String.format(getString(R.string.shopping_cart_total), ((ShoppingCartPresenter) getPresenter()).calcTotalPrice(checkedSkus)));
                }
                mCartTotalBalanceZbtv.setText(String.format(getString(R.string.shopping_cart_close_an_account_num), countSelected(checkedSkus)));
            } else {
                // The contains guard keeps a row from being recorded twice in selectedPositions
                // when it is ticked again.
                if (!selectedPositions.contains(position)) {
                    editCheckedSkus.put(position, item);
                    selectedPositions.add(position);
                }
                // In edit mode the comparison uses the full list without subtracting
                // unavailableCount, matching selectAllAvailable, which ticks every row while
                // editing.
                if (editCheckedSkus.size() == ((ShoppingCartPresenter) getPresenter()).getSkus().size()) {
                    mCartSelectAllTv.setSelected(true);
                    isAllSelected = true;
                }
            }
            // Any tick, in either mode, re-enables the bottom button with the active colour.
            mCartTotalBalanceZbtv.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.shopping_cart_color));
            mCartTotalBalanceZbtv.setEnabled(true);
        }

        @Override
        public void onEditClick(int position) {
            // The row index is stored in the presenter before the spec selector opens with request
            // code 1. The extras carry the product model, the row's current SKU model, and a
            // marker extra whose key and value are the same string.
            Intent intent = new Intent();
            intent.putExtra("extra_specification_selector_from_intent", "extra_specification_selector_from_intent");
            ((ShoppingCartPresenter) getPresenter()).setEditingIndex(position);
            intent.putExtra("extra_model", ((ShoppingCartPresenter) getPresenter()).getSkus().get(position).getSkuModel().getProductModel());
            intent.putExtra("extra_selected_sku_model", ((ShoppingCartPresenter) getPresenter()).getSkus().get(position).getSkuModel());
            intent.setClass(getActivityContext(), SpecificationSelectorActivity.class);
            startActivityForResult(intent, 1);
        }
    };

    /**
     * Turns each entry into a request holding its skuId and selected count. The TypeToken list
     * type tells Gson the element type of the raw list, and an empty cart returns "[]" without
     * calling Gson.
     */
    private String buildSkuJson(List<ShoppingCartSku> skus) {
        List skuLists = new ArrayList<ShoppingCartSkuRequest>();
        Type skuListType = new TypeToken<List<ShoppingCartSkuRequest>>() {
        }.getType();
        for (int i = 0; i < skus.size(); i++) {
            ShoppingCartSkuRequest skuRequest = new ShoppingCartSkuRequest();
            skuRequest.setSkuId(skus.get(i).getSkuModel().getSkuId());
            skuRequest.setSkuCount(skus.get(i).getSkuSelectCount());
            skuLists.add(skuRequest);
        }
        return skuLists.size() == 0 ? "[]" : gson.toJson(skuLists, skuListType);
    }

    /**
     * With a non-empty map, every presenter entry whose skuId matches a skuId in the map is
     * ticked, so a row that has changed position keeps its tick. With an empty map and select-all
     * on outside edit mode, every entry is put into checkedSkus at positions 0 to n-1 instead.
     */
    private void restoreSelection(SparseArray skus) {
        if (skus.size() != 0) {
            for (int i = 0; i < ((ShoppingCartPresenter) getPresenter()).getSkus().size(); i++) {
                for (int j = 0; j < skus.size(); j++) {
                    if (((ShoppingCartPresenter) getPresenter()).getSkus().get(i).getSkuModel().getSkuId() == ((ShoppingCartSku) skus.valueAt(j)).getSkuModel().getSkuId()) {
                        ((ShoppingCartPresenter) getPresenter()).getSkus().get(i).setSelected(true);
                    }
                }
            }
        } else {
            if (isAllSelected) {
                for (int i = 0; i < ((ShoppingCartPresenter) getPresenter()).getSkus().size(); i++) {
                    if (!isEditing) {
                        checkedSkus.put(i, ((ShoppingCartPresenter) getPresenter()).getSkus().get(i));
                    }
                }
            }
        }
    }

    /**
     * Sums the selected quantity of each non-null value rather than counting rows. For example,
     * rows with counts 3 and 2 give 5, and an empty map gives 0.
     */
    private int countSelected(SparseArray map) {
        int total = 0;
        for (int i = 0; i < map.size(); i++) {
            if ((ShoppingCartSku) map.valueAt(i) != null) {
                total += ((ShoppingCartSku) map.valueAt(i)).getSkuSelectCount();
            }
        }
        return total;
    }

    /**
     * Sets the editing flag on every entry. The adapter only shows the change after a
     * notifyDataSetChanged, which the callers issue.
     */
    private void setItemsEditing(boolean isEditing) {
        if (isEditing) {
            for (int i = 0; i < ((ShoppingCartPresenter) getPresenter()).getSkus().size(); i++) {
                ((ShoppingCartPresenter) getPresenter()).getSkus().get(i).setEditing(true);
            }
        } else {
            for (int i = 0; i < ((ShoppingCartPresenter) getPresenter()).getSkus().size(); i++) {
                ((ShoppingCartPresenter) getPresenter()).getSkus().get(i).setEditing(false);
            }
        }
    }

    /**
     * Does nothing to the rows unless select-all is on. An entry counts as selectable when its
     * stock is at least its selected count and its product is on sale with sale state ON_SALE.
     */
    private void selectAllAvailable() {
        if (isAllSelected) {
            selectedPositions.clear();
            for (int i = 0; i < ((ShoppingCartPresenter) getPresenter()).getSkus().size(); i++) {
                // In normal mode, selectable rows are ticked and checked, and the rest are counted
                // as unavailable. For example, with 3 rows where the middle one has stock 1 and
                // count 2, checkedSkus gets positions 0 and 2 and unavailableCount becomes 1.
                if (((ShoppingCartPresenter) getPresenter()).getSkus().get(i).getSkuModel().getStockNum() >= ((ShoppingCartPresenter) getPresenter()).getSkus().get(i).getSkuSelectCount() && ((ShoppingCartPresenter) getPresenter()).getSkus().get(i).getSkuModel().getProductModel().isOnSale()
                        && ((ShoppingCartPresenter) getPresenter()).getSkus().get(i).getSkuModel().getProductModel().getSaleStateEnum() == ProductModel.SaleState.ON_SALE) {
                    ((ShoppingCartPresenter) getPresenter()).getSkus().get(i).setSelected(true);
                    if (!isEditing) {
                        checkedSkus.put(i, ((ShoppingCartPresenter) getPresenter()).getSkus().get(i));
                    }
                } else {
                    if (!isEditing) {
                        unavailableCount++;
                    }
                }

                // In edit mode every row is ticked and recorded for deletion whether or not it
                // passed the stock and sale check.
                if (isEditing) {
                    ((ShoppingCartPresenter) getPresenter()).getSkus().get(i).setSelected(true);
                    selectedPositions.add(i);
                    editCheckedSkus.put(i, ((ShoppingCartPresenter) getPresenter()).getSkus().get(i));
                }
            }
        }
        // The button is enabled here only when one of the maps holds entries. It is never disabled
        // here.
        if (checkedSkus.size() != 0 || editCheckedSkus.size() != 0) {
            mCartTotalBalanceZbtv.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.shopping_cart_color));
            mCartTotalBalanceZbtv.setEnabled(true);
        }
    }

    /**
     * Only clears the entries' selected flags. Both selection maps are left as they are.
     */
    private void clearItemSelection() {
        for (int i = 0; i < ((ShoppingCartPresenter) getPresenter()).getSkus().size(); i++) {
            ((ShoppingCartPresenter) getPresenter()).getSkus().get(i).setSelected(false);
        }
    }

    /**
     * After a deletion, the recorded positions are removed from checkedSkus so they cannot be
     * checked out. The position list is emptied in every case.
     */
    private void dropDeletedFromChecked() {
        if (pendingDelete) {
            for (int i = 0; i < selectedPositions.size(); i++) {
                checkedSkus.remove(selectedPositions.get(i));
            }
        }
        selectedPositions.clear();
    }

    private void openOrderForm() {
        Intent intent = new Intent();
        // The presenter's getSelectedSkus builds the parcelable list for the order form from the
        // checkout map.
        intent.putParcelableArrayListExtra("extra_models", ((ShoppingCartPresenter) getPresenter()).getSelectedSkus(checkedSkus));
        intent.setClass(this, OrderFormActivity.class);
        startActivity(intent);
    }

    private void inflateEmptyView() {
        emptyView = mCartEmptyVs.inflate();
    }

    private void inflateNetworkErrorView() {
        networkErrorView = mEmptyNetWorkVb.inflate();
        // Tapping the error view retries by reloading the cart.
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShoppingCartPresenter) getPresenter()).loadCart();
            }
        });
    }

    private void showDeleteConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setMessage(getString(R.string.shopping_cart_delete_confirm));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsUtil.onEvent("click_shopping_cart_delete_product");
                // Sorting ascending is what makes the offset of k correct. For example, picks
                // [4,1,2] become [1,2,4], and the removals then run at 1, then 2-1=1, then 4-2=2,
                // which are the original rows 1, 2 and 4.
                Collections.sort(selectedPositions);
                // each removal shifts the following positions down by one
                for (int k = 0; k < selectedPositions.size(); k++) {
                    // editCheckedSkus is keyed by the original position, so it is cleared with the
                    // unshifted value before the shifted index is used on the list.
                    editCheckedSkus.remove(selectedPositions.get(k));
                    ((ShoppingCartPresenter) getPresenter()).removeItem(selectedPositions.get(k) - k);
                }
                // Marks the deletion for onTitleRightClick, then pushes the counts of the
                // remaining entries.
                pendingDelete = true;
                selectedPositions.clear();
                ((ShoppingCartPresenter) getPresenter()).updateSkuCount(buildSkuJson(((ShoppingCartPresenter) getPresenter()).getSkus()));
            }
        });
        // A null listener makes cancel just dismiss the dialog.
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    private void showExitEditDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setMessage(getString(R.string.shopping_cart_edit_confirm));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming restores the normal-mode title and bottom bar and reloads the cart.
                // isEditing is left set here, so resetting it is left to the editing branch of
                // showCart.
                mShoppingCartPrl.setEnabled(true);
                setTitleRightTextColor(ContextCompat.getColor(getActivityContext(), R.color.white_60_alpha));
                setTitleRightText(getString(R.string.shopping_cart_edit));
                mCartTotalMoneyZbtv.setVisibility(View.VISIBLE);
                mCartAddCollectionZbtv.setVisibility(View.GONE);
                ((ShoppingCartPresenter) getPresenter()).loadCart();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Adds every ticked entry to checkedSkus under its current position without removing anything.
     * It then sets the total price and the quantity count from that map.
     */
    private void refreshTotals() {
        for (int i = 0; i < ((ShoppingCartPresenter) getPresenter()).getSkus().size(); i++) {
            if (((ShoppingCartPresenter) getPresenter()).getSkus().get(i).isSelected()) {
                checkedSkus.put(i, ((ShoppingCartPresenter) getPresenter()).getSkus().get(i));
            }
        }
        mCartTotalMoneyZbtv.setText(String.format(getString(R.string.shopping_cart_total), ((ShoppingCartPresenter) getPresenter()).calcTotalPrice(checkedSkus)));
        mCartTotalBalanceZbtv.setText(String.format(getString(R.string.shopping_cart_close_an_account_num), countSelected(checkedSkus)));
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.shopping_cart_activity;
    }

    @NonNull
    @Override
    protected MvpPresenter createPresenter(@NonNull Context context) {
        // Delegates to the protected createPresenterInstance, so a subclass can supply a different
        // presenter.
        return createPresenterInstance(context);
    }

    @Override
    public void notifyDataChanged(final MvpLceRecyclerView.NotifyType type, int position, int oldItemCount) {
        // Every data change ends the pull-to-refresh spinner.
        mShoppingCartPrl.setRefreshing(false);
        switch (type) {
            case DataSetChanged: {
                // A full refresh and a removal clear the unavailable counter, while a single-item
                // change keeps it.
                unavailableCount = 0;
                adapter.notifyDataSetChanged();
                break;
            }
            case ItemChanged: {
                adapter.notifyItemChanged(position);
                break;
            }
            case ItemRemoved: {
                unavailableCount = 0;
                adapter.notifyItemRemoved(position);
                // Rebinding from the removed position to the end updates the rows whose positions
                // shifted down. This matters because the listener callbacks receive positions.
                adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                break;
            }
        }
    }

    @Override
    public void showCart(ShoppingCartModel data) {
        // Order matters here. The ticks are cleared and then re-applied by id from checkedSkus
        // before that map is cleared. After editing is switched off and the adapter is notified,
        // refreshTotals rebuilds checkedSkus from the restored ticks.
        if (isEditing) {
            clearItemSelection();
            restoreSelection(checkedSkus);
            checkedSkus.clear();
            setItemsEditing(false);
            adapter.notifyDataSetChanged();
            refreshTotals();
            isEditing = false;
            editCheckedSkus.clear();
            mCartSelectAllTv.setSelected(isAllSelected);
        } else {
            // Outside edit mode a load resets select-all and shows the checkout label without a
            // count.
            isAllSelected = false;
            mCartSelectAllTv.setSelected(isAllSelected);
            mCartTotalBalanceZbtv.setText(getString(R.string.shopping_cart_close_an_account));
        }
    }

    @Override
    public void showError(Throwable error, boolean pullToRefresh) {
        // Only pull-to-refresh errors are handled. The network error view appears only when there
        // are no entries; otherwise the current list stays on screen.
        if (pullToRefresh) {
            setRefreshing(false);
            if (((ShoppingCartPresenter) getPresenter()).getSkus().isEmpty()) {
                setNetworkErrorVisible(true);
                showEmpty(false);
            }
        }
    }

    @Override
    public void setRefreshing(boolean pullToRefresh) {
        this.mShoppingCartPrl.setRefreshing(pullToRefresh);
    }

    @NonNull
    protected ShoppingCartPresenter createPresenterInstance(@NonNull Context context) {
        return new ShoppingCartPresenter(context);
    }

    @Override
    protected void initViews() {
        // A single Gson instance is built here for buildSkuJson.
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        checkedSkus = new SparseArray();
        editCheckedSkus = new SparseArray();
        // The adapter is built over the presenter's getSkus() list, with adapterListener receiving
        // its row callbacks.
        adapter = new ShoppingCartAdapter(this, ((ShoppingCartPresenter) getPresenter()).getSkus(), adapterListener);
        mShoppingCartRv.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration decoration = new DividerItemDecoration(getActivityContext(), DividerItemDecoration.VERTICAL);
        // A transparent divider with medium-margin height gives spacing only. It is drawn after
        // the last item but not before the first.
        decoration.setDivider(new ColorDrawable(ContextCompat.getColor(getActivityContext(), R.color.transparent)));
        decoration.setDrawLastDivider(true);
        decoration.setDrawFirstDivider(false);
        decoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.item_margin_medium));
        mShoppingCartRv.addItemDecoration(decoration);

        mShoppingCartRv.setAdapter(adapter);
        // Posting queues the first loadCart on the refresh layout's message queue, so it runs
        // after initViews returns.
        mShoppingCartPrl.post(new Runnable() {
            @Override
            public void run() {
                ((ShoppingCartPresenter) getPresenter()).loadCart();
            }
        });
    }

    @Override
    public void showEmpty(boolean show) {
        // Showing the empty view also hides the network error view and greys out the bottom
        // button. The two show methods call each other only with false, so they do not recurse.
        if (show) {

            if (emptyView == null) {
                inflateEmptyView();
            }
            emptyView.setVisibility(View.VISIBLE);
            setNetworkErrorVisible(false);
            mCartTotalBalanceZbtv.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.main_tab_title_normal));
            mCartTotalBalanceZbtv.setEnabled(false);
        } else if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The right title button starts in its normal-mode state, labelled edit.
        setTitleRightVisibility(View.VISIBLE);
        setTitleRightTextColor(ContextCompat.getColor(getActivityContext(), R.color.white_60_alpha));
        setTitleRightText(getString(R.string.shopping_cart_edit));
    }

    public void setNetworkErrorVisible(boolean visible) {
        // The error view is inflated on first use, and showing it hides the empty view.
        if (visible) {
            if (networkErrorView == null) {
                inflateNetworkErrorView();
            }
            networkErrorView.setVisibility(View.VISIBLE);
            showEmpty(false);
        } else if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isBackDisabled() {
        // In edit mode the exit dialog is shown and true is returned; otherwise the base class
        // decides.
        if (!isEditing) {
            return super.isBackDisabled();
        } else {
            showExitEditDialog();
            return true;
        }
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh reloads the cart. onTitleRightClick disables it while editing.
        mShoppingCartPrl.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ShoppingCartPresenter) getPresenter()).loadCart();
            }
        });
        // These three buttons share onClick, which dispatches on the view id.
        mCartSelectAllTv.setOnClickListener(this);
        mCartTotalBalanceZbtv.setOnClickListener(this);
        mCartAddCollectionZbtv.setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.shopping_cart);
    }

    @Override
    protected void onTitleRightClick() {
        // Entering edit mode disables pull-to-refresh and turns the bottom bar into delete and
        // add-collection buttons. Rows are unticked, but checkedSkus is kept so the checkout ticks
        // can be restored afterwards.
        if (!isEditing) {
            StatisticsUtil.onEvent("click_shopping_cart_edit");
            mShoppingCartPrl.setEnabled(false);
            setTitleRightTextColor(ContextCompat.getColor(getActivityContext(), R.color.follow_ripple_color));
            setTitleRightText(getString(R.string.finish));
            mCartTotalMoneyZbtv.setVisibility(View.GONE);
            mCartAddCollectionZbtv.setVisibility(View.VISIBLE);
            mCartTotalBalanceZbtv.setText(getString(R.string.delete));
            clearItemSelection();
            setItemsEditing(true);
            adapter.notifyDataSetChanged();
            isEditing = true;
        } else {
            // Leaving edit mode merges the edits in the presenter and pushes the counts, then
            // drops deleted positions and re-ticks by id. restoreSelection must read checkedSkus
            // before it is cleared and rebuilt by refreshTotals.
            mShoppingCartPrl.setEnabled(true);
            setTitleRightTextColor(ContextCompat.getColor(getActivityContext(), R.color.white_60_alpha));
            setTitleRightText(getString(R.string.shopping_cart_edit));
            mCartTotalMoneyZbtv.setVisibility(View.VISIBLE);
            mCartAddCollectionZbtv.setVisibility(View.GONE);
            ((ShoppingCartPresenter) getPresenter()).mergeEditedSkus();
            ((ShoppingCartPresenter) getPresenter()).updateSkuCount(buildSkuJson(((ShoppingCartPresenter) getPresenter()).getSkus()));
            dropDeletedFromChecked();
            clearItemSelection();
            restoreSelection(checkedSkus);
            setItemsEditing(false);
            checkedSkus.clear();
            adapter.notifyDataSetChanged();
            refreshTotals();
            // After a deletion, select-all is turned off because the remaining rows were re-ticked
            // only from the checkout map.
            if (pendingDelete) {
                isAllSelected = false;
                mCartSelectAllTv.setSelected(isAllSelected);
            }
            isEditing = false;
            pendingDelete = false;
            editCheckedSkus.clear();
            // Leaves the select-all button matching isAllSelected once all edit state is reset.
            mCartSelectAllTv.setSelected(isAllSelected);
        }
    }

    @Override
    public void showEmptyState() {
        // An empty-state report from the presenter shows the network error view.
        setNetworkErrorVisible(true);
    }

    @Override
    public void hideEmptyState() {
        // Shows the added-to-collection message and pushes the current entry counts through
        // updateSkuCount.
        ToastUtils.show(getActivityContext(), getString(R.string.shopping_cart_has_add_collection));
        ((ShoppingCartPresenter) getPresenter()).updateSkuCount(buildSkuJson(((ShoppingCartPresenter) getPresenter()).getSkus()));
    }

    @Override
    public void onBackPressed() {
        // Handled the same way as isBackDisabled: in edit mode, back opens the exit dialog instead
        // of leaving.
        if (!isEditing) {
            super.onBackPressed();
        } else {
            showExitEditDialog();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cart_select_all_tv) {
            // Turning select-all on. The return below skips the selectedPositions.clear at the
            // end, which would otherwise wipe the positions selectAllAvailable just added in edit
            // mode.
            if (!isAllSelected) {
                mCartSelectAllTv.setSelected(!isAllSelected);
                isAllSelected = true;
                // Outside edit mode the checkout map and the unavailable count are rebuilt from
                // scratch by selectAllAvailable.
                if (!isEditing) {
                    checkedSkus.clear();
                    unavailableCount = 0;
                }
                selectAllAvailable();
                adapter.notifyDataSetChanged();
                return;
            } else {
                // Turning select-all off unticks every row and empties the current mode's map. It
                // then falls through to clear selectedPositions.
                mCartSelectAllTv.setSelected(!isAllSelected);
                isAllSelected = false;
                clearItemSelection();
                adapter.notifyDataSetChanged();
                if (!isEditing) {
                    checkedSkus.clear();
                } else {
                    editCheckedSkus.clear();
                }
            }
        } else if (i == R.id.cart_total_balance_zbtv) {
            // In edit mode the bottom button asks to confirm the delete. In normal mode it opens
            // the order form, but only when something is checked.
            if (isEditing) {
                showDeleteConfirmDialog();
            } else {
                if (checkedSkus.size() != 0) {
                    StatisticsUtil.onEvent("click_shopping_cart_balance");
                    openOrderForm();
                }
            }
            return;
        } else if (i == R.id.cart_add_collection_zbtv) {
            // Add-collection needs at least one row picked in edit mode.
            if (editCheckedSkus.size() == 0) {
                ToastUtils.show(getActivityContext(), getString(R.string.shopping_cart_please_choose_product));
                return;
            }
            StatisticsUtil.onEvent("click_shopping_cart_add_collection");
            ((ShoppingCartPresenter) getPresenter()).deleteSku(((ShoppingCartPresenter) getPresenter()).skuIdsJson(editCheckedSkus));
            Collections.sort(selectedPositions);
            for (int index = 0; index < selectedPositions.size(); index++) {
                editCheckedSkus.remove(selectedPositions.get(index));
                ((ShoppingCartPresenter) getPresenter()).removeItem(selectedPositions.get(index) - index);
            }
            this.pendingDelete = true;
        } else {
            // Other view ids return without touching selectedPositions.
            return;
        }
        selectedPositions.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields are filled by this call and stay null until it runs.
        ButterKnife.bind(this);
    }
}
