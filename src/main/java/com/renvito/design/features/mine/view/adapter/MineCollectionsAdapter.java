/*
 * Shows a list of DailyModel articles as rows with a title, a subtitle and a square cover image,
 * and reports row taps to an optional listener. onCreateViewHolder inflates a row, and its
 * ViewHolder binds the views. onBindViewHolder then fills them from the list entry at that
 * position. The list is kept by reference, so later changes to it by the caller appear on the next
 * bind.
 */
package com.renvito.design.features.mine.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.ImageUrlUtil;
import com.renvito.design.features.daily.model.DailyModel;
import com.garvinex.suite.utils.click.ClickUtils;

import java.util.List;

public class MineCollectionsAdapter extends RecyclerView.Adapter {

    /**
     * Cover edge length in pixels, read once in the constructor. It is used as both the requested
     * width and height of every cover image.
     */
    private int coverSize;

    private Context context;
    private List<DailyModel> items;
    private OnItemClickListener<DailyModel> listener;

    /**
     * items must not be null: getItemCount calls size() on it without a check.
     */
    public MineCollectionsAdapter(Context context, @NonNull List<DailyModel> items) {
        this.context = context;
        this.items = items;
        this.coverSize = this.context.getResources().getDimensionPixelSize(R.dimen.mine_collections_daily_list_item_cover_size);
    }

    public void setOnItemClickListener(OnItemClickListener<DailyModel> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        final DailyModel dailyModel = items.get(position);
        vh.articleTitleTxt.setText(dailyModel.getTitle());
        vh.articleSubTitleTxt.setText(dailyModel.getSubTitle());
        // The cover address is rebuilt at the row's size, so a coverSize of 180 requests a 180 by
        // 180 image. getAvatarImg() and its origin URI must be non-null, or binding throws a
        // NullPointerException.
        vh.articleCoverIv.setImageURI(ImageUrlUtil.INSTANCE.buildImageUri(dailyModel.getAvatarImg().getOriginPictureUri().toString(), coverSize, coverSize, -1, false));
        // Binding a recycled row replaces its previous click listener, so a tap always reports the
        // model bound last.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as a fast double click are dropped before the
                // listener is consulted.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (listener != null) {
                    // The position is read from the holder at click time rather than taken from
                    // the bind argument, so it reflects any moves since binding.
                    listener.onItemClick(v, dailyModel, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.mine_collections_list_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Holds the row's views, which Butter Knife fills in the constructor before any bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_article_title) TextView articleTitleTxt;
        @BindView(R.id.txt_article_sub_title) TextView articleSubTitleTxt;
        @BindView(R.id.iv_article_cover) SimpleDraweeView articleCoverIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
