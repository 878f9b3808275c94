/*
 * Lists a designer's offline shops in a RecyclerView below one header cell that shows the offline
 * shop image. Position 0 is always the header and position n shows entry n−1 of the model's
 * offline shop list, so the row count is the list size plus one. The row type codes are read from
 * OnlineShopAdapter, so both adapters use the same header and item values. Tapping a shop row
 * passes that shop and its index in the shop list to the listener set through
 * setItemClickListener.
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
import com.renvito.design.features.shop.model.OfflineShopModel;

public class OfflineShopAdapter extends RecyclerView.Adapter {

    /**
     * Read on every count and bind. setShopModel only swaps the reference, so the caller has to
     * notify the adapter for the list to redraw.
     */
    private DesignerShopModel shopModel;

    private OnItemClickListener<OfflineShopModel> itemClickListener;
    private Context context;

    public OfflineShopAdapter(Context context, DesignerShopModel shopModel) {
        this.context = context;
        this.shopModel = shopModel;
    }

    public void setItemClickListener(
            OnItemClickListener<OfflineShopModel> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShopModel(DesignerShopModel shopModel) {
        this.shopModel = shopModel;
    }

    @Override
    public int getItemCount() {
        // With a null model there are 0 rows, and a model whose shop list is null gives only the
        // header row. Three shops give 4 rows.
        if (shopModel != null) {
            if (shopModel.getOfflineShopModels() != null) {
                return shopModel.getOfflineShopModels().size() + 1;
            }

            return 1;
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header. Every later row is a shop item.
        if (position == 0) {
            return OnlineShopAdapter.HEADER_TYPE;
        } else {
            return OnlineShopAdapter.ITEM_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case OnlineShopAdapter.ITEM_TYPE:
                // The list is checked for null and empty again here, and the holder type is
                // checked before the cast. A model with no shops therefore binds nothing.
                if (shopModel.getOfflineShopModels() != null && !shopModel.getOfflineShopModels().isEmpty() && holder instanceof OfflineShopViewHolder) {
                    OfflineShopViewHolder shopHolder = (OfflineShopViewHolder) holder;

                    // One is subtracted to skip the header: row 1 shows shop 0 and row 3 shows
                    // shop 2.
                    final OfflineShopModel shop = shopModel.getOfflineShopModels().get(position - 1);
                    shopHolder.shopCityText.setText(shop.getCity());
                    shopHolder.shopNameText.setText(shop.getName());
                    shopHolder.shopAddressText.setText(shop.getAddress());
                    shopHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (itemClickListener != null) {
                                // The position is read when the click happens, not when the row
                                // was bound, so the index stays right after rows move. Subtracting
                                // 1 removes the header, so a tap on row 3 reports index 2.
                                itemClickListener.onItemClick(view, shop, holder.getAdapterPosition() - 1);
                            }
                        }
                    });
                }
                break;
            case OnlineShopAdapter.HEADER_TYPE:
                // The image is set only when the offline image string is non-empty. Otherwise the
                // header view is left as it was.
                if (!TextUtils.isEmpty(shopModel.getOfflineShopImage()) && holder instanceof HeaderViewHolder) {
                    ((HeaderViewHolder) holder).shopImg.setImageURI(Uri.parse(shopModel.getOfflineShopImage()));
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header type inflates the shared shop image layout, and any other type inflates the
        // offline shop row.
        if (viewType == OnlineShopAdapter.HEADER_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_image_item,
                    parent,
                    false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.offline_shop_list_item,
                    parent,
                    false);
            return new OfflineShopViewHolder(view);
        }
    }

    static class OfflineShopViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_shop_city)
        TextView shopCityText;
        @BindView(R.id.text_shop_name)
        TextView shopNameText;
        @BindView(R.id.text_shop_address)
        TextView shopAddressText;

        public OfflineShopViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView through the matching ViewBinding
            // class.
            ButterKnife.bind(this, itemView);
        }

    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_shop)
        SimpleDraweeView shopImg;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Fills shopImg from itemView, and throws if the layout lacks img_shop.
            ButterKnife.bind(this, itemView);
        }
    }
}
