/*
 * Drives the order confirmation screen: the presenter loads the cart and address, then calls
 * showAddress, hideAddress, clearAddress or refreshAddress. Those calls fill a list header with
 * the address and a footer with the payment choice, the user agreement and an expandable
 * group-buying rule image. Submit is enabled when an address is shown, the agreement is checked
 * and, for orders with foreign goods, the address has an ID card number. Submitting shows a
 * progress dialog and passes the chosen pay method to the presenter, whose showOrderForAddress
 * callback either starts an Alipay payment or posts an OrderEvent. onPayResultIntent turns any
 * OrderEvent received between initViews and onDestroy into the pay result screen.
 */
package com.renvito.design.features.order.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.OrderEvent;
import com.renvito.design.common.config.Urls;
import com.renvito.design.common.utils.AliPayHelper;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.NumberFormatUtil;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.custom.views.WarningToast;
import com.renvito.design.features.mine.model.ReceiptAddress;
import com.renvito.design.features.mine.receipt.view.ReceiptAddressActivity;
import com.renvito.design.features.mine.view.MineReceiptAddressActivity;
import com.renvito.design.features.order.model.OrderModel;
import com.renvito.design.features.order.presenter.OrderFormPresenter;
import com.renvito.design.features.order.view.adapter.OrderForeListAdapter;
import com.renvito.design.features.order.view.contract.OrderAddressView;
import com.squareup.otto.Subscribe;
import com.renvito.design.features.common.view.WebActivity;
import com.garvinex.suite.utils.toast.ToastUtils;

public class OrderFormActivity extends AbsMvpSwipeBackTitleBarActivity implements View.OnClickListener, OrderAddressView {

    /**
     * Becomes true or false only when the expand or collapse animation ends, so a tap during an
     * animation still sees the previous state.
     */
    private boolean groupBuyingExpanded;
    private Animation expandAnimation;
    private Animation collapseAnimation;
    /**
     * Paints of the two pay labels; switching fake bold on them changes the label weight in place,
     * without setting a new typeface.
     */
    private TextPaint wechatTextPaint;
    private TextPaint alipayTextPaint;
    /**
     * Pay method sent on submit, "alipay" or "wechat"; it starts as "alipay" in initData and
     * changes only when a method is selected, never when one is deselected.
     */
    private String payMethod;
    private ProgressDialog progressDialog;
    /**
     * Track whether each pay icon shows its chosen image; both start false, so the first tap on
     * either icon takes the select branch even though Alipay is already the default.
     */
    private boolean wechatSelected;
    private boolean alipaySelected;
    /**
     * Set to true in initViews; updateSubmitState and the agreement toggle read it to gate the
     * submit button.
     */
    private boolean agreementChecked;
    private String addressId;
    private OrderForeListAdapter orderListAdapter;
    /**
     * True while an address is displayed; it decides whether the address row opens the add screen
     * or the picker, and whether checking the agreement can enable submit.
     */
    private boolean hasAddress;

    @BindView(R.id.order_list_view)
    ListView mOrderListView;

    /**
     * These header and footer views are not bound by the generated binding; initData looks them up
     * in the inflated list header and footer layouts.
     */
    ImageView addressIcon;
    ZUIBoldTextView usernameTv;
    TextView phoneTv;
    ZUINormalTextView addressTv;
    ImageView goAddressIcon;
    LinearLayout noDefaultAddressLayout;
    RelativeLayout defaultAddressLayout;
    RelativeLayout addressWarningLayout;


    ImageView wechatPayIcon;
    ImageView alipayIcon;
    ZUINormalTextView wechatPayTv;
    ZUIBoldTextView alipayTv;
    ImageView agreementIcon;
    TextView agreementTv;
    RelativeLayout groupBuyingRuleLayout;
    SimpleDraweeView groupBuyingRuleImage;
    ImageView groupBuyingRuleFoldIcon;
    @BindView(R.id.order_pay_total_price_tv)
    ZUIBoldTextView mOrderPayTotalPriceTv;
    @BindView(R.id.order_submit_btn)
    Button mOrderSubmitBtn;


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.order_form_activity;
    }

    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    @Override
    public void showAddress(ReceiptAddress address) {
        hasAddress = true;
        usernameTv.setVisibility(View.VISIBLE);
        phoneTv.setVisibility(View.VISIBLE);
        addressTv.setVisibility(View.VISIBLE);
        goAddressIcon.setVisibility(View.VISIBLE);
        noDefaultAddressLayout.setVisibility(View.GONE);
        usernameTv.setText(address.getUsername());
        phoneTv.setText(address.getPhone());
        addressTv.setText(address.getProvince() + " " + address.getCity() + " " + address.getRegion() + " " + address.getDetail());
        addressId = address.getId();
        updateSubmitState(address);
    }

    @Override
    public void showOrderForAddress(OrderModel model) {
        hideProgressDialog();
        // The same tag is the message of the event posted below, which onPayResultIntent forwards
        // as extra_order_intent_from.
        AliPayHelper aliPayHelper = new AliPayHelper(this, model, "alipay_intent_from_order");
        if (payMethod.equals("alipay")) {
            aliPayHelper.pay();
        } else {
            // Orders have no WeChat pay request, so a WeChat order is shown as unpaid.
            BusHelper.post(new OrderEvent(0, model, "alipay_intent_from_order"));
        }
    }

    /**
     * For an order with foreign goods and an address without an ID card number, it shows the
     * warning row and disables submit whatever the agreement state; otherwise it hides the warning
     * and follows agreementChecked. The agreement toggle later reads the warning row's visibility,
     * so that row also records the outcome of this rule.
     */
    private void updateSubmitState(ReceiptAddress address) {
        if (((OrderFormPresenter) getPresenter()).getHasForeign() && TextUtils.isEmpty(address.getId_card())) {
            addressWarningLayout.setVisibility(View.VISIBLE);
            mOrderSubmitBtn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_20_alpha));
            mOrderSubmitBtn.setEnabled(false);
        } else {
            addressWarningLayout.setVisibility(View.GONE);
            mOrderSubmitBtn.setBackgroundColor(ContextCompat.getColor(getContext(), agreementChecked ? R.color.black : R.color.black_20_alpha));
            mOrderSubmitBtn.setEnabled(agreementChecked);
        }
    }

    @NonNull
    protected OrderFormPresenter newPresenter(Context context) {
        return new OrderFormPresenter(context);
    }

    @Override
    protected void initViews() {
        BusHelper.register(this);
        ((OrderFormPresenter) getPresenter()).loadConfirmInfo();
        agreementChecked = true;
    }

    @Override
    public void showAddressError(String message) {
        hideProgressDialog();
        WarningToast warningToast = new WarningToast(message);
        warningToast.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.icon_alert));
        warningToast.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        warningToast.showShort(this);
    }

    @Override
    protected void initData() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.order_form_activity_list_header, null);
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.order_form_activity_list_fotter, null);
        addressIcon = (ImageView) headerView.findViewById(R.id.order_address_iv);
        usernameTv = (ZUIBoldTextView) headerView.findViewById(R.id.order_username_tv);
        phoneTv = (TextView) headerView.findViewById(R.id.order_phone_tv);
        addressTv = (ZUINormalTextView) headerView.findViewById(R.id.order_address_tv);
        goAddressIcon = (ImageView) headerView.findViewById(R.id.order_go_address_iv);
        noDefaultAddressLayout = (LinearLayout) headerView.findViewById(R.id.order_no_default_address_ll);
        defaultAddressLayout = (RelativeLayout) headerView.findViewById(R.id.order_default_address_rl);
        addressWarningLayout = (RelativeLayout) headerView.findViewById(R.id.order_address_warning_rl);
        wechatPayIcon = (ImageView) footerView.findViewById(R.id.order_pay_wechat_iv);
        alipayIcon = (ImageView) footerView.findViewById(R.id.order_pay_alipay_iv);
        wechatPayTv = (ZUINormalTextView) footerView.findViewById(R.id.order_pay_wechat_tv);
        alipayTv = (ZUIBoldTextView) footerView.findViewById(R.id.order_pay_alipay_tv);
        agreementIcon = (ImageView) footerView.findViewById(R.id.order_user_agreement_iv);
        agreementTv = (TextView) footerView.findViewById(R.id.order_user_agreement_tv);
        groupBuyingRuleLayout = (RelativeLayout) footerView.findViewById(R.id.order_groupbuying_rule_rl);
        groupBuyingRuleImage = (SimpleDraweeView) footerView.findViewById(R.id.order_groupbuying_rule_sdv);
        groupBuyingRuleFoldIcon = (ImageView) footerView.findViewById(R.id.order_groupbuying_rule_fold);

        mOrderListView.addHeaderView(headerView);
        mOrderListView.addFooterView(footerView);
        // The adapter shows the presenter's order form list; hideAddress calls
        // notifyDataSetChanged after the presenter changes it.
        orderListAdapter = new OrderForeListAdapter(((OrderFormPresenter) getPresenter()).getOrderForms(), getContext());
        mOrderListView.setAdapter(orderListAdapter);

        wechatTextPaint = wechatPayTv.getPaint();
        alipayTextPaint = alipayTv.getPaint();
        // Alipay is the default: its label is made dark and bold here, while alipaySelected stays
        // false.
        payMethod = "alipay";
        alipayTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black_90_alpha));
        alipayTextPaint.setFakeBoldText(true);
        // The presenter's total is formatted with grouping separators and put into the
        // order_form_total pattern; hideAddress sets it again later.
        mOrderPayTotalPriceTv.setText(String.format(getResources().getString(R.string.order_form_total), NumberFormatUtil.formatWithGrouping(((OrderFormPresenter) getPresenter()).getAllCoast())));
        // Taps on the Alipay icon reach onClick, so the user can switch back from WeChat.
        alipayIcon.setEnabled(true);

        SpannableString spannableString = new SpannableString(getResources().getString(R.string.order_form_user_agreement));
        // Bold and light blue apply from the eighth character to the end, so the first seven
        // characters stay plain; an agreement string shorter than seven characters makes setSpan
        // throw.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.light_blue)),
                7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTv.setText(spannableString);
        // Submit starts disabled, and the address callbacks decide when to enable it.
        mOrderSubmitBtn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_20_alpha));
        mOrderSubmitBtn.setEnabled(false);
        //初始化动画
        expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.expand_anim);
        collapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.collapse_anim);
        // Only the first cart SKU's product decides whether the rule row is shown, so the cart
        // list must not be empty here.
        if (((OrderFormPresenter) getPresenter()).getCartSkus().get(0).getSkuModel().getProductModel().getBookingExplainImage() != null) {
            //设置宽高
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) groupBuyingRuleImage.getLayoutParams();
            float width = ((OrderFormPresenter) getPresenter()).getCartSkus().get(0).getSkuModel().getProductModel().getBookingExplainImage().getWidth();
            float height = ((OrderFormPresenter) getPresenter()).getCartSkus().get(0).getSkuModel().getProductModel().getBookingExplainImage().getHeight();
            // Example: for a 750x1500 image and a displayWidth of 1040 px, aspectRatio is 0.5 and
            // the height becomes 2080 px, so the image fills the screen width minus one margin at
            // its own proportions; the cast to int truncates.
            float displayWidth = AppContext.getScreenWidth() - AppContext.getDimenPixels(R.dimen.activity_horizontal_margin);
            float aspectRatio = width / height;
            params.height = (int) (displayWidth / aspectRatio);
            params.width = AppContext.getScreenWidth() - AppContext.getDimenPixels(R.dimen.activity_horizontal_margin);
            groupBuyingRuleImage.setLayoutParams(params);
            groupBuyingRuleImage.setAspectRatio(aspectRatio);
            groupBuyingRuleImage.setImageURI(((OrderFormPresenter) getPresenter())
                    .getCartSkus().get(0).getSkuModel().getProductModel().getBookingExplainImage().getPictureUri());
        } else {
            // Without a booking explain image the whole rule row is hidden, so its click listener
            // is never reached.
            groupBuyingRuleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        mOrderSubmitBtn.setOnClickListener(this);
        wechatPayIcon.setOnClickListener(this);
        alipayIcon.setOnClickListener(this);
        defaultAddressLayout.setOnClickListener(this);
        agreementIcon.setOnClickListener(this);
        agreementTv.setOnClickListener(this);

        // Both icons are fetched once and captured by the listener below: ic_next marks the folded
        // state and icn_next_down the open one.
        final Drawable nextIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_next);
        final Drawable nextDownIcon = ContextCompat.getDrawable(getContext(), R.drawable.icn_next_down);

        groupBuyingRuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On collapse the image stays visible until the collapse listener hides it; on
                // expand it is made visible before the animation starts so the animation can be
                // seen.
                if (groupBuyingExpanded) {
                    groupBuyingRuleFoldIcon.setImageDrawable(nextIcon);
                    groupBuyingRuleImage.startAnimation(collapseAnimation);
                } else {
                    groupBuyingRuleImage.setVisibility(View.VISIBLE);
                    groupBuyingRuleFoldIcon.setImageDrawable(nextDownIcon);
                    groupBuyingRuleImage.startAnimation(expandAnimation);
                }
            }
        });

        // The expanded flag is set only at the end, so state follows the finished animation rather
        // than the tap.
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                groupBuyingRuleImage.setVisibility(View.VISIBLE);
                groupBuyingExpanded = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The image is hidden only after the collapse animation has played on it.
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                groupBuyingRuleImage.setVisibility(View.GONE);
                groupBuyingExpanded = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.order_form_title);
    }

    @Override
    public void hideAddress() {
        ReceiptAddress address = ((OrderFormPresenter) getPresenter()).getReceiptAddress();
        if (address == null) {
            hasAddress = false;
            noDefaultAddressLayout.setVisibility(View.VISIBLE);
            usernameTv.setVisibility(View.INVISIBLE);
            phoneTv.setVisibility(View.INVISIBLE);
            addressTv.setVisibility(View.INVISIBLE);
            goAddressIcon.setVisibility(View.INVISIBLE);
            mOrderSubmitBtn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_20_alpha));
            mOrderSubmitBtn.setEnabled(false);
        } else {
            hasAddress = true;
            noDefaultAddressLayout.setVisibility(View.GONE);
            usernameTv.setVisibility(View.VISIBLE);
            phoneTv.setVisibility(View.VISIBLE);
            addressTv.setVisibility(View.VISIBLE);
            goAddressIcon.setVisibility(View.VISIBLE);
            usernameTv.setText(address.getUsername());
            phoneTv.setText(address.getPhone());
            addressTv.setText(address.getProvince() + " " + address.getCity() + " " + address.getRegion() + " " + address.getDetail());
            addressId = address.getId();
            mOrderSubmitBtn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
            mOrderSubmitBtn.setEnabled(true);
            updateSubmitState(address);
        }
        orderListAdapter.notifyDataSetChanged();
        mOrderPayTotalPriceTv.setText(String.format(getResources().getString(R.string.order_form_total), NumberFormatUtil.formatWithGrouping(((OrderFormPresenter) getPresenter()).getAllCoast())));
    }

    @Override
    public void clearAddress() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.order_form_get_info_error));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void refreshAddress() {
        hideProgressDialog();
        ToastUtils.show(this, getResources().getString(R.string.net_work_error));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_default_address_rl:
                StatisticsUtil.onEvent("click_order_form_address_select");
                Intent intent;
                // Without an address the row opens the add screen in select mode; with one it
                // opens the picker with the current address preselected. Both use request code 1.
                if (!hasAddress) {
                    intent = new Intent();
                    intent.setClass(this, ReceiptAddressActivity.class);
                    intent.putExtra("intent_ecommerce_address_action", "intent_ecommerce_address_add");
                    intent.putExtra("extra_is_select_receipt_address", true);
                } else {
                    intent = new Intent();
                    intent.setClass(this, MineReceiptAddressActivity.class);
                    intent.putExtra("extra_is_select_receipt_address", true);
                    intent.putExtra("extra_selected_address_model", ((OrderFormPresenter) getPresenter()).getReceiptAddress());
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.order_pay_wechat_iv:
                // Selecting WeChat makes its label dark and bold and resets Alipay. Tapping it
                // again only resets the WeChat look, so payMethod stays "wechat" and neither icon
                // shows as chosen.
                if (!wechatSelected) {
                    wechatPayIcon.setImageResource(R.drawable.icon_wechat_choosed);
                    alipayIcon.setImageResource(R.drawable.icon_alipay);
                    wechatPayTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black_90_alpha));
                    alipayTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black_35_alpha));
                    wechatTextPaint.setFakeBoldText(true);
                    alipayTextPaint.setFakeBoldText(false);
                    payMethod = "wechat";
                    wechatSelected = true;
                    alipaySelected = false;
                } else {
                    wechatPayIcon.setImageResource(R.drawable.icon_wechatpay);
                    wechatSelected = false;
                    wechatTextPaint.setFakeBoldText(false);
                    wechatPayTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black_35_alpha));
                }
                break;
            case R.id.order_pay_alipay_iv:
                // Mirrors the WeChat branch: deselecting restores the plain Alipay look but keeps
                // payMethod as "alipay".
                if (!alipaySelected) {
                    alipayIcon.setImageResource(R.drawable.icon_alipay_choosed);
                    wechatPayIcon.setImageResource(R.drawable.icon_wechatpay);
                    wechatPayTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black_35_alpha));
                    alipayTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black_90_alpha));
                    wechatTextPaint.setFakeBoldText(false);
                    alipayTextPaint.setFakeBoldText(true);
                    payMethod = "alipay";
                    alipaySelected = true;
                    wechatSelected = false;
                } else {
                    alipayIcon.setImageResource(R.drawable.icon_alipay);
                    alipaySelected = false;
                    alipayTextPaint.setFakeBoldText(false);
                    alipayTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black_35_alpha));
                }
                break;
            case R.id.order_submit_btn:
                // Sends whatever method was last selected, even if its icon has since been
                // deselected.
                showProgressDialog();
                ((OrderFormPresenter) getPresenter()).submitOrder(payMethod);
                break;
            case R.id.order_user_agreement_iv:
                // Unchecking the agreement always disables submit; checking it enables submit when
                // the address allows it.
                if (agreementChecked) {
                    agreementIcon.setImageResource(R.drawable.icon_check);
                    agreementChecked = false;
                    mOrderSubmitBtn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_20_alpha));
                    mOrderSubmitBtn.setEnabled(false);
                } else {
                    agreementIcon.setImageResource(R.drawable.ic_checkbox);
                    // The warning row's visibility carries the ID-card rule from
                    // updateSubmitState, so checking the agreement cannot enable submit for a
                    // foreign order that lacks an ID card.
                    boolean canSubmit = hasAddress && addressWarningLayout.getVisibility() != View.VISIBLE;
                    mOrderSubmitBtn.setBackgroundColor(ContextCompat.getColor(getContext(), canSubmit ? R.color.black : R.color.black_20_alpha));
                    mOrderSubmitBtn.setEnabled(canSubmit);
                    agreementChecked = true;
                }
                break;
            case R.id.order_user_agreement_tv:
                StatisticsUtil.onEvent("click_order_form_user_service");
                Intent agreementIntent = new Intent(getContext(), WebActivity.class);
                // The agreement page is loaded from the app's base URL in a web screen.
                agreementIntent.putExtra("URL", Urls.baseUrl + "electricity_user_agreement.html");
                startActivity(agreementIntent);
                break;
        }
    }

    private void showProgressDialog() {
        // The dialog is created with an empty title and indeterminate progress on the first
        // submit, then reused and shown again on later submits.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.order_form_submitting), true);
        }
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Does nothing before the first submit, so error and result callbacks can call it at any
        // time.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops both animations and clears the image's animation before unregistering from the
        // bus, which pairs with the registration in initViews.
        expandAnimation.cancel();
        collapseAnimation.cancel();
        groupBuyingRuleImage.clearAnimation();
        BusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onPayResultIntent(OrderEvent event) {
        Intent intent = new Intent();
        intent.setClass(getContext(), PayResultActivity.class);
        intent.putExtra("extra_model", event.order);
        intent.putExtra("extra_order_result", event.index);
        intent.putExtra("extra_order_intent_from", event.message);
        getContext().startActivity(intent);
        finish();
    }


}
