/*
 * Collects a user's avatar, name, gender and age/constellation, then saves them through an
 * AvatarPresenter. The presenter's user model is the shared state: gender and age/constellation
 * are written to it as soon as they are chosen, but the name only at submit. The finish button's
 * selected state mirrors isFormComplete and is refreshed after each click and constellation
 * choice. An avatar is picked from the gallery (request 1), then cropped into the cache directory
 * (request 2). A crop that decodes sets avatarPath, which sends submit through uploadAvatar
 * instead of saveUser. The presenter answers through onSaveSuccess or onSaveFailed.
 */
package com.renvito.design.features.user.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.utils.ImageUtils;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.features.user.presenter.AvatarPresenter;
import com.renvito.design.features.user.view.contract.UserInfoView;
import com.garvinex.suite.utils.storage.CacheDirHelper;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class CompleteUserInfoActivity extends AbsMvpActivity implements View.OnClickListener,
        ConstellationsDialog.ConstellationListener, UserInfoView {
    @BindView(R.id.name_txt)
    EditText mNameTxt;
    @BindView(R.id.birthday_txt)
    TextView mBirthdayTxt;
    @BindView(R.id.woman_txt)
    TextView mWomanTxt;
    @BindView(R.id.man_txt)
    TextView mManTxt;
    @BindView(R.id.user_info_box)
    LinearLayout mUserInfoBox;
    @BindView(R.id.user_avatar)
    SimpleDraweeView mUserAvatar;
    @BindView(R.id.finish_img)
    FloatingActionButton mFinishImg;

    /**
     * Recreated on each birthday tap by showConstellationDialog, which onConstellationChosen and
     * onCancel then dismiss.
     */
    private ConstellationsDialog constellationsDialog;
    /**
     * Null until a crop decodes; once non-empty, submit uploads this file.
     */
    private String avatarPath;
    /**
     * Set when the crop is launched and read back when the request 2 result arrives.
     */
    private String tempCropPath;
    /**
     * Created lazily on first submit and reused after that.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.complete_user_info_activity;
    }

    @Override
    protected void initViews() {

    }

    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        // newPresenter is protected, so overriding it changes the presenter; every getPresenter()
        // cast below expects an AvatarPresenter.
        return newPresenter(context);
    }

    @Override
    public void onSaveSuccess(UserModel user) {
        // Returns the saved user under "extra_model" with RESULT_OK; this is the only place the
        // activity finishes itself.
        hideProgress();
        ToastUtils.show(getActivityContext(), R.string.save_user_succ);
        Intent intent = new Intent();
        intent.putExtra("extra_model", user);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSaveFailed(String msg) {
        // The screen stays open, so the user can submit again.
        hideProgress();
        ToastUtils.show(getActivityContext(), msg);
    }

    /**
     * Both values go into the model before the label and button update, so isFormComplete already
     * sees the new age.
     */
    @Override
    public void onConstellationChosen(String age, String constellationsTxt) {
        ((AvatarPresenter) getPresenter()).getUser().setSimple_age(age);
        ((AvatarPresenter) getPresenter()).getUser().setConstellation(constellationsTxt);
        constellationsDialog.dismiss();
        mBirthdayTxt.setText(age + " " + constellationsTxt);
        mBirthdayTxt.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.black_60_alpha));
        mFinishImg.setSelected(isFormComplete());
    }

    @NonNull
    protected AvatarPresenter newPresenter(Context context) {
        return new AvatarPresenter(context);
    }

    @Override
    protected void initData() {
        // Fills the form from the presenter's existing user model.
        mUserAvatar.setImageURI(((AvatarPresenter) getPresenter()).getUser().getAvatar_url());
        mNameTxt.setText(((AvatarPresenter) getPresenter()).getUser().getUsername());
        String gender = ((AvatarPresenter) getPresenter()).getUser().getGender();
        // "M" selects male and "F" selects female. Any other non-empty value selects neither and
        // leaves the model's gender as it is. An empty gender defaults to female, which also
        // writes a gender into the model.
        if (!TextUtils.isEmpty(gender)) {
            if ("M".equals(gender)) {
                selectMale();
            } else if (gender.equals("F")) {
                selectFemale();
            }
        } else {
            selectFemale();
        }
        if (!TextUtils.isEmpty(((AvatarPresenter) getPresenter()).getUser().getSimple_age())) {
            // Same "age constellation" format as onConstellationChosen.
            mBirthdayTxt.setText(((AvatarPresenter) getPresenter()).getUser().getSimple_age() + " "
                    + ((AvatarPresenter) getPresenter()).getUser().getConstellation());
            mBirthdayTxt.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.black_60_alpha));
        }
        mFinishImg.setSelected(isFormComplete());
        // Once laid out, shift the finish button down by half its height
        mFinishImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the shift happen only once, not on every later
                // layout pass.
                mFinishImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Integer division: a height of 112 gives a shift of 56, and 113 also gives 56.
                mFinishImg.setTranslationY(mFinishImg.getHeight() / 2);
            }
        });
    }

    @Override
    protected void initListeners() {
        mUserAvatar.setOnClickListener(this);
        mBirthdayTxt.setOnClickListener(this);
        mWomanTxt.setOnClickListener(this);
        mManTxt.setOnClickListener(this);
        mFinishImg.setOnClickListener(this);
    }

    /**
     * Toggles both views so only one looks chosen. It stores the server form of the localized
     * label that parseToServerGender returns; selectFemale works the same way.
     */
    private void selectMale() {
        mManTxt.setSelected(true);
        mWomanTxt.setSelected(false);
        ((AvatarPresenter) getPresenter()).getUser()
                .setGender(UserModel.parseToServerGender(getActivityContext(), getString(R.string.man)));
    }

    private void selectFemale() {
        mWomanTxt.setSelected(true);
        mManTxt.setSelected(false);
        ((AvatarPresenter) getPresenter()).getUser()
                .setGender(UserModel.parseToServerGender(getActivityContext(), getString(R.string.woman)));
    }

    /**
     * Reruns saveUser only, without the avatar upload and without showing the progress dialog.
     */
    @Override
    public void onRetry() {
        ((AvatarPresenter) getPresenter()).saveUser();
    }

    @Override
    public void onCancel() {
        // Closes the dialog without touching the model.
        constellationsDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of the picker or the crop, leave
        // avatarPath and tempCropPath as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Request 1 is the gallery pick started by pickAvatar.
                    if (data != null) {
                        // Crop the picked image to a 300x300 file in the cache directory
                        Intent intent = new Intent();
                        intent.setAction("com.android.camera.action.CROP");
                        intent.setDataAndType(data.getData(), "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", 300);
                        intent.putExtra("outputY", 300);
                        intent.putExtra("return-data", false);
                        // A random UUID gives each crop its own file, so a later crop never
                        // overwrites an earlier one.
                        tempCropPath = CacheDirHelper.getCacheDirPath(getActivityContext()) + File.separator + UUID.randomUUID() + "_avatar.jpg";
                        intent.putExtra("output", Uri.parse("file:///" + tempCropPath));
                        // Request code 2 routes the crop result to the case below.
                        startActivityForResult(intent, 2);
                    }
                    break;

                case 2:
                    // avatarPath is set only when the crop output decodes. Otherwise submit
                    // keeps the earlier avatar and the preview keeps the previous image.
                    Bitmap bitmap = BitmapFactory.decodeFile(tempCropPath);
                    if (bitmap != null) {
                        avatarPath = tempCropPath;
                        // For example, a 250x250 crop is scaled to 300x300 and then written at
                        // quality 100 over the same file.
                        if (bitmap.getWidth() != 300 || bitmap.getHeight() != 300) {
                            bitmap = ImageUtils.scaleBitmap(bitmap, 300, 300);
                        }
                        try {
                            ImageUtils.saveBitmap(avatarPath, bitmap, 100);
                            Uri imageStrepath = Uri.parse("file:///" + avatarPath);
                            mUserAvatar.setImageURI(imageStrepath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back press submits instead of leaving; the screen closes only when onSaveSuccess calls
        // finish.
        checkAndSubmit();
    }

    private void checkAndSubmit() {
        // The finish button is refreshed first; selected means the form is complete, so the checks
        // are skipped. Otherwise the first missing field (gender, birthday, then name) is
        // reported. If none is missing, the form is submitted anyway.
        mFinishImg.setSelected(isFormComplete());
        if (!mFinishImg.isSelected()) {
            if (TextUtils.isEmpty(((AvatarPresenter) getPresenter()).getUser().getGender())) {
                ToastUtils.show(getActivityContext(), R.string.please_chose_gender);
                return;
            }
            if (TextUtils.isEmpty(((AvatarPresenter) getPresenter()).getUser().getSimple_age())) {
                ToastUtils.show(getActivityContext(), R.string.please_chose_birthday);
                return;
            }
            if (TextUtils.isEmpty(mNameTxt.getText())) {
                ToastUtils.show(getActivityContext(), R.string.please_edit_username);
                return;
            }
        }
        submit();
    }

    @Override
    public void onClick(View v) {
        // Each clickable view wired in initListeners has a case here.
        switch (v.getId()) {
            case R.id.user_avatar:
                pickAvatar();
                break;

            case R.id.birthday_txt:
                showConstellationDialog();
                break;

            case R.id.woman_txt:
                selectFemale();
                break;

            case R.id.man_txt:
                selectMale();
                break;

            case R.id.finish_img:
                checkAndSubmit();
                break;
        }
        // Typing in the name field triggers no refresh; the button catches up on the next click or
        // constellation choice.
        mFinishImg.setSelected(isFormComplete());
    }

    private boolean isFormComplete() {
        // All three must be non-empty; an avatar is not required.
        return !TextUtils.isEmpty(((AvatarPresenter) getPresenter()).getUser().getGender())
                && !TextUtils.isEmpty(((AvatarPresenter) getPresenter()).getUser().getSimple_age())
                && !TextUtils.isEmpty(mNameTxt.getText());
    }

    private void pickAvatar() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }

    private void showConstellationDialog() {
        // A fresh dialog on each tap means the wheels start from their defaults. The listener is
        // set before show because the dialog's buttons call it.
        constellationsDialog = new ConstellationsDialog(this);
        constellationsDialog.setListener(this);
        constellationsDialog.show();
    }

    private void submit() {
        ((AvatarPresenter) getPresenter()).getUser().setUsername(mNameTxt.getText().toString());
        if (!TextUtils.isEmpty(avatarPath)) {
            showProgress();
            ((AvatarPresenter) getPresenter()).uploadAvatar(avatarPath);
        } else {
            showProgress();
            ((AvatarPresenter) getPresenter()).saveUser();
        }
    }

    private void showProgress() {
        // ProgressDialog.show already displays the dialog when it is created; the show() below
        // matters when the dialog is reused after hideProgress dismissed it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivityContext(), "", getString(R.string.saving), true);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        // The null check covers a result arriving before any dialog was created, for example after
        // onRetry.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


}
