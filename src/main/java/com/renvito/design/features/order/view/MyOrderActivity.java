/*
 * Shows the details of one order and lets the user act on it according to its status. onCreate
 * registers on the event bus and asks the OrderDetailPresenter to load the order. The presenter
 * calls back into showOrderDetail, which fills in the address, prices, discount and product rows.
 * It then runs updateStatusViews, which records the status and sets up the buttons and the payment
 * countdown, and updateGroupBuying, which can override that layout for group-buying orders. Button
 * clicks are routed by the stored status. finish always returns RESULT_OK with the order and the
 * remaining payment time to the caller.
 */
package com.renvito.design.features.order.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.renvito.design.R;
import com.renvito.design.base.activity.multipresenter.AbsMultiMvpSwipBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.OrderEvent;
import com.renvito.design.common.event.SkuEvent;
import com.renvito.design.common.utils.AliPayHelper;
import com.renvito.design.common.utils.NumberFormatUtil;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.custom.views.progressview.ProgressView;
import com.renvito.design.features.comment.view.CommentDetailActivity;
import com.renvito.design.features.comment.view.PublishEvaluationProductActivity;
import com.renvito.design.features.mine.aftersales.presenter.AfterSalesPresenter;
import com.renvito.design.features.mine.aftersales.view.contract.AfterSalesView;
import com.renvito.design.features.order.model.OrderModel;
import com.renvito.design.features.order.model.OrderSkuModel;
import com.renvito.design.features.order.presenter.OrderDetailPresenter;
import com.renvito.design.features.order.view.contract.OrderActionView;
import com.renvito.design.features.product.view.ProductDetailActivity;
import com.squareup.otto.Subscribe;
import com.garvinex.suite.utils.date.DateUtil;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the view for two presenters: OrderActionView and AfterSalesView callbacks arrive here.
 * Nearly all work goes through the order presenter that getPresenter returns.
 */
public class MyOrderActivity extends AbsMultiMvpSwipBackTitleBarActivity implements View.OnClickListener, AfterSalesView, OrderActionView {

    /**
     * Created by the first showProgress call and then reused; dismissProgress only hides it.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.my_order_root_view_sv)
    ScrollView mMyOrderRootViewSv;
    @BindView(R.id.my_order_state_ll)
    RelativeLayout myOrderStateLl;
    @BindView(R.id.my_order_state_tv)
    ZUIBoldTextView myOrderStateTv;
    @BindView(R.id.my_order_username_tv)
    ZUIBoldTextView myOrderUsernameTv;
    @BindView(R.id.my_order_phone_tv)
    TextView myOrderPhoneTv;
    @BindView(R.id.my_order_address_iv)
    ImageView myOrderAddressIv;
    @BindView(R.id.my_order_address_tv)
    TextView myOrderAddressTv;
    @BindView(R.id.my_order_logistics_iv)
    ImageView myOrderLogisticsIv;
    @BindView(R.id.my_order_logistics_tv)
    TextView myOrderLogisticsTv;
    @BindView(R.id.my_order_logistics_time_tv)
    TextView myOrderLogisticsTimeTv;
    @BindView(R.id.my_order_number_tv)
    TextView myOrderNumberTv;
    @BindView(R.id.my_order_time_tv)
    TextView myOrderTimeTv;
    @BindView(R.id.my_order_pay_method_tv)
    TextView myOrderPayMethodTv;
    @BindView(R.id.my_order_price_tv)
    TextView myOrderPriceTv;
    @BindView(R.id.my_order_ship_cost_tv)
    TextView myOrderShipCostTv;
    @BindView(R.id.my_order_real_pay_zbtv)
    ZUIBoldTextView myOrderRealPayZbtv;
    @BindView(R.id.my_order_remarks_rl)
    RelativeLayout mMyOrderRemarksRl;
    @BindView(R.id.my_order_remarks_tv)
    TextView mMyOrderRemarksTv;
    /**
     * Works as the delete control: clicking it sets orderAction and finishes, so the caller
     * receives "delete_order".
     */
    @BindView(R.id.my_order_left_tv)
    TextView myOrderLeftTv;
    /**
     * Shows the unpaid-order deadline as HH:mm:ss while the payment timer runs.
     */
    @BindView(R.id.count_down_txt)
    ZUIBoldTextView mCountDownTv;
    @BindView(R.id.my_order_bottom_box_ll)
    LinearLayout mMyOrderBottomBoxLl;
    @BindView(R.id.discount_box)
    ViewGroup mDiscountBox;
    @BindView(R.id.discount_desc_tv)
    TextView mDiscountDescTv;
    @BindView(R.id.discount_price_tv)
    TextView mDiscountPriceTv;
    @BindView(R.id.product_box)
    LinearLayout mProductBox;
    @BindView(R.id.expand_box)
    LinearLayout mExpandBox;
    @BindView(R.id.expand_txt)
    TextView mExpandTxt;
    @BindView(R.id.groupbuying_progress_view)
    RelativeLayout mGroupBuyingProgressView;
    @BindView(R.id.groupbuying_countdown_tv)
    ZUIBoldTextView mGroupBuyingCoutDownTv;
    @BindView(R.id.groupbuying_progress_pv)
    ProgressView mGroupbuyingProgressPv;
    @BindView(R.id.groupbuying_progress_zntv)
    ZUINormalTextView mGroupbuyingProgressZntv;
    @BindView(R.id.groupbuying_status_iv)
    ImageView mGroupBuyingStatusIv;
    @BindView(R.id.my_order_logistics_rl)
    RelativeLayout mMyOrderLogisticsRl;
    @BindView(R.id.groupbuying_days_zntv)
    ZUINormalTextView mGroupbuyingDaysZntv;
    @BindView(R.id.groupbuying_book_number_zntv)
    ZUINormalTextView mGroupBuyingBookNumberZntv;
    @BindView(R.id.groupbuying_reserve_over_instatistics_ll)
    LinearLayout mGroupBuyingReserveOverInstatisticsLl;
    /**
     * The right and middle buttons change label, background and action with the order status; see
     * updateStatusViews and handleRightClick or handleMiddleClick.
     */
    @BindView(R.id.my_order_right_zbtv)
    ZUIBoldTextView mMyOrderRightZbtv;
    @BindView(R.id.my_order_middle_zbtv)
    ZUIBoldTextView mMyOrderMiddleZbtv;
    @BindView(R.id.my_order_real_pay_title_zbtv)
    ZUINormalTextView mMyOrderRealPayTitleZbtv;
    @BindView(R.id.my_order_pay_method_ll)
    LinearLayout mMyOrderPayMethodLl;
    /**
     * Its text is set only for orders in the "close" status.
     */
    @BindView(R.id.my_order_state_close_tv)
    TextView mMyOrderStateToptv;
    @BindView(R.id.my_order_sub_state_tv)
    TextView mMyOrderSubStateTv;
    private OrderDetailPresenter orderPresenter;
    private AfterSalesPresenter aftersalesPresenter;
    /**
     * Copied from the order in updateStatusViews. It is null until an order has been shown, and
     * both click handlers read it.
     */
    private String status;
    /**
     * Payment-deadline timer; replaced on each render of an "init" order and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Group-buying deadline timer, kept apart from the payment timer so that each can be cancelled
     * on its own.
     */
    private CountDownTimer groupBuyingTimer;
    /**
     * Any non-empty value makes finish report "delete_order"; the left button and the delete cases
     * of the right button set it.
     */
    private String orderAction;
    private View errorView;
    /**
     * Milliseconds left to pay, measured against server time and set only for "init" orders. It
     * keeps its start value and is not updated per tick. Example: an order created 30 minutes ago
     * by server time gives 7200000 - 1800000 = 5400000.
     */
    private long currentTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.my_order_form_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Labels the title bar's right view with the service text in white; onTitleRightClick does
        // nothing with taps.
        titleRightView.setText(getResources().getString(R.string.service_title));
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.white));
        // Inflates the network-error stub once, up front, so showConfirmDialog and showOrderDetail
        // only have to toggle its visibility.
        initErrorView();
    }

    @Override
    protected void initListener() {
        // The expand/collapse text gets its listener in showOrderDetail instead, because that
        // listener needs the order being shown.
        myOrderLeftTv.setOnClickListener(this);
        mMyOrderMiddleZbtv.setOnClickListener(this);
        mMyOrderRightZbtv.setOnClickListener(this);
        mMyOrderLogisticsRl.setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.my_order_title);
    }

    @Override
    public void finish() {
        // Builds the result every time the screen closes, whether by back navigation, refreshOrder
        // or a delete click.
        Intent data = new Intent();

        // The extra carries no other value: any non-empty orderAction is reported as
        // "delete_order".
        if (!TextUtils.isEmpty(orderAction))
            data.putExtra("extra_order_action", "delete_order");

        // Before the first load completes the order is null, and the result then holds at most the
        // action extra.
        if (getPresenter().getOrder() != null) {
            // Stamps the remaining payment time onto the model so the caller can go on counting
            // down from it.
            getPresenter().getOrder().setCurrentTime(currentTime);
            data.putExtra("extra_model", getPresenter().getOrder());
        }
        // The result code is RESULT_OK in every case; callers tell outcomes apart by the extras.
        this.setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onTitleRightClick() {
    }

    /**
     * Passes the currently held order so that the logistics screen can find its shipment.
     */
    private void openLogistics() {
        Intent intent = new Intent(this, LogisticsDetailActivity.class);
        intent.putExtra("extra_model", getPresenter().getOrder());
        startActivity(intent);
    }


    /**
     * Requests a fresh load of the order, then marks the order held now as "confirmed" and opens
     * PayResultActivity with that model.
     */
    @Override
    public void dismissDialog() {
        getPresenter().loadOrder(getPresenter().getOrderId());
        getPresenter().getOrder().setStatus("confirmed");
        Intent intent = new Intent();
        intent.setClass(this, PayResultActivity.class);
        intent.putExtra("extra_model", getPresenter().getOrder());
        startActivity(intent);
    }

    /**
     * Hides any progress dialog and closes, so the caller gets the order back through finish.
     */
    @Override
    public void refreshOrder() {
        dismissProgress();
        finish();
    }

    /**
     * Acts as the load-failure path: it stops the loading indicator, shows the error view (tapping
     * it retries) and shows a network-error toast.
     */
    @Override
    public void showConfirmDialog() {
        setLoadingVisible(false);
        if (null != errorView)
            errorView.setVisibility(View.VISIBLE);
        ToastUtils.show(this, getResources().getString(R.string.net_work_error));
    }

    /**
     * Main render, called by the presenter after a load and again locally by the evaluation event.
     * It calls equals on the status and pay method and reads the address and SKU list directly, so
     * those must be non-null.
     */
    @Override
    public void showOrderDetail(final OrderModel orderModel) {
        setLoadingVisible(false);
        // Unpaid and cancelled orders have no payment method to show, so the row is hidden and the
        // amount is relabelled as a total.
        if (orderModel.getStatus().equals("init") || orderModel.getStatus().equals("cancel")) {
            mMyOrderPayMethodLl.setVisibility(View.GONE);
            mMyOrderRealPayTitleZbtv.setText(getResources().getString(R.string.my_order_total_pay));
        }
        if (null != errorView)
            errorView.setVisibility(View.GONE);


        // Logistics data is optional; without it the logistics texts keep whatever they last
        // showed.
        if (null != orderModel.getLogisticsInfoModel()) {
            myOrderLogisticsTv.setText(orderModel.getLogisticsInfoModel().getTips());
            myOrderLogisticsTimeTv.setText(DateUtil.format("yyyy-MM-dd HH:mm:ss", new Date(orderModel.getLogisticsInfoModel().getDate())));
        }

        myOrderUsernameTv.setText(orderModel.getAddress().getUsername());
        myOrderPhoneTv.setText(orderModel.getAddress().getPhone());
        // Joins province, city, region and detail with single spaces into one line.
        myOrderAddressTv.setText(orderModel.getAddress().getProvince() + " " + orderModel.getAddress().getCity() + " " + orderModel.getAddress().getRegion() + " " + orderModel.getAddress().getDetail());

        mMyOrderRemarksTv.setText(orderModel.getTip());

        myOrderNumberTv.setText(orderModel.getOrderNo() + "");
        myOrderTimeTv.setText(DateUtil.format("yyyy-MM-dd HH:mm:ss", new Date(orderModel.getCreatedAt())));
        // Any pay method other than "alipay" is labelled as WeChat.
        myOrderPayMethodTv.setText(getString(orderModel.getPayMethod().equals("alipay") ? R.string.my_order_alipay : R.string.my_order_wechat));
        // Each amount goes through formatWithGrouping and is then put into the shared price format
        // string.
        myOrderPriceTv.setText(String.format(getString(R.string.price), "" + NumberFormatUtil.formatWithGrouping(orderModel.getProductCost())));
        myOrderShipCostTv.setText(String.format(getString(R.string.price), "" + NumberFormatUtil.formatWithGrouping(orderModel.getShipCost())));
        myOrderRealPayZbtv.setText(String.format(getString(R.string.price), "" + NumberFormatUtil.formatWithGrouping(orderModel.getCost())));
        myOrderStateTv.setText(orderModel.getOrderStatusString(this));

        // TextUtils.isEmpty hides the remarks row for both a null tip and an empty one.
        if (TextUtils.isEmpty(orderModel.getTip()))
            mMyOrderRemarksRl.setVisibility(View.GONE);
        else
            mMyOrderRemarksRl.setVisibility(View.VISIBLE);
        // Must run before updateGroupBuying, which reads the same order and can override the
        // visibility and backgrounds set here.
        updateStatusViews(orderModel);
        dismissProgress();

        // The discount row appears only for a positive discount count, and its amount is shown
        // with a leading minus.
        if (orderModel.getDiscountNum() > 0) {
            mDiscountBox.setVisibility(View.VISIBLE);
            mDiscountDescTv.setText(orderModel.getDiscountTitle());
            mDiscountPriceTv.setText("-" + String.format(getString(R.string.price), "" + NumberFormatUtil.formatWithGrouping(orderModel.getDiscountPrice())));
        } else {
            mDiscountBox.setVisibility(View.GONE);
        }

        // Lists at most two products while collapsed. Example: with 5 SKUs the collapsed view
        // shows 2 rows and "still have" with 5 - 2 = 3; when expanded it shows all 5 and a
        // collapse label.
        final List<OrderSkuModel> skuList = orderModel.getOrderSkuModels();
        // Clears earlier rows first, because this method runs again on every reload and evaluation
        // event.
        mProductBox.removeAllViews();
        int showCount = 2;
        if (skuList.size() > showCount) {
            mExpandBox.setVisibility(View.VISIBLE);
            // The expanded flag lives on the model, so a local re-render after an evaluation keeps
            // the user's choice.
            if (orderModel.isExpand()) {
                showCount = skuList.size();

                Drawable drawable = ContextCompat.getDrawable(getActivityContext(), R.drawable.icon_category_fold);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mExpandTxt.setCompoundDrawables(null, null, drawable, null);
                mExpandTxt.setText(getActivityContext().getString(R.string.collapse));
            } else {

                Drawable drawable = ContextCompat.getDrawable(getActivityContext(), R.drawable.icon_category_unfold);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mExpandTxt.setCompoundDrawables(null, null, drawable, null);
                mExpandTxt.setText(getActivityContext().getString(R.string.order_item_still_have, skuList.size() - 2 + ""));
            }
            addProductViews(skuList, showCount);
        } else {
            // Two or fewer products are always listed in full, and the toggle is hidden.
            addProductViews(skuList, skuList.size());
            mExpandBox.setVisibility(View.GONE);
        }
        // Replaced on each render; the listener captures this render's orderModel and skuList and
        // flips the model's expanded flag.
        mExpandTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderModel.isExpand()) {
                    mProductBox.removeAllViews();
                    addProductViews(skuList, 2);
                    orderModel.setExpand(false);
                    mExpandTxt.setText(getActivityContext().getString(R.string.order_item_still_have, skuList.size() - 2 + ""));

                    Drawable drawable = ContextCompat.getDrawable(getActivityContext(), R.drawable.icon_category_unfold);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mExpandTxt.setCompoundDrawables(null, null, drawable, null);

                } else {
                    mProductBox.removeAllViews();
                    addProductViews(skuList, skuList.size());
                    orderModel.setExpand(true);

                    Drawable drawable = ContextCompat.getDrawable(getActivityContext(), R.drawable.icon_category_fold);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mExpandTxt.setCompoundDrawables(null, null, drawable, null);
                    mExpandTxt.setText(getActivityContext().getString(R.string.collapse));
                }
            }
        });
        // Runs last so the group-buying layout wins over the status layout where the two overlap.
        updateGroupBuying();
    }

    /**
     * Inflates one row for each of the first showCount SKUs; showCount must not exceed the list
     * size. Each row shows the SKU's first image, so each SKU needs at least one image.
     */
    private void addProductViews(List<OrderSkuModel> skuList, int showCount) {
        for (int i = 0; i < showCount; i++) {
            // Inflated with the box as parent but not attached, so the layout params apply, and
            // then added explicitly below.
            View item = LayoutInflater.from(getActivityContext()).inflate(R.layout.order_list_product_item, mProductBox, false);

            final SimpleDraweeView orderProductImg = (SimpleDraweeView) item.findViewById(R.id.order_product_img_sdv);
            TextView orderProductName = (TextView) item.findViewById(R.id.order_product_name_zbtv);
            TextView orderSpecification = (TextView) item.findViewById(R.id.order_specification_tv);
            TextView orderProductPrice = (TextView) item.findViewById(R.id.order_product_price_tv);
            TextView orderProductNum = (TextView) item.findViewById(R.id.order_product_num_tv);

            final OrderSkuModel orderSku = skuList.get(i);
            orderProductImg.setImageURI(orderSku.getSkuModel().getImages().get(0).getPictureUri());
            orderProductName.setText(orderSku.getSkuModel().getProductModel().getName());
            orderSpecification.setText(orderSku.getSkuModel().getSimpleSpecificationStr());
            orderProductPrice.setText(getActivityContext().getString(R.string.price, NumberFormatUtil.formatWithGrouping(orderSku.getSkuPrice())));

            // Quantity is shown as "X " followed by the count, e.g. "X 2".
            orderProductNum.setText("X " + orderSku.getSkuCount());


            // Tapping a row opens the product detail page for that SKU's product.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivityContext(), ProductDetailActivity.class);
                    intent.putExtra("extra_model", orderSku.getSkuModel().getProductModel());
                    startActivity(intent);
                }
            });
            mProductBox.addView(item);
        }
    }

    /**
     * Stops the loading indicator and reports the payment outcome text in a long snackbar.
     */
    @Override
    public void showPayResult(String orderPayResult) {
        setLoadingVisible(false);
        Snackbar.make(mMyOrderRootViewSv, orderPayResult, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Builds both presenters and keeps each in a field as well as in the returned list, so
     * getPresenter can reach the order presenter directly.
     */
    @Override
    @NonNull
    protected List<MvpPresenter> createPresenters(Context context) {
        orderPresenter = new OrderDetailPresenter(context);
        aftersalesPresenter = new AfterSalesPresenter(context);
        List<MvpPresenter> presenters = new ArrayList<>();
        presenters.add(orderPresenter);
        presenters.add(aftersalesPresenter);
        return presenters;
    }

    public OrderDetailPresenter getPresenter() {
        return orderPresenter;
    }

    @Override
    public void showCancelResult(String cancelResult) {
        Snackbar.make(mMyOrderRootViewSv, cancelResult, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The first call creates an indeterminate dialog with this title. Later calls reuse that
     * dialog and do not apply the title passed then.
     */
    private void showProgress(String title) {
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(getActivityContext(), "", title, true);
        progressDialog.show();
    }

    /**
     * Hides the progress dialog before showing the delete outcome.
     */
    @Override
    public void showDeleteResult(String deleteResult) {
        dismissProgress();
        Snackbar.make(mMyOrderRootViewSv, deleteResult, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The middle and right buttons act on the status recorded by the last updateStatusViews call,
     * not on a fresh read of the order.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_order_left_tv:
                // No delete request is made here; the caller learns of it only through the extra
                // that finish writes.
                orderAction = "delete_order";
                finish();
                break;
            case R.id.my_order_logistics_rl:
                StatisticsUtil.onEvent("click_my_order_top_logistics_detail");
                openLogistics();
                break;
            case R.id.my_order_middle_zbtv:
                handleMiddleClick(status);
                break;
            case R.id.my_order_right_zbtv:
                handleRightClick(status);
                break;
        }
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers on the bus before loading, so SKU and order events are received while this
        // screen exists.
        super.onCreate(savedInstanceState);
        BusHelper.register(this);
        getPresenter().loadOrder(getPresenter().getOrderId());
        setLoadingVisible(true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no bus event arrives during teardown.
        BusHelper.unregister(this);
        // Stops both timers so they no longer update this screen after destruction.
        if (null != countDownTimer)
            countDownTimer.cancel();
        if (null != groupBuyingTimer)
            groupBuyingTimer.cancel();
        super.onDestroy();
    }

    /**
     * After a SKU is reviewed elsewhere, finds the matching SKU by id, marks it reviewed and
     * copies its comment, then re-renders. Only the first match is updated, and nothing changes if
     * no id matches.
     */
    @Subscribe
    public void onEvaluationProductSuccessEvent(SkuEvent evaluationEvent) {
        final OrderModel orderModel = getPresenter().getOrder();
        for (int i = 0; i < orderModel.getOrderSkuModels().size(); i++) {
            if (orderModel.getOrderSkuModels().get(i).getId() == evaluationEvent.getSku().getId()) {
                orderModel.getOrderSkuModels().get(i).setEvaluationed(true);
                orderModel.getOrderSkuModels().get(i).setComment(evaluationEvent.getSku().getComment());
                //直接本地刷新, 就不再网络刷新了.
                showOrderDetail(orderModel);
                break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The id comes from the new intent and goes straight to loadOrder; the activity's stored
        // intent is not replaced.
        String noNeedPayOrderId = intent.getStringExtra("extra_order_id");
        getPresenter().loadOrder(noNeedPayOrderId);
    }

    /**
     * 根据订单状态不同展现不同的UI
     */
    private void updateStatusViews(OrderModel orderModel) {
        // Recorded for the click handlers. Statuses not matched below leave the buttons as the
        // previous render set them; updateGroupBuying handles the group-buying states.
        status = orderModel.getStatus();
        if (orderModel.getStatus().equals("init")) {
            mMyOrderLogisticsRl.setVisibility(View.GONE);
            myOrderStateLl.setBackgroundResource(R.drawable.order_pic_unpay);
            mMyOrderMiddleZbtv.setText(getString(R.string.cancel_order));
            mMyOrderRightZbtv.setBackgroundResource(R.drawable.pay_order_bg);
            mMyOrderRightZbtv.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.my_order_not_paid_rightbtn_text_color));
            mMyOrderRightZbtv.setText(getString(R.string.my_order_pay));
            myOrderLeftTv.setVisibility(View.GONE);
            mCountDownTv.setVisibility(View.VISIBLE);
            //获取截止支付时间
            long endTime = orderModel.getCreatedAt() + 7200000L;
            // This uses the device clock and only the two-hour deadline. The timer below runs on
            // currentTime instead.
            long millisInFuture = endTime - System.currentTimeMillis();
            //如果拼团订单即将在两小时内截团, 截止时间会变成拼团截团倒计时
            if (null != orderModel.getGroupBuyingModel()) {
                // If the group closes within two hours of server time, the group close time
                // becomes the deadline. Example: finishAt one hour after server time gives a
                // one-hour countdown instead of the payment window.
                if (orderModel.getGroupBuyingModel().getFinishAt() - getPresenter().getServerTime() <= 7200000L) {
                    endTime = orderModel.getGroupBuyingModel().getFinishAt();
                }
            }
            // The remaining time comes from server time, so the device clock does not skew the
            // countdown or the value finish returns.
            currentTime = endTime - getPresenter().getServerTime();
            if (currentTime <= 0)//如果已经截团进行统计, 则不进行对应的截止时间倒数时间.
                return;
            // Cancels a timer from an earlier render so that two timers never write to the same
            // text or both cancel the order.
            if (null != countDownTimer)
                countDownTimer.cancel();
            // Ticks once per second until currentTime runs out.
            countDownTimer = new CountDownTimer(currentTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (null != mCountDownTv) {
                        // Splits the milliseconds into h:m:s. Example: 5400000 gives 5400 s, 90
                        // min, 1 h, shown as 01:30:00. Hours are not wrapped, so a deadline past a
                        // day shows more than 24.
                        final long second = millisUntilFinished / 1000;
                        final long minute = second / 60;
                        final long hour = minute / 60;
                        final String hourStr = NumberFormatUtil.formatTwoDigits(hour);
                        final String minuteStr = NumberFormatUtil.formatTwoDigits(minute % 60);
                        final String secondStr = NumberFormatUtil.formatTwoDigits(second % 60);
                        mCountDownTv.setText(hourStr + ":" + minuteStr + ":" + secondStr);
                    }
                }

                @Override
                public void onFinish() {
                    // On expiry it marks the order cancelled locally and re-renders the cancelled
                    // layout at once, then asks the server to cancel the order.
                    orderModel.setStatus("cancel");
                    updateStatusViews(orderModel);
                    getPresenter().cancelOrder(getPresenter().getOrderId());
                }
            };
            countDownTimer.start();
        } else if (orderModel.getStatus().equals("cancel") || orderModel.getStatus().equals("close")) {
            // Both "cancel" and "close" hide the delete text and the countdown; only "close" also
            // shows the sub-state line and the status text on top.
            if (!orderModel.getStatus().equals("close")) {
                myOrderLeftTv.setVisibility(View.INVISIBLE);
                mCountDownTv.setVisibility(View.GONE);
            } else {
                myOrderLeftTv.setVisibility(View.INVISIBLE);
                mCountDownTv.setVisibility(View.GONE);
                mMyOrderSubStateTv.setVisibility(View.VISIBLE);
                mMyOrderStateToptv.setText(orderModel.getOrderStatusString(this));
            }

            mMyOrderLogisticsRl.setVisibility(View.GONE);
            myOrderStateLl.setBackgroundResource(R.drawable.order_pic_cancel);
            // Closed orders offer one action: the right button becomes delete (see
            // handleRightClick).
            mMyOrderMiddleZbtv.setVisibility(View.INVISIBLE);
            mMyOrderRightZbtv.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.white));
            mMyOrderRightZbtv.setText(getString(R.string.my_order_delete));
        } else if (orderModel.getStatus().equals("pay_success")) {
            myOrderLeftTv.setVisibility(View.INVISIBLE);
            mCountDownTv.setVisibility(View.GONE);
            myOrderStateLl.setBackgroundResource(R.drawable.order_pic_prepare);
            mMyOrderMiddleZbtv.setVisibility(View.INVISIBLE);
            mMyOrderRightZbtv.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.white));
            mMyOrderRightZbtv.setText(getString(R.string.my_order_show_logistics));
        } else if (orderModel.getStatus().equals("delivered")) {
            myOrderLeftTv.setVisibility(View.INVISIBLE);
            mCountDownTv.setVisibility(View.GONE);
            myOrderStateLl.setBackgroundResource(R.drawable.order_pic_deliver);
            mMyOrderMiddleZbtv.setText(getString(R.string.my_order_show_logistics));
            mMyOrderRightZbtv.setText(getString(R.string.my_order_receive_confirm));
            mMyOrderRightZbtv.setBackgroundResource(R.drawable.evaluation_bg);
            mMyOrderRightZbtv.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.my_order_not_paid_rightbtn_text_color));
        } else if (orderModel.getStatus().equals("confirmed")) {
            mCountDownTv.setVisibility(View.GONE);
            myOrderStateLl.setBackgroundResource(R.drawable.order_pic_success);
            myOrderLeftTv.setVisibility(View.VISIBLE);
            // With one SKU the right button offers "review" or "read review" depending on whether
            // it has been reviewed. With several SKUs it always offers "read review", which opens
            // the list screen.
            if (orderModel.getOrderSkuModels().size() == 1) {
                if (!orderModel.getOrderSkuModels().get(0).isEvaluationed()) {
                    mMyOrderRightZbtv.setText(getString(R.string.evaluation_product));
                    mMyOrderRightZbtv.setBackgroundResource(R.drawable.evaluation_bg);
                } else {
                    mMyOrderMiddleZbtv.setVisibility(View.INVISIBLE);
                    mMyOrderRightZbtv.setText(getString(R.string.read_evaluation_product));
                    mMyOrderRightZbtv.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.white));
                }
            } else {
                mMyOrderMiddleZbtv.setVisibility(View.INVISIBLE);
                mMyOrderRightZbtv.setText(getString(R.string.read_evaluation_product));
                mMyOrderRightZbtv.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.white));
            }
            // Whatever the branches above set, a "confirmed" order ends with the middle button
            // visible and labelled for logistics.
            mMyOrderMiddleZbtv.setVisibility(View.VISIBLE);
            mMyOrderMiddleZbtv.setText(getString(R.string.my_order_show_logistics));
        }

    }

    /**
     * 处理右按钮点击事件
     */
    private void handleRightClick(String status) {
        // Maps the recorded status to the right button's action; the labels set in
        // updateStatusViews must match these cases.
        switch (status) {
            case "init"://未付款
                // Starts an Alipay payment for the held order, tagged with this screen as its
                // origin.
                new AliPayHelper(this, getPresenter().getOrder(), "alipay_intent_from_my_order").pay();
                break;
            case "pay_success":
                StatisticsUtil.onEvent("click_my_order_bottom_logistics_detail");
                openLogistics();
                break;
            case "delivered"://确认收货
                // Shows a confirmation dialog first; receipt is confirmed only if the user agrees.
                confirmReceipt(getPresenter().getOrderId());
                break;
            case "confirmed"://评价产品
                openEvaluation(getPresenter().getOrder());
                break;
            // "cancel" and "close" log a statistics event and fall through into the delete case.
            // "group_booking_fail" deletes without logging.
            case "cancel"://删除订单
            case "close"://删除订单
                StatisticsUtil.onEvent("click_my_order_detail_del_order");
            case "group_booking_fail"://删除订单
                orderAction = "delete_order";
                finish();

                break;
            // Statuses such as "group_booking" and "group_booking_statistics" have no right-button
            // action.
            default:
                break;
        }
    }

    /**
     * 处理中间按钮点击事件
     */
    private void handleMiddleClick(String status) {
        // Unpaid orders cancel (after a confirmation); shipped or received orders open logistics;
        // any other status does nothing.
        if (status.equals("init")) {//取消订单
            confirmCancel(getPresenter().getOrderId());
        } else if (status.equals("delivered") || status.equals("confirmed")) {//查看物流
            StatisticsUtil.onEvent("click_my_order_bottom_logistics_detail");
            openLogistics();
        }
    }

    private void confirmCancel(final String orderId) {
        // A confirmation dialog: "yes" shows the cancelling progress dialog and sends the cancel
        // request, and "no" only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setMessage(getString(R.string.are_you_sure_cancel_order));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyOrderActivity.this.showProgress(getString(R.string.my_order_cancelling));
                getPresenter().cancelOrder(orderId);
            }
        });
        builder.setNegativeButton(getString(R.string.no), null);
        builder.show();
    }

    /**
     * 产品评论
     */
    private void openEvaluation(OrderModel orderModel) {
        // Stamps the order number onto every SKU first, so whichever screen opens next receives
        // SKUs that carry it.
        List<OrderSkuModel> orderSkuModels = orderModel.getOrderSkuModels();

        for (int i = 0; i < orderModel.getOrderSkuModels().size(); i++) {
            orderModel.getOrderSkuModels().get(i).setOrderNo(orderModel.getOrderNo());
        }
        // With one SKU it opens that SKU's comment if it has been reviewed, or the review form if
        // not; with several SKUs it opens the list screen.
        if (orderSkuModels.size() == 1) {
            Intent intent;
            if (orderSkuModels.get(0).isEvaluationed()) {
                StatisticsUtil.onEvent("click_my_order_detail_see_evaluation");
                intent = new Intent();
                intent.putExtra("extra_model", orderSkuModels.get(0).getComment());
                intent.setClass(getActivityContext(), CommentDetailActivity.class);
            } else {
                StatisticsUtil.onEvent("click_my_order_detail_evaluation");
                intent = new Intent(getActivityContext(), PublishEvaluationProductActivity.class);
                intent.putExtra("extra_model", orderSkuModels.get(0));
            }
            startActivity(intent);
        } else {
            StatisticsUtil.onEvent("click_my_order_detail_see_evaluation");
            Intent intent = new Intent(getActivityContext(), OrderEvaluationListActivity.class);
            // The cast requires the SKU list to be an ArrayList at runtime; any other list type
            // would throw ClassCastException here.
            intent.putParcelableArrayListExtra("extra_models", (ArrayList<? extends Parcelable>) orderModel.getOrderSkuModels());
            startActivity(intent);
        }
    }

    /**
     * 确认收货
     */
    private void confirmReceipt(final String orderId) {
        // Receipt is confirmed only after the user agrees in this dialog; no progress dialog is
        // shown while the request runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setMessage(getString(R.string.are_you_sure_get_goods));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsUtil.onEvent("click_my_order_confirmed");
                getPresenter().confirmOrder(orderId);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    private void dismissProgress() {
        // Does nothing before the first showProgress call, so view callbacks can call it in any
        // case.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void initErrorView() {
        // Inflating a ViewStub replaces it in the layout, so this must run only once; initData is
        // where it is called.
        errorView = emptyNetworkErrorStub.inflate();
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry: shows the loading indicator again and reloads the same order id.
                setLoadingVisible(true);
                getPresenter().loadOrder(getPresenter().getOrderId());
            }
        });
    }

    /**
     * 根据团购相关信息，更新页面
     */
    private void updateGroupBuying() {
        // Takes over the page only for "group_booking" or "init" orders that have group-buying
        // data. It hides logistics and the bottom buttons and shows the progress block instead.
        if ((getPresenter().getOrder().getStatus().equals("group_booking") || getPresenter().getOrder().getStatus().equals("init"))
                && getPresenter().getGroupBuying() != null) {
            // Measured against the device clock, unlike the payment deadline, which uses server
            // time.
            long millisInFuture = getPresenter().getGroupBuying().getFinishAt() - System.currentTimeMillis();
            mMyOrderLogisticsRl.setVisibility(View.GONE);
            mMyOrderBottomBoxLl.setVisibility(View.GONE);
            mGroupBuyingProgressView.setVisibility(View.VISIBLE);
            mGroupbuyingProgressPv.setProgress(getPresenter().getGroupBuying().getProgress());
            if (getPresenter().getOrder().getStatus().equals("init")) {
                // An unpaid group order keeps the unpaid background; a paid one awaiting the group
                // gets the paid background.
                myOrderStateLl.setBackgroundResource(R.drawable.order_pic_unpay);
            } else {
                myOrderStateLl.setBackgroundResource(R.drawable.order_pic_payed);
            }

            mGroupBuyingReserveOverInstatisticsLl.setVisibility(View.GONE);
            String count = "";
            // At 100 percent or more the group is full: the progress percentage and the booked
            // count are shown, with a success icon and success text.
            if (getPresenter().getGroupBuying().getProgress() >= 100) {//预定已满
                mGroupBuyingBookNumberZntv.setVisibility(View.VISIBLE);
                mGroupbuyingProgressZntv.setText(String.format(getResources().getString(R.string.groupbuying_reserve_progress), getPresenter().getGroupBuying().getProgress()));
                // The count reads current/target, e.g. "12/10", inside the booked-number format
                // string.
                count = String.format(getResources().getString(R.string.groupbuying_book_number), getPresenter().getGroupBuying().getCurrentVol() + "/" + getPresenter().getGroupBuying().getTargetVol());
                SpannableString s = new SpannableString(count);
                // Colours the text from index 3 up to the slash, which covers the current count in
                // that string.
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivityContext(), R.color.common_red)), 3, count.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mGroupBuyingStatusIv.setImageDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.icn_finishtask_normal));
                mGroupBuyingCoutDownTv.setText(getResources().getString(R.string.groupbuying_book_success));
                mGroupBuyingBookNumberZntv.setText(s);
            } else {//未满
                mGroupBuyingBookNumberZntv.setVisibility(View.GONE);
                count = String.format(getString(R.string.groupbuying_book_number), getPresenter().getGroupBuying().getCurrentVol() + "/" + getPresenter().getGroupBuying().getTargetVol());
                mGroupbuyingProgressZntv.setText(count);
            }
            // Splits the time left into whole units. Example: 90000000 ms is 25 hours, so day is 1
            // and only the days-left text is shown. No timer runs until less than a day remains at
            // render time.
            long second = millisInFuture / 1000;
            long minute = second / 60;
            long hour = minute / 60;
            long day = hour / 24;
            if (day >= 1) {
                mGroupBuyingCoutDownTv.setVisibility(View.GONE);
                mGroupBuyingStatusIv.setVisibility(View.GONE);
                mGroupbuyingDaysZntv.setVisibility(View.VISIBLE);
                mGroupbuyingDaysZntv.setText(String.format(getResources().getString(R.string.groupbuying_left_days), day));
            } else {
                mGroupBuyingCoutDownTv.setVisibility(View.VISIBLE);
                mGroupbuyingDaysZntv.setVisibility(View.GONE);
                mGroupBuyingStatusIv.setVisibility(View.VISIBLE);
                mGroupBuyingStatusIv.setImageDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.icn_timeover_normal));
                // With no time left, nothing counts down and the time-over icon stays.
                if (millisInFuture > 0) {
                    // This uses its own field, separate from the payment countdown, so onDestroy
                    // cancels both timers.
                    if (null != groupBuyingTimer)
                        groupBuyingTimer.cancel();
                    // Ticks once per second; each tick uses the same h:m:s split as the payment
                    // timer.
                    groupBuyingTimer = new CountDownTimer(millisInFuture, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (null != mGroupBuyingCoutDownTv) {
                                final long second = millisUntilFinished / 1000;
                                final long minute = second / 60;
                                final long hour = minute / 60;
                                final String hourStr = NumberFormatUtil.formatTwoDigits(hour);
                                final String minuteStr = NumberFormatUtil.formatTwoDigits(minute % 60);
                                final String secondStr = NumberFormatUtil.formatTwoDigits(second % 60);
                                mGroupBuyingCoutDownTv.setText(hourStr + ":" + minuteStr + ":" + secondStr);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // At expiry only "group_booking" orders switch locally to the
                            // statistics state, which hides the progress block; unpaid orders are
                            // left as they are.
                            if (getPresenter().getOrder().getStatus().equals("group_booking")) {
                                getPresenter().getOrder().setStatus("group_booking_statistics");
                                if (getPresenter().getOrder().getStatus().equals("group_booking_statistics")) {
                                    mMyOrderLogisticsRl.setVisibility(View.GONE);
                                    mMyOrderBottomBoxLl.setVisibility(View.GONE);
                                    myOrderStateLl.setBackgroundResource(R.drawable.order_pic_order_statistical);
                                    myOrderStateTv.setText(getString(R.string.groupbuying_book_instatistics));
                                    mGroupBuyingProgressView.setVisibility(View.GONE);
                                }
                            }
                        }
                    };
                    groupBuyingTimer.start();
                }
            }
        }

        // A failed group offers only deletion, through the right button's "group_booking_fail"
        // case.
        if (getPresenter().getOrder().getStatus().equals("group_booking_fail")) {//团购失败
            mMyOrderLogisticsRl.setVisibility(View.GONE);
            myOrderStateLl.setBackgroundResource(R.drawable.order_pic_order_fail);
            mMyOrderRightZbtv.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.white));
            mMyOrderRightZbtv.setText(getString(R.string.my_order_delete));
            mMyOrderMiddleZbtv.setVisibility(View.INVISIBLE);
        }

        // While the group's result is being tallied, no logistics or action buttons are shown.
        if (getPresenter().getOrder().getStatus().equals("group_booking_statistics")) {//团购统计
            mMyOrderLogisticsRl.setVisibility(View.GONE);
            mMyOrderBottomBoxLl.setVisibility(View.GONE);
            myOrderStateLl.setBackgroundResource(R.drawable.order_pic_order_statistical);
        }

        // Unpaid group orders get the bottom box back, hidden above, so the pay and cancel buttons
        // stay usable.
        if (getPresenter().getOrder().getStatus().equals("init")) {
            mMyOrderBottomBoxLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A bus event opens PayResultActivity with the event's order, result index and origin message.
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
