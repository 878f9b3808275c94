/*
 * Shows a list of PictureModel images in a RecyclerView, one picture cell per entry, and reports
 * taps on a picture to an optional listener along with the model and its position. The adapter
 * keeps the very list object handed to the constructor, so later edits to that list show after a
 * notify call. Holders are built by inflating pictures_adapter_item into
 * PublishEvaluationImgGridAdapter's ViewHolder type, and binding casts back to that same type.
 */
package com.renvito.design.features.comment.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.custom.views.AspectRatioImageView;

import java.util.ArrayList;
import java.util.List;

public class EvaluationImageAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<PictureModel> pictures = new ArrayList<>();


    private OnItemClickListener<PictureModel> itemClickListener;
    private int maxImageCount;

    public EvaluationImageAdapter(Context context, List<PictureModel> pictures) {
        // A null list leaves the field's empty ArrayList in place, so getItemCount returns 0
        // instead of failing.
        if (pictures != null) {
            this.pictures = pictures;
        }
        inflater = LayoutInflater.from(context);
    }


    public void setMaxImageCount(int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }

    public void setItemClickListener(OnItemClickListener<PictureModel> listener) {
        itemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PictureModel picture = pictures.get(position);
        PublishEvaluationImgGridAdapter.ViewHolder viewHolder = (PublishEvaluationImgGridAdapter.ViewHolder) holder;
        viewHolder.picImg.setImageURI(picture.getPictureUri());

        // The listener field is read at tap time, so a listener set after binding still gets
        // clicks; with none set the tap is ignored.
        viewHolder.picImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, picture, position);
            }
        });
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView only reuses a
     * holder for the same position; position 3 always gets view type 3.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pictures_adapter_item, parent, false);
        PublishEvaluationImgGridAdapter.ViewHolder viewHolder = new PublishEvaluationImgGridAdapter.ViewHolder(view);
        return viewHolder;
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_add)
        AspectRatioImageView addBtn;

        protected AddViewHolder() {
            super(null);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_pic)
        SimpleDraweeView picImg;

        protected ViewHolder() {
            super(null);
        }
    }
}
