/*
 * Shows a designer's articles as DailyModel rows with a title, a subtitle and an optional cover
 * thumbnail. Under a StaggeredGridLayoutManager each row is made full-span so it fills the width.
 * The constructor fixes a square thumbnail size from the screen width once, and each bind requests
 * the cover at that size. Taps report the bound model and the holder's current adapter position to
 * the item click listener, if set.
 */
package com.renvito.design.features.designer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.ImageUrlUtil;
import com.renvito.design.features.daily.model.DailyModel;

import java.util.List;

public class DesignerDetailArticleAdapter extends RecyclerView.Adapter {

  private Context context;
  private int     itemWidth;

  private List<DailyModel>                articles;
  private OnItemClickListener<DailyModel> itemClickListener;

  public DesignerDetailArticleAdapter(Context context, List<DailyModel> articles) {
    this.context = context;
    this.articles = articles;

    // Screen width minus four half-medium paddings, halved with integer division: for a 1080 px
    // screen and a 12 px dimen, (1080 - 48) / 2 = 516 px. It is computed once, so a later change
    // in screen width is not picked up.
    itemWidth = (AppContext.getScreenWidth() - context.getResources().getDimensionPixelOffset(R.dimen.item_padding_medium_half) * 4) / 2;
  }

  public void setItemClickListener(OnItemClickListener<DailyModel> itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public int getItemCount() {
    return articles.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Only DailyItemHolder rows are bound; any other holder is left untouched.
    if (articles != null && holder instanceof DailyItemHolder) {
      final DailyModel    dailyModel  = articles.get(position);
      DailyItemHolder viewHolder = (DailyItemHolder) holder;

      ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
      // Full span applies only under a staggered grid; with any other layout manager the params
      // are left as they are.
      if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
        ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
      }

      // Visibility is changed only when it differs; a model without an avatar image hides the
      // cover, so a recycled row shows no earlier image.
      if (dailyModel.getAvatarImg() != null) {
        if (viewHolder.dailyCoverIv.getVisibility() != View.VISIBLE) {
          viewHolder.dailyCoverIv.setVisibility(View.VISIBLE);
        }
        // The origin picture URI is turned into a string and passed with itemWidth for both sides,
        // so the requested thumbnail is square.
        viewHolder.dailyCoverIv.setImageURI(ImageUrlUtil.INSTANCE.buildThumbnailUri(dailyModel.getAvatarImg().getOriginPictureUri().toString(), itemWidth, itemWidth));
      } else {
        if (viewHolder.dailyCoverIv.getVisibility() != View.GONE) {
          viewHolder.dailyCoverIv.setVisibility(View.GONE);
        }
      }

      viewHolder.dailyTitleTxt.setText(dailyModel.getTitle());
      viewHolder.dailyDescTxt.setText(dailyModel.getSubTitle());
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickListener != null) {
            // getAdapterPosition is read at click time, so it follows moves since the bind and can
            // be RecyclerView.NO_POSITION while the row is being removed; the model is the one
            // captured at bind.
            itemClickListener.onItemClick(v, dailyModel, holder.getAdapterPosition());
          }
        }
      });
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View holderView = LayoutInflater.from(context).inflate(R.layout.designer_detail_daily_list_item, parent, false);

    return new DailyItemHolder(holderView);
  }

  static class DailyItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txt_daily_title) TextView      dailyTitleTxt;
    @BindView(R.id.txt_daily_desc) TextView       dailyDescTxt;
    @BindView(R.id.iv_daily_cover) SimpleDraweeView dailyCoverIv;

    public DailyItemHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
