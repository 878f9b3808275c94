/*
 * Image picker that lists local pictures album by album in a 3-column grid, with a drop-down album
 * list that slides in from above. The selection lives in the presenter's selected-pictures list.
 * Grid checkboxes and the preview dialog's onSelectChanged callback both edit it, and
 * updateSelectCount keeps the counter and Finish button in step. Finish, from the toolbar or from
 * the dialog's onFinishClick, returns that list under "extra_models" with RESULT_OK. The
 * presenter's loadImages fills the album data, and retryLoad redraws the title, album list and
 * grid from the current album.
 */
package com.renvito.design.features.comment.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.GridSpacingItemDecoration;
import com.renvito.design.features.comment.model.AlbumModel;
import com.renvito.design.features.comment.model.LocalImageModel;
import com.renvito.design.features.comment.presenter.SelectImagePresenter;
import com.renvito.design.features.comment.view.contract.CommentRefreshView;
import com.renvito.design.features.comment.view.adapter.RecycleAlbumAdapter;
import com.renvito.design.features.comment.view.adapter.RecycleGridImgAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectImageActivity extends AbsMvpSwipeBackActivity implements SelectImagePreviewImageDialog.Callback, CommentRefreshView {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.photo_album_txt)
    TextView mPhotoAlbumTxt;
    @BindView(R.id.preview_txt)
    TextView mPreviewTxt;
    @BindView(R.id.finish_txt)
    TextView mFinishTxt;
    @BindView(R.id.photo_recycle_view)
    RecyclerView mPhotoRecyclerView;
    @BindView(R.id.view_group)
    ViewGroup mViewGroup;
    @BindView(R.id.current_select_count_txt)
    TextView mCurrentSelectCountTxt;
    @BindView(R.id.max_select_count_txt)
    TextView mMaxSelectCountTxt;
    @BindView(R.id.album_recycle_view)
    RecyclerView mAlbumRecyclerView;
    /**
     * Shows the current album's pictures. It is re-pointed at another album's list through
     * setImages, not rebuilt.
     */
    private RecycleGridImgAdapter mPhotoAdapter;
    /**
     * Holds whichever slide animation ran last, so that a new show or hide can cancel one still
     * running.
     */
    private ObjectAnimator mAlbumAnimator;
    private RecycleAlbumAdapter mAlbumAdapter;

    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    /**
     * Finish is enabled only while at least one picture is selected. For example, 0 selected shows
     * "0" and disables Finish.
     */
    private void updateSelectCount() {
        int selectedPictures = ((SelectImagePresenter) getPresenter()).getSelectedPictures().size();
        mCurrentSelectCountTxt.setText(selectedPictures + "");
        mFinishTxt.setEnabled(selectedPictures != 0);
    }

    /**
     * Cancelling first stops two animators from writing translationY at once. cancel() also runs
     * the old listener's onAnimationEnd, so a cancelled hide sets the list INVISIBLE before this
     * animator's start makes it VISIBLE again. The list is moved to -height before starting so it
     * does not flash at its resting place. For a 600 px tall list it slides from -600 to 0 over
     * 300 ms.
     */
    private void showAlbumList() {
        if (mAlbumAnimator != null && mAlbumAnimator.isRunning()) {
            mAlbumAnimator.cancel();
        }
        mAlbumRecyclerView.setTranslationY(-mAlbumRecyclerView.getHeight());
        mAlbumAnimator = ObjectAnimator.ofFloat(mAlbumRecyclerView, "translationY", -mAlbumRecyclerView.getHeight(), 0);
        mAlbumAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mAlbumRecyclerView.setVisibility(View.VISIBLE);
                Drawable foldDrawable = ContextCompat.getDrawable(getActivityContext(), R.drawable.icon_category_fold);
                foldDrawable.setBounds(0, 0, foldDrawable.getIntrinsicWidth(), foldDrawable.getIntrinsicHeight());
                mPhotoAlbumTxt.setCompoundDrawables(null, null, foldDrawable, null);
            }
        });

        mAlbumAnimator.setDuration(300);
        mAlbumAnimator.start();
    }

    /**
     * Slides the list from 0 up to -height and hides it only at the end. Until then its visibility
     * is still VISIBLE, so the toggle and back key treat it as open.
     */
    private void hideAlbumList() {
        if (mAlbumAnimator != null && mAlbumAnimator.isRunning()) {
            mAlbumAnimator.cancel();
        }
        mAlbumAnimator = ObjectAnimator.ofFloat(mAlbumRecyclerView, "translationY", 0, -mAlbumRecyclerView.getHeight());
        mAlbumAnimator.setDuration(300);
        mAlbumAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAlbumRecyclerView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                Drawable foldDrawable = ContextCompat.getDrawable(getActivityContext(), R.drawable.icon_category_unfold);
                foldDrawable.setBounds(0, 0, foldDrawable.getIntrinsicWidth(), foldDrawable.getIntrinsicHeight());
                mPhotoAlbumTxt.setCompoundDrawables(null, null, foldDrawable, null);
            }
        });
        mAlbumAnimator.start();
    }

    /**
     * Returns the presenter's selected list as the result, so the caller receives exactly what the
     * counter showed.
     */
    private void confirmSelection() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("extra_models", ((SelectImagePresenter) getPresenter()).getSelectedPictures());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Callback from the preview dialog. The dialog is given the current count and the maximum, and
     * this method adds or removes the picture without checking the maximum itself. The grid cell
     * is found by the picture's index in the current album's list, so only that cell is redrawn.
     */
    @Override
    public void onSelectChanged(LocalImageModel pictureModel, boolean isChecked) {
        if (isChecked) {
            ((SelectImagePresenter) getPresenter()).getSelectedPictures().add(pictureModel);
        } else {
            ((SelectImagePresenter) getPresenter()).getSelectedPictures().remove(pictureModel);
        }
        pictureModel.setIsChecked(isChecked);
        int index = ((SelectImagePresenter) getPresenter()).getCurrentAlbum().getPictureModelList().indexOf(pictureModel);
        mPhotoAdapter.notifyItemChanged(index);
        updateSelectCount();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.select_img_activity;
    }

    @NonNull
    protected SelectImagePresenter newPresenter(Context context) {
        return new SelectImagePresenter(context);
    }

    /**
     * Both adapters are built over the presenter's current-album list and album list before
     * loadImages is called with this activity as its view.
     */
    @Override
    protected void initViews() {
        mPhotoAdapter = new RecycleGridImgAdapter(getActivityContext(), ((SelectImagePresenter) getPresenter()).getCurrentAlbum().getPictureModelList());
        mAlbumAdapter = new RecycleAlbumAdapter(getActivityContext(), ((SelectImagePresenter) getPresenter()).getAlbums());
        ((SelectImagePresenter) getPresenter()).loadImages(this);
    }

    /**
     * Finish starts disabled, matching an empty selection. The null item animator stops each
     * notifyItemChanged from a checkbox toggle from running the default change animation.
     */
    @Override
    protected void initData() {
        mFinishTxt.setEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mPhotoRecyclerView.setLayoutManager(layoutManager);
        mPhotoRecyclerView.setAdapter(mPhotoAdapter);
        mPhotoRecyclerView.setItemAnimator(null);
        // Despite its name, this value is the divider size in pixels, passed to the spacing
        // decoration.
        int spanCount = getResources().getDimensionPixelOffset(R.dimen.image_grid_view_divider_size);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(spanCount);
        itemDecoration.setIncludeTopEdge(true);
        itemDecoration.setReverse(true);
        mPhotoRecyclerView.addItemDecoration(itemDecoration);

        mAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAlbumRecyclerView.setAdapter(mAlbumAdapter);

        // Only the maximum is written here. For example, with a maximum of 9 and 3 selected, the
        // two texts read "3" and "/9".
        mMaxSelectCountTxt.setText("/" + ((SelectImagePresenter) getPresenter()).getMaxSelectable());
    }

    @Override
    protected void initListeners() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPhotoAlbumTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlbumRecyclerView.getVisibility() == View.VISIBLE) {
                    hideAlbumList();
                } else {
                    showAlbumList();
                }
            }
        });

        // Picking an album switches the presenter's current album, the title and the grid's data,
        // then slides the list closed.
        mAlbumAdapter.setAlbumClickListener(new RecycleAlbumAdapter.AlbumClickListener() {
            @Override
            public void onAlbumClick(View itemView, int position, AlbumModel item) {
                ((SelectImagePresenter) getPresenter()).setCurrentAlbum(item);
                mPhotoAlbumTxt.setText(item.getAlbumName());
                mPhotoAdapter.setImages(item.getPictureModelList());
                hideAlbumList();
            }
        });

        // Does nothing while the selection is empty. Otherwise the dialog opens on the selected
        // pictures at index 0.
        mPreviewTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((SelectImagePresenter) getPresenter()).getSelectedPictures().isEmpty()) {
                    SelectImagePreviewImageDialog selectImagePreviewImageDialog = new SelectImagePreviewImageDialog(getActivityContext(), ((SelectImagePresenter) getPresenter()).getSelectedPictures(), 0, ((SelectImagePresenter) getPresenter()).getSelectedPictures().size(), ((SelectImagePresenter) getPresenter()).getMaxSelectable(), SelectImageActivity.this);
                    selectImagePreviewImageDialog.show();
                }
            }
        });

        mPhotoAdapter.setItemClickListener(new RecycleGridImgAdapter.GridImgClickListener() {
            @Override
            public void onTakePhotoClick(View itemView) {
                startActivityForResult(((SelectImagePresenter) getPresenter()).createCaptureIntent(), 0x123);
            }

            @Override
            public void onItemClick(View itemView, int position, LocalImageModel localImageModel) {
                // A copy is made so the presenter's album list keeps its camera entry. With
                // [camera, A, B, C], tapping B removes the camera to give [A, B, C], and the
                // dialog opens at index 1.
                List<LocalImageModel> models = new ArrayList<>();
                models.addAll(((SelectImagePresenter) getPresenter()).getCurrentAlbum().getPictureModelList());
                // drop the leading camera entry so positions match the preview list
                if (localImageModel != null && !models.isEmpty() && models.get(0).getType() == 0) {
                    models.remove(0);
                }

                int index = models.indexOf(localImageModel);
                SelectImagePreviewImageDialog selectImagePreviewImageDialog = new SelectImagePreviewImageDialog(getActivityContext(), models, index, ((SelectImagePresenter) getPresenter()).getSelectedPictures().size(), ((SelectImagePresenter) getPresenter()).getMaxSelectable(), SelectImageActivity.this);
                selectImagePreviewImageDialog.show();
            }

            @Override
            public void onSelectClick(View itemView, int position, LocalImageModel localImageModel, boolean isChecked) {
                // With a maximum of 9 and 9 already selected, checking a tenth only shows the
                // snackbar. The model stays unchecked, so no cell needs redrawing.
                // updateSelectCount runs in every branch.
                if (isChecked) {
                    if (((SelectImagePresenter) getPresenter()).getSelectedPictures().size() >= ((SelectImagePresenter) getPresenter()).getMaxSelectable()) {
                        Snackbar.make(mPhotoRecyclerView, getString(R.string.max_select_x_photo, ((SelectImagePresenter) getPresenter()).getMaxSelectable() + ""), Snackbar.LENGTH_SHORT).show();
                    } else {
                        localImageModel.setIsChecked(true);
                        ((SelectImagePresenter) getPresenter()).getSelectedPictures().add(localImageModel);
                        mPhotoAdapter.notifyItemChanged(position);
                    }
                } else {
                    localImageModel.setIsChecked(false);
                    ((SelectImagePresenter) getPresenter()).getSelectedPictures().remove(localImageModel);
                    mPhotoAdapter.notifyItemChanged(position);
                }
                updateSelectCount();
            }
        });

        mFinishTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
    }

    /**
     * Redraws everything that depends on the presenter's data (album title, album list, grid and
     * count), e.g. once loading has filled the albums.
     */
    @Override
    public void retryLoad() {
        mPhotoAlbumTxt.setText(((SelectImagePresenter) getPresenter()).getCurrentAlbum().getAlbumName());
        mAlbumAdapter.notifyDataSetChanged();
        mPhotoAdapter.setImages(((SelectImagePresenter) getPresenter()).getCurrentAlbum().getPictureModelList());
        updateSelectCount();
    }

    @Override
    public void onFinishClick() {
        confirmSelection();
    }

    /**
     * The first back press closes an open album list, and only a press while it is hidden leaves
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (mAlbumRecyclerView.getVisibility() == View.VISIBLE) {
            hideAlbumList();
        } else {
            super.onBackPressed();
        }
    }
}
