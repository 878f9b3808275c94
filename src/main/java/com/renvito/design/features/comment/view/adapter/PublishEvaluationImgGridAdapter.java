/*
 * Lays out the images picked for a new evaluation in a RecyclerView grid, mixing picture cells
 * with an add-button cell according to each LocalImageModel's type. getItemViewType maps the model
 * type to view type 0 for pictures and 1 for the add button, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder either loads the picture or wires the button. Taps on both
 * cell kinds go to one optional listener with the model and position, so the caller tells them
 * apart by the model's type.
 */
package com.renvito.design.features.comment.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.renvito.design.R;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.custom.views.AspectRatioImageView;
import com.renvito.design.features.comment.model.LocalImageModel;

import java.util.List;

public class PublishEvaluationImgGridAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<LocalImageModel> images;


    private OnItemClickListener<LocalImageModel> itemClickListener;
    /**
     * Used as both target width and height of the decode resize when a picture has no thumbnail;
     * it stays 0 until setMaxImageCount is called.
     */
    private int maxImageCount;

    public PublishEvaluationImgGridAdapter(Context context, List<LocalImageModel> images) {
        this.images = images;
        inflater = LayoutInflater.from(context);
    }


    public void setMaxImageCount(int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }

    public void setItemClickListener(OnItemClickListener<LocalImageModel> listener) {
        itemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LocalImageModel image = images.get(position);
        if (getItemViewType(position) == 0) {
            // A picture with a thumbnail URI shows it directly; otherwise the full picture is
            // decoded with a resize and EXIF-based auto-rotation, so a large camera file is
            // neither loaded at full size nor shown sideways.
            if (image.getThumbnailUri() == null) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(image.getPictureUri())
                        .setResizeOptions(new ResizeOptions(maxImageCount, maxImageCount))
                        .setAutoRotateEnabled(true)
                        .build();
                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setImageRequest(request);
                ViewHolder viewHolder = (ViewHolder) holder;
                // Handing over the holder's current controller lets Fresco reuse it when the
                // holder is recycled.
                AbstractDraweeController draweeController = controller.setOldController(viewHolder.picImg.getController()).build();
                viewHolder.picImg.setController(draweeController);
            } else {
                ((ViewHolder) holder).picImg.setImageURI(image.getThumbnailUri());
            }


            ((ViewHolder) holder).picImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, image, position);
                }
            });

        } else {
            ((AddViewHolder) holder).addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, image, position);
                }
            });

        }


    }

    @Override
    public int getItemViewType(int position) {
        // Model type 0 marks the add entry and becomes view type 1; any other type is a picture
        // and becomes view type 0. For example, types [1, 1, 0] give view types [0, 0, 1].
        return images.get(position).getType() == 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.pictures_adapter_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        } else {
            View view = inflater.inflate(R.layout.pictures_adapter_add_item, parent, false);
            AddViewHolder viewHolder = new AddViewHolder(view);
            return viewHolder;
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_add)
        AspectRatioImageView addBtn;

        public AddViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills addBtn from the inflated layout here, before any bind call reads
            // it.
            ButterKnife.bind(this, itemView);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_pic)
        SimpleDraweeView picImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
