/*
 * Edits the presenter's user profile. initData copies the user into the form, and the listeners
 * open pickers and dialogs whose choices go back into the view or the user. saveUserInfo writes
 * the form back to the user whenever the user navigates back. An avatar change runs as a pick,
 * then a crop into a cache file, then a decode check that sets avatarPath. While avatarPath is
 * set, saving uploads the avatar; otherwise the presenter saves only if it reports changes, and it
 * answers through onSaveSuccess or onSaveFailure. Bus login signals reload the form from the
 * stored login user.
 */
package com.renvito.design.features.user.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.CancelEvent;
import com.renvito.design.common.event.DismissEvent;
import com.renvito.design.common.event.SignalEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.ImageUtils;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.features.user.presenter.ProfilePresenter;
import com.renvito.design.features.user.view.contract.UserLoginView;
import com.squareup.otto.Subscribe;
import com.garvinex.suite.utils.storage.CacheDirHelper;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class EditUserInfoActivity extends AbsMvpSwipeBackTitleBarActivity<ProfilePresenter> implements ConstellationsDialog.ConstellationListener, UserLoginView {

    private static final String LOG_TAG = "EditUserInfoActivity";

    /**
     * Request codes 1, 2 and 3 are chained from one another, so the three results told apart in
     * onActivityResult stay distinct.
     */
    private static final int PHOTO_REQUEST_CODE = 1;
    private static final int CROP_REQUEST_CODE = PHOTO_REQUEST_CODE + 1;
    private static final int BIND_MOBILE_REQ = CROP_REQUEST_CODE + 1;

    @BindView(R.id.setting_avatar_box)
    View mSettingAvatarBox;

    @BindView(R.id.img_designer_avatar)
    SimpleDraweeView mAvatarImg;

    @BindView(R.id.nickname_edit_txt)
    EditText mUsernameEditTxt;

    @BindView(R.id.mobile_edit_txt)
    TextView mMobileTxt;

    @BindView(R.id.setting_mobile_box)
    View mSettingMobileBox;

    @BindView(R.id.email_edit_txt)
    EditText mEmailEditTxt;

    @BindView(R.id.birthday_txt)
    TextView mBirthdayTxt;

    @BindView(R.id.setting_birthday_box)
    View mSettingBirthdayBox;

    @BindView(R.id.setting_gender_box)
    View mSettingGenderBox;

    @BindView(R.id.gender_txt)
    TextView mGenderTxt;

    /**
     * Set once a crop returns a decodable image. While it is non-empty, saving goes through an
     * avatar upload instead of a plain profile save.
     */
    private String avatarPath;

    /**
     * Crop output path chosen before the crop starts. It becomes avatarPath when the crop returns
     * a decodable image.
     */
    private String tempAvatarPath;

    /**
     * Built on first use and then reused. Its listener writes the chosen label into mGenderTxt,
     * and saveUserInfo later maps that label to the server value.
     */
    private ChoseGenderDialog genderDialog;

    /**
     * Replaced on every birthday tap; onConstellationChosen and onCancel dismiss whichever
     * instance was shown last.
     */
    private ConstellationsDialog constellationDialog;

    /**
     * Created lazily by showSavingDialog and dismissed when the presenter reports success or
     * failure.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.setting_activity;
    }

    @NonNull
    @Override
    protected ProfilePresenter createPresenter(Context context) {
        return buildPresenter(context);
    }

    @NonNull
    protected ProfilePresenter buildPresenter(Context context) {
        return new ProfilePresenter(context);
    }

    @Override
    protected void initViews() {
        // Registering lets the @Subscribe handlers below receive bus events; onDestroy
        // unregisters.
        BusHelper.register(this);
    }

    @Override
    protected void initData() {
        mAvatarImg.setImageURI(Uri.parse(getPresenter().getUser().getAvatar_url()));
        mUsernameEditTxt.setText(getPresenter().getUser().getUsername());
        mEmailEditTxt.setText(getPresenter().getUser().getEmail());
        // An empty server gender shows the secrecy label, so the next save sends whatever
        // parseToServerGender maps that label to.
        if (TextUtils.isEmpty(getPresenter().getUser().getGender())) {
            mGenderTxt.setText(R.string.secrecy);
        } else {
            mGenderTxt.setText(UserModel.parseServerGender(getActivityContext(), getPresenter().getUser().getGender()));
        }
        // With no phone on the user, the mobile field keeps its layout text.
        if (!TextUtils.isEmpty(getPresenter().getUser().getPhone())) {
            String mobileNum = getPresenter().getUser().getPhone();
            mMobileTxt.setText(mobileNum);
        }

        // Birthday shows as age and constellation joined by a space, and only when both are
        // present; onConstellationChosen writes the same format.
        if (!TextUtils.isEmpty(getPresenter().getUser().getSimple_age())
                && !TextUtils.isEmpty(getPresenter().getUser().getConstellation())) {
            mBirthdayTxt.setText(getPresenter().getUser().getSimple_age() + " " + getPresenter().getUser().getConstellation());
        }
    }

    @Override
    protected boolean isBackDisabled() {
        // Back from the title bar starts the save flow and reports back as disabled. The screen
        // closes later through goBack, either after a save or when nothing changed.
        saveUserInfo();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Hardware back also goes through saveUserInfo, so an invalid email keeps the user on this
        // screen.
        saveUserInfo();
    }

    @Override
    protected void initListeners() {
        mSettingAvatarBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("click_change_user_avatar");
                pickAvatarImage();
            }
        });

        mSettingGenderBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderDialog();
            }
        });

        mSettingMobileBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("CLICK_CHANGE_USER_PHONE");
                Intent intent = new Intent(getActivityContext(), BindMobileDialogActivity.class);
                // The result comes back under BIND_MOBILE_REQ. It either rebuilds the whole form
                // after a re-login or updates the phone alone.
                startActivityForResult(intent, BIND_MOBILE_REQ);
            }
        });

        mSettingBirthdayBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConstellationDialog();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.edit_user_info_title);
    }

    private void showConstellationDialog() {
        constellationDialog = new ConstellationsDialog(EditUserInfoActivity.this);
        constellationDialog.setListener(this);
        constellationDialog.show();
    }

    private void showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = new ChoseGenderDialog(getActivityContext());
            genderDialog.setGenderListener(new ChoseGenderDialog.OnGenderSelectedListener() {
                @Override
                public void onManSelected() {
                    mGenderTxt.setText(R.string.man);
                    genderDialog.dismiss();
                }

                @Override
                public void onWomanSelected() {
                    mGenderTxt.setText(R.string.woman);
                    genderDialog.dismiss();
                }

                @Override
                public void onSecrecySelected() {
                    mGenderTxt.setText(R.string.secrecy);
                    genderDialog.dismiss();
                }
            });
        }
        genderDialog.show();
    }

    private void pickAvatarImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }

    private void showSavingDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivityContext(), "", getString(R.string.saving), true);
        }
        progressDialog.show();
    }

    private void dismissSavingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void saveUserInfo() {
        // A non-empty email must pass the presenter's check before anything is written. On failure
        // the method returns with the user untouched and focus on the email box. An empty email
        // skips the check and is saved as empty.
        String email = mEmailEditTxt.getText().toString();
        if (!TextUtils.isEmpty(email)){
            if (!getPresenter().isValidEmail(email)) {
                ToastUtils.show(getActivityContext(), R.string.email_error);
                mEmailEditTxt.requestFocus();
                return;
            }
        }

        getPresenter().getUser().setEmail(mEmailEditTxt.getText().toString());
        getPresenter().getUser().setUsername(mUsernameEditTxt.getText().toString());

        // Gender is read from the displayed label, so that label must be one of the man, woman or
        // secrecy strings set by initData or the gender dialog.
        getPresenter().getUser().setGender(UserModel.parseToServerGender(getActivityContext(),mGenderTxt.getText().toString()));

        // A cropped avatar takes the upload path even when no text field changed.
        if (!TextUtils.isEmpty(avatarPath)) {
            showSavingDialog();
            getPresenter().uploadAvatar(avatarPath);
        } else {
            // With no avatar and no change reported, the screen closes with no save and no result
            // set.
            if (getPresenter().isModified()) {
                showSavingDialog();
                getPresenter().saveUser();
            } else {
                goBack();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so tempAvatarPath and avatarPath keep their
        // values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_CODE:
                    // The picked image URI goes to the crop action. The crop asks for a square
                    // 300x300 image written to a new cache file rather than returned as data.
                    if (data != null) {
                        final Uri uri = data.getData();
                        Intent intent = new Intent();
                        intent.setAction("com.android.camera.action.CROP");
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("crop", "true");
                        // aspectX aspectY 是宽高的比例
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        // outputX outputY 是裁剪图片宽高
                        intent.putExtra("outputX", 300);
                        intent.putExtra("outputY", 300);
                        intent.putExtra("return-data", false);
                        // A random UUID gives each crop its own file, e.g. <cache
                        // dir>/<uuid>_avatar.jpg. The path is kept in a field because the crop
                        // result is not read for it.
                        tempAvatarPath = CacheDirHelper.getCacheDirPath(getActivityContext()) + File.separator + UUID.randomUUID() + "_avatar.jpg";
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///" + tempAvatarPath));
                        startActivityForResult(intent, CROP_REQUEST_CODE);
                    }
                    break;
                case CROP_REQUEST_CODE:

                    // Decoding the file checks that the crop really wrote an image. A null bitmap
                    // leaves avatarPath unchanged, so a failed crop never starts an upload.
                    Bitmap photo = BitmapFactory.decodeFile(tempAvatarPath);

                    if (photo != null) {
                        avatarPath = tempAvatarPath;
                        // A crop of any other size is scaled to 300x300 and written over the same
                        // file at quality 100 before the preview loads from it.
                        if (photo.getWidth() != 300 || photo.getHeight() != 300) {
                            photo = ImageUtils.scaleBitmap(photo, 300, 300);
                        }
                        try {
                            ImageUtils.saveBitmap(avatarPath, photo, 100);
                            Uri uri = Uri.parse("file:///" + avatarPath);
                            mAvatarImg.setImageURI(uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case BIND_MOBILE_REQ:
                    if (data != null) {
                        Log.e(LOG_TAG, "onActivityResult: data.getBooleanExtra(Extras.EXTRA_HAS_RE_LOGIN = " + data.getBooleanExtra("extra_has_re_login", false));
                        // After a re-login, the stored login user replaces the presenter's user
                        // and the whole form is rebuilt, skipping the phone-only update.
                        boolean hasReLogin = data.getBooleanExtra("extra_has_re_login", false);
                        if (hasReLogin) {
                            getPresenter().setUser(AppPrefs.INSTANCE.getLoginUser());
                            initData();
                            return;
                        }
                        // When the mobile extra is absent, getStringExtra returns null and the
                        // phone is set to null.
                        String mobileNum = data.getStringExtra("extra_mobile_num");
                        getPresenter().getUser().setPhone(mobileNum);
                        mMobileTxt.setText(mobileNum);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
    }

    @Override
    public void onSaveSuccess(UserModel user) {
        // On success the result intent carries the saved user under extra_model, a DismissEvent
        // goes to the bus, and the screen closes.
        dismissSavingDialog();
        ToastUtils.show(getActivityContext(), R.string.save_user_succ);
        BusHelper.post(new DismissEvent());
        Intent intent = new Intent();
        intent.putExtra("extra_model", user);
        setResult(Activity.RESULT_OK, intent);
        goBack();
    }

    @Override
    public void onSaveFailure(String msg) {
        dismissSavingDialog();
        ToastUtils.show(getActivityContext(), msg);
    }

    @Override
    public void onConstellationChosen(String date, String type) {
        // The chosen date and constellation go straight into the user, unlike gender, which is
        // read from its label only at save time.
        getPresenter().getUser().setSimple_age(date);
        getPresenter().getUser().setConstellation(type);
        constellationDialog.dismiss();
        mBirthdayTxt.setText(date + " " + type);
    }

    @Override
    public void onCancel() {
        constellationDialog.dismiss();
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void retryLoadUser() {
        getPresenter().saveUser();
    }

    @Subscribe
    public void onLoginSucc(SignalEvent event) {
        getPresenter().setUser(AppPrefs.INSTANCE.getLoginUser());
        initData();
    }

    @Subscribe
    public void onLoginOut(CancelEvent event) {

    }
}
