/*
 * Full-screen dialog that pages through a list of pictures, with a dot indicator, zoomable pages
 * loaded through Fresco, and tap-to-close behaviour. The constructor hands the pictures to a
 * PictureAdapter, builds one indicator dot per picture and sends pager touches through a gesture
 * detector. Each page the adapter creates gets its own image controller, plus tap and long-press
 * listeners. A long press opens a save popup. Its save action downloads that picture's big-scale
 * image into the cache images directory and reports the outcome with a toast posted through the
 * dialog's handler. Three taps close the dialog: a confirmed single tap on the pager, a tap
 * outside the photo, or a tap on an unzoomed photo.
 */
package com.renvito.design.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.renvito.design.R;
import com.renvito.design.common.config.Paths;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.ImageDownloader;
import com.renvito.design.common.utils.LoopCountBackend;
import com.renvito.design.custom.views.SaveImagePopup;
import com.renvito.design.custom.views.ViewPagerIndicator;
import com.renvito.design.custom.views.photodraweeview.MultiTouchViewPager;
import com.renvito.design.custom.views.photodraweeview.OnPhotoLongPressListener;
import com.renvito.design.custom.views.photodraweeview.OnPhotoTapListener;
import com.renvito.design.custom.views.photodraweeview.OnViewTapListener;
import com.renvito.design.custom.views.photodraweeview.PhotoDraweeView;
import com.garvinex.suite.utils.storage.CacheDirHelper;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The caller passes the pictures and the start index; the adapter keeps a reference to the same
 * list rather than a copy.
 */
public class ImagePreviewDialog extends Dialog {
    MultiTouchViewPager pager;
    ViewPagerIndicator indicator;
    /**
     * Built at field init with the no-looper Handler constructor, so runnables posted to it run on
     * the looper of the thread that constructs the dialog.
     */
    PreviewHandler handler = new PreviewHandler(getOwnerActivity());

    public ImagePreviewDialog(Context context, final List<PictureModel> pictures, int curPos) {
        super(context, R.style.ImgPreviewDialogTheme);
        setContentView(R.layout.img_preview_dialog);
        setCanceledOnTouchOutside(true);

        indicator = (ViewPagerIndicator) findViewById(R.id.tab_indicator);
        pager = (MultiTouchViewPager) findViewById(R.id.img_view_pager);
        PictureAdapter pictureAdapter = new PictureAdapter(pictures);
        // The adapter has to be set before setCurrentItem, otherwise the pager has no pages to
        // select and curPos would be lost.
        pager.setAdapter(pictureAdapter);
        pager.setCurrentItem(curPos);

        // One dot per picture keeps the indicator's tab count equal to the adapter's page count.
        ArrayList<ViewPagerIndicator.TabItem> items = new ArrayList<>();
        for (int i = 0; i < pictures.size(); i++) {
            items.add(createIndicatorItem());
        }

        // A transparent colour and zero height hide the underline, so only the dot drawables'
        // selected state marks the current page.
        indicator.setLineColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        indicator.setLineHeight(0);
        indicator.setTabs(items);
        indicator.setGravity(Gravity.CENTER);
        // Binds the indicator to the pager, so its selected dot follows swipes.
        indicator.setViewPager(pager);

        // Created once and captured by the touch listener, so a single detector sees the whole
        // event stream and can tell single taps from double taps.
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(context, new TapListener());

        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the pager still handles swipes
                // and zoom while the detector only watches.
                return false;
            }
        });
    }

    /**
     * Builds one indicator dot: an ImageView showing the selector drawable, with horizontal
     * padding from dimens and no vertical padding.
     */
    private ViewPagerIndicator.TabItem createIndicatorItem() {
        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.item_padding_medium_half);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_point_selector);
        imageView.setPadding(padding, 0, padding, 0);
        return new ViewPagerIndicator.TabItem(imageView);
    }

    /**
     * Saves to <cache dir>/Paths.imagesDir/<picture name>.jpg and creates the directories first if
     * they are missing; for example, a picture named a1 ends up as a1.jpg in that folder.
     */
    private void saveImage(PictureModel picture) {
        String imagesDirPath = CacheDirHelper.getCacheDir(getContext()) + File.separator + Paths.imagesDir;
        File imagesDir = new File(imagesDirPath);
        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }
        final String savePath = imagesDirPath + File.separator + picture.getName() + ".jpg";

        // Downloads the big-scale URI, which is the same one the pager displays.
        ImageDownloader.downloadImageWithCallback(getContext(), picture.getBigScalePicture().toString(), savePath, new ImageDownloader.Callback2() {
            @Override
            public void onFailure() {
                // Both outcomes show their toast through the handler, so the UI call runs on the
                // dialog's creating thread whatever thread the downloader calls back on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getContext(), R.string.save_error);
                    }
                });

            }

            @Override
            public void onSuccess(String filename) {
                // The media-scanner broadcast makes the saved file visible to gallery apps before
                // the success toast appears.
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filename))));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getContext(), R.string.save_succ);
                    }
                });
            }
        });
    }

    /**
     * Pages are created and dropped on demand, and each page's view object is also its key.
     */
    private class PictureAdapter extends PagerAdapter {
        private List<PictureModel> pictures;
        private LayoutInflater inflater;

        PictureAdapter(List<PictureModel> pictures) {
            this.pictures = pictures;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return pictures != null ? pictures.size() : 0;
        }

        /**
         * Create the page for the given position.  The adapter is responsible
         * for adding the view to the container given here, although it only
         * must ensure this is done by the time it returns from
         * {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View in which the page will be shown.
         * @param position  The page position to be instantiated.
         * @return Returns an Object representing the new page.  This does not
         * need to be a View, but can be some other container of the page.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Inflated with attachToRoot false, because the view is added to the container by hand
            // further down.
            View view = inflater.inflate(R.layout.product_preview_item, container, false);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            final PhotoDraweeView photoView = (PhotoDraweeView) view.findViewById(R.id.img_preview_item);

            // The spinner stays until onFinalImageSet hides it; on a failure, or when the image
            // info is null, it stays visible.
            progressBar.setVisibility(View.VISIBLE);
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            // Passing the old controller lets Fresco reuse it, and autoplay starts animated images
            // as soon as they load.
            builder.setUri(pictures.get(position).getBigScalePicture())
                    .setOldController(photoView.getController())
                    .setAutoPlayAnimations(true)
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            if (imageInfo == null) {
                                return;
                            }
                            // Animated results get their backend wrapped in LoopCountBackend with
                            // 1000 passed through; static images skip this step.
                            if (animatable instanceof AnimatedDrawable2) {
                                AnimatedDrawable2 animation = (AnimatedDrawable2) animatable;
                                animation.setAnimationBackend(new LoopCountBackend(animation.getAnimationBackend(), 1000));
                            }

                            // Passes the decoded width and height to the zoomable view so it can
                            // size itself to the real image, and only then hides the spinner.
                            photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            // Failures are only logged; String.valueOf turns a null message into
                            // the text "null" instead of throwing.
                            Log.i("image_faile",String.valueOf(throwable.getMessage()));
                        }
                    });

            photoView.setController(builder.build());
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // The exact 1.0f comparison means a tap on the photo closes the dialog only
                    // when the photo is unzoomed; any zoom level blocks it.
                    if (photoView.getScale() == 1.0f) {
                        dismiss();
                    }
                }
            });

            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A tap on the view area outside the image closes the dialog regardless of
                    // zoom.
                    dismiss();
                }
            });

            photoView.setOnLongClickListener(new OnPhotoLongPressListener() {
                @Override
                public boolean onLongPress(View v, MotionEvent event) {
                    SaveImagePopup popup = new SaveImagePopup(getContext());
                    // The popup is anchored at the press point, shifted right by one dimen and up
                    // by another.
                    popup.showAt(v, (int) event.getX() + getContext().getResources().getDimensionPixelOffset(R.dimen.pop_men_margin_left_with_figure), (int) event.getY() - getContext().getResources().getDimensionPixelOffset(R.dimen.pop_men_margin_bottom_with_figure));
                    popup.setOnSaveListener(new SaveImagePopup.OnSaveListener() {
                        @Override
                        public void onSave(View view) {
                            // position is the index captured for this page, so the save targets
                            // the page that was long-pressed.
                            saveImage(pictures.get(position));
                        }
                    });

                    // Returning true consumes the long press.
                    return true;
                }
            });
            // If addView throws, the error is printed and swallowed, and the view is still
            // returned as the page key.
            try {
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Determines whether a page View is associated with a specific key object
         * as returned by {@link #instantiateItem(ViewGroup, int)}. This method is
         * required for a PagerAdapter to function properly.
         *
         * @param view   Page View to check for association with <code>object</code>
         * @param object Object to check for association with <code>view</code>
         * @return true if <code>view</code> is associated with the key object <code>object</code>
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view.equals(object);
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no adapter state, and restoreState below ignores whatever it
            // receives.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    /**
     * onSingleTapConfirmed fires only when no second tap follows, so a double tap on the pager
     * does not close the dialog.
     */
    class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            dismiss();
            return true;
        }
    }

    /**
     * In this dialog it only receives post calls, so handleMessage just delegates; it holds the
     * activity through a weak reference.
     */
    private static class PreviewHandler extends Handler {
        WeakReference<Activity> activityRef;

        PreviewHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Delegates unchanged to Dialog; every tap path above ends here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
