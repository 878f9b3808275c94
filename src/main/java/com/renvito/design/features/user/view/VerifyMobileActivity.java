/*
 * Lets the user confirm a mobile number with an SMS code and hands the number back to the caller.
 * initListeners wires the send button to VerifyCodePresenter.sendCode and starts a 60-second
 * CountDownTimer, and wires the confirm button to verifyCode behind a progress dialog. The
 * presenter answers through the VerifyMobileView callbacks below. The countDownTimer field is
 * shared state: it is non-null while a countdown runs, which freezes the send button's enabled
 * state. onFinish and showSendCodeError reset it, and onDestroy cancels it.
 */
package com.renvito.design.features.user.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.features.user.presenter.VerifyCodePresenter;
import com.renvito.design.features.user.view.contract.VerifyMobileView;
import com.garvinex.suite.utils.toast.ToastUtils;

public class VerifyMobileActivity extends AbsMvpSwipeBackActivity implements VerifyMobileView {

    @BindView(R.id.mobile_edit_txt)
    EditText mMobileEditTxt;
    @BindView(R.id.verify_code_edit_txt)
    EditText mVerifyCodeEditTxt;
    @BindView(R.id.send_verify_code_txt)
    TextView mSendVerifyCodeTxt;
    @BindView(R.id.confirm_btn)
    TextView mConfirmBtn;
    @BindView(R.id.back_img)
    ImageButton mBackImg;

    private ProgressDialog progressDialog;
    private String mobileNum;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.check_mobile_activity;
    }

    /**
     * Creates the indeterminate dialog on the first call and reuses it afterwards, so repeated
     * confirm taps show the same instance.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivityContext(), "", getString(R.string.checking_verify_code), true);
        }
        progressDialog.show();
    }

    /**
     * Does nothing if showProgress was never called.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context context) {
        return buildPresenter(context);
    }

    /**
     * Protected so a subclass can return another VerifyCodePresenter; the casts of getPresenter()
     * in initListeners rely on the presenter being of this type.
     */
    @NonNull
    protected VerifyCodePresenter buildPresenter(Context context) {
        return new VerifyCodePresenter(context);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        mMobileEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing toggles the send button only while no countdown runs. An 11-character
                // input enables it and any other length disables it, so 10 digits leaves it off.
                if (countDownTimer == null) { //判断是否启动了
                    mSendVerifyCodeTxt.setEnabled(s.length() == 11);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSendVerifyCodeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VerifyCodePresenter) getPresenter()).sendCode(mMobileEditTxt.getText().toString());
                // Disabled at once so a second tap cannot start a second timer; onFinish or
                // showSendCodeError re-enables it.
                mSendVerifyCodeTxt.setEnabled(false);
                // Counts down 60,000 ms in ticks of 1,000 ms.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The view fields are nulled by unbinding, so this guard covers ticks that
                        // arrive after the screen is torn down.
                        if (mSendVerifyCodeTxt != null) {
                            // Shows whole seconds left; for example, millisUntilFinished of 42,700
                            // gives 42.
                            mSendVerifyCodeTxt.setText(getString(R.string.send_verify_code_again, millisUntilFinished / 1000));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Cleared first so onTextChanged takes back control of the send button.
                        countDownTimer = null;
                        if (mSendVerifyCodeTxt != null) {
                            mSendVerifyCodeTxt.setEnabled(true);
                            mSendVerifyCodeTxt.setText(getString(R.string.send_verify_code));
                        }

                    }
                };
                countDownTimer.start();
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mMobileEditTxt.getText().toString()) && !TextUtils.isEmpty(mVerifyCodeEditTxt.getText().toString())) {
                    showProgress();
                    // The number is captured at submit time, and onVerifySuccess returns this
                    // value even if the field is edited while the request is pending.
                    mobileNum = mMobileEditTxt.getText().toString();
                    ((VerifyCodePresenter) getPresenter()).verifyCode(mobileNum, mVerifyCodeEditTxt.getText().toString());
                } else {
                    // If either field is empty, only a toast is shown and no request is made.
                    ToastUtils.show(getActivityContext(), R.string.please_config_mobile_and_verify_code);
                }
            }
        });
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Non-null exactly while a countdown started by the send button is running.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void showError(String error) {
        ToastUtils.show(getActivityContext(), error);
        // Hides the dialog opened by confirm; any send countdown keeps running.
        dismissProgress();
    }

    @Override
    public void showSendCodeError(String error) {
        ToastUtils.show(getActivityContext(), error);
        // Stops the countdown so its onFinish cannot later overwrite the restored label. Sending
        // is then re-enabled whatever the length of the typed number.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        mSendVerifyCodeTxt.setEnabled(true);
        mSendVerifyCodeTxt.setText(getString(R.string.send_verify_code));
    }

    @Override
    public void onVerifySuccess() {
        dismissProgress();
        Intent intent = new Intent();
        // The caller reads the verified number from the "extra_mobile_num" extra of the RESULT_OK
        // intent.
        intent.putExtra("extra_mobile_num", mobileNum);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling prevents further onTick and onFinish callbacks once the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
