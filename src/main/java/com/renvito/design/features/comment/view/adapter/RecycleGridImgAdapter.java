/*
 * Shows local images in a RecyclerView grid for picking photos, with a take-photo cell for each
 * entry whose type is 0. Image cells show a thumbnail or a downscaled decode and mirror each
 * model's checked flag on a selection icon. They report taps on the cell and on the icon
 * separately, and the take-photo cell reports its own tap. The decode size is worked out from the
 * parent width, three cells per row, when an image holder is created, and every later bind uses
 * it.
 */
package com.renvito.design.features.comment.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.renvito.design.R;
import com.renvito.design.features.comment.model.LocalImageModel;

import java.util.List;

public class RecycleGridImgAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LocalImageModel> images;
    GridImgClickListener itemClickListener;
    /**
     * Edge length in pixels for decoding pictures without a thumbnail; it is 0 until
     * onCreateViewHolder builds an image holder, which happens before that holder is first bound.
     */
    private int itemSize;

    public RecycleGridImgAdapter(Context context, List<LocalImageModel> images) {
        this.context = context;
        this.images = images;
    }


    public void setItemClickListener(GridImgClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the whole list and redraws every cell, since positions and view types may all
     * change.
     */
    public void setImages(List<LocalImageModel> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Model type 0 becomes view type 1 (take-photo cell); every other type becomes view type 0
        // (image cell).
        return images.get(position).getType() == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The holder class rather than the view type picks the branch; both follow from
        // getItemViewType at this position.
        if (holder instanceof Holder) {
            final Holder imageHolder = (Holder) holder;
            final LocalImageModel image = images.get(position);
            if (image.getThumbnailUri() != null) {
                imageHolder.img.setImageURI(image.getThumbnailUri());
            } else {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(image.getPictureUri())
                        .setResizeOptions(new ResizeOptions(itemSize, itemSize))
                        .setAutoRotateEnabled(true)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(imageHolder.img.getController()).build();
                imageHolder.img.setController(controller);
            }

            // The icon's selected state is read from the model on each bind, so a recycled cell
            // does not keep another image's state.
            imageHolder.mSelectedIcon.setSelected(image.isChecked());

            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, image);
                    }
                }
            });

            imageHolder.mSelectedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Passes the state the icon would take, which is the inverse of what it
                        // shows now; the adapter does not toggle the icon itself, so it changes
                        // only on the next bind from the model's checked flag or if the listener
                        // sets it.
                        itemClickListener.onSelectClick(v, position, image, !imageHolder.mSelectedIcon.isSelected());
                    }
                }
            });
        } else {
            ((TakePhotoViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onTakePhotoClick(v);
                    }
                }
            });
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.select_img_grid_item, parent, false);
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.image_grid_view_divider_size);
            // Fits three cells and two dividers into the parent width: with a 1080px parent and
            // 6px dividers, (1080 - 12) / 3 = 356 pixels per cell, which is stored in itemSize for
            // later binds.
            itemSize = (parent.getWidth() - 2 * padding) / 3;
            return new Holder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.select_img_grid_take_photo_item, parent, false);
            return new TakePhotoViewHolder(view);
        }
    }

    static class TakePhotoViewHolder extends RecyclerView.ViewHolder {

        public TakePhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        SimpleDraweeView img;
        @BindView(R.id.selected_icon)
        ImageView mSelectedIcon;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public interface GridImgClickListener {
        void onItemClick(View view, int position, LocalImageModel image);

        void onSelectClick(View view, int position, LocalImageModel image, boolean selected);

        void onTakePhotoClick(View view);

    }
}
