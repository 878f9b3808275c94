/*
 * A bottom-sheet dialog whose shopping fields are bound by view id and whose wish-list label
 * follows product events from the event bus. onAddWishList copies the marked flag from the event's
 * product into the dialog's own model and relabels the button. dismiss ends the subscriptions and
 * unregisters from the bus, so events stop arriving once the sheet closes.
 */
package com.renvito.design.features.product.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renvito.design.R;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.ProductEvent;
import com.renvito.design.features.product.model.ProductModel;
import com.squareup.otto.Subscribe;

import rx.subscriptions.CompositeSubscription;

public class ShoppingDialog extends BottomSheetDialog {
    @BindView(R.id.add_wish_txt)
    TextView mAddWishTxt;
    @BindView(R.id.name_txt)
    TextView mNameTxt;
    @BindView(R.id.shop_type_box)
    LinearLayout mShopTypeBox;
    @BindView(R.id.reference_price_txt)
    TextView mReferencePriceTxt;

    private CompositeSubscription subscriptions;
    private ProductModel productModel;

    protected ShoppingDialog(Context context) {
        super(context);
    }

    /**
     * A marked product shows the remove label, and an unmarked one shows the add label.
     */
    private void updateWishButton(ProductModel productModel) {

        // 收藏状态
        mAddWishTxt.setText(productModel.isMarked() ? R.string.product_remove_wish_list : R.string.product_add_wish_list);
    }

    @Override
    public void dismiss() {

        super.dismiss();

        subscriptions.unsubscribe();
        subscriptions.clear();
        BusHelper.unregister(this);
    }

    @Subscribe
    public void onAddWishList(ProductEvent event) {
        // Only the marked flag is taken from the event's product; the rest of the dialog's model
        // is kept.
        productModel.setMarked(event.getProduct().isMarked());

        updateWishButton(productModel);
    }
}
