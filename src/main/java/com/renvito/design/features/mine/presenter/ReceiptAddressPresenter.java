/*
 * Manages the receipt address list: fetching it, deleting an entry, choosing the default and, in
 * select mode, marking one picked address. Deletes and default changes are applied to the list and
 * the view first, and the request follows; on failure, restoreDeleted or revertDefault undoes the
 * local change and shows the error. applyAddresses rebuilds the list on each fetch, re-marks by id
 * the address preselected through the extras, and records which address is the default. A
 * successful result for request code 16 starts a new fetch.
 */
package com.renvito.design.features.mine.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.features.mine.model.ReceiptAddress;
import com.renvito.design.features.mine.view.contract.MineRefreshView;
import com.renvito.design.http.ApiServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的地址簿
 */
public class ReceiptAddressPresenter extends BasePresenter<MineRefreshView> {
    /**
     * The same list instance is kept throughout; the view reads it through getAddresses, and each
     * fetch clears and refills it.
     */
    private List<ReceiptAddress> mReceiptAddressList =new ArrayList<>();
    /**
     * The entry whose default flag is set; setDefaultAddress, deleteAddress and the two undo paths
     * keep it in step with the flags.
     */
    private ReceiptAddress defaultAddress;
    private boolean loading = false;

    /**
     * Read once from the extras; isSelectMode hands it to the view.
     */
    private boolean mIsSelectReceiptAddress = false;
    private ReceiptAddress mSelectedAddress;            //已选择被选中地址
    /**
     * The address currently flagged as selected, so that the next pick can unflag it.
     */
    private ReceiptAddress mLastSelectedAddress = null;

    public ReceiptAddressPresenter(Context context) {
        super(context);
    }

    private void clearLoading() {
        loading = false;
    }

    @Override
    public void onCreate(Bundle intent, Bundle savedInstanceState) {
        if (intent != null) {
            mIsSelectReceiptAddress = intent.getBoolean("extra_is_select_receipt_address",false);
            mSelectedAddress = intent.getParcelable("extra_selected_address_model");      //进入该页面前被选中的地址
            Log.e("MineEcommerceAddressPre", "onCreate: mSelectedAddress "+(mSelectedAddress != null ? mSelectedAddress.getId() : null) );
        }

    }

    public void deleteAddress(ReceiptAddress address) {
        // The position is read before removal so the view can be told which row went. The list
        // changes at once, not on the server's reply, and a failed request puts the address back.
        int itemPosition = mReceiptAddressList.indexOf(address);
        // Recorded before the field is cleared, so a failed delete can make the address the
        // default again.
        boolean wasDefault = address == defaultAddress;
        mReceiptAddressList.remove(address);

        if (address == defaultAddress) {
            defaultAddress = null;
        }

        if (isViewAttached()) {
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRemoved, itemPosition, 0);
            getView().showEmpty(mReceiptAddressList.size() == 0);
        }
        addSubscription(ApiServiceFactory.getDefaultService().deleteReceiptAddress(address.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ReceiptAddressPresenter::onSetDefaultSuccess,
                        throwable -> restoreDeleted(address, itemPosition, wasDefault, throwable)));
    }
    /**
     * Success handler for the delete request; the row was already removed, so nothing is left to
     * do.
     */
    private static void onSetDefaultSuccess(JSONObject json) {
    }
    private static void onDeleteError(Throwable throwable) {
    }

    /**
     * The address goes back only if the list still lacks it, since a fetch in between may have
     * brought it back, and its index is capped at the list size. Example: an address removed from
     * index 4 of five rows, followed by a fetch that leaves three, is inserted at index 3. It
     * becomes the default again only if no other address took that role meanwhile.
     */
    private void restoreDeleted(ReceiptAddress address, int position, boolean wasDefault, Throwable throwable) {
        onDeleteError(throwable);
        if (position != -1 && !mReceiptAddressList.contains(address)) {
            mReceiptAddressList.add(Math.min(position, mReceiptAddressList.size()), address);
            if (wasDefault && defaultAddress == null) {
                defaultAddress = address;
            }
        }
        if (isViewAttached()) {
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
            getView().showEmpty(mReceiptAddressList.size() == 0);
            getView().showError(throwable, true);
        }
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 16) {
            fetchAddresses();
        }
    }

    /**
     * An address that is already the default is left alone, and no request is sent. The new
     * default is flagged before the request goes out, and previousDefault is kept for
     * revertDefault.
     */
    public void setDefaultAddress(ReceiptAddress address){
        if (address.is_default()){
            return;
        }
        address.setIs_default(true);
        int newPosition = mReceiptAddressList.indexOf(address);
        if (isViewAttached()) {
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, newPosition, 0);
            if (null != defaultAddress){
                int oldPosition = mReceiptAddressList.indexOf(defaultAddress);
                if (oldPosition != -1){
                    defaultAddress.setIs_default(false);
                    getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, oldPosition, 0);
                }

            }
        }
        final ReceiptAddress previousDefault = defaultAddress;
        defaultAddress = address;

        addSubscription(ApiServiceFactory.getDefaultService().setDefaultReceiptAddress(address.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ReceiptAddressPresenter::onDeleteSuccess,
                        throwable -> revertDefault(address, previousDefault, throwable)));
    }

    /**
     * Success handler for the set-default request; the flags were changed before it was sent.
     */
    private static void onDeleteSuccess(JSONObject json) {
    }

    private static void onError(Throwable throwable) {
    }

    /**
     * The change is undone only while this address is still the default, so an older failure does
     * not overwrite a later setDefaultAddress call.
     */
    private void revertDefault(ReceiptAddress address, ReceiptAddress previous, Throwable throwable) {
        onError(throwable);
        if (defaultAddress == address) {
            address.setIs_default(false);
            if (previous != null) {
                previous.setIs_default(true);
            }
            defaultAddress = previous;
        }
        if (isViewAttached()) {
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
            getView().showError(throwable, true);
        }
    }

    public void selectAddress(ReceiptAddress newSelectedAddress){
        // Only one address stays selected, so the previous pick is unflagged first.
        // An address preselected through the extras is recorded as the last pick when the list is
        // applied.
        if (null != mLastSelectedAddress){
            mLastSelectedAddress.setSelected(false);
        }
        newSelectedAddress.setSelected(true);
        mLastSelectedAddress = newSelectedAddress;
        if (isViewAttached()) {
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
        }
    }

    /**
     * A second call while a fetch is running is ignored; loading is cleared on completion or in
     * onFetchError.
     */
    public void fetchAddresses() {
        if (loading) {
            return;
        }

        loading = true;

        if (isViewAttached()) {
            getView().showLoading(true);
        }

        addSubscription(ApiServiceFactory.getDefaultService().getReceiptAddresses()
                .subscribeOn(Schedulers.io())
                .map(ReceiptAddressPresenter::parseAddresses)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::applyAddresses,
                        this::onFetchError,
                        this::clearLoading));
    }

    /**
     * Resets loading itself because a failed stream never reaches clearLoading, and hides the
     * indicator that fetchAddresses turned on.
     */
    private void onFetchError(Throwable throwable) {
        throwable.printStackTrace();
        loading = false;

        if (isViewAttached()) {
            getView().showError(throwable, true);
            getView().showLoading(false);
        }
    }

    private static List parseAddresses(JSONObject json) {
        return ReceiptAddress.parse(json.optJSONArray("addresses"));
    }

    /**
     * Ids are compared with equals, so the preselected address matches a freshly parsed object;
     * when several entries claim to be the default, the last one in the list wins.
     */
    private void applyAddresses(List<ReceiptAddress> addresses) {
        mReceiptAddressList.clear();
        mReceiptAddressList.addAll(addresses);
        if (mSelectedAddress != null){
            for (ReceiptAddress address :addresses){
                if (address.getId().equals(mSelectedAddress.getId())){
                    address.setSelected(true);
                    mLastSelectedAddress = address;
                }
            }
        }
        for (ReceiptAddress address : mReceiptAddressList){
            if (address.is_default()){
                defaultAddress = address;
            }
        }
        if (isViewAttached()) {
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
            getView().showEmpty(mReceiptAddressList.size() == 0);
            // Turns off both the pull-to-refresh spinner and the loading indicator.
            getView().setRefreshing(false);
            getView().showLoading(false);
        }
    }

    public List<ReceiptAddress> getAddresses() {
        return mReceiptAddressList;
    }
    public boolean isSelectMode(){
        return mIsSelectReceiptAddress;
    }
}
