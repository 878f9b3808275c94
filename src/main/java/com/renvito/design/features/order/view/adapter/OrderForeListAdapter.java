/*
 * Builds one list row per order form for an AdapterView through BaseAdapter. Each row has price
 * lines, an optional discount line, a box with one sub-view per SKU, and an editable remarks
 * field. getView reuses the row and its ViewHolder through the view tag, refills every field from
 * the form at that position, and rebuilds the SKU box from scratch each time. Text typed into the
 * remarks field is written back into the form, so it survives scrolling and row reuse.
 */
package com.renvito.design.features.order.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.utils.NumberFormatUtil;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.features.order.model.OrderFormModel;
import com.renvito.design.features.order.model.OrderSkuModel;

import java.util.List;

public class OrderForeListAdapter extends BaseAdapter {
    private List<OrderFormModel> forms;

    private Context context;

    public OrderForeListAdapter(List<OrderFormModel> forms, Context context) {
        this.forms = forms;
        this.context = context;
    }

    @Override
    public int getCount() {
        return forms.size();
    }

    @Override
    public Object getItem(int position) {
        return forms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        //存储在缓存的视图，在convertView为空的时候创建空间
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.order_form_activity_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row already carries the holder that was stored in its tag when it was
            // first inflated.
            holder = (ViewHolder) view.getTag();
        }

        final OrderFormModel form = forms.get(position);

        holder.mOrderProductTotalPriceTv.setText(context.getString(R.string.price, NumberFormatUtil.formatWithGrouping(form.getProductCost())));
        // Uses the same price text with a leading minus sign, since this line shows an amount
        // taken off.
        holder.mDiscountPriceTv.setText("-" + context.getString(R.string.price, NumberFormatUtil.formatWithGrouping(form.getDiscountPrice())));
        holder.mOrderProductFreightTv.setText(context.getString(R.string.price, NumberFormatUtil.formatWithGrouping(form.getShipCoast())));
        holder.mOrderProductSubtotalTv.setText(context.getString(R.string.price, NumberFormatUtil.formatWithGrouping(form.getCoast())));

        // A discount count of zero or less hides the box with GONE, so it takes no space in the
        // row.
        if (form.getDiscountNum() > 0) {
            holder.mDiscountBox.setVisibility(View.VISIBLE);
        } else {
            holder.mDiscountBox.setVisibility(View.GONE);
        }

        List<OrderSkuModel> skuModels = form.getSkuModels();

        // Needed because a recycled row still holds the product views of the form it showed
        // before; without it the box would grow on every reuse.
        holder.mProductBox.removeAllViews();

        for (int index = 0; index < skuModels.size(); index++) {
            OrderSkuModel orderSkuModel = skuModels.get(index);

            // The row is passed only so the inflated root gets layout parameters; it is not
            // attached there, and addView below puts it into the product box.
            View productView = LayoutInflater.from(context).inflate(R.layout.order_form_activity_list_product_item, (ViewGroup) view, false);

            SimpleDraweeView mOrderProductImgSdv = productView.findViewById(R.id.order_product_img_sdv);
            ZUIBoldTextView mOrderProductNameZbtv = productView.findViewById(R.id.order_product_name_zbtv);
            ZUINormalTextView mOrderSpecificationTv = productView.findViewById(R.id.order_specification_tv);
            ZUINormalTextView mOrderProductPriceTv = productView.findViewById(R.id.order_product_price_tv);
            ZUINormalTextView mOrderProductNumTv = productView.findViewById(R.id.order_product_num_tv);


            // Each SKU must have at least one image, or get(0) throws.
            mOrderProductImgSdv.setImageURI(orderSkuModel.getSkuModel().getImages().get(0).getPictureUri());
            mOrderProductNameZbtv.setText(orderSkuModel.getSkuModel().getProductModel().getName());
            mOrderSpecificationTv.setText(orderSkuModel.getSkuModel().getSimpleSpecificationStr());
            mOrderProductPriceTv.setText(context.getString(R.string.price, NumberFormatUtil.formatWithGrouping(orderSkuModel.getSkuPrice())));
            mOrderProductNumTv.setText(orderSkuModel.getSkuCount() + "");

            // Appending keeps the form's order: SKUs A, B, C appear as A, B, C.
            holder.mProductBox.addView(productView);
        }


        // a reused view still carries the watcher of its previous form
        if (holder.mRemarksWatcher != null) {
            // Removing the old watcher before setText matters: setText fires the watchers, and the
            // old one would copy this form's tip into the form shown before.
            holder.mOrderRemarksEt.removeTextChangedListener(holder.mRemarksWatcher);
        }

        // A null tip shows as an empty field.
        holder.mOrderRemarksEt.setText(form.getTip());

        holder.mRemarksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Captures this position's form, so each edit updates the model that the row
                // currently shows.
                form.setTip(s.toString());
            }
        };
        // Added only after setText, so filling the field from the model does not trigger a write
        // back into it.
        holder.mOrderRemarksEt.addTextChangedListener(holder.mRemarksWatcher);

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.order_remarks_et)
        EditText mOrderRemarksEt;
        @BindView(R.id.product_box)
        LinearLayout mProductBox;
        @BindView(R.id.order_product_total_price_tv)
        ZUINormalTextView mOrderProductTotalPriceTv;
        @BindView(R.id.discount_desc_tv)
        ZUINormalTextView mDiscountDescTv;
        @BindView(R.id.discount_price_tv)
        ZUINormalTextView mDiscountPriceTv;
        @BindView(R.id.discount_box)
        RelativeLayout mDiscountBox;
        @BindView(R.id.order_product_freight_tv)
        ZUINormalTextView mOrderProductFreightTv;
        @BindView(R.id.order_product_subtotal_tv)
        ZUINormalTextView mOrderProductSubtotalTv;

        // watcher writing the remarks into the form currently shown
        TextWatcher mRemarksWatcher;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
