/*
 * Lets the user write a review of one purchased product: it shows the SKU's first image and name,
 * a text box checked for 5 to 300 characters, and a 4-column grid of attached pictures. The grid
 * adapter is built over the presenter's image list, and onDataChanged refreshes it with
 * notifyDataSetChanged. Pictures come from the camera (request code 0x11) or from
 * SelectImageActivity (request code 0x10); tapping an attached picture opens
 * PublishEvaluationPreviewImageActivity. Publishing passes the text to the presenter's
 * startSubmit. onRetry shows upload progress, scrollToTop reports a failure, and clearItems marks
 * the order SKU as evaluated, posts a SkuEvent and closes the screen.
 */
package com.renvito.design.features.comment.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpTitleBarActivity;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.SkuEvent;
import com.renvito.design.common.recyclerview.GridSpacingItemDecoration;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.features.comment.model.LocalImageModel;
import com.renvito.design.features.comment.presenter.CommentPublishPresenter;
import com.renvito.design.features.comment.view.contract.CommentLoadView;
import com.renvito.design.features.comment.view.adapter.PublishEvaluationImgGridAdapter;
import com.garvinex.suite.utils.screen.ScreenUtils;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表商品评论
 */
public class PublishEvaluationProductActivity extends AbsMvpTitleBarActivity implements CommentLoadView {

    @BindView(R.id.product_img)
    SimpleDraweeView mProductImg;
    @BindView(R.id.product_name_txt)
    TextView mProductNameTxt;
    @BindView(R.id.edit_txt)
    EditText mEditTxt;
    @BindView(R.id.word_number_txt)
    TextView mWordNumberTxt;
    @BindView(R.id.mini_word_number_tips_txt)
    TextView mMiniWordNumberTipsTxt;
    @BindView(R.id.pic_recycle_view)
    RecyclerView mPicRecycleView;
    /**
     * Built in initViews; initData and initListeners both use it, so it must exist before they
     * run.
     */
    private PublishEvaluationImgGridAdapter mPicAdapter;
    /**
     * Stays null until the first onRetry creates it, and is then reused for later attempts, which
     * is why hideProgress checks for null.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The order in which the two labels are added fixes the indexes the switch reads: 0 opens the
     * camera with request code 0x11 and 1 opens the album picker.
     */
    private void showPhotoSourceDialog() {
        List<String> result = new ArrayList<>();
        result.add(getString(R.string.take_photo));
        result.add(getString(R.string.my_album));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.chose_evaluation_photo_dialog_item, result);
        new AlertDialog.Builder(getActivityContext()).setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 拍照
                        startActivityForResult(((CommentPublishPresenter) getPresenter()).createCaptureIntent(), 0x11);
                        break;
                    case 1:
                        // 相册
                        openAlbumSelector();
                        break;
                    default:
                        break;
                }
            }
        }).setTitle(getString(R.string.chose_evaluation_photo)).show();
    }

    /**
     * Sends the picker the number of pictures already attached. For example, images [A, B, C, add]
     * have size 4, the trailing type-0 entry is subtracted, and 3 is sent. The last element is
     * read without an empty check, so the list must hold at least one entry.
     */
    private void openAlbumSelector() {
        Intent intent = new Intent(getActivityContext(), SelectImageActivity.class);
        int selectedNum = ((CommentPublishPresenter) getPresenter()).getImages().size();
        List<LocalImageModel> images = ((CommentPublishPresenter) getPresenter()).getImages();
        // the trailing "add" placeholder is not a selected picture
        if (images.get(images.size() - 1).getType() == 0) {
            selectedNum--;
        }
        intent.putExtra("extra_have_selected_picture_num", selectedNum);
        startActivityForResult(intent, 0x10);
    }

    /**
     * Asks before leaving. Only Yes finishes the activity, and No leaves the screen as it is. Both
     * the title-bar back image and the system back key end up here.
     */
    private void confirmExit() {
        new AlertDialog.Builder(getActivityContext()).setMessage(R.string.evaluation_no_complete_are_you_sure_exit).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.publish_evaluation_product_activity;
    }

    @NonNull
    protected CommentPublishPresenter newPresenter(Context context) {
        return new CommentPublishPresenter(context);
    }

    @Override
    protected void initViews() {
        mPicAdapter = new PublishEvaluationImgGridAdapter(getActivityContext(), ((CommentPublishPresenter) getPresenter()).getImages());
        mPicAdapter.setMaxImageCount(ScreenUtils.getScreenWidth(getActivityContext()) / 4);
    }

    /**
     * The header reads element 0 of the SKU's image list, so the SKU needs at least one image. The
     * counter starts at "0/300", and the minimum-length hint starts visible because the empty text
     * is under 5 characters.
     */
    @Override
    protected void initData() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivityContext(), 4);
        mPicRecycleView.setLayoutManager(layoutManager);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.image_grid_view_divider_size));
        mPicRecycleView.addItemDecoration(itemDecoration);
        mPicRecycleView.setAdapter(mPicAdapter);

        titleRightText.setText(getString(R.string.publish));

        mProductImg.setImageURI(((CommentPublishPresenter) getPresenter()).getSku().getImages().get(0).getPictureUri());
        mProductNameTxt.setText(((CommentPublishPresenter) getPresenter()).getSku().getProductModel().getName());
        mWordNumberTxt.setText("0/300");
        mMiniWordNumberTipsTxt.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts UTF-16 chars, not words. For example, 4 chars shows the at-least-5 toast,
                // 301 shows the up-to-300 toast, and only lengths 5 to 300 reach startSubmit.
                String input = mEditTxt.getText().toString();
                if (input.length() < 5) {
                    ToastUtils.show(getActivityContext(), R.string.at_least_5_words);
                    return;
                }
                if (input.length() > 300) {
                    ToastUtils.show(getActivityContext(), R.string.up_to_300_words);
                    return;
                }
                ((CommentPublishPresenter) getPresenter()).startSubmit(mEditTxt.getText().toString());
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        mEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the UI in step with each edit. At 3 chars the hint is visible, Publish is
                // greyed and the counter reads "3/300". At 5 chars the hint hides and Publish
                // turns light blue. At 301 the counter turns red, but submit is still blocked only
                // by the click check.
                mMiniWordNumberTipsTxt.setVisibility(s.length() < 5 ? View.VISIBLE : View.INVISIBLE);
                titleRightText.setTextColor(ContextCompat.getColor(getActivityContext(), s.length() >= 5 ? R.color.light_blue : R.color.white_20_alpha));
                mWordNumberTxt.setTextColor(ContextCompat.getColor(getActivityContext(), s.length() > 300 ? R.color.common_red : R.color.black_20_alpha));
                mWordNumberTxt.setText(s.length() + "/300");
            }
        });

        mPicAdapter.setItemClickListener(new OnItemClickListener<LocalImageModel>() {
            @Override
            public void onItemClick(View itemView, LocalImageModel data, int position) {
                // View type 1 is the add cell, which opens the camera/album chooser. Any other
                // cell is an attached picture.
                if (mPicAdapter.getItemViewType(position) == 1) {
                    showPhotoSourceDialog();
                } else {
                    // The presenter's list is copied so that removing the trailing type-0
                    // placeholder leaves it untouched. The placeholder sits at the end, so the
                    // tapped position still indexes the trimmed list: with [A, B, add], tapping B
                    // sends position 1 with [A, B].
                    ArrayList<LocalImageModel> models = new ArrayList<>();
                    models.addAll(((CommentPublishPresenter) getPresenter()).getImages());
                    if (!models.isEmpty()) {
                        LocalImageModel pictureModel = models.get(models.size() - 1);
                        if (pictureModel.getType() == 0) {
                            models.remove(pictureModel);
                        }
                    }
                    Intent intent = new Intent(getActivityContext(), PublishEvaluationPreviewImageActivity.class);
                    intent.putParcelableArrayListExtra("extra_models", models);
                    intent.putExtra("extra_position", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.publish_evaluation);
    }

    @Override
    public void onRetry() {
        // ProgressDialog.show both creates and shows the dialog, so the later show() is a no-op
        // the first time and re-shows the same dialog on later calls.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(getActivityContext(), "", getString(R.string.uploading), true);
        }
        mProgressDialog.show();
    }

    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Upload failure: the progress dialog is dismissed and a toast is shown, and the screen stays
     * open so the user can publish again.
     */
    @Override
    public void scrollToTop() {
        hideProgress();
        ToastUtils.show(getActivityContext(), R.string.uploading_failed);
    }

    /**
     * Upload success: the order SKU is flagged before the SkuEvent is posted, so subscribers
     * receive the updated flag. The screen then closes without the exit prompt.
     */
    @Override
    public void clearItems() {
        hideProgress();
        ((CommentPublishPresenter) getPresenter()).getOrderSku().setEvaluationed(true);
        BusHelper.post(new SkuEvent(((CommentPublishPresenter) getPresenter()).getOrderSku()));
        finish();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Goes through newPresenter, so the presenter is always a CommentPublishPresenter, which every
     * getPresenter() cast in this class depends on.
     */
    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    /**
     * Ignores the notify type and the counts and redraws the whole grid.
     */
    @Override
    public void onDataChanged(MvpLceRecyclerView.NotifyType type, int itemCount, int startNumber) {
        mPicAdapter.notifyDataSetChanged();
    }
}
