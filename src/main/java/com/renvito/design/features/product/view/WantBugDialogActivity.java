/*
 * A dialog-style activity where the user leaves a phone number for a product inquiry and can copy
 * a Wx id. initData fills the Wx box and the number field from the ProductInquiryPresenter's
 * product, or from the logged-in user when no number has been submitted yet. The text watcher
 * enables the confirm button only at 11 characters. Confirming submits the number through the
 * presenter unless the product already has a request, and showRetry closes the activity.
 */
package com.renvito.design.features.product.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.product.presenter.ProductInquiryPresenter;
import com.renvito.design.features.product.view.productview.ProductRefreshView;
import com.garvinex.suite.utils.clipboard.ClipboardUtils;
import com.garvinex.suite.utils.toast.ToastUtils;

public class WantBugDialogActivity extends AbsMvpActivity implements ProductRefreshView {
    @BindView(R.id.edit_txt)
    EditText mEditTxt;
    @BindView(R.id.confirm_btn)
    TextView mConfirmBtn;
    @BindView(R.id.wx_avatar)
    SimpleDraweeView mWxAvatar;
    @BindView(R.id.wx_name_txt)
    TextView mWxNameTxt;
    @BindView(R.id.copy_txt)
    TextView mCopyTxt;
    @BindView(R.id.want_buy_wx_desc)
    TextView mWantBuyWxDesc;
    @BindView(R.id.wx_box)
    RelativeLayout mWxBox;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.want_bug_dialog;
    }

    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {

        // Delegates to newPresenter, which returns the concrete type; elsewhere the class casts
        // getPresenter() back to ProductInquiryPresenter.
        return newPresenter(context);

    }

    @NonNull
    protected ProductInquiryPresenter newPresenter(Context context) {
        return new ProductInquiryPresenter(context);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // 获取微信信息
        if (((ProductInquiryPresenter) getPresenter()).getProduct().getWxModel() != null) {
            // With a Wx model the box shows its name and avatar. Without one the whole box is
            // gone, and a gone view also receives no clicks.
            mWxNameTxt.setText(((ProductInquiryPresenter) getPresenter()).getProduct().getWxModel().getWxName());
            mWxAvatar.setImageURI(((ProductInquiryPresenter) getPresenter()).getProduct().getWxModel().getAvatar());
        } else {
            mWxBox.setVisibility(View.GONE);
        }

        // A product that already has a request shows its stored number, read-only, with the
        // enabled color. Otherwise the number is prefilled from the logged-in user and the button
        // starts in the disabled color.
        if (((ProductInquiryPresenter) getPresenter()).getProduct().isHasWantBuy()) {
            mEditTxt.setText(((ProductInquiryPresenter) getPresenter()).getProduct().getWantBuyPhoneNumber());
            mEditTxt.setEnabled(false);
            mConfirmBtn.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.want_buy_confirm_bg_color_enable));
        } else {
            mEditTxt.setText(AppPrefs.INSTANCE.getLoginUser().getPhone());
            mConfirmBtn.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.want_buy_confirm_bg_color_unable));
        }

        // The description keeps its layout text unless the stored description is non-empty.
        if (!TextUtils.isEmpty(AppPrefs.INSTANCE.getIWantBuyWxDesc())) {
            mWantBuyWxDesc.setText(AppPrefs.INSTANCE.getIWantBuyWxDesc());
        }
    }

    @Override
    protected void initListeners() {

        mWxBox.setOnClickListener(new View.OnClickListener() {
            // initData hides this box when the product has no Wx model, so the click only arrives
            // while a model exists to read the id from.
            @Override
            public void onClick(View v) {
                // 复制到剪贴板
                ClipboardUtils.copyText(((ProductInquiryPresenter) getPresenter()).getProduct().getWxModel().getWxId(), getActivityContext());
                ToastUtils.show(getActivityContext(), R.string.copy_wx_id_succ);
            }
        });

        mEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the length is tested, and exactly 11 enables the button; typing a tenth or
                // a twelfth character disables it again.
                if (s.length() == 11) {
                    mConfirmBtn.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.want_buy_confirm_bg_color_enable));
                    mConfirmBtn.setEnabled(true);
                } else {
                    mConfirmBtn.setEnabled(false);
                    mConfirmBtn.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.want_buy_confirm_bg_color_unable));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("click_product_detail_i_want_buy_confirm");
                // If a request already exists, the event above is still logged but nothing is
                // submitted.
                if (!((ProductInquiryPresenter) getPresenter()).getProduct().isHasWantBuy()) {
                    ((ProductInquiryPresenter) getPresenter()).submitComment(mEditTxt.getText().toString());
                }
            }
        });
    }

    /**
     * Closes the dialog whenever the presenter asks for a retry.
     */
    @Override
    public void showRetry() {
        finish();
    }

}
