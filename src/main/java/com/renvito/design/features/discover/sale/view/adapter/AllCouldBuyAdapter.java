/*
 * Feeds a RecyclerView with one banner row followed by one card per product, and opens a product
 * detail screen when a card is tapped. getItemViewType marks position 0 as type 1,
 * onCreateViewHolder inflates the banner layout for that type and the product-card layout
 * otherwise, and onBindViewHolder fills whichever holder it receives. Product cards read the
 * shared products list at position - 1, so list index and adapter position are always one apart.
 * The banner setters only store strings and make no notify call, so a change shows up only when
 * position 0 is bound again.
 */
package com.renvito.design.features.discover.sale.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.text.TextUtils;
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
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;

import java.util.List;

public class AllCouldBuyAdapter extends RecyclerView.Adapter {

    /**
     * Products shown after the banner; the list is held by reference, so its current size drives
     * getItemCount directly.
     */
    private List<ProductModel> products;

    private Context context;

    /**
     * Target thumbnail width in pixels for one of two columns, fixed once at construction.
     */
    private int itemWidth;

    /**
     * Banner text and image default to empty, which hides the matching banner views until a setter
     * supplies a value.
     */
    private String bannerUrl = "";

    /**
     * Transparent by default; only used as the description background when bannerDesc is not
     * empty.
     */
    private String bannerColor = "#00000000";

    private String bannerDesc = "";

    public AllCouldBuyAdapter(List<ProductModel> products, Context context) {
        this.products = products;
        this.context = context;
        // Screen widths above 1080 px are clamped, then four half-medium paddings are removed and
        // the rest is split between two columns; for example a 1440 px screen clamps to 1080, and
        // with an 8 px padding the item width is (1080 - 32) / 2 = 524.
        int width = AppContext.getScreenWidth();
        if (width > 1080) {
            width = 1080;
        }
        itemWidth = (width - this.context.getResources().getDimensionPixelOffset(R.dimen.item_padding_medium_half) * 4) / 2;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setBannerColor(String bannerColor) {
        this.bannerColor = bannerColor;
    }

    public void setBannerDesc(String bannerDesc) {
        this.bannerDesc = bannerDesc;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the banner, so an empty product list still yields the banner row.
        return products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the banner and type 0 a product card; onCreateViewHolder relies on these exact
        // values.
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AllCouldBuyHolder) {
            // Subtracting one skips the banner row: adapter position 1 maps to products.get(0).
            if (products.get(position - 1).isShowActivityTag()) {
                ((AllCouldBuyHolder) holder).mAllCouldBuyIsDebutIv.setVisibility(View.VISIBLE);
                ((AllCouldBuyHolder) holder).mAllCouldBuyIsDebutIv.setImageURI(products.get(position - 1).getActivityTagImgUrl());
            } else {
                ((AllCouldBuyHolder) holder).mAllCouldBuyIsDebutIv.setVisibility(View.GONE);
            }
            //画手信息
            ((AllCouldBuyHolder) holder).mAllBuyProductDesignerSdv.setImageURI(products.get(position - 1).getDesigner().getAvatar());
            ((AllCouldBuyHolder) holder).mAllBuyProductDesignerTv.setText(products.get(position - 1).getDesigner().getName());
            //商品图片
            if (products.get(position - 1).getDefaultSku() != null && !products.get(position - 1).getDefaultSku().getImages().isEmpty() && products.get(position - 1).getDefaultSku().getImages().get(0) != null) {
                //显示图片
                int imgWidth = products.get(position - 1).getDefaultSku().getImages().get(0).getWidth();
                // The thumbnail is requested itemWidth wide with a height that keeps the source
                // aspect: for itemWidth 524 and an 800 x 1000 image the ratio is 0.8 and the
                // height 524 / 0.8 = 655. The view itself is still forced square by
                // setAspectRatio(1).
                int imgHeight = products.get(position - 1).getDefaultSku().getImages().get(0).getHeight();
                ((AllCouldBuyHolder) holder).mAllBuyProductItemSdv.setAspectRatio(1);
                ((AllCouldBuyHolder) holder).mAllBuyProductItemSdv.setImageURI(ImageUrlUtil.INSTANCE.buildThumbnailUri(products.get(position - 1).getDefaultSku().getImages().get(0).getOriginPictureUri().toString(), itemWidth, (int) (itemWidth / ((float) imgWidth / imgHeight))));
            } else {
                ((AllCouldBuyHolder) holder).mAllBuyProductItemSdv.setImageURI((String) null);
            }
            //商品价格处理
            if (products.get(position - 1).getDefaultSku() == null) {
                ((AllCouldBuyHolder) holder).mAllBuyProductPriceTv.setText("");
                ((AllCouldBuyHolder) holder).mAllBuyProductOldPriceTv.setVisibility(View.GONE);
            } else if (products.get(position - 1).getDefaultSku().isDiscount()) {
                ((AllCouldBuyHolder) holder).mAllBuyProductOldPriceTv.setVisibility(View.VISIBLE);
                ((AllCouldBuyHolder) holder).mAllBuyProductPriceTv.setText(String.format(context.getString(R.string.price), products.get(position - 1).getDefaultSku().getDiscountPrice() + ""));
                ((AllCouldBuyHolder) holder).mAllBuyProductOldPriceTv.setText(String.format(context.getString(R.string.price), products.get(position - 1).getDefaultSku().getPrice() + ""));
                //画删除线
                ((AllCouldBuyHolder) holder).mAllBuyProductOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //抗锯齿

                ((AllCouldBuyHolder) holder).mAllBuyProductOldPriceTv.getPaint().setAntiAlias(true);
            } else {
                ((AllCouldBuyHolder) holder).mAllBuyProductPriceTv.setText(String.format(context.getString(R.string.price), products.get(position - 1).getDefaultSku().getPrice() + ""));
                ((AllCouldBuyHolder) holder).mAllBuyProductOldPriceTv.setVisibility(View.GONE);
            }
            // Limited items show a remaining-count string in the num view; other items reuse the
            // same view for the brief text.
            if (products.get(position - 1).isLimitSell()) {
                ((AllCouldBuyHolder) holder).mAllBuyProductNumTv.setText(products.get(position - 1).getLimitRemainingString(context));
            } else {
                ((AllCouldBuyHolder) holder).mAllBuyProductNumTv.setText(products.get(position - 1).getBrief());
            }
            // Any state other than ON_SALE shows the sold-out label; both branches set visibility
            // because recycled holders keep the previous row's state.
            if (products.get(position - 1).getSaleStateEnum() != ProductModel.SaleState.ON_SALE) {
                ((AllCouldBuyHolder) holder).mAllBuySellOutTv.setVisibility(View.VISIBLE);
            } else {
                ((AllCouldBuyHolder) holder).mAllBuySellOutTv.setVisibility(View.GONE);
            }
            ((AllCouldBuyHolder) holder).mBuyProductItemFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //埋点
                    StatisticsUtil.onEventWithParams("click_all_could_buy_product", StatisticsUtil.buildProductParams(products.get(position - 1)));
                    // The click event is logged before navigation, with parameters built from the
                    // same product.
                    Intent intent = new Intent();
                    // The product is passed as a Parcelable under extra_model; the cast throws if
                    // the model object does not implement Parcelable.
                    intent.putExtra("extra_model", (Parcelable) products.get(position - 1));
                    intent.setClass(context, ProductDetailActivity.class);
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof BannerHolder) {
            // An empty or null description hides the text view, and its background color is only
            // applied when there is text to show.
            if (TextUtils.isEmpty(bannerDesc)) {
                ((BannerHolder) holder).mSalesActivityDescTv.setVisibility(View.GONE);
            } else {
                ((BannerHolder) holder).mSalesActivityDescTv.setVisibility(View.VISIBLE);
                // Any string containing '#' with length 7 or 9 is parsed, for example #FF0000 or
                // #80FF0000; anything else, such as an empty string, falls back to white.
                if (bannerColor.contains("#") && (bannerColor.length() == 9 || bannerColor.length() == 7)) {
                    ((BannerHolder) holder).mSalesActivityDescTv.setBackgroundColor(Color.parseColor(bannerColor));
                } else {
                    ((BannerHolder) holder).mSalesActivityDescTv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                //描述文字
                ((BannerHolder) holder).mSalesActivityDescTv.setText(bannerDesc);
            }
            // The banner image is hidden when no URL is set, so a banner row with neither URL nor
            // description shows nothing.
            if (TextUtils.isEmpty(bannerUrl)) {
                ((BannerHolder) holder).mSalesActivityBannerSdv.setVisibility(View.GONE);
            } else {
                ((BannerHolder) holder).mSalesActivityBannerSdv.setVisibility(View.VISIBLE);
                int width = AppContext.getScreenWidth();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((BannerHolder) holder).mSalesActivityBannerSdv.getLayoutParams();
                // Height comes from the full screen width, not the clamped item width, at a 1.78
                // ratio: 1080 px gives 1080 / 1.78 ≈ 606.7, truncated to 606. The cast above
                // assumes the image's parent is a LinearLayout.
                layoutParams.height = (int) (width / 1.78);
                ((BannerHolder) holder).mSalesActivityBannerSdv.setLayoutParams(layoutParams);

                ((BannerHolder) holder).mSalesActivityBannerSdv.setImageURI(bannerUrl);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than 0 gets the banner layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.all_could_buy_item, parent, false);
            AllCouldBuyHolder holder = new AllCouldBuyHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.all_could_buy_banner_item, parent, false);
            BannerHolder holder = new BannerHolder(view);
            return holder;
        }

    }

    /**
     * Holder for one product card; ButterKnife.bind in the constructor fills every annotated
     * field.
     */
    public static class AllCouldBuyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.all_buy_sell_out_tv)
        TextView mAllBuySellOutTv;

        @BindView(R.id.all_buy_product_old_price_tv)
        TextView mAllBuyProductOldPriceTv;

        @BindView(R.id.all_could_buy_isdebut_iv)
        SimpleDraweeView mAllCouldBuyIsDebutIv;

        @BindView(R.id.all_buy_product_item_fl)
        FrameLayout mBuyProductItemFl;

        @BindView(R.id.all_buy_product_item_sdv)
        SimpleDraweeView mAllBuyProductItemSdv;

        @BindView(R.id.all_buy_product_num_tv)
        TextView mAllBuyProductNumTv;

        @BindView(R.id.all_buy_product_price_tv)
        TextView mAllBuyProductPriceTv;

        @BindView(R.id.all_buy_product_designer_tv)
        TextView mAllBuyProductDesignerTv;

        @BindView(R.id.all_buy_product_designer_sdv)
        SimpleDraweeView mAllBuyProductDesignerSdv;

        public AllCouldBuyHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the single banner row at position 0.
     */
    public static class BannerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sales_activity_banner_sdv)
        SimpleDraweeView mSalesActivityBannerSdv;

        @BindView(R.id.sales_activity_desc_tv)
        TextView mSalesActivityDescTv;

        public BannerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
