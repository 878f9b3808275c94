/*
 * Sets the specification selector activity's view fields by id from a source view and nulls every
 * one of them on unbind. The fields include cancel and confirm controls, the product image, and a
 * title text, tag layout and container for each of color, style and size. They also include a
 * stock row with subtract and add images around a number, a scroll container, an amount label, and
 * add-to-cart and cart-confirm buttons. Each lookup is required and checked against the field's
 * view class, so a missing id or mismatched type fails at bind time with the field named in the
 * message.
 */
package com.renvito.design.features.product.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.flowlayout.FlowTagLayout;

public class SpecificationSelectorActivity_ViewBinding implements Unbinder {
    private SpecificationSelectorActivity target;

    @UiThread
    public SpecificationSelectorActivity_ViewBinding(SpecificationSelectorActivity target, View source) {
        this.target = target;

        // Field names are assigned as the activity declares them. A field renamed there must be
        // renamed here in both the constructor and unbind.
        target.mSpecificationCancelIv = Utils.findRequiredViewAsType(source, R.id.specification_cancel_iv, "field 'mSpecificationCancelIv'", ImageView.class);
        target.mSpecificationConfirmBtn = Utils.findRequiredViewAsType(source, R.id.specification_confirm_btn, "field 'mSpecificationConfirmBtn'", Button.class);
        target.specificationIconSdv = Utils.findRequiredViewAsType(source, R.id.specification_icon_sdv, "field 'specificationIconSdv'", SimpleDraweeView.class);
        target.specificationColorTitleTv = Utils.findRequiredViewAsType(source, R.id.specification_color_title_tv, "field 'specificationColorTitleTv'", TextView.class);
        // Color, style and size each get a title text, a FlowTagLayout for their tags and the
        // LinearLayout that wraps them, bound in that order.
        target.specificationColorFtl = Utils.findRequiredViewAsType(source, R.id.specification_color_ftl, "field 'specificationColorFtl'", FlowTagLayout.class);
        target.specificationColorLl = Utils.findRequiredViewAsType(source, R.id.specification_color_ll, "field 'specificationColorLl'", LinearLayout.class);
        target.specificationStyleTitleTv = Utils.findRequiredViewAsType(source, R.id.specification_style_title_tv, "field 'specificationStyleTitleTv'", TextView.class);
        target.specificationStyleFtl = Utils.findRequiredViewAsType(source, R.id.specification_style_ftl, "field 'specificationStyleFtl'", FlowTagLayout.class);
        target.specificationStyleLl = Utils.findRequiredViewAsType(source, R.id.specification_style_ll, "field 'specificationStyleLl'", LinearLayout.class);
        target.specificationSizeTitleTv = Utils.findRequiredViewAsType(source, R.id.specification_size_title_tv, "field 'specificationSizeTitleTv'", TextView.class);
        target.specificationSizeFtl = Utils.findRequiredViewAsType(source, R.id.specification_size_ftl, "field 'specificationSizeFtl'", FlowTagLayout.class);
        target.specificationSizeLl = Utils.findRequiredViewAsType(source, R.id.specification_size_ll, "field 'specificationSizeLl'", LinearLayout.class);
        // The stock row is bound as its label, the subtract image, the number text and the add
        // image; the row's RelativeLayout itself is bound at the end.
        target.specificationStockTv = Utils.findRequiredViewAsType(source, R.id.specification_stock_tv, "field 'specificationStockTv'", TextView.class);
        target.specificationStockSubtractIv = Utils.findRequiredViewAsType(source, R.id.specification_stock_subtract_iv, "field 'specificationStockSubtractIv'", ImageView.class);
        target.specificationStockNumberTv = Utils.findRequiredViewAsType(source, R.id.specification_stock_number_tv, "field 'specificationStockNumberTv'", TextView.class);
        target.specificationStockAddIv = Utils.findRequiredViewAsType(source, R.id.specification_stock_add_iv, "field 'specificationStockAddIv'", ImageView.class);
        target.specificationShowSv = Utils.findRequiredViewAsType(source, R.id.specification_show_sv, "field 'specificationShowSv'", ScrollView.class);
        // The field specificationAmounttv is bound from the id specification_amount_tv, so the
        // capitalisation of the field and the id differ.
        target.specificationAmounttv = Utils.findRequiredViewAsType(source, R.id.specification_amount_tv, "field 'specificationAmounttv'", TextView.class);
        // The field addToShoppingCartBtn is bound from the id
        // specification_add_to_shopping_cart_btn, so this field's name does not follow its id.
        target.addToShoppingCartBtn = Utils.findRequiredViewAsType(source, R.id.specification_add_to_shopping_cart_btn, "field 'addToShoppingCartBtn'", Button.class);
        target.mSpecificationCartConfirmBtn = Utils.findRequiredViewAsType(source, R.id.specification_cart_confirm_btn, "field 'mSpecificationCartConfirmBtn'", Button.class);
        target.mSpecificationStockRl = Utils.findRequiredViewAsType(source, R.id.specification_stock_rl, "field 'mSpecificationStockRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local and the field is cleared before any view is nulled, so
        // a repeated unbind hits the check and throws instead of running twice.
        SpecificationSelectorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, and the activity drops its view
        // references. A field added to one list must also be added to the other.
        target.mSpecificationCancelIv = null;
        target.mSpecificationConfirmBtn = null;
        target.specificationIconSdv = null;
        target.specificationColorTitleTv = null;
        target.specificationColorFtl = null;
        target.specificationColorLl = null;
        target.specificationStyleTitleTv = null;
        target.specificationStyleFtl = null;
        target.specificationStyleLl = null;
        target.specificationSizeTitleTv = null;
        target.specificationSizeFtl = null;
        target.specificationSizeLl = null;
        target.specificationStockTv = null;
        target.specificationStockSubtractIv = null;
        target.specificationStockNumberTv = null;
        target.specificationStockAddIv = null;
        target.specificationShowSv = null;
        target.specificationAmounttv = null;
        target.addToShoppingCartBtn = null;
        target.mSpecificationCartConfirmBtn = null;
        target.mSpecificationStockRl = null;
    }
}
