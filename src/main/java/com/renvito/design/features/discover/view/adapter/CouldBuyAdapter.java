/*
 * Shows a list of ProductModel items in a RecyclerView, with an optional header row on top that
 * shows how many products there are. setHeader adds the header, and getItemCount and
 * getItemViewType make room for that extra row. onCreateViewHolder and onBindViewHolder then pick
 * a HeadHolder or a CouldBuyHolder by view type. The mode passed to the constructor picks one of
 * two row styles: mode 0 shows the avatar, activity tag and brief, while any other mode uses a
 * fixed-size image box, a visible price and a hidden avatar. Tapping a row logs a statistics event
 * and opens ProductDetailActivity with that product.
 */
package com.renvito.design.features.discover.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.ImageUrlUtil;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;

import java.util.List;

public class CouldBuyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ProductModel> products;
    /**
     * Thumbnail width in pixels requested for each row image; it is computed once, in the
     * constructor.
     */
    private int itemWidth;
    /**
     * 0 selects the full card style in onBindViewHolder; any other value selects the alternate
     * style.
     */
    private int mode;

    public CouldBuyAdapter(List<ProductModel> products, Context context, int mode) {
        this.products = products;
        this.context = context;
        this.mode = mode;
        int screenWidth = AppContext.getScreenWidth();
        // Screen width is capped at 1080 px, so wider screens request the same thumbnail size.
        screenWidth = screenWidth > 1080 ? 1080 : screenWidth;
        // Half of what remains after four half-paddings. With a 1440 px screen capped to 1080 and
        // a 12 px padding dimen, itemWidth = (1080 - 48) / 2 = 516.
        itemWidth = (screenWidth - (this.context.getResources().getDimensionPixelOffset(R.dimen.item_padding_medium_half) * 4)) / 2;
    }

    /**
     * Header row view; while it is null, every position maps to a product.
     */
    private View header;

    public void setHeader(View header) {
        this.header = header;
        // Tells the RecyclerView that a row appeared at position 0, matching the extra row
        // getItemCount counts once header is set.
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        // Example: 5 products with a header give 6 rows, at positions 0 to 5.
        return header == null ? products.size() : products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (header == null) {
            return 1;
        }
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the single header view given to setHeader rather than inflating a new one.
        if (header != null && viewType == 0) {
            return new HeadHolder(header);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.could_buy_product_item, parent, false);
        return new CouldBuyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            HeadHolder headHolder = (HeadHolder) holder;
            // The format string receives products.size(), not getItemCount, so the header row
            // itself is not counted.
            headHolder.mDailyCouldBuyNumZbtv.setText(String.format(context.getString(R.string.daily_could_buy_num_str), products
                    .size()));
        } else {
            CouldBuyHolder couldBuyHolder = (CouldBuyHolder) holder;
            // Full card style: image, optional activity tag, designer avatar and brief text.
            if (mode == 0) {
                // Image sizing is skipped when there is no default SKU or it has no images; the
                // row's image is cleared instead.
                if (products.get(position).getDefaultSku() != null && products.get(position).getDefaultSku().getImages().size() != 0) {
                    // Width is cast to float before dividing, so the ratio keeps its fraction. An
                    // 800 x 600 image gives 1.333, not 1, and the thumbnail then asks for 516 x
                    // 387 at a 516 px itemWidth.
                    float pictureAspectRatio = (float) products.get(position).getDefaultSku().getImages().get(0).getWidth() /
                            products.get(position).getDefaultSku().getImages().get(0).getHeight();
                    couldBuyHolder.mBuyProductItemSdv.setAspectRatio(pictureAspectRatio);
                    couldBuyHolder.mBuyProductItemSdv.setImageURI(ImageUrlUtil.INSTANCE.buildThumbnailUri(products.get(position
                            ).getDefaultSku().getImages().get(0).getOriginPictureUri().toString(), itemWidth, (int) (itemWidth / pictureAspectRatio)));
                } else {
                    // The String cast picks the String overload of setImageURI. Passing null
                    // clears the image, so a recycled row does not keep the previous product's
                    // picture.
                    couldBuyHolder.mBuyProductItemSdv.setImageURI((String) null);
                }
                // The tag view is hidden again when the product has no activity tag, so a recycled
                // row does not show a stale one.
                if (products.get(position).isShowActivityTag()) {
                    couldBuyHolder.mBuyProductIsdebutIv.setVisibility(View.VISIBLE);
                    couldBuyHolder.mBuyProductIsdebutIv.setImageURI(products.get(position).getActivityTagImgUrl());
                } else {
                    couldBuyHolder.mBuyProductIsdebutIv.setVisibility(View.GONE);
                }
                couldBuyHolder.mBuyProductDesignerSdv.setImageURI(products.get(position).getDesigner()
                        .getAvatar());
                // Products with isLimitSell set show getLimitRemainingString's text in place of
                // the brief.
                couldBuyHolder.mBuyProductDescItemTv.setText(products.get(position).isLimitSell() ? products.get
                        (position).getLimitRemainingString(context) : products.get(position).getBrief());
                couldBuyHolder.mBuyProductItemFl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener uses the position captured when the row was bound.
                        StatisticsUtil.onEventWithParams("click_discover_could_buy_product", StatisticsUtil.buildProductParams
                                (products.get(position)));
                        Intent intent = new Intent();
                        // The model is cast to Parcelable to go into the Intent; if ProductModel
                        // does not implement it, the cast throws at click time.
                        intent.putExtra("extra_model", (Parcelable) products.get(position));
                        intent.setClass(context, ProductDetailActivity.class);
                        context.startActivity(intent);
                    }
                });
            } else {
                // Alternate style: a transparent frame, a white description strip with vertical
                // padding from mine_list_padding_right, and no frame padding.
                couldBuyHolder.mBuyProductItemFl.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                couldBuyHolder.mBuyProductDescLl.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                int padding = (int) context.getResources().getDimension(R.dimen.mine_list_padding_right);
                couldBuyHolder.mBuyProductDescLl.setPadding(0, padding, 0, padding);
                couldBuyHolder.mBuyProductItemFl.setPadding(0, 0, 0, 0);

                // The outer frame gets a fixed width and the image container a fixed height, both
                // set to like_view_rect_max_height, so the image box does not follow the screen
                // width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R
                        .dimen.like_view_rect_max_height), ViewGroup.LayoutParams.MATCH_PARENT);
                couldBuyHolder.mBuyProductItemFl.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R
                        .dimen.like_view_rect_max_height));
                couldBuyHolder.mBuyProductSdvFl.setLayoutParams(params);

                // INVISIBLE keeps the avatar's space in the layout while hiding it; the activity
                // tag is removed with GONE.
                couldBuyHolder.mBuyProductDesignerSdv.setVisibility(View.INVISIBLE);
                couldBuyHolder.mBuyProductIsdebutIv.setVisibility(View.GONE);
                // Item positions are shifted by one for the header row in this mode
                if (products.get(position - 1).getDefaultSku() != null && products.get(position - 1).getDefaultSku().getImages().size() != 0
                        && products.get(position - 1).getDefaultSku().getImages().get(0) != null) {
                    // The same float ratio as in mode 0, taken from the product one index earlier.
                    float pictureAspectRatio = (float) products.get(position - 1).getDefaultSku().getImages().get(0).getWidth() /
                            products.get(position - 1).getDefaultSku().getImages().get(0).getHeight();
                    couldBuyHolder.mBuyProductItemSdv.setAspectRatio(pictureAspectRatio);
                    couldBuyHolder.mBuyProductItemSdv.setImageURI(ImageUrlUtil.INSTANCE.buildThumbnailUri(products.get(position
                            - 1).getDefaultSku().getImages().get(0).getOriginPictureUri().toString(), itemWidth, (int) (itemWidth / pictureAspectRatio)));
                } else {
                    couldBuyHolder.mBuyProductItemSdv.setImageURI((String) null);
                }
                // The price view is made visible and filled with the default SKU's price, turned
                // into a string with + "" for the format.
                couldBuyHolder.mBuyProductPriceTv.setVisibility(View.VISIBLE);
                couldBuyHolder.mBuyProductPriceTv.setTextColor(ContextCompat.getColor(context, R.color.black_60_alpha));
                couldBuyHolder.mBuyProductPriceTv.setText(String.format(context.getString(R.string.price), products.get(position -
                        1).getDefaultSku().getPrice() + ""));
                couldBuyHolder.mBuyProductDescItemTv.setTextColor(ContextCompat.getColor(context, R.color.black_60_alpha));
                couldBuyHolder.mBuyProductDescItemTv.setText(products.get(position - 1).getBrief());
                couldBuyHolder.mBuyProductItemFl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This style logs an event without parameters, unlike the mode 0 event,
                        // which carries the product's params.
                        StatisticsUtil.onEvent("click_daily_buy_detail");
                        Intent intent = new Intent();
                        intent.putExtra("extra_model", (Parcelable) products.get(position - 1));
                        intent.setClass(context, ProductDetailActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Holds the eight views of a product row; ButterKnife.bind fills them through
     * CouldBuyAdapter$CouldBuyHolder_ViewBinding.
     */
    public static class CouldBuyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.buy_product_item_sdv)
        SimpleDraweeView mBuyProductItemSdv;
        @BindView(R.id.buy_product_desc_tv)
        TextView mBuyProductDescItemTv;
        @BindView(R.id.buy_product_designer_sdv)
        SimpleDraweeView mBuyProductDesignerSdv;
        @BindView(R.id.buy_product_item_fl)
        FrameLayout mBuyProductItemFl;
        @BindView(R.id.buy_product_isdebut_iv)
        SimpleDraweeView mBuyProductIsdebutIv;
        @BindView(R.id.buy_product_desc_ll)
        LinearLayout mBuyProductDescLl;
        @BindView(R.id.buy_product_price_tv)
        TextView mBuyProductPriceTv;
        @BindView(R.id.buy_product_sdv_fl)
        FrameLayout mBuyProductSdvFl;

        public CouldBuyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Wraps the header view passed to setHeader, which must contain daily_could_buy_number_zbtv
     * for binding to succeed.
     */
    public static class HeadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.daily_could_buy_number_zbtv)
        ZUIBoldTextView mDailyCouldBuyNumZbtv;

        public HeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
