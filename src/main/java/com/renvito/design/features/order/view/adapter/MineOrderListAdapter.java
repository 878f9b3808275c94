/*
 * Renders a list of orders as RecyclerView rows, each showing order number, status, up to two
 * products (or all of them when expanded), totals, status-dependent action buttons and, for unpaid
 * orders, a payment countdown. onCreateViewHolder inflates a row and OrderHolder binds its views;
 * onBindViewHolder fills the row from the OrderModel at that position, and bindProducts adds one
 * child view per product. Binding writes back to the shared order objects: expired unpaid orders
 * are set to "cancel", the expand toggle flips the model's expand flag, and a finished countdown
 * cancels the order and redraws its row. Each holder has at most one running timer, cancelled on
 * rebind and on recycle, and clicks go to the ItemActionListener if one is set.
 */
package com.renvito.design.features.order.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.NumberFormatUtil;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.features.order.model.OrderModel;
import com.renvito.design.features.order.model.OrderSkuModel;

import java.util.List;

public class MineOrderListAdapter extends RecyclerView.Adapter {

    // 订单支付时限 2 小时
    private static final long MAX_ORDER_PAY_DURATION = 2 * 60 * 60 * 1000L;

    /**
     * Held by reference, not copied, so status and expand changes made during binding are seen by
     * whoever owns the list.
     */
    private List<OrderModel> orders;
    private Context context;
    private ItemActionListener listener;
    private Handler handler = new Handler();
    private int selectedPosition = -1;
    /**
     * Reference "now" for countdown lengths, used instead of the device clock. It stays 0 until
     * setCurrentTime is called.
     */
    private long currentTime;

    public MineOrderListAdapter(@NonNull List<OrderModel> list, Context context) {
        this.orders = list;
        this.context = context;
    }

    /**
     * Only stores the value; rows already bound keep their running timers until they are rebound.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
        return new OrderHolder(view);
    }

    /**
     * Each callback receives the clicked view, the order captured at bind time and the holder's
     * adapter position read at click time, which is NO_POSITION if the row is no longer in the
     * adapter.
     */
    public interface ItemActionListener {
        void onItemClick(View v, OrderModel model, int position);

        void onPayClick(View v, OrderModel model, int position);

        void onCancelClick(View v, OrderModel model, int position);

        void onConfirmReceiptClick(View v, OrderModel model, int position);

        void onDeleteClick(View v, OrderModel model, int position);

        void onLogisticsClick(View v, OrderModel model, int position);

        void onEvaluationClick(View v, OrderModel model, int position);
    }

    /**
     * While this is null, every click handler below does nothing.
     */
    public void setActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stopping the timer here keeps a row that has left the screen from ticking on, or from
        // running onFinish and cancelling an order the row no longer shows.
        OrderHolder tempHolder = (OrderHolder) holder;
        if (tempHolder.countDownTimer != null)
            tempHolder.countDownTimer.cancel();
    }

    /**
     * Fills one row in a fixed order: it cancels expired unpaid orders, sets texts, builds the
     * product list and its toggle, stops the old timer, sets buttons by status and then attaches
     * the click listeners. Each pass rebuilds all dynamic content, because holders are reused for
     * other orders.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderHolder orderHolder = (OrderHolder) holder;
        final OrderModel order = orders.get(position);
        final long createdAt = order.getCreatedAt();
        long now = System.currentTimeMillis();

        // Uses the device clock, not currentTime. Example: an order created 3 hours ago with
        // status "init" gives 10,800,000 > 7,200,000, so the model itself is switched to "cancel"
        // and the switch below takes the cancel branch.
        if ((now - createdAt) > (2 * 60 * 60 * 1000) && order.getStatus().equals("init")) {
            order.setStatus("cancel");
        }

        // Default status text; every recognised status overwrites it in the switch below.
        orderHolder.mOrderStatusTxt.setText(order.getOrderStatusString(context));
        orderHolder.mOrderNoTxt.setText(context.getString(R.string.order_no, order.getOrderNo()));
        orderHolder.mBuyProductCount.setText(context.getString(R.string.buy_product_count, order.getSkuCount() + ""));
        orderHolder.mAllBuyProductsPriceTxt.setText(context.getString(R.string.all_buy_products_price, NumberFormatUtil.formatWithGrouping(order.getCost())));

        List<OrderSkuModel> skuModels = order.getOrderSkuModels();
        // A reused holder still holds product rows from its previous order, so the box is emptied
        // before any are added.
        orderHolder.mProductBox.removeAllViews();
        int productCount;

        // Only more than two products need a toggle. Example: 5 products collapsed show 2 rows,
        // and the toggle text is given 5 - 2 = 3 as the remaining count.
        if (skuModels.size() > 2) {
            /**
             * 展开更多
             * */
            orderHolder.mExpandTxt.setVisibility(View.VISIBLE);
            if (order.isExpand()) {
                productCount = skuModels.size();
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_category_fold);
                // Bounds must be set by hand because setCompoundDrawables draws with the
                // drawable's own bounds.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                orderHolder.mExpandTxt.setCompoundDrawables(null, null, drawable, null);
                orderHolder.mExpandTxt.setText(context.getString(R.string.collapse));
            } else {
                productCount = 2;
                orderHolder.mExpandTxt.setText(context.getString(R.string.order_item_still_have, (skuModels
                        .size() - productCount)
                        + ""));
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_category_unfold);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                orderHolder.mExpandTxt.setCompoundDrawables(null, null, drawable, null);
            }

            bindProducts(orderHolder, skuModels, productCount);
        } else {
            // With 0 to 2 products every product is shown and the toggle is hidden; an empty list
            // adds no rows.
            bindProducts(orderHolder, skuModels, skuModels.size());
            orderHolder.mExpandTxt.setVisibility(View.GONE);
        }
        /**
         * 展开 收起
         * */
        orderHolder.mExpandTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing reaches this branch only when the toggle is visible, that is with
                // more than 2 products, so showing 2 stays inside the list.
                if (order.isExpand()) {
                    orderHolder.mProductBox.removeAllViews();
                    bindProducts(orderHolder, skuModels, 2);
                    order.setExpand(false);
                    orderHolder.mExpandTxt.setText(context.getString(R.string.order_item_still_have, (skuModels
                            .size() - 2)
                            + ""));
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_category_unfold);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    orderHolder.mExpandTxt.setCompoundDrawables(null, null, drawable, null);
                } else {
                    orderHolder.mProductBox.removeAllViews();
                    bindProducts(orderHolder, skuModels, skuModels.size());
                    order.setExpand(true);
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_category_fold);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    orderHolder.mExpandTxt.setCompoundDrawables(null, null, drawable, null);
                    orderHolder.mExpandTxt.setText(context.getString(R.string.collapse));
                }
            }
        });

        /**
         * 每次重新绑定去掉之前的倒计时
         * */
        if (orderHolder.countDownTimer != null) {
            orderHolder.countDownTimer.cancel();
        }

        /**
         * 控制底部按钮展示
         * */
        final String status = order.getStatus();
        // Local codes that only turn the status string into a value the second switch can branch
        // on.
        final int OTHER = -1;
        final int ORDER_STATUS_INIT = 0;
        final int ORDER_STATUS_CANCEL = 1;
        final int ORDER_STATUS_PAY_SUCCESS = 2;
        final int ORDER_STATUS_DELIVERED = 3;
        final int ORDER_STATUS_CONFIRMED = 4;
        final int ORDER_STATUS_GROUP_INIT = 5;
        final int ORDER_STATUS_GROUP_SHARE_STATISTICS = 6;
        final int ORDER_STATUS_GROUP_FAIL = 7;

        int type = OTHER;
        // A status not listed here leaves type at OTHER, whose branch changes no views, so button
        // visibility stays as it already was.
        switch (status) {
            case "init":
                type = ORDER_STATUS_INIT;
                break;
            case "cancel":
                type = ORDER_STATUS_CANCEL;
                break;
            case "pay_success":
                type = ORDER_STATUS_PAY_SUCCESS;
                break;
            case "delivered":
                type = ORDER_STATUS_DELIVERED;
                break;
            case "confirmed":
                type = ORDER_STATUS_CONFIRMED;
                break;
            case "group_booking":
                type = ORDER_STATUS_GROUP_INIT;
                break;
            case "group_booking_statistics":
                type = ORDER_STATUS_GROUP_SHARE_STATISTICS;
                break;
            case "group_booking_fail":
                type = ORDER_STATUS_GROUP_FAIL;
                break;
        }
        long countDuration;
        switch (type) {
            case OTHER:
                break;
            case ORDER_STATUS_INIT:
                orderHolder.mPayMoneyTxt.setVisibility(View.VISIBLE);
                orderHolder.mCancelOrderTxt.setVisibility(View.VISIBLE);
                orderHolder.mConfirmGetProductTxt.setVisibility(View.GONE);
                orderHolder.mSeeLogisticsTxt.setVisibility(View.GONE);
                orderHolder.mDelOrderTxt.setVisibility(View.GONE);
                orderHolder.mBottomMenuBox.setVisibility(View.VISIBLE);
                orderHolder.mEvaluationTxt.setVisibility(View.GONE);
                orderHolder.mOrderStatusTxt.setText(context.getString(R.string.order_status_no_pay));
                orderHolder.mOrderStatusTxt.setTextColor(ContextCompat.getColor(context, R
                        .color.order_status_no_pay_txt_color));

                // If the order has group-buying data whose finish time is at most 2 hours after
                // currentTime, the countdown runs to that finish time. Otherwise it runs to 2
                // hours after creation: created 30 minutes before currentTime gives 7,200,000 -
                // 1,800,000 = 5,400,000 ms.
                if (order.getGroupBuyingModel() != null && (order.getGroupBuyingModel().getFinishAt() -
                        currentTime) <= MAX_ORDER_PAY_DURATION) {
                    countDuration = (order.getGroupBuyingModel().getFinishAt() - currentTime);
                } else {
                    countDuration = MAX_ORDER_PAY_DURATION + createdAt - currentTime;
                }

                // When no time is left, the countdown text is hidden and no timer is started.
                if (countDuration <= 0) {
                    orderHolder.mCountDownTxt.setVisibility(View.GONE);
                    break;
                }

                orderHolder.mCountDownTxt.setVisibility(View.VISIBLE);
                // Ticks once per second for countDuration milliseconds and then calls onFinish
                // once.
                orderHolder.countDownTimer = new CountDownTimer(countDuration, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        /**
                         * 防止空指针
                         * */
                        if (orderHolder.mCountDownTxt != null) {
                            // Splits the remaining time into hours, minutes and seconds. Example:
                            // 5,399,500 ms gives 5399 s, which is 89 min and 59 s, which is 1 h 29
                            // min, so the text reads "01:29:59" if formatTwoDigits pads to two
                            // digits.
                            long totalSeconds = millisUntilFinished / 1000;
                            long totalMinutes = totalSeconds / 60;
                            long second = totalSeconds % 60;
                            long minute = totalMinutes % 60;
                            long hour = totalMinutes / 60;
                            String countStr = NumberFormatUtil.formatTwoDigits(hour) + ":" +
                                    NumberFormatUtil
                                            .formatTwoDigits
                                                    (minute) + ":" +
                                    NumberFormatUtil.formatTwoDigits(second);
                            orderHolder.mCountDownTxt.setText(countStr);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // On expiry the order is marked cancelled and the row's current position
                        // is redrawn, which takes the cancel branch.
                        order.setStatus("cancel");
                        // The position is read when the timer finishes, because the row may have
                        // moved since it was bound; a row no longer in the adapter is not redrawn.
                        int currentPosition = orderHolder.getAdapterPosition();
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            notifyItemChanged(currentPosition);
                        }
                    }
                };
                orderHolder.countDownTimer.start();
                break;
            case ORDER_STATUS_CANCEL:
                orderHolder.mPayMoneyTxt.setVisibility(View.GONE);
                orderHolder.mCancelOrderTxt.setVisibility(View.GONE);
                orderHolder.mConfirmGetProductTxt.setVisibility(View.GONE);
                orderHolder.mSeeLogisticsTxt.setVisibility(View.GONE);
                orderHolder.mDelOrderTxt.setVisibility(View.VISIBLE);
                orderHolder.mBottomMenuBox.setVisibility(View.VISIBLE);
                orderHolder.mCountDownTxt.setVisibility(View.GONE);
                orderHolder.mEvaluationTxt.setVisibility(View.GONE);
                orderHolder.mOrderStatusTxt.setText(context.getString(R.string.order_status_cancel));
                orderHolder.mOrderStatusTxt.setTextColor(ContextCompat.getColor(context, R.color
                        .order_status_cancel_txt_color));
                break;
            case ORDER_STATUS_PAY_SUCCESS:
                orderHolder.mPayMoneyTxt.setVisibility(View.GONE);
                orderHolder.mCancelOrderTxt.setVisibility(View.GONE);
                orderHolder.mConfirmGetProductTxt.setVisibility(View.GONE);
                orderHolder.mSeeLogisticsTxt.setVisibility(View.GONE);
                orderHolder.mDelOrderTxt.setVisibility(View.GONE);
                orderHolder.mBottomMenuBox.setVisibility(View.GONE);
                orderHolder.mCountDownTxt.setVisibility(View.GONE);
                orderHolder.mEvaluationTxt.setVisibility(View.GONE);
                orderHolder.mOrderStatusTxt.setText(context.getString(R.string.order_status_ready));
                orderHolder.mOrderStatusTxt.setTextColor(ContextCompat.getColor(context, R.color
                        .order_status_ready_txt_color));
                break;
            case ORDER_STATUS_DELIVERED:
                orderHolder.mPayMoneyTxt.setVisibility(View.GONE);
                orderHolder.mCancelOrderTxt.setVisibility(View.GONE);
                orderHolder.mConfirmGetProductTxt.setVisibility(View.VISIBLE);
                orderHolder.mSeeLogisticsTxt.setVisibility(View.VISIBLE);
                orderHolder.mCountDownTxt.setVisibility(View.GONE);
                orderHolder.mDelOrderTxt.setVisibility(View.GONE);
                orderHolder.mEvaluationTxt.setVisibility(View.GONE);
                orderHolder.mBottomMenuBox.setVisibility(View.VISIBLE);
                orderHolder.mOrderStatusTxt.setText(context.getString(R.string.order_status_dilivered));
                orderHolder.mOrderStatusTxt.setTextColor(ContextCompat.getColor(context, R.color
                        .order_status_delivered_txt_color));
                break;
            case ORDER_STATUS_CONFIRMED:
                orderHolder.mPayMoneyTxt.setVisibility(View.GONE);
                orderHolder.mCancelOrderTxt.setVisibility(View.GONE);
                orderHolder.mConfirmGetProductTxt.setVisibility(View.GONE);
                orderHolder.mSeeLogisticsTxt.setVisibility(View.GONE);
                orderHolder.mDelOrderTxt.setVisibility(View.GONE);
                orderHolder.mCountDownTxt.setVisibility(View.GONE);
                orderHolder.mBottomMenuBox.setVisibility(View.VISIBLE);
                orderHolder.mEvaluationTxt.setVisibility(View.VISIBLE);
                // The style is reset to the "evaluate" look first, because the holder may last
                // have shown the "see evaluation" look.
                orderHolder.mEvaluationTxt.setBackgroundResource(R.drawable.black_order_txt_bg);
                orderHolder.mEvaluationTxt.setTextColor(ContextCompat.getColor(context, R.color.white));
                orderHolder.mEvaluationTxt.setText(R.string.evaluation);
                // Only an order with exactly one product can switch to "see evaluation"; orders
                // with several products always show the evaluate look.
                if (skuModels.size() == 1) {
                    if (skuModels.get(0).isEvaluationed()) {
                        orderHolder.mEvaluationTxt.setTextColor(ContextCompat.getColor(context, R.color
                                .black_60_alpha));
                        orderHolder.mEvaluationTxt.setBackgroundColor(Color.WHITE);
                        orderHolder.mEvaluationTxt.setText(R.string.order_see_evaluation);
                    }
                }
                orderHolder.mOrderStatusTxt.setText(context.getString(R.string.order_status_confirm));
                orderHolder.mOrderStatusTxt.setTextColor(ContextCompat.getColor(context, R.color
                        .order_status_confirmed_txt_color));
                break;
            case ORDER_STATUS_GROUP_INIT:
                // The group statuses hide only the whole bottom box, which also hides the buttons
                // inside it, without changing the visibility of each button.
                orderHolder.mBottomMenuBox.setVisibility(View.GONE);

                orderHolder.mOrderStatusTxt.setText(context.getString(R.string
                        .order_status_group_booking));
                orderHolder.mOrderStatusTxt.setTextColor(ContextCompat.getColor(context, R
                        .color.order_status_ready_txt_color));
                break;
            case ORDER_STATUS_GROUP_SHARE_STATISTICS:
                orderHolder.mBottomMenuBox.setVisibility(View.GONE);
                orderHolder.mOrderStatusTxt.setText(context.getString(R.string
                        .order_status_group_statistics));
                orderHolder.mOrderStatusTxt.setTextColor(ContextCompat.getColor(context, R
                        .color.order_status_ready_txt_color));
                break;
            case ORDER_STATUS_GROUP_FAIL:
                orderHolder.mBottomMenuBox.setVisibility(View.GONE);
                orderHolder.mOrderStatusTxt.setText(context.getString(R.string
                        .order_status_group_fail));
                orderHolder.mOrderStatusTxt.setTextColor(ContextCompat.getColor(context, R
                        .color.order_status_cancel_txt_color));
        }
        /**
         * 订单条目点击
         * */
        orderHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, order, orderHolder.getAdapterPosition());
                }
            }
        });

        /**
         * 去支付
         * */
        orderHolder.mPayMoneyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayClick(v, order, orderHolder.getAdapterPosition());
                }
            }
        });

        /**
         * 取消订单
         * */
        orderHolder.mCancelOrderTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v, order, orderHolder.getAdapterPosition());
                }
            }
        });
        /**
         * 确认收货
         * */
        orderHolder.mConfirmGetProductTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmReceiptClick(v, order, orderHolder.getAdapterPosition());
                }
            }
        });

        /**
         * 查看物流
         * */
        orderHolder.mSeeLogisticsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLogisticsClick(v, order, orderHolder.getAdapterPosition());
                }
            }
        });


        /**
         * 删除订单
         * */
        orderHolder.mDelOrderTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(v, order, orderHolder.getAdapterPosition());
                }
            }
        });

        /**
         * 评价
         * */
        orderHolder.mEvaluationTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEvaluationClick(v, order, orderHolder.getAdapterPosition());
                }
            }
        });

    }

    /**
     * Inflates and adds one product row for each of the first productCount entries, so
     * productCount must not exceed skuModels.size(). The caller empties the box first. Each entry
     * needs a SKU model with at least one image, because the first image fills the picture.
     */
    private void bindProducts(OrderHolder orderHolder, List<OrderSkuModel> skuModels, int productCount) {
        for (int i = 0; i < productCount; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_list_product_item,
                    orderHolder.mProductBox,
                    false);
            SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R
                    .id.order_product_img_sdv);
            TextView productName = (TextView) view.findViewById(R.id.order_product_name_zbtv);
            TextView specification = (TextView) view.findViewById(R.id.order_specification_tv);
            TextView productPrice = (TextView) view.findViewById(R.id.order_product_price_tv);
            TextView productNum = (TextView) view.findViewById(R.id.order_product_num_tv);
            OrderSkuModel sku = skuModels.get(i);
            sdv.setImageURI(sku.getSkuModel().getImages().get(0).getPictureUri());

            productName.setText(sku.getSkuModel().getProductModel().getName());
            specification.setText(sku.getSkuModel().getSimpleSpecificationStr());
            productPrice.setText(context.getString(R.string.price, NumberFormatUtil
                    .formatWithGrouping(sku.getSkuPrice())));
            // Quantity is shown as "X " followed by the count, for example "X 3".
            productNum.setText("X " + sku.getSkuCount());
            orderHolder.mProductBox.addView(view);
        }
    }

    /**
     * Holds one row's views for reuse. The fields are package-visible so the generated binding
     * class can assign them.
     */
    public static class OrderHolder extends RecyclerView.ViewHolder {
        /**
         * Timer for the unpaid-order countdown; the adapter creates it, replaces it and cancels
         * it, and it stays null for rows that never had one.
         */
        public CountDownTimer countDownTimer;

        @BindView(R.id.order_no_txt)
        TextView mOrderNoTxt;
        @BindView(R.id.order_status_txt)
        TextView mOrderStatusTxt;
        @BindView(R.id.products_box)
        LinearLayout mProductBox;
        @BindView(R.id.expand_txt)
        TextView mExpandTxt;
        @BindView(R.id.pay_money_txt)
        ZUIBoldTextView mPayMoneyTxt;
        @BindView(R.id.cancel_order_txt)
        ZUIBoldTextView mCancelOrderTxt;
        @BindView(R.id.confirm_get_product_txt)
        ZUIBoldTextView mConfirmGetProductTxt;
        @BindView(R.id.see_logistics_txt)
        ZUIBoldTextView mSeeLogisticsTxt;
        @BindView(R.id.del_order_txt)
        ZUIBoldTextView mDelOrderTxt;
        @BindView(R.id.bottom_menu_box)
        RelativeLayout mBottomMenuBox;
        @BindView(R.id.count_down_txt)
        ZUIBoldTextView mCountDownTxt;
        @BindView(R.id.buy_product_count)
        TextView mBuyProductCount;
        @BindView(R.id.all_buy_products_price_txt)
        ZUIBoldTextView mAllBuyProductsPriceTxt;
        @BindView(R.id.evaluation_txt)
        TextView mEvaluationTxt;

        public OrderHolder(View itemView) {
            super(itemView);
            // Fills every annotated field from itemView when the holder is created, so the fields
            // are ready before the first onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }
}
