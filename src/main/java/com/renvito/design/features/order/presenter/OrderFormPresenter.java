/*
 * Drives the order form. onCreate groups the cart SKUs by supplier into orderForms, and
 * loadConfirmInfo sends them for server confirmation. The reply replaces orderForms, the default
 * address, the total and the cross-border flag. onActivityResult takes a picked address or reloads
 * confirmation. submitOrder posts the confirmed forms with the address id, payment method and
 * total, then hands the created order to the view and posts a score event. Every response is
 * observed on the main thread, so the shared fields are written there.
 */
package com.renvito.design.features.order.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.ScoreEvent;
import com.renvito.design.features.mine.model.ReceiptAddress;
import com.renvito.design.features.mine.shoppingcart.model.ShoppingCartSku;
import com.renvito.design.features.order.model.OrderFormModel;
import com.renvito.design.features.order.model.OrderModel;
import com.renvito.design.features.order.model.OrderSkuModel;
import com.renvito.design.features.order.view.contract.OrderAddressView;
import com.renvito.design.features.product.model.SupplierModel;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.http.excption.ServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderFormPresenter extends BasePresenter<OrderAddressView> {
    /**
     * One list instance lives as long as the presenter. The confirm handlers clear and refill it,
     * so a caller holding getOrderForms() sees the server data.
     */
    private List<OrderFormModel> orderForms = new ArrayList<>();

    /**
     * Stays 0 until a confirmation reply arrives. A reply without "all_coast" makes it NaN through
     * optDouble.
     */
    private double allCoast;
    /**
     * Only ever set to true, never back, so one foreign supplier in any reply keeps it true.
     */
    private boolean hasForeign = false;
    /**
     * Set once a confirmation reply has been applied. onActivityResult reads it to decide whether
     * to hide the address right after showing it.
     */
    private boolean dataLoaded = false;
    private List<ShoppingCartSku> cartSkus;
    private ReceiptAddress receiptAddress;
    private OrderModel orderModel;
    /**
     * -1 means a normal order. Any other value switches loadConfirmInfo to the group-buying
     * request.
     */
    private int groupBuyingId;

    public OrderFormPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle intentBundle, Bundle savedInstanceState) {
        groupBuyingId = -1;
        // The bundle must hold "extra_models", because addSkusToOrderForms walks the list without
        // a null check.
        cartSkus = intentBundle.getParcelableArrayList("extra_models");//所购物品列表
        groupBuyingId = intentBundle.getInt("extra_group_buying_id", -1);//有groupBuyingId为团购订单

        addSkusToOrderForms(cartSkus);//按商户将Sku归入orderForms
        Log.d("OrderFormPresenter", "onCreate() called with: extras = [" + intentBundle + "], savedInstanceState = [" + savedInstanceState + "]");
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择收货地址返回
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data != null) {
                receiptAddress = data.getParcelableExtra("extra_model");
                getView().showAddress(receiptAddress);
                if (dataLoaded) {
                    getView().hideAddress();
                }
            } else {
                // With no address returned, confirmation is loaded again, which also brings back
                // the server's default address.
                loadConfirmInfo();
            }
        }
    }

    /**
     * 下单
     */
    public void submitOrder(String payMethod) {
        // Precondition: receiptAddress must already be set, by a confirmation reply or the address
        // picker, because getId() is called on it without a null check. The total sent is allCoast
        // from the last confirmation.
        String shopData = OrderFormModel.toJsonForAddOrder(orderForms);
        Log.e("OrderFormPresenter", "submitOrderForm: shopData = " + shopData);
        addSubscription(ApiServiceFactory.getDefaultService().addOrder(getReceiptAddress().getId(), payMethod, getAllCoast(), shopData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleSubmitResult(response),
                        throwable -> onSubmitError(throwable)));
    }

    /**
     * 按商户将sku对象加入orderForms
     */
    private void addSkusToOrderForms(List<ShoppingCartSku> skus) {
        // Example: SKUs from suppliers 3, 5, 3 give two forms, supplier 3 holding the first and
        // third SKU and supplier 5 the second. Forms keep the order of each supplier's first
        // appearance, and each SKU's price is copied from its SkuModel.
        for (int i = 0; i < skus.size(); i++) {
            ShoppingCartSku cartSku = skus.get(i);
            SupplierModel supplierModel = cartSku.getSupplierModel();
            OrderFormModel orderForm = findOrderForm(supplierModel.getId());//看orderForm里是否存在该商户的id
            if (orderForm != null) {
                OrderSkuModel orderSku = new OrderSkuModel();
                orderSku.setSkuModel(cartSku.getSkuModel());
                orderSku.setSkuCount(cartSku.getSkuSelectCount());
                orderSku.setSkuPrice(cartSku.getSkuModel().getPrice());
                orderForm.getSkuModels().add(orderSku);
            } else {
                OrderFormModel newOrderForm = new OrderFormModel();
                newOrderForm.setSupplierId(supplierModel.getId());
                OrderSkuModel orderSku = new OrderSkuModel();
                orderSku.setSkuModel(cartSku.getSkuModel());
                orderSku.setSkuCount(cartSku.getSkuSelectCount());
                orderSku.setSkuPrice(cartSku.getSkuModel().getPrice());
                newOrderForm.getSkuModels().add(orderSku);
                orderForms.add(newOrderForm);
            }
        }
    }

    /**
     * 查找orderForms中该商户的OrderForm
     */
    private OrderFormModel findOrderForm(int id) {
        // Linear scan that returns the first form with that supplier id, or null.
        // addSkusToOrderForms creates a form only when none matches, so ids stay unique.
        OrderFormModel orderForm = null;
        for (int i = 0; i < orderForms.size(); i++) {
            if (orderForms.get(i).getSupplierId() == id) {
                orderForm = orderForms.get(i);
                break;
            }
        }
        return orderForm;
    }

    /**
     * 加载确认信息
     */

    public void loadConfirmInfo() {
        // A group-buying order sends "booking_id" with each SKU and uses its own success and error
        // handlers. The return keeps the normal request from also going out.
        if (groupBuyingId != -1) {
            addSubscription(ApiServiceFactory.getDefaultService().getOrderConfirmInfo(OrderFormModel.toJsonForGetConfirmInfo(orderForms, groupBuyingId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> handleGroupConfirmInfo(response),
                            throwable -> onGroupConfirmInfoError(throwable)));
            return;
        }
        addSubscription(ApiServiceFactory.getDefaultService().getOrderConfirmInfo(OrderFormModel.toJsonForGetConfirmInfo(orderForms))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleConfirmInfo(response),
                        throwable -> onConfirmInfoError(throwable)));
    }

    /**
     * 处理加载确认信息结果
     */
    private void handleGroupConfirmInfo(JSONObject response) {
        // Both confirm handlers apply the reply the same way: default address, then total, then
        // the server's "shop_data" replacing the locally grouped forms.
        receiptAddress = ReceiptAddress.parse(response.optJSONObject("default_address"));
        allCoast = response.optDouble("all_coast");
        orderForms.clear();
        orderForms.addAll(OrderFormModel.parse(response.optJSONArray("shop_data")));

        for (int i = 0; i < orderForms.size(); i++) {
            OrderFormModel orderForm = orderForms.get(i);
            // The short-circuit skips further supplier checks once a foreign supplier has been
            // found.
            if (!hasForeign && orderForm.getSupplierModel().isForeign()) {
                hasForeign = true;
            }
        }
        // After hasForeign, which the view reads to ask for an ID card.
        if (isViewAttached()) {
            getView().hideAddress();
        }

        dataLoaded = true;
    }

    /**
     * 处理加载确认信息错误
     */
    private void onGroupConfirmInfoError(Throwable throwable) {
        // A failed confirmation only clears the shown address. orderForms, allCoast and dataLoaded
        // keep their previous values.
        throwable.printStackTrace();
        if (isViewAttached()) {
            getView().clearAddress();
        }
    }

    /**
     * 处理加载确认信息结果
     */
    private void handleConfirmInfo(JSONObject response) {
        receiptAddress = ReceiptAddress.parse(response.optJSONObject("default_address"));
        allCoast = response.optDouble("all_coast");
        orderForms.clear();
        orderForms.addAll(OrderFormModel.parse(response.optJSONArray("shop_data")));

        for (int i = 0; i < orderForms.size(); i++) {
            OrderFormModel orderForm = orderForms.get(i);
            if (!hasForeign && orderForm.getSupplierModel().isForeign()) {
                hasForeign = true;
            }
        }
        if (isViewAttached()) {
            getView().hideAddress();
        }

        dataLoaded = true;
    }

    /**
     * 处理加载确认信息错误
     */
    private void onConfirmInfoError(Throwable throwable) {
        throwable.printStackTrace();
        if (isViewAttached()) {
            getView().clearAddress();
        }
    }

    /**
     * 处理下单错误
     */
    private void onSubmitError(Throwable throwable) {
        if (isViewAttached()) {
            // A ServerException shows the reason from the server's error body. Any other failure
            // asks the view to refresh the address.
            if (throwable instanceof ServerException) {
                ServerException error = (ServerException) throwable;
                getView().showAddressError(error.getServerErrorModel().getDataModel().getReason());
            } else {
                getView().refreshAddress();
            }
        }
    }

    /**
     * 处理下单结果
     */
    private void handleSubmitResult(JSONObject response) {
        // Server time is updated before parsing, so the new order gets the current server time as
        // its reference.
        updateServerTime(response);
        OrderModel orderModel = OrderModel.parse(response);
        orderModel.setCurrentTime(getServerTime());
        setOrderModel(orderModel);

        if (isViewAttached()) {
            getView().showOrderForAddress(orderModel);
        }

        // Posted with the order's item count even when the view is no longer attached.
        BusHelper.post(new ScoreEvent(orderModel.getSkuCount()));
    }

    /**
     * 获取购物车数据
     */
    public List<ShoppingCartSku> getCartSkus() {
        return cartSkus;
    }

    /**
     * 获取下单数据
     */
    public List<OrderFormModel> getOrderForms() {
        return orderForms;
    }

    /**
     * 获取下单总额
     */
    public double getAllCoast() {
        return allCoast;
    }

    /**
     * 获取是否跨境
     */
    public boolean getHasForeign() {
        return hasForeign;
    }

    /**
     * 获取默认收货地址
     */
    public ReceiptAddress getReceiptAddress() {
        return receiptAddress;
    }

    /**
     * 设置订单内容
     */
    private void setOrderModel(OrderModel answerModel) {
        this.orderModel = answerModel;
    }
}
