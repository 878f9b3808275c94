/*
 * Lists a designer's online shops in a RecyclerView below one header cell that shows the online
 * shop image. Row 0 is the header and row n shows entry n−1 of the model's online shop list.
 * Tapping a shop row hands the shop and its list index to the item click listener. The HEADER_TYPE
 * and ITEM_TYPE codes defined here are also used by OfflineShopAdapter.
 */
package com.renvito.design.features.designer.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.features.designer.model.DesignerShopModel;
import com.renvito.design.features.shop.model.OnlineShopModel;

public class OnlineShopAdapter extends RecyclerView.Adapter {

    /**
     * Public so OfflineShopAdapter can use the same view type values for its header and rows.
     */
    public static final int HEADER_TYPE = 0;
    public static final int ITEM_TYPE = 1;

    /**
     * A null model means an empty list. setShopModel replaces it without notifying the
     * RecyclerView, so the caller has to notify it.
     */
    private DesignerShopModel shopModel;
    private OnItemClickListener<OnlineShopModel> itemClickListener;

    private Context context;

    public OnlineShopAdapter(Context context, DesignerShopModel shopModel) {
        this.context = context;
        this.shopModel = shopModel;
    }

    public void setItemClickListener(
            OnItemClickListener<OnlineShopModel> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShopModel(DesignerShopModel shopModel) {
        this.shopModel = shopModel;
    }

    @Override
    public int getItemCount() {
        // Counts the header plus one row per shop: a null model gives 0, a null shop list gives 1,
        // and five shops give 6.
        if (shopModel != null) {
            if (shopModel.getOnlineShopModels() != null) {
                return shopModel.getOnlineShopModels().size() + 1;
            }

            return 1;
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the position, never on the data.
        if (position == 0) {
            return HEADER_TYPE;
        } else {
            return ITEM_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_TYPE:

                // The null, empty and instanceof checks keep a model without shops, or a holder of
                // the wrong kind, from reaching the cast and the lookup below.
                if (shopModel.getOnlineShopModels() != null && !shopModel.getOnlineShopModels().isEmpty() && holder instanceof OnlineShopViewHolder) {
                    OnlineShopViewHolder shopHolder = (OnlineShopViewHolder) holder;

                    // Row 1 maps to shop 0, since row 0 is taken by the header.
                    final OnlineShopModel shop = shopModel.getOnlineShopModels().get(position - 1);
                    shopHolder.shopNameTxt.setText(shop.getName());
                    shopHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (itemClickListener != null) {
                                // The adapter position is read when the click happens, and 1 is
                                // subtracted for the header. A tap on row 2 reports index 1.
                                itemClickListener.onItemClick(view, shop, holder.getAdapterPosition() - 1);
                            }
                        }
                    });
                }

                break;
            case HEADER_TYPE:

                // The header image is set only for a non-empty online image string. Otherwise the
                // view is left unchanged.
                if (!TextUtils.isEmpty(shopModel.getOnlineShopImage()) && holder instanceof HeaderViewHolder) {
                    ((HeaderViewHolder) holder).shopImg.setImageURI(Uri.parse(shopModel.getOnlineShopImage()));
                }

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header uses the shared shop image layout, and all other types use the online shop
        // row layout.
        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_image_item,
                    parent,
                    false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.online_shop_list_item,
                    parent,
                    false);
            return new OnlineShopViewHolder(view);
        }
    }

    static class OnlineShopViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.shop_name_txt)
        TextView shopNameTxt;

        public OnlineShopViewHolder(View itemView) {
            super(itemView);
            // Fills shopNameTxt through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }

    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_shop)
        SimpleDraweeView shopImg;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Fills shopImg from itemView, and throws if img_shop is missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
