/*
 * Runs a dialog-styled screen where the user enters an 11-digit mobile number and a verification
 * code, then binds the number through BindMobilePresenter. Typing drives the flow: a valid number
 * enables the send-code button and asks the presenter for its bind status. The presenter answers
 * through updateBindState, showError and the other UserAccountView callbacks, and the confirm
 * button submits both values. A 60-second CountDownTimer held in countDownTimer limits how often a
 * code can be resent, and the number watcher does nothing while that field is non-null. On success
 * the entered number goes back to the caller with RESULT_OK; the re-login path also adds a flag.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.CancelEvent;
import com.renvito.design.common.event.SignalEvent;
import com.renvito.design.common.utils.IdCardValidator;
import com.renvito.design.features.user.presenter.BindMobilePresenter;
import com.renvito.design.features.user.view.contract.UserAccountView;
import com.garvinex.suite.utils.toast.ToastUtils;

public class BindMobileDialogActivity extends AbsMvpActivity implements UserAccountView {
    @BindView(R.id.mobile_edit_txt)
    EditText mMobileEditTxt;
    @BindView(R.id.verify_code_edit_txt)
    EditText mVerifyCodeEditTxt;
    @BindView(R.id.send_verify_code_txt)
    TextView mSendVerifyCodeTxt;
    @BindView(R.id.confirm_btn)
    TextView mConfirmBtn;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.tips_txt)
    TextView mTipsTxt;
    @BindView(R.id.verify_code_input_layout)
    TextInputLayout mVerifyCodeInputLayout;
    @BindView(R.id.mobile_input_layout)
    TextInputLayout mMobileInputLayout;
    /**
     * Set when a countdown starts and set back to null by onFinish and showSendCodeError; the
     * number watcher reacts only while it is null.
     */
    private CountDownTimer countDownTimer;
    /**
     * The number captured when confirm is pressed; both success callbacks return it to the caller
     * as extra_mobile_num.
     */
    private String mobileNumber;
    private ProgressDialog progressDialog;

    /**
     * Creates the dialog on first use and reuses it afterwards; ProgressDialog.show already
     * displays it, so the following show() matters only on later calls.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivityContext(), "", getString(R.string
                    .checking_verify_code), true);
        }
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override protected int getContentViewLayoutId() {
        return R.layout.bind_mobile_activity;
    }

    /**
     * getPresenter() is cast to BindMobilePresenter throughout this class, so whatever
     * newPresenter returns must be that type.
     */
    @Override @NonNull protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    /**
     * Also hides the progress dialog, so a failed request does not leave the spinner showing.
     */
    @Override public void showError(String errorHint) {
        ToastUtils.show(getActivityContext(), errorHint);
        hideProgressDialog();
    }

    /**
     * The message is set on every call; only whether the error is displayed follows isError.
     */
    public void showMobileError(boolean isError) {
        mMobileInputLayout.setError(getString(R.string.please_input_right_phone_num));
        mMobileInputLayout.setErrorEnabled(isError);
    }

    /**
     * isBindOtherUser switches the dialog to a re-login prompt whose confirm button reads login.
     * Otherwise it shows the bind prompt, with the tips line only when the presenter has non-empty
     * tips. reConstructView also stops any countdown and restores the send button, as initData
     * does at start.
     */
    @Override public void updateBindState(boolean isBindOtherUser, boolean reConstructView) {
        if (isBindOtherUser) {
            mTitleTxt.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.bind_mobile_dialog_title_txt_color));
            mTitleTxt.setText(R.string.mobile_has_bind_other_user);

            mTipsTxt.setVisibility(View.VISIBLE);
            mTipsTxt.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.bind_mobile_dialog_re_login_tips_color));
            mTipsTxt.setText(R.string.mobile_has_bind_other_user_tips);

            mConfirmBtn.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.bind_mobile_dialog_re_login_confirm_bg_color));
            mConfirmBtn.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.bind_mobile_dialog_re_login_confirm_txt_color));
            mConfirmBtn.setText(R.string.login);
        } else {
            mTitleTxt.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.bind_mobile_dialog_title_txt_color));
            mTitleTxt.setText(R.string.please_bind_mobile);
            if (!TextUtils.isEmpty(((BindMobilePresenter) getPresenter()).getTips())) {
                mTipsTxt.setVisibility(View.VISIBLE);
                mTipsTxt.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.bind_mobile_dialog_tips_txt_color));
                mTipsTxt.setText(R.string.binder_mobile_tips);
            } else {
                mTipsTxt.setVisibility(View.GONE);
            }

            mConfirmBtn.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.bind_mobile_dialog_confirm_bg_color));
            mConfirmBtn.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.bind_mobile_dialog_confirm_txt_color));
            mConfirmBtn.setText(R.string.confirm);
        }

        if (reConstructView) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            mSendVerifyCodeTxt.setEnabled(true);
            mSendVerifyCodeTxt.setText(getString(R.string.send_verify_code));
        }
    }

    @NonNull protected BindMobilePresenter newPresenter(Context context) {
        return new BindMobilePresenter(context);
    }

    @Override protected void initViews() {

    }

    /**
     * Clearing countDownTimer lets the number watcher respond again at once instead of waiting for
     * the 60 seconds to run out.
     */
    @Override public void showSendCodeError(String errorHint) {
        ToastUtils.show(getActivityContext(), errorHint);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        mSendVerifyCodeTxt.setEnabled(true);
        mSendVerifyCodeTxt.setText(getString(R.string.send_verify_code));
    }

    /**
     * The error text is set only when the error is shown; turning the error off just disables the
     * error slot.
     */
    @Override public void showVerifyCodeError(boolean isError) {
        if (isError) {
            mVerifyCodeInputLayout.setErrorEnabled(isError);
            mVerifyCodeInputLayout.setError(getString(R.string.please_input_right_verify_code));
        } else {
            mVerifyCodeInputLayout.setErrorEnabled(false);
        }
    }

    /**
     * Tapping outside the window finishes the activity; updateBindState puts the bind prompt and
     * the send button into their initial state.
     */
    @Override protected void initData() {
        setFinishOnTouchOutside(true);
        updateBindState(false, true);
    }

    @Override public void showLoading(boolean isLoading) {
        if (isLoading) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    @Override protected void initListeners() {
        mMobileEditTxt.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignored while a verify code countdown exists; a full mobile number has 11 digits.
                if (countDownTimer == null) {
                    // Every edit disables sending first, and only an 11-character number that
                    // passes validation re-enables it.
                    mSendVerifyCodeTxt.setEnabled(false);
                    if (s.length() == 11) {
                        // A valid number clears the error, enables sending and asks the presenter
                        // for its bind status; an invalid one keeps sending disabled and shows the
                        // error.
                        if (IdCardValidator.isPhoneNumber(s.toString())) {
                            showMobileError(false);
                            mSendVerifyCodeTxt.setEnabled(true);
                            ((BindMobilePresenter) getPresenter()).loadBindStatus(s.toString());
                        } else {
                            showMobileError(true);
                        }
                    } else {
                        ((BindMobilePresenter) getPresenter()).setOtherUserBound(false);
                        // A number of any length other than 11 restores the plain bind prompt
                        // without touching the send button or the countdown.
                        updateBindState(false, false);
                    }
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });

        mSendVerifyCodeTxt.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((BindMobilePresenter) getPresenter()).sendVerifyCode(mMobileEditTxt.getText().toString());
                // The button is disabled before the presenter answers; showSendCodeError
                // re-enables it if sending fails.
                mSendVerifyCodeTxt.setEnabled(false);
                // Any earlier timer is cancelled so that two countdowns never write to the button
                // at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Runs for 60 seconds with one tick per second; the label shows whole seconds
                // left, so 59,400 ms left shows 59.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override public void onTick(long millisUntilFinished) {
                        // The binding's unbind() may have set this view field to null, so the
                        // callbacks check it before using it.
                        if (mSendVerifyCodeTxt != null) {
                            mSendVerifyCodeTxt.setText(getString(R.string.send_verify_code_again, millisUntilFinished / 1000));
                        }
                    }

                    @Override public void onFinish() {
                        // Cleared before the view check so the number watcher works again even if
                        // the view is gone.
                        countDownTimer = null;
                        if (mSendVerifyCodeTxt == null) {
                            return;
                        }

                        mSendVerifyCodeTxt.setEnabled(true);
                        mSendVerifyCodeTxt.setText(getString(R.string.send_verify_code));
                    }
                };
                countDownTimer.start();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only emptiness is checked here; the number's format was checked while typing.
                if (TextUtils.isEmpty(mMobileEditTxt.getText().toString()) ||
                        TextUtils.isEmpty(mVerifyCodeEditTxt.getText().toString())) {
                    ToastUtils.show(getActivityContext(), R.string.please_config_mobile_and_verify_code);
                    return;
                }

                showProgressDialog();
                // Saved so the success callbacks return exactly the number that was submitted,
                // even if the field changes while the request runs.
                mobileNumber = mMobileEditTxt.getText().toString();
                ((BindMobilePresenter) getPresenter()).bindMobile(
                        mobileNumber,
                        mVerifyCodeEditTxt.getText().toString()
                );
            }
        });
    }

    /**
     * Returns the bound number to the caller through the launching intent with RESULT_OK, then
     * closes.
     */
    @Override public void onBindSuccess() {
        hideProgressDialog();

        Intent intent = getIntent();
        intent.putExtra("extra_mobile_num", mobileNumber);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Posts CancelEvent and SignalEvent on the bus before finishing, and adds extra_has_re_login
     * so the caller can tell this path from onBindSuccess.
     */
    @Override public void onReLoginSuccess() {
        hideProgressDialog();

        BusHelper.post(new CancelEvent());
        BusHelper.post(new SignalEvent());

        Intent intent = getIntent();
        intent.putExtra("extra_mobile_num", mobileNumber);
        intent.putExtra("extra_has_re_login", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The progress dialog is dismissed before super.onDestroy() so it does not outlive the window,
     * and the countdown is cancelled so no ticks fire afterwards.
     */
    @Override protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
