/*
 * Shows a product's images full-screen in a swipeable pager with a dot indicator, along with its
 * name, designer avatar and a wish-list toggle. A ProductDetailPresenter2 is created through
 * createPresenter, and the ProductInfoView methods fill the screen from a ProductModel:
 * showProduct sets up the pager, dots and avatar, while showRelated sets the wish-list label and
 * routes its click to the presenter's add or remove call. Tapping an image or the area around it
 * closes the screen, and finish() hands any state the presenter saved back to the caller as the
 * activity result.
 */
package com.renvito.design.features.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.ViewPagerIndicator;
import com.renvito.design.custom.views.ViewPagerIndicator.TabItem;
import com.renvito.design.custom.views.photodraweeview.MultiTouchViewPager;
import com.renvito.design.custom.views.photodraweeview.OnPhotoTapListener;
import com.renvito.design.custom.views.photodraweeview.OnViewTapListener;
import com.renvito.design.custom.views.photodraweeview.PhotoDraweeView;
import com.renvito.design.features.designer.view.activity.DesignerDetailActivity;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.presenter.ProductDetailPresenter2;
import com.renvito.design.features.product.view.productview.ProductInfoView;
import com.renvito.design.features.user.view.LoginActivity;
import com.garvinex.library.view.RippleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情大图预览
 */
public class ProductPreviewActivity extends AbsMvpActivity implements ProductInfoView {

    /**
     * 产品图片轮播器
     */
    @BindView(R.id.img_view_pager)
    MultiTouchViewPager mViewPager;
    /**
     * 产品名称文本
     */
    @BindView(R.id.text_product_name)
    TextView mProductNameText;
    /**
     * 添加到心愿单
     */
    @BindView(R.id.ripple_view_wish_list)
    RippleView mAddWishListRippleView;
    /**
     * 添加到心愿单指示文本
     */
    @BindView(R.id.text_wish_list)
    TextView mAddWishListBtn;
    /**
     * viewpager 指示
     */
    @BindView(R.id.tab_indicator)
    ViewPagerIndicator mTabIndicator;

    /**
     * Designer's avatar; it is set only when the product has a designer, and its visibility is
     * also switched by setFavorite.
     */
    @BindView(R.id.img_designer_avatar)
    SimpleDraweeView mDesignerAvatarImg;

    /**
     * Replaced on every showProduct call whose product has images; stays null when none has.
     */
    private ProductImagePagerAdapter pagerAdapter;

    /**
     * Builds one indicator dot: an ImageView showing ic_point_selector with horizontal padding
     * from item_padding_medium_half on each side, wrapped as a TabItem.
     */
    private TabItem createTabView() {
        int padding = getResources().getDimensionPixelOffset(R.dimen.item_padding_medium_half);
        ImageView v = new ImageView(this);
        v.setImageResource(R.drawable.ic_point_selector);
        v.setPadding(padding, 0, padding, 0);
        return new TabItem(v);
    }

    /**
     * The layout must contain every id bound in ProductPreviewActivity_ViewBinding, or binding
     * fails.
     */
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.product_preview_activity;
    }

    /**
     * Returns the concrete presenter type; the casts to ProductDetailPresenter2 in this class
     * succeed only if the presenter returned by getPresenter is the one made here.
     */
    @NonNull
    protected ProductDetailPresenter2 newPresenter(Context context) {
        return new ProductDetailPresenter2(context);
    }

    /**
     * On API 21 and above the status bar is made translucent so content can draw beneath it; older
     * versions keep the default bar.
     */
    @Override
    protected void initViews() {
        // Translucent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Empty: listeners are attached in showProduct, showRelated and the pager adapter once data is
     * present.
     */
    @Override
    protected void initListeners() {
    }

    /**
     * Empty: nothing is loaded here; the screen is filled through showProduct and showRelated.
     */
    @Override
    protected void initData() {

    }

    /**
     * Delegates to newPresenter so the base class receives a ProductDetailPresenter2.
     */
    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    /**
     * Opens LoginActivity for a result with request code 0x15, forwarding the given extras when
     * present; a null bundle still starts the login screen, just without extras.
     */
    @Override
    public void showExtras(final Bundle extras) {
        Intent loginIntent = new Intent(getActivityContext(), LoginActivity.class);
        if (extras != null) {
            loginIntent.putExtras(extras);
        }
        startActivityForResult(loginIntent, 0x15);
    }

    /**
     * Ignores a null product; otherwise each part is guarded separately, so missing images or a
     * missing designer leave only those parts untouched.
     */
    @Override
    public void showProduct(final ProductModel product) {
        if (product == null) {
            return;
        }
        // 图片
        if (product.getImages() != null && !product.getImages().isEmpty()) {
            pagerAdapter = new ProductImagePagerAdapter(product.getImages());
            mViewPager.setAdapter(pagerAdapter);
            // Keeps up to three pages on each side of the current one alive, so small galleries
            // stay fully inflated while swiping.
            mViewPager.setOffscreenPageLimit(3);

            // One dot per image keeps dot index and page index aligned: three images give tabs 0,
            // 1, 2 for pages 0, 1, 2.
            final ArrayList<TabItem> tabs = new ArrayList<>();
            for (int i = 0; i < product.getImages().size(); i++) {
                tabs.add(createTabView());
            }
            // A transparent line color and zero height hide the indicator's underline, leaving
            // only the dots.
            mTabIndicator.setLineColor(ContextCompat.getColor(getActivityContext(), android.R.color.transparent));
            mTabIndicator.setLineHeight(0);
            mTabIndicator.setTabs(tabs);
            mTabIndicator.setGravity(Gravity.CENTER);
            // Tapping a dot jumps to its page; indexOf finds the right position because each
            // TabItem is a distinct object.
            for (final TabItem tab : tabs) {
                tab.view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(tabs.indexOf(tab));
                    }
                });
            }
            // Connected after the adapter and tabs are set, so the indicator starts from a
            // complete pager.
            mTabIndicator.setViewPager(mViewPager);
        }
        // 产品名称
        mProductNameText.setText(product.getName());
        // 设计头像
        if (product.getDesigner() != null) {
            // When the designer is null this branch is skipped, so any avatar and click listener
            // from an earlier call stay in place.
            mDesignerAvatarImg.setImageURI(Uri.parse(product.getDesigner().getAvatar()));
            mDesignerAvatarImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ProductPreviewActivity.this, DesignerDetailActivity.class);
                    // The designer object is passed under the key "extra_model" to
                    // DesignerDetailActivity.
                    i.putExtra("extra_model", product.getDesigner());
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Ignores a null product; otherwise the label text and selected state follow
     * product.isMarked(), and the toggle listener is attached.
     */
    @Override
    public void showRelated(final ProductModel product) {
        if (product == null) {
            return;
        }

        // 添加收藏按钮
        if (product.isMarked()) {
            mAddWishListBtn.setText(getString(R.string.product_remove_wish_list));
            mAddWishListBtn.setSelected(true);
        } else {
            mAddWishListBtn.setText(getString(R.string.product_add_wish_list));
            mAddWishListBtn.setSelected(false);
        }
        // The click reads isMarked() on the captured product at click time, so the branch follows
        // the product's current flag; the label itself only changes when showRelated runs again.
        mAddWishListRippleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String event;
                if (product.isMarked()) {
                    ((ProductDetailPresenter2) getPresenter()).removeFavorite(product);
                    event = "click_designer_remove_wish_list";
                } else {
                    ((ProductDetailPresenter2) getPresenter()).addFavorite(product);
                    event = "click_designer_add_wish_list";
                }
                // Logs which of the two actions was taken under its event name.
                StatisticsUtil.onEvent(event);
            }
        });
    }

    /**
     * Affects only the designer avatar: true shows it, false hides it with GONE so it takes no
     * layout space.
     */
    @Override
    public void setFavorite(boolean isShow) {
        mDesignerAvatarImg.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Before closing, the presenter's saved state is returned with RESULT_OK; when that state is
     * null no result is set and the caller receives RESULT_CANCELED.
     */
    @Override
    public void finish() {
        Bundle outState = ((ProductDetailPresenter2) getPresenter()).getSavedState();
        if (outState != null) {
            Intent i = new Intent();
            i.putExtras(outState);
            setResult(Activity.RESULT_OK, i);
        }
        super.finish();
    }

    //适配器
    private class ProductImagePagerAdapter extends PagerAdapter {

        /**
         * May be null, in which case getCount reports zero pages.
         */
        private List<PictureModel> pictures;
        private LayoutInflater inflater;

        ProductImagePagerAdapter(List<PictureModel> pictures) {
            this.pictures = pictures;
            // Taken from the enclosing activity, so pages inflate with its theme.
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            if (pictures != null) {
                return pictures.size();
            }
            return 0;
        }

        /**
         * Removes the page view that instantiateItem returned; the cast assumes the container is a
         * ViewPager.
         */
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            ViewPager pager = (ViewPager) view;
            pager.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added explicitly below, so the returned object
            // is the page view itself, which isViewFromObject compares against.
            final View view = inflater.inflate(R.layout.product_preview_item, container, false);
            final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
            final PhotoDraweeView photoView = view.findViewById(R.id.img_preview_item);
            // The spinner stays visible until onFinalImageSet runs with image info; if loading
            // fails, nothing here hides it.
            progressBar.setVisibility(View.VISIBLE);
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            // Each page loads the large-scale picture at its own position in the list.
            controller.setUri(pictures.get(position).getBigScalePicture());
            // Passing the old controller lets Fresco reuse it instead of building a fresh one for
            // the view.
            controller.setOldController(photoView.getController());
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    // Without image info the size is unknown, so the photo view is not resized and
                    // the spinner remains.
                    if (imageInfo == null) {
                        return;
                    }
                    // Passes the decoded width and height to the zoomable view before the spinner
                    // is hidden.
                    photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    progressBar.setVisibility(View.GONE);
                }
            });
            photoView.setController(controller.build());
            // Tapping the photo or the view around it both call finish(), which also delivers the
            // saved result.
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });

            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            // If adding throws, the exception is printed and the view is still returned, so the
            // pager may hold a page that is not attached.
            try {
                container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Pages are identified by the view itself, matching what instantiateItem returns.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Nothing is restored, matching saveState, which returns null.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }
}
