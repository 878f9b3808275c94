/*
 * Renders the shopping cart as a RecyclerView list with one row per ShoppingCartSku, reading and
 * changing the list the caller passed in rather than a copy. On every bind, onBindViewHolder works
 * out the row's look from the SKU's stock, selected count, sale state, editing flag and selected
 * flag. It then reports the row's selection to ItemListener. It also installs click handlers that
 * flip the selected flag, step the count within 1 to stock, or open product detail. The holder
 * keeps a working count, selectCount, which each bind reloads from the SKU and each stepper tap
 * writes back.
 */
package com.renvito.design.features.mine.shoppingcart.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.features.mine.shoppingcart.model.ShoppingCartSku;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;

import java.util.List;

public class ShoppingCartAdapter extends RecyclerView.Adapter {

    /**
     * Used for strings, colors, drawables and inflation, and for starting the product detail
     * screen from row taps.
     */
    private Context context;
    private List<ShoppingCartSku> skuList;
    private ItemListener listener;

    /**
     * Callbacks the rows raise. Selection changes come both from taps and from every bind, so an
     * implementation must tolerate the same state being reported repeatedly.
     */
    public interface ItemListener {
        void onItemSelected(int position, ShoppingCartSku sku);

        void onItemUnselected(int position);

        void onEditClick(int position);

        void onSelectionUnavailable();
    }

    public ShoppingCartAdapter(Context context, List<ShoppingCartSku> list, ItemListener listener) {
        this.context = context;
        this.skuList = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return skuList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ShoppingCartHolder
        // instances.
        ShoppingCartHolder shoppingCartHolder = (ShoppingCartHolder) holder;

        // Reloaded on each bind, so a recycled holder never keeps the count of the row it showed
        // before.
        shoppingCartHolder.selectCount = skuList.get(position).getSkuSelectCount();

        shoppingCartHolder.mCartProductNameZbtv.setText(skuList.get(position).getSkuModel().getProductModel().getName());
        // Assumes the SKU has at least one image; an empty image list throws here.
        shoppingCartHolder.mCartProductImgSdv.setImageURI(skuList.get(position).getSkuModel().getImages().get(0).getPictureUri());
        // Joins style, color and size with single spaces; for example, style A, color Red and size
        // M give "A Red M".
        shoppingCartHolder.mCartProductStyleZbtv.setText(skuList.get(position).getSkuModel().getStyle() + " " + skuList.get(position).getSkuModel().getColor() + " " + skuList.get(position).getSkuModel().getSize());
        shoppingCartHolder.mCartNumberZbtv.setText(String.format(context.getString(R.string.shopping_cart_number), skuList.get(position).getSkuSelectCount()));
        // The price is turned into text by concatenation before formatting, so the format string
        // receives a string, not a number.
        shoppingCartHolder.mCartPriceZbtv.setText(String.format(context.getString(R.string.price), "" + skuList.get(position).getSkuModel().getPrice()));
        // Stock 0 shows the sold-out hint, and 0 < stock < selected count shows the over-stock
        // hint, but only while the product is on sale; any other case hides the hint.
        shoppingCartHolder.mCartHintRl.setVisibility(View.GONE);
        if (skuList.get(position).getSkuModel().getStockNum() == 0) {
            if (skuList.get(position).getSkuModel().getProductModel().isOnSale() && skuList.get(position).getSkuModel().getProductModel().getSaleStateEnum().equals(ProductModel.SaleState.ON_SALE)) {
                shoppingCartHolder.mCartHintRl.setVisibility(View.VISIBLE);
                shoppingCartHolder.mCartHintTv.setText(context.getString(R.string.shopping_cart_has_sold_out));
            }
        } else if (skuList.get(position).getSkuModel().getStockNum() > 0 && skuList.get(position).getSkuModel().getStockNum() < skuList.get(position).getSkuSelectCount()) {
            if (skuList.get(position).getSkuModel().getProductModel().isOnSale() && skuList.get(position).getSkuModel().getProductModel().getSaleStateEnum().equals(ProductModel.SaleState.ON_SALE)) {
                shoppingCartHolder.mCartHintRl.setVisibility(View.VISIBLE);
                shoppingCartHolder.mCartHintTv.setText(context.getString(R.string.shopping_cart_more_than_stock_num));
            }
        } else {
            shoppingCartHolder.mCartHintRl.setVisibility(View.GONE);
        }
        // A row is available only when it is on sale, its state is ON_SALE and stock covers the
        // selected count. Stock 3 with count 2 gets dark text and an enabled selector, while stock
        // 2 with count 3 is dimmed, disabled and shown unselected.
        if (skuList.get(position).getSkuModel().getProductModel().isOnSale() && skuList.get(position).getSkuModel().getProductModel().getSaleStateEnum() == ProductModel.SaleState.ON_SALE && skuList.get(position).getSkuModel().getStockNum() >= skuList.get(position).getSkuSelectCount()) {
            shoppingCartHolder.mCartProductNameZbtv.setTextColor(ContextCompat.getColor(context, R.color.black_90_alpha));
            shoppingCartHolder.mCartPriceZbtv.setTextColor(ContextCompat.getColor(context, R.color.black_90_alpha));
            shoppingCartHolder.mCartNumberZbtv.setTextColor(ContextCompat.getColor(context, R.color.black_90_alpha));
            shoppingCartHolder.mCartSellOutIv.setVisibility(View.GONE);
            shoppingCartHolder.mCartSelectorIv.setEnabled(true);
            shoppingCartHolder.mCartSelectorIv.setSelected(skuList.get(position).isSelected());
        } else {
            shoppingCartHolder.mCartProductNameZbtv.setTextColor(ContextCompat.getColor(context, R.color.black_35_alpha));
            shoppingCartHolder.mCartPriceZbtv.setTextColor(ContextCompat.getColor(context, R.color.black_35_alpha));
            shoppingCartHolder.mCartNumberZbtv.setTextColor(ContextCompat.getColor(context, R.color.black_35_alpha));
            shoppingCartHolder.mCartSelectorIv.setEnabled(false);
            shoppingCartHolder.mCartSelectorIv.setSelected(false);
            // Outside editing, every bind of an unavailable row calls onSelectionUnavailable, so
            // the callback repeats whenever such rows rebind.
            if (!skuList.get(position).isEditing()) {
                listener.onSelectionUnavailable();
            }
        }
        // Editing overrides the availability result: the selector is re-enabled and shows the SKU
        // flag even for unavailable rows, and the stepper replaces the count text.
        if (skuList.get(position).isEditing()) {
            shoppingCartHolder.mCartSelectorIv.setSelected(skuList.get(position).isSelected());
            shoppingCartHolder.mCartSelectorIv.setEnabled(true);
            shoppingCartHolder.mCartProductStyleZbtv.setBackgroundColor(context.getResources().getColor(R.color.shopping_cart_style_bg_color));
            shoppingCartHolder.mCartNumberSelectLl.setVisibility(View.VISIBLE);
            shoppingCartHolder.mCartNumberZbtv.setVisibility(View.GONE);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icn_cart_more);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set first,
            // here to a square the size of the item_margin_medium dimension.
            drawable.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.item_margin_medium), (int) context.getResources().getDimension(R.dimen.item_margin_medium));
            shoppingCartHolder.mCartProductStyleZbtv.setCompoundDrawablePadding(20);
            shoppingCartHolder.mCartProductStyleZbtv.setCompoundDrawables(null, null, drawable, null);
            shoppingCartHolder.mSpecificationStockNumberTv.setText("" + shoppingCartHolder.selectCount);
            // The stepper icons mirror the limits the tap handlers enforce: subtract dims at count
            // 1, and add dims once the count reaches stock, for example stock 4 with count 4.
            if (skuList.get(position).getSkuSelectCount() == 1) {
                shoppingCartHolder.mSpecificationStockSubtractIv.setImageResource(R.drawable.icon_subtract_dis);
            } else {
                shoppingCartHolder.mSpecificationStockSubtractIv.setImageResource(R.drawable.icon_subtract);
            }
            if (skuList.get(position).getSkuSelectCount() >= skuList.get(position).getSkuModel().getStockNum()) {
                shoppingCartHolder.mSpecificationStockAddIv.setImageResource(R.drawable.icon_add_dis);
            } else {
                shoppingCartHolder.mSpecificationStockAddIv.setImageResource(R.drawable.icon_add);
            }
        } else {
            // Outside editing, the style text loses its background and arrow, and the plain count
            // text returns.
            shoppingCartHolder.mCartProductStyleZbtv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            shoppingCartHolder.mCartProductStyleZbtv.setCompoundDrawables(null, null, null, null);
            shoppingCartHolder.mCartNumberSelectLl.setVisibility(View.GONE);
            shoppingCartHolder.mCartNumberZbtv.setVisibility(View.VISIBLE);
            shoppingCartHolder.mCartNumberZbtv.setText(String.format(context.getString(R.string.shopping_cart_number), skuList.get(position).getSkuSelectCount()));
        }
        // Reports the bound state to the listener. Selected rows call onItemSelected; unselected
        // rows call onItemUnselected only when editing or available; unselected, unavailable rows
        // outside editing report nothing here.
        if (skuList.get(position).isSelected()) {
            listener.onItemSelected(position, skuList.get(position));
        } else if (skuList.get(position).isEditing() || (skuList.get(position).getSkuModel().getProductModel().isOnSale() && skuList.get(position).getSkuModel().getProductModel().getSaleStateEnum() == ProductModel.SaleState.ON_SALE && skuList.get(position).getSkuModel().getStockNum() >= skuList.get(position).getSkuSelectCount())) {
            listener.onItemUnselected(position);
        }
        // Runs after the editing branch, so a row that is not on sale always ends with the
        // sell-out mark and neither count view, whatever the editing flag set above.
        if (skuList.get(position).getSkuModel().getProductModel().isOnSale() && skuList.get(position).getSkuModel().getProductModel().getSaleStateEnum().equals(ProductModel.SaleState.ON_SALE)) {
            shoppingCartHolder.mCartSellOutIv.setVisibility(View.GONE);
        } else {
            shoppingCartHolder.mCartSellOutIv.setVisibility(View.VISIBLE);
            shoppingCartHolder.mCartNumberZbtv.setVisibility(View.GONE);
            shoppingCartHolder.mCartNumberSelectLl.setVisibility(View.GONE);
        }
        // Each handler captures the position of this bind and acts on the SKU at that index in the
        // shared list.
        shoppingCartHolder.mCartSelectorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the SKU's flag, mirrors it on the selector, and reports the new state to
                // the listener.
                if (!skuList.get(position).isSelected()) {
                    skuList.get(position).setSelected(true);
                    shoppingCartHolder.mCartSelectorIv.setSelected(skuList.get(position).isSelected());
                    listener.onItemSelected(position, skuList.get(position));
                } else {
                    skuList.get(position).setSelected(false);
                    shoppingCartHolder.mCartSelectorIv.setSelected(skuList.get(position).isSelected());
                    listener.onItemUnselected(position);
                }
            }
        });
        shoppingCartHolder.mSpecificationStockAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing once the count reaches stock, e.g. stock 5 and count 5.
                if (shoppingCartHolder.selectCount >= skuList.get(position).getSkuModel().getStockNum()) {
                    return;
                }
                StatisticsUtil.onEvent("click_shopping_cart_change_num");
                // Leaving count 1 restores the active subtract icon.
                if (shoppingCartHolder.selectCount == 1) {
                    shoppingCartHolder.mSpecificationStockSubtractIv.setImageResource(R.drawable.icon_subtract);
                }
                shoppingCartHolder.selectCount++;
                // Reaching stock dims the add icon; for example, stock 3 and count 2 becomes 3
                // with add dimmed.
                if (shoppingCartHolder.selectCount == skuList.get(position).getSkuModel().getStockNum()) {
                    shoppingCartHolder.mSpecificationStockAddIv.setImageResource(R.drawable.icon_add_dis);
                }
                shoppingCartHolder.mSpecificationStockNumberTv.setText("" + shoppingCartHolder.selectCount);
                // Written back to the SKU so the next bind, and any code reading the list, sees
                // the new count; no listener call is made here.
                skuList.get(position).setSkuSelectCount(shoppingCartHolder.selectCount);
            }
        });
        shoppingCartHolder.mSpecificationStockSubtractIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count never drops below 1 through this control.
                if (shoppingCartHolder.selectCount == 1) {
                    return;
                }
                StatisticsUtil.onEvent("click_shopping_cart_change_num");
                // Leaving stock restores the add icon. For example, stock 3 and count 3 becomes 2,
                // and a further tap to 1 dims subtract.
                if (shoppingCartHolder.selectCount == skuList.get(position).getSkuModel().getStockNum()) {
                    shoppingCartHolder.mSpecificationStockAddIv.setImageResource(R.drawable.icon_add);
                }
                shoppingCartHolder.selectCount--;
                if (shoppingCartHolder.selectCount == 1) {
                    shoppingCartHolder.mSpecificationStockSubtractIv.setImageResource(R.drawable.icon_subtract_dis);
                }
                shoppingCartHolder.mSpecificationStockNumberTv.setText("" + shoppingCartHolder.selectCount);
                skuList.get(position).setSkuSelectCount(shoppingCartHolder.selectCount);
            }
        });
        shoppingCartHolder.mCartProductStyleZbtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While editing, a tap on the style text asks the listener to edit this row.
                // Otherwise it logs an event and opens ProductDetailActivity with the product
                // model under "extra_model".
                if (skuList.get(position).isEditing()) {
                    listener.onEditClick(position);
                } else {
                    StatisticsUtil.onEvent("click_shopping_cart_intent_product_detail");
                    Intent intent = new Intent();
                    intent.putExtra("extra_model", skuList.get(position).getSkuModel().getProductModel());
                    intent.setClass(context, ProductDetailActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        shoppingCartHolder.mCartInfoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The info area opens the same detail screen, but only outside editing and without
                // logging an event.
                if (!skuList.get(position).isEditing()) {
                    Intent intent = new Intent();
                    intent.putExtra("extra_model", skuList.get(position).getSkuModel().getProductModel());
                    intent.setClass(context, ProductDetailActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent for layout parameters but not attached, since RecyclerView
        // adds the row itself.
        View shoppingCartView = LayoutInflater.from(context).inflate(R.layout.shopping_cart_item, viewGroup, false);
        return new ShoppingCartHolder(shoppingCartView);
    }

    /**
     * Holds one row's views, which ButterKnife.bind fills in during the constructor through the
     * matching binding class.
     */
    public static class ShoppingCartHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cart_hint_tv)
        TextView mCartHintTv;
        @BindView(R.id.cart_hint_rl)
        RelativeLayout mCartHintRl;
        @BindView(R.id.cart_product_name_zbtv)
        ZUIBoldTextView mCartProductNameZbtv;
        @BindView(R.id.cart_product_style_zbtv)
        ZUINormalTextView mCartProductStyleZbtv;
        @BindView(R.id.cart_price_zbtv)
        ZUIBoldTextView mCartPriceZbtv;
        @BindView(R.id.cart_number_zbtv)
        ZUIBoldTextView mCartNumberZbtv;
        @BindView(R.id.specification_stock_subtract_iv)
        ImageView mSpecificationStockSubtractIv;
        @BindView(R.id.specification_stock_number_tv)
        ZUIBoldTextView mSpecificationStockNumberTv;
        @BindView(R.id.specification_stock_add_iv)
        ImageView mSpecificationStockAddIv;
        @BindView(R.id.cart_number_select_ll)
        LinearLayout mCartNumberSelectLl;
        @BindView(R.id.cart_product_img_sdv)
        SimpleDraweeView mCartProductImgSdv;
        @BindView(R.id.cart_selector_iv)
        ImageView mCartSelectorIv;
        @BindView(R.id.cart_info_rl)
        RelativeLayout mCartInfoRl;
        @BindView(R.id.cart_sell_out_iv)
        ImageView mCartSellOutIv;

        /**
         * Working copy of the SKU's count for the stepper; reloaded on each bind and written back
         * to the SKU on each step.
         */
        int selectCount;

        public ShoppingCartHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
