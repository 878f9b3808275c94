/*
 * Feeds a ViewPager with full-size previews of LocalImageModel images, one zoomable
 * PhotoDraweeView page per list entry. instantiateItem inflates a page, adds it to the container
 * and returns the page view itself as the key object; isViewFromObject matches keys by identity
 * and destroyItem removes that same view. Fresco loads each picture asynchronously, and the photo
 * view is told the decoded size once the final image is set.
 */
package com.renvito.design.features.comment.view.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.renvito.design.R;
import com.renvito.design.custom.views.photodraweeview.PhotoDraweeView;
import com.renvito.design.features.comment.model.LocalImageModel;

import java.util.List;

public class PreviewPictureAdapter extends PagerAdapter{

    private List<LocalImageModel> images;
    private Context context;

    public PreviewPictureAdapter(Context context, List<LocalImageModel> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as stale after notifyDataSetChanged, so
        // all pages are destroyed and rebuilt from the current list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.preview_picture_item, null);
        final PhotoDraweeView photoView = (PhotoDraweeView) view.findViewById(R.id.img_pic);

        LocalImageModel image = images.get(position);
        Uri pictureUri = image.getPictureUri();



        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(pictureUri);
        // Passing the view's current controller lets Fresco reuse it instead of allocating a new
        // one.
        controller.setOldController(photoView.getController());

        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);

                // Without image info there is no width or height to pass on, so the view keeps its
                // current scaling.
                if (imageInfo == null) {
                    return;
                }

                photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });

        photoView.setController(controller.build());
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
