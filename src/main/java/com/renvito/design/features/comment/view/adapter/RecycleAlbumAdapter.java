/*
 * Lists photo albums in a RecyclerView, each row showing a cover image, the album name and its
 * image count, and forwards row taps to an optional AlbumClickListener. The RecyclerView callbacks
 * delegate to createHolder and bindHolder, which do the work on the concrete Holder type. The
 * cover comes from the first image in the album that has any URI, and its thumbnail is preferred
 * over a resized decode of the full picture.
 */
package com.renvito.design.features.comment.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.renvito.design.features.comment.model.AlbumModel;
import com.renvito.design.features.comment.model.LocalImageModel;

import java.util.List;

public class RecycleAlbumAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AlbumModel> albums;
    AlbumClickListener albumClickListener;

    public RecycleAlbumAdapter(Context context, List<AlbumModel> albums) {
        this.context = context;
        this.albums = albums;
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_album_item, parent, false);
        return new Holder(view);
    }

    public void bindHolder(Holder holder, final int position) {
        final AlbumModel albumModel = albums.get(position);

        holder.albumNameTxt.setText(albumModel.getAlbumName());
        // Appending an empty string turns the count into text; passing the int alone would select
        // TextView's resource-id overload and look up a string resource instead.
        holder.photoNumTxt.setText(albumModel.getImageCount()+"");

        // An empty picture list, or one where no entry has a picture or thumbnail URI, leaves the
        // cover view without a new image.
        if (!albumModel.getPictureModelList().isEmpty()) {
            LocalImageModel first = null;
            // Stops at the first entry with either URI set; with entries [no URIs, thumbnail only,
            // picture only], the second one is chosen.
            for (LocalImageModel localImageModel : albumModel.getPictureModelList()) {
                if(localImageModel.getPictureUri()!=null||localImageModel.getThumbnailUri()!=null){
                    first = localImageModel;
                    break;
                }
            }

            if(first!=null){
                if(first.getThumbnailUri()!=null){
                    holder.img.setImageURI(first.getThumbnailUri());
                }else {
                    Uri pictureUri = first.getPictureUri();

                    // The cover is decoded to a square of album_cover_img_width pixels, for
                    // example 200 by 200 when that dimension is 200px, instead of the picture's
                    // full size.
                    int width = context.getResources().getDimensionPixelOffset(R.dimen.album_cover_img_width);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(pictureUri)
                            .setResizeOptions(new ResizeOptions(width, width))
                            .build();

                    // Reusing the holder's current controller keeps Fresco from creating a new one
                    // on every rebind.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(holder.img.getController())
                            .build();

                    holder.img.setController(controller);
                }

            }
        }

        // The click handler captures this row's model and position; with no listener set, taps do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumClickListener != null) {
                    albumClickListener.onAlbumClick(v, position, albumModel);
                }
            }
        });
    }

    public void setAlbumClickListener(AlbumClickListener albumClickListener) {
        this.albumClickListener = albumClickListener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        bindHolder(h, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        SimpleDraweeView img;
        @BindView(R.id.txt_album_name)
        TextView albumNameTxt;
        @BindView(R.id.txt_photo_num)
        TextView photoNumTxt;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface AlbumClickListener {
        void onAlbumClick(View view, int position, AlbumModel albumModel);
    }
}
