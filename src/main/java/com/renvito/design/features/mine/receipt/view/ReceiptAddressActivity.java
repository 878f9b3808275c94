/*
 * Runs a form for adding or editing an address made of name, phone, ID-card number, region and
 * detail text. initViews reads the title, mode and existing address from the presenter and seeds
 * the shared province/city/region fields. initData prefills the widgets, and the text watchers
 * from initListeners recolour the title-bar save text and set the changed flag. Tapping the region
 * row asks the presenter to show regions, and the selector dialog calls back into
 * onRegionSelected, which rewrites province, city and region. Saving shows a progress dialog and
 * submits through the presenter according to mode. The presenter's callbacks then close the
 * progress dialog and either report a problem or finish with a result.
 */
package com.renvito.design.features.mine.receipt.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.dialog.confirm.ConfirmDialog;
import com.renvito.design.common.utils.ImageUtils;
import com.renvito.design.custom.views.DivisionEditText;
import com.renvito.design.custom.views.WarningToast;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.custom.views.addressselector.OnRegionSelectedListener;
import com.renvito.design.custom.views.addressselector.AddressSelectorDialog;
import com.renvito.design.features.mine.model.ReceiptAddress;
import com.renvito.design.features.mine.model.RegionModel;
import com.renvito.design.features.mine.receipt.presenter.ReceiptAddressPresenter;
import com.renvito.design.features.mine.receipt.view.address.ReceiptAddressView;

/**
 * Acts as its own click listener for the region row, as the region selector's listener and as the
 * view the presenter reports to, so all three paths end in methods of this class.
 */
public class ReceiptAddressActivity extends AbsMvpSwipeBackTitleBarActivity implements View.OnClickListener,
        OnRegionSelectedListener, ReceiptAddressView {
    @BindView(R.id.receipt_user_name_zntv)
    ZUINormalTextView mReceiptUserNameZntv;
    @BindView(R.id.receipt_user_et)
    EditText mReceiptUserEt;
    @BindView(R.id.receipt_user_rl)
    RelativeLayout mReceiptUserRl;
    @BindView(R.id.receipt_phonenumber_zntv)
    ZUINormalTextView mReceiptPhonenumberZntv;
    @BindView(R.id.receipt_phonenumber_et)
    DivisionEditText mReceiptPhonenumberEt;
    @BindView(R.id.receipt_phonenumber_rl)
    RelativeLayout mReceiptPhonenumberRl;
    @BindView(R.id.receipt_idcard_zntv)
    ZUINormalTextView mReceiptIdcardZntv;
    @BindView(R.id.receipt_idcard_et)
    EditText mReceiptIdcardEt;
    @BindView(R.id.receipt_idcard_tv)
    TextView mReceiptIdCardTv;
    @BindView(R.id.receipt_idcard_rl)
    RelativeLayout receiptIdcardRl;
    @BindView(R.id.receipt_region_zntv)
    ZUINormalTextView mReceiptRegionZntv;
    @BindView(R.id.receipt_region_tv)
    TextView mReceiptRegionTv;
    @BindView(R.id.receipt_region_rl)
    RelativeLayout mReceiptRegionRl;
    @BindView(R.id.receipt_address_zntv)
    ZUINormalTextView mReceiptAddressZntv;
    @BindView(R.id.receipt_address_et)
    EditText mReceiptAddressEt;
    @BindView(R.id.receipt_address_rl)
    RelativeLayout mReceiptAddressRl;
    @BindView(R.id.receipt_address_ll)
    LinearLayout mReceiptAddressLl;

    /**
     * Created lazily by the first showRegion call and reused afterwards; dismissRegionSelector
     * dereferences it, so that method must only run after showRegion has been called.
     */
    private AddressSelectorDialog addressSelector;
    /**
     * Both come from the presenter in initViews; mode is compared with equals in initData and
     * onTitleRightClick, so it must be non-null by then.
     */
    private String title, mode;
    /**
     * Set to true by the name, address, phone and region watchers; together with isAllEmpty it
     * decides whether leaving the screen needs confirmation.
     */
    private boolean changed;
    private ConfirmDialog loadingDialog;
    /**
     * Supplied by the presenter and dereferenced at once in initViews, so the presenter must
     * always return a non-null address.
     */
    private ReceiptAddress address;

    private Dialog exampleDialog, errorDialog;
    private SimpleDraweeView exampleImageView;

    /**
     * Filled from onActivityResult (request code 3 for this one, 2 for the back path) and passed
     * to both submit calls; null until an image result arrives.
     */
    private String idCardFrontPath;
    private String idCardBackPath;
    /**
     * Passed unchanged to both submit calls; nothing in this class reassigns it, so it stays 1.
     */
    private int addressType = 1;

    /**
     * Seeded from the loaded address so that an edit without a new region choice still submits the
     * original values; onRegionSelected overwrites them.
     */
    private String province, city, region;

    /**
     * Built once on first use and reused, so later calls only change its message.
     */
    private ProgressDialog progressDialog;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.receipt_address_activity;
    }

    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    @NonNull
    protected ReceiptAddressPresenter newPresenter(Context context) {
        return new ReceiptAddressPresenter(context);
    }

    @Override
    protected void initViews() {
        // The cast is needed because createPresenter hands the base class an MvpPresenter, and
        // getPresenter returns that base type.
        title = ((ReceiptAddressPresenter) getPresenter()).getTitle();
        mode = ((ReceiptAddressPresenter) getPresenter()).getAction();
        address = ((ReceiptAddressPresenter) getPresenter()).getAddress();
        province = address.getProvince();
        city = address.getCity();
        region = address.getRegion();
        ((ReceiptAddressPresenter) getPresenter()).loadRegions();
    }

    @Override
    protected void initData() {
        initExampleDialog();

        setTitleRightText(getString(R.string.save));
        setTitleRightVisibility(View.VISIBLE);
        // A non-null username is taken as the sign that an existing address should be shown; the
        // phone goes through the DivisionEditText's formatText before display.
        if (address.getUsername() != null) {
            mReceiptUserEt.setText(address.getUsername());
            mReceiptPhonenumberEt.setText(mReceiptPhonenumberEt.formatText(address.getPhone()));
            mReceiptIdcardEt.setText(address.getId_card());
            // Joins the three names with single spaces, e.g. province "P", city "C", region "R"
            // gives "P C R".
            mReceiptRegionTv.setText(address.getProvince() + " " + address.getCity() + " " + address.getRegion());
            mReceiptAddressEt.setText(address.getDetail());
            // Hides the ID-card hint label when a number is already present, matching what the
            // ID-card watcher does while typing.
            if (!TextUtils.isEmpty(address.getId_card())){
                mReceiptIdCardTv.setVisibility(View.GONE);
            }
        }
        // In edit mode the save text starts in light blue, the same colour the watchers use when
        // every required field is filled.
        if (((ReceiptAddressPresenter) getPresenter()).getAction().equals("intent_ecommerce_address_edit"))
            titleRightText.setTextColor(ContextCompat.getColor(getContext(), R.color.light_blue));
    }

    /**
     * The first call creates a non-cancelable dialog; later calls reuse it, replace the message
     * and show it again.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getContext(), "", message, true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Shows the text as a long-duration WarningToast with no icon and white text.
     */
    private void showTipDialog(String warning) {
        WarningToast warningToast = new WarningToast(warning);
        warningToast.setHideIcon(true);
        warningToast.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        warningToast.showLong(this);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void showWarning(String warning) {
        dismissProgress();
        showTipDialog(warning);

    }


    /**
     * Returning true consumes the back action and shows the confirmation instead; this is the same
     * rule onBackPressed applies: something typed and the form not entirely empty.
     */
    @Override
    protected boolean isBackDisabled() {
        if (!isAllEmpty() && changed) {
            showBackConfirm();
            return true;
        }
        return false;
    }

    @Override
    protected void initListeners() {
        mReceiptRegionRl.setOnClickListener(this);
        // Only toggles the ID-card hint label; unlike the other watchers it neither marks the form
        // changed nor recolours the save text.
        mReceiptIdcardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mReceiptIdCardTv.setVisibility(View.VISIBLE);
                } else {
                    mReceiptIdCardTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Each of the four watchers follows one rule: dim the save text (white_35_alpha) if its
        // own text or any required field is empty, otherwise light blue, and mark the form
        // changed. The ID card is not a required field here.
        mReceiptUserEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence stringUsername, int start, int before, int count) {
                if (TextUtils.isEmpty(stringUsername) || isAnyEmpty()) {
                    titleRightText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_35_alpha));
                } else {
                    titleRightText.setTextColor(ContextCompat.getColor(getContext(), R.color.light_blue));
                }
                changed = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mReceiptAddressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (TextUtils.isEmpty(charSequence) || isAnyEmpty()) {
                    titleRightText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_35_alpha));
                } else {
                    titleRightText.setTextColor(ContextCompat.getColor(getContext(), R.color.light_blue));
                }
                changed = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mReceiptPhonenumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (TextUtils.isEmpty(charSequence) || isAnyEmpty()) {
                    titleRightText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_35_alpha));
                } else {
                    titleRightText.setTextColor(ContextCompat.getColor(getContext(), R.color.light_blue));
                }
                changed = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // This watcher fires whenever the region label is set, including from onRegionSelected, so
        // picking a region updates the save colour too.
        mReceiptRegionTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (TextUtils.isEmpty(charSequence) || isAnyEmpty()) {
                    titleRightText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_35_alpha));
                } else {
                    titleRightText.setTextColor(ContextCompat.getColor(getContext(), R.color.light_blue));
                }
                changed = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Returns true, which consumes the editor action, in every case except a non-null event
        // whose getAction() equals KeyEvent.KEYCODE_ENTER.
        mReceiptAddressEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event == null || event.getAction() != KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    /**
     * Shows "saving" progress and then submits by mode. Name and ID card are trimmed but detail
     * text is not, and the edit branch also sends the existing address id.
     */
    @Override
    protected void onTitleRightClick() {
        showProgress(getString(R.string.saving));
        if (mode.equals("intent_ecommerce_address_add")) {
            ((ReceiptAddressPresenter) getPresenter()).submitNewAddress(mReceiptUserEt.getText().toString().trim(), mReceiptPhonenumberEt.toString(),
                    mReceiptIdcardEt.getText().toString().trim(), province, city, region, mReceiptAddressEt.getText().toString(), idCardFrontPath, idCardBackPath, addressType);

        } else if (mode.equals("intent_ecommerce_address_edit")) {
            ((ReceiptAddressPresenter) getPresenter()).submitEditedAddress(mReceiptUserEt.getText().toString().trim(), mReceiptPhonenumberEt.toString(),
                    mReceiptIdcardEt.getText().toString().trim(), province, city, region, mReceiptAddressEt.getText().toString(), idCardFrontPath, idCardBackPath, addressType, address.getId());

        }

    }

    public void dismissRegionSelector() {
        if (addressSelector.isShowing()) {
            addressSelector.dismiss();
        }
    }

    @Override
    public void showErrorView() {
        dismissProgress();
        showTipDialog(getString(R.string.net_work_error));
    }

    @Override
    public void showContent() {
        dismissProgress();
    }

    @Override
    public void dismissLoading() {
        showProgress("");
    }

    /**
     * True if any of name, phone, detail or region is empty; the ID-card field is not checked.
     */
    private boolean isAnyEmpty() {
        return TextUtils.isEmpty(mReceiptUserEt.getText().toString())
                || TextUtils.isEmpty(mReceiptPhonenumberEt.toString())
                || TextUtils.isEmpty(mReceiptAddressEt.getText().toString())
                || TextUtils.isEmpty(mReceiptRegionTv.getText().toString());

    }

    /**
     * True only when all four fields are empty; the region text is trimmed first, so a label of
     * only spaces counts as empty.
     */
    private boolean isAllEmpty() {
        return TextUtils.isEmpty(mReceiptUserEt.getText().toString())
                && TextUtils.isEmpty(mReceiptPhonenumberEt.toString())
                && TextUtils.isEmpty(mReceiptAddressEt.getText().toString())
                && TextUtils.isEmpty(mReceiptRegionTv.getText().toString().trim());
    }


    /**
     * Request code 3 stores the picked image's path as the ID-card front and 2 as the back; a null
     * Intent leaves the earlier path untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (data != null) {
                    String path = ImageUtils.getPathFromUri(this, data.getData());
                    idCardFrontPath = path;
                }
                break;

            case 2:
                if (data != null) {
                    String path = ImageUtils.getPathFromUri(this, data.getData());
                    idCardBackPath = path;

                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation under the same condition as isBackDisabled and otherwise finishes
     * straight away.
     */
    @Override
    public void onBackPressed() {
        if (!isAllEmpty() && changed) showBackConfirm();
        else this.finish();
    }

    @Override
    public void onClick(View view) {
        // Only the region row is registered with this listener, so the other ids fall through to
        // default.
        switch (view.getId()) {
            case R.id.receipt_region_rl:
                ((ReceiptAddressPresenter) getPresenter()).showRegions();
                break;
            default:
                break;

        }
    }

    /**
     * Builds the label with one leading space per non-null level and, as a side effect, stores
     * each non-null name in its field; a null level keeps the previous field value. E.g. st "A",
     * nd "B", rd null gives " A B" and sets province=A, city=B, region unchanged. The local region
     * shadows the field, hence this.region.
     */
    @Override
    public void onRegionSelected(RegionModel.DataBean.AreaBean st, RegionModel.DataBean.AreaBean.ChildListBean nd, RegionModel.DataBean.AreaBean.ChildListBean.SecondChildListBean rd) {
        String region = (st == null ? "" : " " + (province = st.getName()))
                + (nd == null ? "" : " " + (city = nd.getName()))
                + (rd == null ? "" : " " + (this.region = rd.getName()));
        mReceiptRegionTv.setText(region);

    }

    /**
     * The first call builds the selector with the given model and this listener and then shows it;
     * later calls only re-show the existing dialog, so a newer regionModel is not applied.
     */
    @Override
    public void showRegion(RegionModel regionModel) {
        if (addressSelector == null) {
            synchronized (AddressSelectorDialog.class) {
                addressSelector = new AddressSelectorDialog(this);
                addressSelector.setRegionModel(regionModel);
                addressSelector.setOnRegionSelectedListener(this);
                addressSelector.show();
            }
        } else if (!addressSelector.isShowing()) {
            addressSelector.show();
        }
    }

    /**
     * Ends the screen with RESULT_OK and no data Intent.
     */
    @Override
    public void showAddress(ReceiptAddress address) {
        dismissProgress();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Prepares an image dialog without showing it; tapping the image closes the dialog.
     */
    private void initExampleDialog() {
        exampleDialog = new Dialog(this);
        exampleDialog.setContentView(R.layout.example_image_dialog);
        exampleImageView = exampleDialog.findViewById(R.id.example_dialog_sdv);

        exampleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exampleDialog != null && exampleDialog.isShowing()) {
                    exampleDialog.dismiss();
                }
            }
        });
    }

    /**
     * Confirm finishes the activity and discards the input; cancel only closes the dialog.
     */
    private void showBackConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.receipt_dialog_back_title));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Only a default address is returned to the caller, as a "extra_model" extra; otherwise the
     * result carries no data.
     */
    @Override
    public void showAddressWithDefault(ReceiptAddress address, boolean isDefault) {
        if (isDefault) {
            dismissProgress();
            Intent intent = new Intent();
            intent.putExtra("extra_model", address);
            setResult(RESULT_OK, intent);
        } else {
            dismissProgress();
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Builds a new non-cancelable dialog on every call, so only its confirm text closes it.
     */
    @Override
    public void showMessage(String message) {
        dismissProgress();
        errorDialog = new Dialog(this,R.style.Pupopdialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.info_error_dialog, null);
        errorDialog.setContentView(view);
        TextView comfirm = view.findViewById(R.id.info_error_comfirm_tv);
        TextView text = view.findViewById(R.id.info_error_text_tv);
        text.setText(message);
        errorDialog.setCancelable(false);
        errorDialog.show();
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
    }

    /**
     * Closes every dialog that may still be showing before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (addressSelector != null && addressSelector.isShowing()) addressSelector.dismiss();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        if (exampleDialog != null && exampleDialog.isShowing()) exampleDialog.dismiss();
        if (errorDialog != null && errorDialog.isShowing()) errorDialog.dismiss();
        dismissProgress();
        super.onDestroy();
    }

}
