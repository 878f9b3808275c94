/*
 * Shows products as a two-column staggered grid of cover images and reports cover taps to an
 * optional listener. The constructor computes two widths once from the screen width and a padding
 * dimension: the width given to each cover view, and a width capped at 1080 px that is used when
 * requesting the image. Each bind picks the first cover image, or else the first regular image,
 * and sizes the view by that picture's aspect ratio. Products with neither kind of image get no
 * cover.
 */
package com.renvito.design.features.product.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.ImageUrlUtil;
import com.renvito.design.features.product.model.ProductModel;
import com.garvinex.suite.utils.click.ClickUtils;

import java.util.List;

public class CommonStaggeredProductAdapter extends RecyclerView.Adapter {
  static class ProductItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_cover)
    SimpleDraweeView coverImg;

    public ProductItemHolder(View rootView) {
      super(rootView);
      ButterKnife.bind(this, rootView);
    }
  }

  private Context mContext;
  private List<ProductModel> mProducts;
  private int mItemViewWidth;
  private int maxImageWidth;

  private OnItemClickListener<ProductModel> mItemClickListener;

  public CommonStaggeredProductAdapter(Context context, List<ProductModel> products) {
    mContext = context;
    mProducts = products;
    int screenWidth = AppContext.getScreenWidth();
    int maxValue = 1080;
    // Four half-paddings are taken off the screen width and the rest is split between the two
    // columns; for example, a 1440 px screen with a 12 px half-padding gives (1440 - 48) / 2 =
    // 696.
    mItemViewWidth = (screenWidth - mContext.getResources()
            .getDimensionPixelOffset(R.dimen.item_padding_medium_half) * 4)
            / 2;

    // Same formula with the screen width capped at 1080, so the same example gives (1080 - 48) / 2
    // = 516, the width passed to buildImageUri.
    maxImageWidth = ((screenWidth > maxValue ?
            maxValue : screenWidth) - mContext.getResources()
            .getDimensionPixelOffset(R.dimen.item_padding_medium_half) * 4) / 2;


  }

  public CommonStaggeredProductAdapter(Context context, List<ProductModel> products, int screenWidth) {
    mContext = context;
    mProducts = products;
    int maxScreenValue = 1080;
    int screen =  AppContext.getScreenWidth();
    // Here the column width comes from the caller's screenWidth, while the image width cap still
    // uses the device width read into screen.
    mItemViewWidth = (screenWidth - mContext.getResources()
            .getDimensionPixelOffset(R.dimen.item_padding_medium_half) * 4)
            / 2;
    maxImageWidth = ((screen > maxScreenValue ?
            maxScreenValue : screen) - mContext.getResources()
            .getDimensionPixelOffset(R.dimen.item_padding_medium_half) * 4) / 2;
  }

  public void setOnItemClickListener(OnItemClickListener<ProductModel> listener) {
    mItemClickListener = listener;
  }

  @Override
  public int getItemCount() {
    return mProducts.size();
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    if (mProducts == null || !(holder instanceof ProductItemHolder)) {
      return;
    }

    final ProductModel product = mProducts.get(position);
    ProductItemHolder productItemHolder = (ProductItemHolder) holder;

    ViewGroup.LayoutParams layoutParams = productItemHolder.itemView.getLayoutParams();
    // Full span is reset on every bind so each product occupies one column of the grid.
    if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
      ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(false);
    }

    // Prefers the first cover image and falls back to the first regular image; either list may be
    // null or empty.
    PictureModel picture = null;
    if (product.getCoverImages() != null && !product.getCoverImages().isEmpty()) {
      picture = product.getCoverImages().get(0);
    } else if (product.getImages() != null && !product.getImages().isEmpty()) {
      picture = product.getImages().get(0);
    }

    if (picture != null) {
      if (productItemHolder.coverImg.getVisibility() != View.VISIBLE) {
        productItemHolder.coverImg.setVisibility(View.VISIBLE);
      }

      float width = picture.getWidth();
      float height = picture.getHeight();
      // Width over height: an 800 x 600 picture gives 1.333, which sets the view's aspect ratio
      // and, with the 516 px cap above, requests an image of 516 x 387.
      float ratio = width / height;

      int itemViewWidth = mItemViewWidth;
      productItemHolder.coverImg.getLayoutParams().width = itemViewWidth;
      productItemHolder.coverImg.setAspectRatio(ratio);
      Uri imgUri = ImageUrlUtil.INSTANCE.buildImageUri(picture.getOriginPictureUri().toString(),
          maxImageWidth, (int) (maxImageWidth/ ratio),-1,false);

      productItemHolder.coverImg.setImageURI(imgUri);
      // A new listener is set on every bind so that it holds this bind's product; the position is
      // read at click time through getAdapterPosition.
      productItemHolder.coverImg.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Taps that come too soon after the previous one are dropped.
          if(ClickUtils.isFastDoubleClick())return;
          if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, product, holder.getAdapterPosition());
          }
        }
      });
    } else {
      if (productItemHolder.coverImg.getVisibility() != View.GONE) {
        productItemHolder.coverImg.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext)
            .inflate(R.layout.designer_detail_product_list_item, parent, false);
    return new ProductItemHolder(view);
  }
}
