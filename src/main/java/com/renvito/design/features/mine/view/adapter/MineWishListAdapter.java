/*
 * Shows products as cover images for a staggered-grid RecyclerView, each cover sized to a fixed
 * item width. Binding takes a product's first image and derives its aspect ratio from it. It then
 * requests a thumbnail at the matching pixel size and sets a click handler that passes the product
 * and its current adapter position to the listener. A product with no images gets its cover
 * hidden.
 */
package com.renvito.design.features.mine.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.ImageUrlUtil;
import com.renvito.design.features.product.model.ProductModel;

import java.util.List;

public class MineWishListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ProductModel> products;
    private OnItemClickListener<ProductModel> itemClickListener;
    /**
     * Pixel width given to each cover view and used as the requested thumbnail width.
     */
    private int itemWidth;

    static class ProductItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_cover)
        SimpleDraweeView coverImg;

        public ProductItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (products == null || !(holder instanceof ProductItemHolder)) {
            return;
        }
        final ProductModel product = products.get(position);
        ProductItemHolder itemHolder = (ProductItemHolder) holder;
        ViewGroup.LayoutParams params = itemHolder.itemView.getLayoutParams();
        // Keeps the item in one column lane instead of spanning the grid; the setting is reapplied
        // on every bind because holders are recycled.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(false);
        }
        if (product.getImages() != null && !product.getImages().isEmpty()) {
            // A recycled holder may have been hidden by an earlier product without images, so the
            // cover is shown again here.
            if (itemHolder.coverImg.getVisibility() != View.VISIBLE) {
                itemHolder.coverImg.setVisibility(View.VISIBLE);
            }
            // Example: a first image of 1200x800 gives a ratio of 1.5; with itemWidth 300 the view
            // is 300 wide and the thumbnail is requested at 300x200, with the height cast
            // truncating any fraction.
            float ratio =
                    (float) product.getImages().get(0).getWidth() / (float) product.getImages()
                            .get(0).getHeight();
            int width = itemWidth;
            itemHolder.coverImg.getLayoutParams().width = width;
            itemHolder.coverImg.setAspectRatio(ratio);
            String uri = product.getImages().get(0).getOriginPictureUri().toString();
            String url = ImageUrlUtil.INSTANCE.buildThumbnailUri(uri, width, (int) (width / ratio)).toString();
            itemHolder.coverImg.setImageURI(url);
            // Each bind replaces the previous listener, and getAdapterPosition is read at click
            // time, so the position follows any moves made after binding.
            itemHolder.coverImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A rapid second tap is dropped so the listener does not fire twice for one
                    // gesture.
                    if (com.garvinex.suite.utils.click.ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, product, holder.getAdapterPosition());
                    }
                }
            });
        } else if (itemHolder.coverImg.getVisibility() != View.GONE) {
            itemHolder.coverImg.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.designer_detail_product_list_item, parent, false);
        return new ProductItemHolder(view);
    }

}
