/*
 * Sets the four ShoppingDialog view fields by id from a source view and nulls them again on
 * unbind. Each lookup is required and type-checked, so a missing id or a wrong view class fails at
 * bind time with the field's name in the message.
 */
package com.renvito.design.features.product.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class ShoppingDialog_ViewBinding implements Unbinder {
    private ShoppingDialog target;

    @UiThread
    public ShoppingDialog_ViewBinding(ShoppingDialog target, View source) {
        // The target is kept so that unbind can clear the same instance's fields.
        this.target = target;

        target.mAddWishTxt = Utils.findRequiredViewAsType(source, R.id.add_wish_txt, "field 'mAddWishTxt'", TextView.class);
        target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'mNameTxt'", TextView.class);
        target.mShopTypeBox = Utils.findRequiredViewAsType(source, R.id.shop_type_box, "field 'mShopTypeBox'", LinearLayout.class);
        target.mReferencePriceTxt = Utils.findRequiredViewAsType(source, R.id.reference_price_txt, "field 'mReferencePriceTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShoppingDialog target = this.target;
        // unbind works once: the target is cleared before the fields are nulled, so a second call
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAddWishTxt = null;
        target.mNameTxt = null;
        target.mShopTypeBox = null;
        target.mReferencePriceTxt = null;
    }
}
