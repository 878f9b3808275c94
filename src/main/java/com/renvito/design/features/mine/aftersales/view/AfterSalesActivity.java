/*
 * Activity for the after-sales screen, built on the swipe-back title-bar MVP base. It supplies the
 * after_sales_activity layout, the after_sales_title string and a new AfterSalesPresenter, and
 * registers itself as the click listener on the customer chat row. initViews and initData are
 * empty, and onCreate and onDestroy only call the base class.
 */
package com.renvito.design.features.mine.aftersales.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.features.mine.aftersales.presenter.AfterSalesPresenter;
import com.renvito.design.features.mine.aftersales.view.contract.AfterSalesView;

public class AfterSalesActivity extends AbsMvpSwipeBackTitleBarActivity<AfterSalesPresenter> implements View.OnClickListener,
        AfterSalesView {


    /**
     * Filled in by AfterSalesActivity_ViewBinding from customer_chat_ll, and set back to null when
     * that binding is unbound.
     */
    @BindView(R.id.customer_chat_ll)
    LinearLayout mCustomerChatLl;


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.after_sales_activity;
    }

    @NonNull
    @Override
    protected AfterSalesPresenter createPresenter(Context context) {
        return new AfterSalesPresenter(context);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // Clicks on this row arrive in this activity's onClick, which switches on the view id.
        mCustomerChatLl.setOnClickListener(this);

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.after_sales_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_chat_ll:

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


}
