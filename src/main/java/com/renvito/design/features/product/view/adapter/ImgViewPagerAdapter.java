/*
 * Supplies one full-size page per picture to a ViewPager, each an inflated layout whose drawee
 * loads the picture's original URI. Pages are created on demand in instantiateItem, which returns
 * the page view itself as the pager's key object. destroyItem removes that same view and
 * isViewFromObject matches by identity, so all three must keep using the view as the key. Animated
 * images start playing automatically.
 */
package com.renvito.design.features.product.view.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.renvito.design.R;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.LoopCountBackend;

import java.util.List;

public class ImgViewPagerAdapter extends PagerAdapter {
    private List<PictureModel> pictures;
    private LayoutInflater inflater;
    private Context context;

    public ImgViewPagerAdapter(List<PictureModel> surl, Context context) {
        this.pictures = surl;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    int index = 0;
    int count = 0;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager pViewPager = ((ViewPager) container);
        pViewPager.removeView(((View) object));
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero pages.
        if (pictures != null) {
            return pictures.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View currentView = inflater.inflate(R.layout.image_view_pager_item, container, false);
        final SimpleDraweeView imageView = (SimpleDraweeView) currentView.findViewById(R.id.img);
        // The drawee's current controller is passed in as the old controller so that Fresco can
        // reuse it.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setUri(pictures.get(position).getOriginPictureUri())
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        // Let animated images keep looping
                        if (anim != null && anim instanceof AnimatedDrawable2) {
                            AnimatedDrawable2 animatable = (AnimatedDrawable2) anim;
                            // Once the final image turns out to be an AnimatedDrawable2, its
                            // current animation backend is wrapped in a LoopCountBackend with
                            // 1000; static images arrive with a null anim and skip this.
                            animatable.setAnimationBackend(new LoopCountBackend(animatable.getAnimationBackend(), 1000));
                        }

                    }
                })
                .build();
        imageView.setController(controller);
        // A failure to add the page is printed and swallowed, and the view is still returned as
        // the page key.
        try {
            container.addView(currentView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
