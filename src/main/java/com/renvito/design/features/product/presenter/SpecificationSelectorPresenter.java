/*
 * Backs the specification picker for one product. From the product's SKUs it builds color, style
 * and size lists and a map from a combined attribute string to SKU id, and it keeps the full
 * option lists from the product's parameters beside them. loadProductParams must run before the
 * getters for these lists and the map, which stay null until then. The presenter also adds a
 * chosen SKU to the cart and shows a warning dialog whose delayed message goes to a caller's
 * handler. After a result with request code 1 or 2, it replays a pending buy or add-to-cart
 * through the view when the user has a phone number.
 */
package com.renvito.design.features.product.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.renvito.design.R;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.IndexEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.model.ProductParam;
import com.renvito.design.features.product.model.SkuModel;
import com.renvito.design.features.product.view.productview.SpecificationView;
import com.renvito.design.http.ApiServiceFactory;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpecificationSelectorPresenter extends BasePresenter<SpecificationView> {

    /**
     * Distinct from ProductDetailPresenter.Action, because handleAction casts "extra_action" to
     * this type.
     */
    public enum Action {
        BUY, ADD_SHOP_CART
    }

    private ProductModel product;

    private ProductParam productParam;

    /**
     * The key is color, style and size joined in that order, with empty parts skipped. For
     * example, "Red", "Slim" and "M" give "RedSlimM".
     */
    private ArrayMap<String, Integer> skuIdByAttributes;

    /**
     * The full option lists from the product's parameters model, left as empty lists when the
     * model has none.
     */
    private List<String> paramColors;

    private List<String> paramStyles;

    private List<String> paramSizes;

    /**
     * Holds one entry per SKU with a non-empty color, so the same color repeats across SKUs.
     */
    private List<String> skuColors;

    private List<String> skuStyles;

    private List<String> skuSizes;

    private Dialog dialog;

    public SpecificationSelectorPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle state, Bundle arguments) {

    }

    /**
     * Recreates every list and the map on each call, so loading another product replaces the
     * previous index. Every SKU adds a map entry, and a SKU with no attributes lands under the
     * empty key.
     */
    private void buildSkuIndex(ProductModel product) {
        StringBuilder attr = new StringBuilder();
        skuIdByAttributes = new ArrayMap<>();
        skuColors = new ArrayList<>();
        paramColors = new ArrayList<>();
        skuStyles = new ArrayList<>();
        paramStyles = new ArrayList<>();
        skuSizes = new ArrayList<>();
        paramSizes = new ArrayList<>();
        List<SkuModel> skus = product.getSkuModelList();
        if (skus != null) {
            for (int i = 0; i < skus.size(); i++) {
                if (!TextUtils.isEmpty(skus.get(i).getColor())) {
                    skuColors.add(skus.get(i).getColor());
                    attr = new StringBuilder(skus.get(i).getColor());
                }
                if (!TextUtils.isEmpty(skus.get(i).getStyle())) {
                    skuStyles.add(skus.get(i).getStyle());
                    attr.append(skus.get(i).getStyle());
                }
                if (!TextUtils.isEmpty(skus.get(i).getSize())) {
                    skuSizes.add(skus.get(i).getSize());
                    attr.append(skus.get(i).getSize());
                }

                // When two SKUs share an attribute string, the later one's id overwrites the
                // earlier one.
                skuIdByAttributes.put(attr.toString(), skus.get(i).getSkuId());
                // Resets the builder so that a SKU with an empty color starts from an empty string
                // and does not append to the previous SKU's string.
                attr = new StringBuilder("");
            }

        }
        // getParametersModel() must be non-null; only its three lists may be null.
        if (product.getParametersModel().getColors() != null) {
            paramColors = product.getParametersModel().getColors();
        }
        if (product.getParametersModel().getStyles() != null) {
            paramStyles = product.getParametersModel().getStyles();
        }
        if (product.getParametersModel().getSizes() != null) {
            paramSizes = product.getParametersModel().getSizes();
        }
    }

    /**
     * Shows a warning dialog with the given message; the handler gets message 2 after two seconds.
     */
    public void showWarningDialog(Context context, String message, Handler handler) {
        dialog = new Dialog(context, R.style.Pupopdialog);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.warning_dialog, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // These are window layout sizes in pixels, so they are not scaled by screen density.
        attributes.width = 500;
        attributes.height = 240;
        window.setAttributes(attributes);
        ((TextView) view.findViewById(R.id.warning_text_tv)).setText(message);
        dialog.show();
        // Closing is left to dismissDialog, and the dialog field holds only the most recently
        // shown dialog.
        handler.sendEmptyMessageDelayed(2, 2000L);
    }

    public void loadProductParams(ProductModel product) {
        // Reads from the product passed in, which need not be the one given to setProduct.
        productParam = product.getProductParam();
        buildSkuIndex(product);

    }

    /**
     * Uses the same early cart update as the detail screen: the IndexEvent and the toast go out
     * first, and a failure posts the negated quantity. No error toast is shown here.
     */
    public void addSkuToCart(final SkuModel sku, final int quantity) {
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            if (isViewAttached()) {
                Bundle extras = new Bundle();
                getView().showExtras(extras);
            }
            return;
        }

        BusHelper.getBus().post(new IndexEvent(quantity));
        ToastUtils.show(getContext(), R.string.add_to_shop_cart_succ);
        ApiServiceFactory.getDefaultService().addToShopCart(AppPrefs.INSTANCE.getLoginUser().getUid(), sku.getSkuId(), quantity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SpecificationSelectorPresenter::onAddCartSuccess,
                        throwable -> onAddCartError(quantity, throwable));
    }

    private static void onAddCartSuccess(JSONObject json) {
    }

    /**
     * Static, so it touches only the bus, and it takes the count back down by quantity.
     */
    private static void onAddCartError(int quantity, Throwable throwable) {
        BusHelper.getBus().post(new IndexEvent(-quantity));
        throwable.printStackTrace();
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                    handleAction(data);
                    break;

            }
        }
    }

    /**
     * Both actions need an attached view and a logged-in user with a non-empty phone. Otherwise
     * the action is dropped without feedback.
     */
    private void handleAction(Intent data) {
        Action action = (Action) data.getSerializableExtra("extra_action");
        if (action != null) {
            switch (action) {
                case BUY:
                    if (isViewAttached()) {
                        if (!TextUtils.isEmpty(AppPrefs.INSTANCE.getLoginUser().getPhone())) {
                            getView().showRetry();
                        }
                    }
                    break;
                case ADD_SHOP_CART:
                    if (isViewAttached()) {
                        if (!TextUtils.isEmpty(AppPrefs.INSTANCE.getLoginUser().getPhone())) {
                            getView().showRetryAddToCart();
                        }
                    }
                    break;
            }
        }
    }

    public void setProduct(ProductModel product) {
        this.product = product;
    }

    public ProductModel getProduct() {
        return product;
    }

    public ProductParam getProductParam() {
        return productParam;
    }

    public ArrayMap<String, Integer> getSkuIdByAttributes() {
        return skuIdByAttributes;
    }

    public List<String> getParamColors() {
        return paramColors;
    }

    public List<String> getParamStyles() {
        return paramStyles;
    }

    public List<String> getParamSizes() {
        return paramSizes;
    }

    public List<String> getSkuColors() {
        return skuColors;
    }

    public List<String> getSkuStyles() {
        return skuStyles;
    }

    public List<String> getSkuSizes() {
        return skuSizes;
    }

    /**
     * Requires setProduct to have been called first.
     */
    public SkuModel getDefaultSku() {
        return product.getDefaultSku();
    }

    /**
     * Does nothing when no dialog has been shown or when it is already closed.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
