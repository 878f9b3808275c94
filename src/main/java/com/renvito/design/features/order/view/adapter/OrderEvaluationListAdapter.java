/*
 * Feeds a RecyclerView with the SKUs of an order, one row each, showing image, name, specification
 * and an evaluation button. onCreateViewHolder inflates a row and lets the Holder bind its views.
 * onBindViewHolder fills those views from the SKU at that position and wires three click routes to
 * the single ItemActionListener. The button's label, colours and callback depend on whether that
 * SKU has already been evaluated.
 */
package com.renvito.design.features.order.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.features.order.model.OrderSkuModel;

import java.util.ArrayList;
import java.util.List;

public class OrderEvaluationListAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list with its argument, so that argument must not be
     * null or getItemCount throws.
     */
    private List<OrderSkuModel> skuModels = new ArrayList<>();

    private Context context;
    /**
     * Read when a click happens, not when a row is bound, so setting it after rows are bound still
     * takes effect; while it is null, all clicks are ignored.
     */
    private ItemActionListener listener;

    public OrderEvaluationListAdapter(List<OrderSkuModel> skuModels, Context context) {
        super();
        this.skuModels = skuModels;
        this.context = context;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return skuModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        Holder holder = (Holder) viewHolder;

        final OrderSkuModel skuModel = skuModels.get(position);

        // Uses only the first image; a SKU with an empty image list makes get(0) throw.
        holder.mOrderProductImgSdv.setImageURI(skuModel.getSkuModel().getImages().get(0).getPictureUri());
        holder.mOrderProductNameZbtv.setText(skuModel.getSkuModel().getProductModel().getName());
        holder.mOrderSpecificationTv.setText(skuModel.getSkuModel().getSimpleSpecificationStr());

        // Both branches set text, background, text colour and click listener, so a recycled holder
        // never keeps the look or callback of the other state.
        if (skuModel.isEvaluationed()) {
            holder.mEvaluationTxt.setText(R.string.order_see_evaluation);
            holder.mEvaluationTxt.setBackgroundColor(0xFFFFFFFF);
            holder.mEvaluationTxt.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.mEvaluationTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the SKU and the position captured when this row was last bound.
                        listener.onEvaluationViewClick(v, skuModel, position);
                    }
                }
            });
        } else {
            holder.mEvaluationTxt.setBackgroundResource(R.drawable.black_order_txt_bg);
            holder.mEvaluationTxt.setTextColor(0xFFFFFFFF);
            holder.mEvaluationTxt.setText(R.string.evaluation);
            holder.mEvaluationTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEvaluateClick(v, skuModel, position);
                    }
                }
            });
        }

        // Taps on the whole row go to onItemClick, while the button's own listener takes taps on
        // the button.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, skuModel, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only for layout parameters.
        View productView = LayoutInflater.from(context).inflate(R.layout.mine_ordaer_evaluation_list_item, viewGroup, false);
        return new Holder(productView);
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.order_product_img_sdv)
        SimpleDraweeView mOrderProductImgSdv;
        @BindView(R.id.order_product_name_zbtv)
        ZUINormalTextView mOrderProductNameZbtv;
        @BindView(R.id.order_specification_tv)
        ZUINormalTextView mOrderSpecificationTv;
        @BindView(R.id.evaluation_txt)
        ZUINormalTextView mEvaluationTxt;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemActionListener {
        void onItemClick(View v, OrderSkuModel orderSkuModel, int position);

        void onEvaluateClick(View v, OrderSkuModel orderSkuModel, int position);

        void onEvaluationViewClick(View v, OrderSkuModel orderSkuModel, int position);
    }
}
