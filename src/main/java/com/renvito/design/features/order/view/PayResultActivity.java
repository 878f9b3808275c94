/*
 * Shows the outcome of an order after a payment attempt or confirmation, reading the order, the
 * result code and the launch source from OrderResultPresenter each time it needs them. The
 * presenter's order status picks the mode: a "confirmed" order offers evaluation of its SKUs,
 * otherwise result code 1 shows the paid screen and 0 the unpaid screen with an Alipay retry.
 * onResume restyles the header and buttons for the current mode, and showOrderUpdate fills the
 * order rows and, for unconfirmed group-buying orders, a progress block with a day count or a
 * one-second countdown. An OrderEvent on the bus relaunches this screen with new extras, which
 * onNewIntent stores back into the presenter.
 */
package com.renvito.design.features.order.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.OrderEvent;
import com.renvito.design.common.event.ReloadEvent;
import com.renvito.design.common.utils.AliPayHelper;
import com.renvito.design.common.utils.NumberFormatUtil;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.custom.views.progressview.ProgressView;
import com.renvito.design.features.comment.view.CommentDetailActivity;
import com.renvito.design.features.comment.view.PublishEvaluationProductActivity;
import com.renvito.design.features.groupbuying.model.GroupBuyingModel;
import com.renvito.design.features.main.view.MainActivity;
import com.renvito.design.features.order.model.OrderModel;
import com.renvito.design.features.order.model.OrderSkuModel;
import com.renvito.design.features.order.presenter.OrderResultPresenter;
import com.renvito.design.features.order.view.contract.OrderUpdateView;
import com.renvito.design.features.product.view.ProductShareDialogActivity;
import com.squareup.otto.Subscribe;
import com.garvinex.suite.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PayResultActivity extends AbsMvpSwipeBackTitleBarActivity
implements View.OnClickListener, OrderUpdateView {
    @BindView(R.id.order_pay_result_tv)
    TextView orderPayResultTv;
    @BindView(R.id.order_id_tv)
    TextView orderIdTv;
    @BindView(R.id.order_submit_time_tv)
    TextView orderSubmitTimeTv;
    @BindView(R.id.order_pay_method_tv)
    TextView orderPayMethodTv;
    @BindView(R.id.order_pay_left_btn)
    Button orderPayLeftBtn;
    @BindView(R.id.order_pay_right_btn)
    Button orderPayRightBtn;
    @BindView(R.id.order_pay_result_info_tv)
    TextView orderPayResultInfoTv;
    @BindView(R.id.order_pay_result_rl)
    RelativeLayout mOrderPayReslutRl;
    @BindView(R.id.order_pay_method_ll)
    LinearLayout mOrderPayMethodLl;
    @BindView(R.id.order_id_time_ll)
    LinearLayout mOrderIdTimeLl;
    //拼团进度
    @BindView(R.id.groupbuying_countdown_tv)
    ZUIBoldTextView mGroupBuyingCoutDownTv;
    @BindView(R.id.groupbuying_status_iv)
    ImageView mGroupBuyingStatusIv;
    @BindView(R.id.groupbuying_progress_view)
    RelativeLayout mGroupBuyingProgressView;
    @BindView(R.id.groupbuying_progress_pv)
    ProgressView mGroupbuyingProgressPv;
    @BindView(R.id.groupbuying_days_zntv)
    ZUINormalTextView mGroupbuyingDaysZntv;
    @BindView(R.id.groupbuying_progress_zntv)
    ZUINormalTextView mGroupbuyingProgressZntv;
    @BindView(R.id.groupbuying_book_number_zntv)
    ZUINormalTextView mGroupBuyingBookNumberZntv;

    /**
     * Group-buying countdown; at most one runs at a time, because a new one cancels the previous
     * one and onDestroy cancels the last.
     */
    private CountDownTimer countDownTimer;
    /**
     * Styling read from the layout in onCreate, so the paid branch of onResume can undo the text
     * colors and background that the unpaid branch sets.
     */
    private ColorStateList defaultResultTitleColors;
    private ColorStateList defaultRightBtnTextColors;
    private Drawable       defaultRightBtnBackground;
    /**
     * Set once the share dialog has been launched, so later onResume calls, such as the one on
     * returning from that dialog, don't launch it again.
     */
    private boolean     shareDialogShown;

    /**
     * Delegates to createOrderPresenter, so every getPresenter() cast to OrderResultPresenter in
     * this class holds, including for a subclass that overrides that factory.
     */
    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context context) {
        return createOrderPresenter(context);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.pay_result_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads come after super.onCreate, which must already have bound the views, and
        // before any onResume branch changes their colors or background.
        defaultResultTitleColors = orderPayResultTv.getTextColors();
        defaultRightBtnTextColors = orderPayRightBtn.getTextColors();
        defaultRightBtnBackground = orderPayRightBtn.getBackground();
    }

    @Override
    public void showOrderUpdate(OrderModel order) {
        // Any pay method other than exactly "alipay" shows the WeChat label.
        orderIdTv.setText(order.getOrderNo() + "");
        //更新时间格式
        orderSubmitTimeTv.setText(
            DateUtil.format("yyyy-MM-dd HH:mm:ss", new Date(order.getCreatedAt())));
        orderPayMethodTv.setText(
            getString(order.getPayMethod().equals("alipay") ? R.string.my_order_alipay
                : R.string.my_order_wechat));
        // The status test reads the presenter's order, not the argument; group-buying progress is
        // drawn only when that order is not "confirmed".
        if (!((OrderResultPresenter) getPresenter()).getOrderModel().getStatus().equals("confirmed")) {
            showGroupBuyingProgress(order);
        }
    }

    @NonNull
    protected OrderResultPresenter createOrderPresenter(Context context) {
        return new OrderResultPresenter(context);
    }

    @Override
    protected void initViews() {
        // Paired with BusHelper.unregister in onDestroy; needed for onPayResultIntent to receive
        // OrderEvent.
        BusHelper.register(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Mirrors onBackPressed: it always finishes and returns true, and first opens an order list
     * only when launched with the "alipay_intent_from_my_order" source.
     */
    @Override
    protected boolean isBackDisabled() {
        // The null check comes first because the launch source may be absent from the presenter.
        if (((OrderResultPresenter) getPresenter()).getIntentFrom() != null
            && ((OrderResultPresenter) getPresenter()).getIntentFrom()
            .equals("alipay_intent_from_my_order")) {
            Intent intent = new Intent();
            // Mini orders open MineOrderListActivity with no id; all others open MyOrderActivity
            // with the order number under "extra_order_id".
            if (((OrderResultPresenter) getPresenter()).isMiniOrder()) {
                intent.setClass(PayResultActivity.this, MineOrderListActivity.class);
            } else {
                intent.setClass(PayResultActivity.this, MyOrderActivity.class);
                intent.putExtra("extra_order_id",
                    ((OrderResultPresenter) getPresenter()).getOrderModel().getOrderNo());
            }
            startActivity(intent);
        }
        finish();
        return true;
    }

    @Override
    protected void initListeners() {
        orderPayLeftBtn.setOnClickListener(this);
        orderPayRightBtn.setOnClickListener(this);
    }

    /**
     * A "confirmed" order gets the order-form title; every other status gets the pay-result title.
     */
    @Override
    protected String getTitleText() {
        return ((OrderResultPresenter) getPresenter()).getOrderModel().getStatus().equals("confirmed")
               ? getResources().getString(R.string.my_order_form_result)
               : getResources().getString(R.string.order_pay_result_title);
    }

    @Override
    public void onBackPressed() {
        if (((OrderResultPresenter) getPresenter()).getIntentFrom() != null
            && ((OrderResultPresenter) getPresenter()).getIntentFrom()
            .equals("alipay_intent_from_my_order")) {
            Intent intent = new Intent();
            if (((OrderResultPresenter) getPresenter()).isMiniOrder()) {
                intent.setClass(PayResultActivity.this, MineOrderListActivity.class);
            } else {
                intent.setClass(PayResultActivity.this, MyOrderActivity.class);
                intent.putExtra("extra_order_id",
                    ((OrderResultPresenter) getPresenter()).getOrderModel().getOrderNo());
            }
            startActivity(intent);
        }
        PayResultActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        // The left button always goes to the order list; the right button's action depends on the
        // order status and result code.
        switch (v.getId()) {
            case R.id.order_pay_left_btn:
                goToOrderList();
                break;
            case R.id.order_pay_right_btn:
                if (((OrderResultPresenter) getPresenter()).getOrderModel().getStatus()
                    .equals("confirmed")) {
                    // Each SKU is stamped with the order number, since the SKU itself is what the
                    // evaluation screens receive.
                    OrderModel orderModel = ((OrderResultPresenter) getPresenter()).getOrderModel();
                    List<OrderSkuModel> list = orderModel.getOrderSkuModels();
                    for (int i = 0; i < orderModel.getOrderSkuModels().size(); i++) {
                        orderModel.getOrderSkuModels().get(i).setOrderNo(orderModel.getOrderNo());
                    }
                    StatisticsUtil.onEvent("click_my_order_list_evaluation");
                    Intent intent;
                    // Exactly one SKU opens its comment detail when already evaluated, else the
                    // publish screen; zero or several SKUs open the evaluation list.
                    if (list.size() == 1) {
                        if (list.get(0).isEvaluationed()) {
                            intent = new Intent();
                            intent.putExtra("extra_model", list.get(0).getComment());
                            intent.setClass(getActivityContext(), CommentDetailActivity.class);

                        } else {
                            intent = new Intent(getActivityContext(),
                                PublishEvaluationProductActivity.class);
                            intent.putExtra("extra_model", list.get(0));
                        }
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivityContext(), OrderEvaluationListActivity.class);
                        // The cast requires the model's SKU list to actually be an ArrayList.
                        intent.putParcelableArrayListExtra("extra_models",
                            (ArrayList<? extends Parcelable>) orderModel.getOrderSkuModels());
                        startActivity(intent);
                    }
                } else if (((OrderResultPresenter) getPresenter()).getOrderResult() == 0) {
                    // Result 0 retries payment through AliPayHelper, tagging the source as
                    // "alipay_intent_from_pay_result"; result codes other than 0 and 1 make the
                    // right button do nothing.
                    StatisticsUtil.onEvent("click_pay_result_ali_pay");
                    AliPayHelper payHelper = new AliPayHelper(this,
                        ((OrderResultPresenter) getPresenter()).getOrderModel(),
                        "alipay_intent_from_pay_result");
                    payHelper.pay();
                } else if (((OrderResultPresenter) getPresenter()).getOrderResult() == 1) {
                    StatisticsUtil.onEvent("click_pay_result_go_return_first_page");
                    goToMainPage();
                }
                break;
        }
    }

    private void goToOrderList() {
        // Only result codes 1 and 0 log a statistics event; navigation below runs for any code.
        if (((OrderResultPresenter) getPresenter()).getOrderResult() == 1) {
            StatisticsUtil.onEvent("click_pay_result_success_go_order");
        } else if (((OrderResultPresenter) getPresenter()).getOrderResult() == 0) {
            StatisticsUtil.onEvent("click_pay_result_fail_go_order");
        }
        Intent intent = new Intent();
        if (((OrderResultPresenter) getPresenter()).isMiniOrder()) {
            intent.setClass(PayResultActivity.this, MineOrderListActivity.class);
        } else {
            intent.setClass(PayResultActivity.this, MyOrderActivity.class);
            intent.putExtra("extra_order_id",
                ((OrderResultPresenter) getPresenter()).getOrderModel().getOrderNo());
        }
        startActivity(intent);
        PayResultActivity.this.finish();
    }

    /**
     * Opens MainActivity at position 0, posting a ReloadEvent first for group-buying orders;
     * unlike goToOrderList it does not finish this screen.
     */
    private void goToMainPage() {
        Intent intent = new Intent();
        intent.setClass(PayResultActivity.this, MainActivity.class);
        if (((OrderResultPresenter) getPresenter()).getOrderModel().getGroupBuyingModel() != null) {
            Object object = new ReloadEvent();
            BusHelper.post(object);
        }
        intent.putExtra("extra_position", 0);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a new order or result stored by onNewIntent is restyled here; a
        // confirmed order hides the pay-method and id/time rows.
        if (((OrderResultPresenter) getPresenter()).getOrderModel().getStatus().equals("confirmed")) {
            mOrderPayMethodLl.setVisibility(View.GONE);
            mOrderIdTimeLl.setVisibility(View.GONE);
            orderPayResultTv.setText(getResources().getString(R.string.my_order_form_result));
            mOrderPayReslutRl.setBackground(
                ContextCompat.getDrawable(getActivityContext(), R.drawable.order_pic_success));
            orderPayRightBtn.setText(getResources().getString(R.string.evaluation_product));
            orderPayLeftBtn.setText(getResources().getString(R.string.order_pay_result_show_detail));
        } else {
            if (((OrderResultPresenter) getPresenter()).getOrderResult() == 1) {
                mOrderPayReslutRl.setBackground(
                    ContextCompat.getDrawable(getActivityContext(), R.drawable.order_pic_payed));
                // Restores the styling captured in onCreate, undoing what the unpaid branch sets
                // if the result changed from 0 to 1.
                orderPayResultTv.setTextColor(defaultResultTitleColors);
                orderPayRightBtn.setTextColor(defaultRightBtnTextColors);
                orderPayRightBtn.setBackground(defaultRightBtnBackground);
                orderPayResultTv.setText(
                    getResources().getString(R.string.order_pay_result_success));
                orderPayResultInfoTv.setTextColor(
                    ContextCompat.getColor(getActivityContext(), R.color.black_60_alpha));
                orderPayResultInfoTv.setText(String.format(
                    getResources().getString(R.string.order_pay_result_total_amount),
                    ((OrderResultPresenter) getPresenter()).getOrderModel().getCost() + ""));
                orderPayRightBtn.setText(
                    getResources().getString(R.string.order_pay_result_succ_first_page));
                mOrderPayMethodLl.setVisibility(View.VISIBLE);
                // The share dialog opens only for group-buying orders and only once per instance,
                // guarded by shareDialogShown.
                if (((OrderResultPresenter) getPresenter()).getOrderModel().getGroupBuyingModel() != null
                    && !shareDialogShown) {
                    shareDialogShown = true;
                    Intent intent = new Intent(getActivityContext(), ProductShareDialogActivity.class);
                    intent.putExtra("extra_group_buying_model",
                        ((OrderResultPresenter) getPresenter()).getOrderModel().getGroupBuyingModel());
                    startActivity(intent);
                }
            } else if (((OrderResultPresenter) getPresenter()).getOrderResult() == 0) {
                // Unpaid result: red-toned title, a black Alipay retry button, and the pay-method
                // row hidden.
                mOrderPayReslutRl.setBackground(
                    ContextCompat.getDrawable(getActivityContext(), R.drawable.order_pic_unpay));
                orderPayResultTv.setTextColor(
                    ContextCompat.getColor(getActivityContext(), R.color.my_order_not_paid_status_text_color));
                orderPayResultTv.setText(
                    getResources().getString(R.string.order_pay_result_fail_title));
                orderPayResultInfoTv.setTextColor(
                    ContextCompat.getColor(getActivityContext(), R.color.black_60_alpha));
                orderPayRightBtn.setText(
                    getResources().getString(R.string.order_form_pay_alipay));
                orderPayRightBtn.setTextColor(
                    ContextCompat.getColor(getActivityContext(), R.color.white));
                orderPayRightBtn.setBackgroundColor(
                    ContextCompat.getColor(getActivityContext(), R.color.black));
                mOrderPayMethodLl.setVisibility(View.GONE);
                if (((OrderResultPresenter) getPresenter()).getOrderModel().getGroupBuyingModel() != null
                    && !shareDialogShown) {
                    shareDialogShown = true;
                    Intent intent = new Intent(getActivityContext(), ProductShareDialogActivity.class);
                    intent.putExtra("extra_group_buying_model",
                        ((OrderResultPresenter) getPresenter()).getOrderModel().getGroupBuyingModel());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Draws the group-buying block only when the order carries a GroupBuyingModel; with none, the
     * block's views are left untouched.
     */
    private void showGroupBuyingProgress(OrderModel order) {
        GroupBuyingModel model = order.getGroupBuyingModel();
        if (model != null) {
            // Remaining time uses the order's own current time rather than the device clock.
            long timePeriod = model.getFinishAt() - order.getCurrentTime();

            mGroupBuyingProgressView.setVisibility(View.VISIBLE);
            mGroupbuyingProgressPv.setProgress(model.getProgress());
            // At 100 or more, the progress label and the highlighted booked count both show, and
            // the status icon becomes the finished icon.
            if (model.getProgress() >= 100) {
                mGroupBuyingBookNumberZntv.setVisibility(View.VISIBLE);
                mGroupbuyingProgressZntv.setText(String.format(
                    getResources().getString(R.string.groupbuying_reserve_progress),
                    model.getProgress()));
                String number = String.format(getResources().getString(R.string.groupbuying_book_number),
                        model.getCurrentVol() + "/" + model.getTargetVol());
                SpannableString spannableString = new SpannableString(number);
                // Colors characters from index 3 up to, not including, the first slash, so the
                // formatted text must contain a slash after index 3.
                spannableString.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(getActivityContext(), R.color.common_red)), 3,
                        number.indexOf("/"),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mGroupBuyingStatusIv.setImageDrawable(
                    ContextCompat.getDrawable(getActivityContext(), R.drawable.icn_finishtask_normal));
                mGroupBuyingCoutDownTv.setText(
                    getResources().getString(R.string.groupbuying_book_success));
                mGroupBuyingBookNumberZntv.setText(spannableString);
            } else {
                // Below 100 the booked-count view is hidden and the "current/target" text goes
                // into the progress label instead.
                mGroupBuyingBookNumberZntv.setVisibility(View.GONE);
                String number = String.format(getString(R.string.groupbuying_book_number),
                        model.getCurrentVol() + "/" + model.getTargetVol());
                mGroupbuyingProgressZntv.setText(number);
            }
            // Integer division truncates: 90,000,000 ms gives 25 hours, so 1 day, while 86,399,999
            // ms gives 0; zero or negative periods take the countdown branch.
            long days = timePeriod / 1000 / 60 / 60 / 24;
            if (days >= 1) {
                mGroupBuyingCoutDownTv.setVisibility(View.GONE);
                mGroupBuyingStatusIv.setVisibility(View.GONE);
                mGroupbuyingDaysZntv.setVisibility(View.VISIBLE);
                mGroupbuyingDaysZntv.setText(
                    String.format(getResources().getString(R.string.groupbuying_left_days), days));
            } else {
                mGroupBuyingCoutDownTv.setVisibility(View.VISIBLE);
                mGroupbuyingDaysZntv.setVisibility(View.GONE);
                mGroupBuyingStatusIv.setVisibility(View.VISIBLE);
                // This icon replaces the finished icon set above when progress reached 100 with
                // under a day left.
                mGroupBuyingStatusIv.setImageDrawable(
                    ContextCompat.getDrawable(getActivityContext(), R.drawable.icn_timeover_normal));
                //剩余时间不为正数时不启动倒计时
                if (timePeriod > 0) {
                    // Cancelling first keeps repeated showOrderUpdate calls from leaving two
                    // timers writing the same view.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(timePeriod, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // onDestroy cancels the timer before unbind sets this field to null.
                            if (mGroupBuyingCoutDownTv != null) {
                                // For 3,725,000 ms left: 3725 s, 62 min, so 1 hour, 2 minutes and
                                // 5 seconds, each passed through formatTwoDigits.
                                long remainingSeconds = millisUntilFinished / 1000;
                                long minutes = remainingSeconds / 60;
                                long hours = minutes / 60;
                                minutes = minutes % 60;
                                remainingSeconds = remainingSeconds % 60;
                                mGroupBuyingCoutDownTv.setText(
                                    NumberFormatUtil.formatTwoDigits(hours) + ":"
                                        + NumberFormatUtil.formatTwoDigits(minutes) + ":"
                                        + NumberFormatUtil.formatTwoDigits(
                                        remainingSeconds));
                            }
                        }

                        // When the group-buying time runs out the whole screen closes.
                        public void onFinish() {
                            PayResultActivity.this.finish();
                        }
                    };
                    countDownTimer.start();
                }
            }
        }
    }

    /**
     * A missing result extra is stored as 0; the views pick up the new values in the onResume that
     * follows, not here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        ((OrderResultPresenter) getPresenter())
            .setOrderModel((OrderModel) intent.getParcelableExtra("extra_model"));
        ((OrderResultPresenter) getPresenter())
            .setOrderResult(intent.getIntExtra("extra_order_result", 0));
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before unregistering and before super.onDestroy, so no tick runs
        // against a torn-down screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        BusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Relaunches this screen from an OrderEvent, using the same extra keys that onNewIntent reads
     * back.
     */
    @Subscribe
    public void onPayResultIntent(OrderEvent orderEvent) {
        Intent intent = new Intent();
        intent.setClass(getActivityContext(), PayResultActivity.class);
        intent.putExtra("extra_model", orderEvent.order);
        intent.putExtra("extra_order_result", orderEvent.index);
        intent.putExtra("extra_order_intent_from", orderEvent.message);
        getActivityContext().startActivity(intent);
    }
}
