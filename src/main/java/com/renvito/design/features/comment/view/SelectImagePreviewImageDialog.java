/*
 * Pages through local images in a ViewPager and lets the user check or uncheck the image on
 * screen, capped at a maximum selection count. The constructor copies the list, binds views, opens
 * at the given index and syncs the check icon to that image. Toggling flips isChecked on the
 * shared LocalImageModel objects, since only the list is copied, and adjusts a running count. It
 * reports each change through Callback, and paging re-syncs the icon from the new image's flag.
 * Finish only notifies the callback; back dismisses the dialog.
 */
package com.renvito.design.features.comment.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvito.design.R;
import com.renvito.design.features.comment.model.LocalImageModel;
import com.renvito.design.features.comment.view.adapter.PreviewPictureAdapter;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectImagePreviewImageDialog extends Dialog {

    @BindView(R.id.photo_album_txt)
    TextView mPhotoAlbumTxt;
    @BindView(R.id.action_bar_box)
    RelativeLayout mActionBarBox;
    @BindView(R.id.select_img)
    ImageView mSelectImage;
    @BindView(R.id.finish_txt)
    TextView mFinishTxt;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.current_select_count_txt)
    TextView mCurrentSelectCountTxt;
    @BindView(R.id.bottom_menu_bar)
    RelativeLayout mBottomMenuBar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private PreviewPictureAdapter adapter;
    private List<LocalImageModel> models;
    /**
     * Starts from the caller's count and is only incremented or decremented here, never recomputed
     * from models, so it is correct only if the passed value matched the real selection.
     */
    private int selectedCount;

    private Callback listener;
    private int maxCount;

    public SelectImagePreviewImageDialog(Context context, List<LocalImageModel> models, int index, int selectedCount, int maxCount, Callback listener) {
        super(context, R.style.ImgPreviewDialogThemeNoFullScreen);
        setContentView(R.layout.select_image_preview_image_dialog);
        // Must follow setContentView so the bound ids exist in the content; otherwise the required
        // lookups throw.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);

        // A new list of the same model references: later changes to the caller's list do not
        // change the pages, but checked flags are shared with the caller.
        this.models = new ArrayList<>(models.size());
        this.models.addAll(models);

        this.maxCount = maxCount;
        this.listener = listener;
        this.selectedCount = selectedCount;
        this.adapter = new PreviewPictureAdapter(getContext(), this.models);
        this.mViewPager.setAdapter(adapter);
        // index must be valid: models.get(index) on the next line throws for an out-of-range index
        // or an empty list.
        this.mViewPager.setCurrentItem(index);
        this.mSelectImage.setSelected(this.models.get(index).isChecked());

        // Concatenating with an empty string turns the count into text; passing the int to setText
        // would be read as a string resource id.
        mCurrentSelectCountTxt.setText("" + this.selectedCount);

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mFinishTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFinishClick();
                }
            }
        });

        mSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle always applies to the page currently shown.
                int index = mViewPager.getCurrentItem();
                LocalImageModel localImageModel = SelectImagePreviewImageDialog.this.models.get(index);

                if (mSelectImage.isSelected()) {
                    mSelectImage.setSelected(false);
                    localImageModel.setIsChecked(false);
                    SelectImagePreviewImageDialog.this.selectedCount--;

                    if (SelectImagePreviewImageDialog.this.listener != null) {
                        SelectImagePreviewImageDialog.this.listener.onSelectChanged(localImageModel, false);
                    }
                } else {
                    // Unchecking is always allowed, but checking is refused at the cap: with
                    // maxCount 9 and selectedCount 9, a toast appears and nothing changes,
                    // including the callback and the count text.
                    if (SelectImagePreviewImageDialog.this.selectedCount >= SelectImagePreviewImageDialog.this.maxCount) {
                        ToastUtils.show(context, context.getString(R.string.max_select_x_photo, maxCount + ""));
                        return;
                    }

                    mSelectImage.setSelected(true);
                    SelectImagePreviewImageDialog.this.selectedCount++;
                    localImageModel.setIsChecked(true);

                    if (SelectImagePreviewImageDialog.this.listener != null) {
                        SelectImagePreviewImageDialog.this.listener.onSelectChanged(localImageModel, true);
                    }
                }

                // Reached after either branch except the refused one, so the label matches the
                // count after each accepted toggle.
                mCurrentSelectCountTxt.setText("" + SelectImagePreviewImageDialog.this.selectedCount);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the icon in step with the flag of the newly shown image, since one icon
                // serves all pages.
                mSelectImage.setSelected(SelectImagePreviewImageDialog.this.models.get(i).isChecked());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    /**
     * onSelectChanged receives the same model object whose flag was just changed, together with
     * its new state.
     */
    public interface Callback {
        void onSelectChanged(LocalImageModel model, boolean isChecked);

        void onFinishClick();
    }
}
