/*
 * Drives the screen that adds or edits a receipt address. onCreate reads the action, the address
 * being edited and the select flag from the bundle. The submit methods validate form input, copy
 * it into the shared address object and send it to the server via addAddress or updateAddress,
 * whose replies come back to the view on the main thread. Region data for the picker is read once
 * from a bundled asset and cached in regionModel. Every server callback checks that the view is
 * still attached before using it.
 */
package com.renvito.design.features.mine.receipt.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvito.design.R;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.utils.IdCardValidator;
import com.renvito.design.features.mine.model.ReceiptAddress;
import com.renvito.design.features.mine.model.RegionModel;
import com.renvito.design.features.mine.receipt.view.address.ReceiptAddressView;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.http.excption.ServerException;
import com.garvinex.suite.utils.stream.StreamUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceiptAddressPresenter extends BasePresenter<ReceiptAddressView> {
    private AtomicInteger requestCounter = new AtomicInteger(0);

    /**
     * Current address: onCreate replaces it with a fresh object or the edited one,
     * fillAddressFields writes form values into it, and addAddress and updateAddress send its
     * fields.
     */
    public ReceiptAddress address;
    private RegionModel regionModel;
    private String title;
    private String action;
    private String addressId;
    private Context context;
    /**
     * Stays false unless the bundle carries extra_is_select_receipt_address; it is passed to the
     * view after an add.
     */
    private boolean selectMode;

    public ReceiptAddressPresenter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Any action other than the edit value counts as an add, and with no action at all, action and
     * title stay null. For an edit without address data, the fresh empty address is kept.
     */
    @Override
    public void onCreate(Bundle intent, Bundle savedState) {
        address = new ReceiptAddress();
        if (intent.getString("intent_ecommerce_address_action") != null) {
            if (intent.getString("intent_ecommerce_address_action").equals("intent_ecommerce_address_edit")) {
                action = "intent_ecommerce_address_edit";
                title = context.getString(R.string.receipt_edit_title);
                if (intent.getParcelable("intent_ecommerce_address_data") != null) {
                    address = intent.getParcelable("intent_ecommerce_address_data");
                }
            } else {
                action = "intent_ecommerce_address_add";
                title = context.getString(R.string.receipt_add_title);
            }
        }
        if (intent.containsKey("extra_is_select_receipt_address")) {
            selectMode = intent.getBoolean("extra_is_select_receipt_address");
        }
    }

    /**
     * Checks run in order and only the first failure is shown: receiver, phone, province and
     * street must be non-empty, then the phone format is checked, then the ID card number. City
     * and area are not required. For example, an empty phone shows error_info_tip, not the
     * phone-format tip.
     */
    public void submitNewAddress(String receiver, String phone, String ids, String provice, String city, String area, String streetAddress, String idno, String name, int sex) {
        if (TextUtils.isEmpty(receiver) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(provice) || TextUtils.isEmpty(streetAddress)) {
            getView().showWarning(context.getString(R.string.error_info_tip));
        } else if (IdCardValidator.isPhoneNumber(phone) == false) {
            getView().showWarning(context.getString(R.string.error_phonenumber_tip));
        } else if (IdCardValidator.isValid(ids) == false) {
            getView().showWarning(context.getString(R.string.error_idcard_tip));
        } else {
            fillAddressFields(receiver, phone, ids, provice, city, area, streetAddress);
            addAddress();
        }
    }

    public void submitEditedAddress(String receiver, String phone, String ids, String provice, String city, String area, String streetAddress, String idno, String name, int sex, String id) {
        if (TextUtils.isEmpty(receiver) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(provice) || TextUtils.isEmpty(streetAddress)) {
            getView().showWarning(context.getString(R.string.error_info_tip));
        } else if (IdCardValidator.isPhoneNumber(phone) == false) {
            getView().showWarning(context.getString(R.string.error_phonenumber_tip));
        } else if (IdCardValidator.isValid(ids) == false) {
            getView().showWarning(context.getString(R.string.error_idcard_tip));
        } else {
            // Stored before the request because updateAddress reads addressId rather than taking a
            // parameter.
            addressId = id;
            fillAddressFields(receiver, phone, ids, provice, city, area, streetAddress);
            updateAddress();
        }
    }

    public void addAddress() {
        // The request runs on the io scheduler and replies on the main thread, and addSubscription
        // hands the subscription to the base presenter. A successful add is read by
        // onEditAddressLoaded, and a failure only shows the error view.
        addSubscription(ApiServiceFactory
                .getDefaultService()
                .addAddress(address.getUsername(),
                        address.getId_card(), address.getPhone(), address.getProvince(),
                        address.getCity(), address.getRegion(), address.getDetail())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> onEditAddressLoaded(response), error -> onLoadFailed(error)));
    }

    public void updateAddress() {
        // Unlike addAddress, a successful update is parsed from the whole response by
        // onAddressLoaded. Failures go to onSubmitFailed, which can show the server's reason.
        addSubscription(ApiServiceFactory
                .getDefaultService()
                .updateAddress(addressId, address.getUsername(),
                        address.getId_card(), address.getPhone(), address.getProvince(),
                        address.getCity(), address.getRegion(), address.getDetail())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> onAddressLoaded(response), error -> onSubmitFailed(error)));
    }

    public void loadRegions() {
        // The first call reads cache/area.json, parses it off the main thread, and then only
        // caches the result and shows content. The regions themselves are shown by a later call,
        // or by showRegions once regionModel is set.
        if (regionModel == null) {
            getView().dismissLoading();
            Observable
                    .create(new Observable.OnSubscribe<RegionModel>() {
                        @Override
                        public void call(Subscriber<? super RegionModel> subscriber) {
                            // If the asset cannot be read, the string stays empty, new JSONObject
                            // then throws JSONException, and RegionModel.parse receives null.
                            String jsonString = "";
                            try {
                                jsonString = StreamUtils.readString(context.getAssets().open("cache/area.json"), "utf-8");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(jsonString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            subscriber.onNext(RegionModel.parse(jsonObject));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RegionModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RegionModel regionModel) {
                            onRegionsLoaded(regionModel);
                        }

                        private void onRegionsLoaded(RegionModel regionModel) {
                            getView().showContent();
                            // The qualified this is needed because the parameter has the same name
                            // as the field.
                            ReceiptAddressPresenter.this.regionModel = regionModel;
                        }
                    });
        } else {
            getView().showRegion(regionModel);
        }
    }

    public void showRegions() {
        // Passes null if loadRegions has not finished loading yet.
        getView().showRegion(regionModel);
    }

    public ReceiptAddress getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    /**
     * Writes into whatever object address holds, so for an edit the parcelled address is changed
     * in place.
     */
    private void fillAddressFields(String receiver, String phone, String ids, String provice, String city, String area, String streetAddress) {
        getAddress().setUsername(receiver);
        getAddress().setPhone(phone);
        getAddress().setId_card(ids);
        getAddress().setProvince(provice);
        getAddress().setCity(city);
        getAddress().setRegion(area);
        getAddress().setDetail(streetAddress);
    }

    private void onLoadFailed(Throwable error) {
        if (isViewAttached()) {
            getView().showErrorView();
        }
    }

    /**
     * A ServerException shows the reason from its server error model as a message; any other error
     * shows the error view.
     */
    private void onSubmitFailed(Throwable error) {
        if (isViewAttached()) {
            if (error instanceof ServerException) {
                ServerException serverException = (ServerException) error;
                getView().showMessage(serverException.getServerErrorModel().getDataModel().getReason());
            } else {
                getView().showErrorView();
            }
        }
    }

    private void onAddressLoaded(JSONObject response) {
        ReceiptAddress address = ReceiptAddress.parse(response);
        if (isViewAttached()) {
            getView().showAddress(address);
        }
    }

    /**
     * optJSONObject returns null when the key is absent or not an object, and parse then returns
     * null, so the view can receive a null address.
     */
    private void onEditAddressLoaded(JSONObject response) {
        // the saved address is nested under "address" in the response
        ReceiptAddress address = ReceiptAddress.parse(response.optJSONObject("address"));
        if (isViewAttached()) {
            getView().showAddressWithDefault(address, selectMode);
        }
    }
}
