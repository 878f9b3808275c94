/*
 * Displays the logistics details for one order: status, supplier and tracking number text, plus a
 * vertical step view of logistics entries. The presenter comes from newPresenter and holds the
 * loaded logistics, and the activity casts getPresenter() to LogisticsDetailPresenter each time it
 * needs it. A refresh runs once after the views are set up, and again on pull-to-refresh or on a
 * tap on the network error view. The presenter answers through the OrderLoadView callbacks:
 * setRefreshing drives the pull indicator, showEmpty fills the views, and setLoadingMore toggles
 * the error view.
 */
package com.renvito.design.features.order.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.custom.views.stepview.VerticalStepView;
import com.renvito.design.features.order.presenter.LogisticsDetailPresenter;
import com.renvito.design.features.order.view.contract.OrderLoadView;
import com.renvito.design.features.order.view.adapter.StepViewAdapter;

public class LogisticsDetailActivity extends AbsMvpSwipeBackTitleBarActivity implements OrderLoadView {

    @BindView(R.id.logistics_status_txt)
    TextView mLogisticsStatusTxt;
    @BindView(R.id.logistics_source_txt)
    TextView mLogisticsSourceTxt;
    @BindView(R.id.logistics_id_txt)
    TextView mLogisticsIdTxt;
    @BindView(R.id.swipe_refresh_layout)
    PTRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.step_view)
    VerticalStepView mStepView;
    @BindView(R.id.logistics_view_box)
    ViewGroup mLogisticsViewBox;
    /**
     * The stub is inflated only on the first setLoadingMore(true). Until then the error view takes
     * no layout.
     */
    @BindView(R.id.empty_network_view_stub)
    ViewStub mNetworkEmptyViewStub;

    /**
     * Replaced with a new adapter on every showEmpty call.
     */
    private StepViewAdapter adapter;
    /**
     * Null until the first setLoadingMore(true). After that it holds the view inflated from
     * mNetworkEmptyViewStub.
     */
    private View emptyView;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.logistics_detail_activity;
    }

    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        // newPresenter is protected, so a subclass can supply the presenter. Every cast in this
        // class still requires it to be a LogisticsDetailPresenter.
        return newPresenter(context);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    @NonNull
    protected LogisticsDetailPresenter newPresenter(Context context) {
        return new LogisticsDetailPresenter(context);
    }

    @Override
    protected void initViews() {
        // Posted instead of called directly, so the first refresh runs on a later turn of the main
        // loop, after the current setup call has returned.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ((LogisticsDetailPresenter) getPresenter()).refresh();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((LogisticsDetailPresenter) getPresenter()).refresh();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.logistics_detail);
    }

    /**
     * Shows the logistics box and fills it with the loaded logistics data.
     */
    @Override
    public void showEmpty() {
        mLogisticsViewBox.setVisibility(View.VISIBLE);
        // The three setText calls and the adapter below all read getLogistics(), so the presenter
        // must hold non-null logistics before calling this.
        mLogisticsStatusTxt.setText(((LogisticsDetailPresenter) getPresenter()).getLogistics().getStatus());
        mLogisticsSourceTxt.setText(((LogisticsDetailPresenter) getPresenter()).getLogistics().getSupplier());
        mLogisticsIdTxt.setText(((LogisticsDetailPresenter) getPresenter()).getLogistics().getLogisticsNum());

        // A fresh adapter is built over the current logistics entries and set on the step view, so
        // a second load does not reuse the old adapter.
        adapter = new StepViewAdapter(((LogisticsDetailPresenter) getPresenter()).getLogistics().getLogisticsInfos(), getActivityContext());
        mStepView.setAdapter(adapter);
    }

    private void initEmptyView() {
        // A ViewStub can be inflated only once, because inflating removes it from its parent. The
        // emptyView null check in setLoadingMore keeps this to one call.
        emptyView = mNetworkEmptyViewStub.inflate();
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("LogisticsDetailActivity", "onClick: ");
                ((LogisticsDetailPresenter) getPresenter()).refresh();
            }
        });
    }

    /**
     * Shows or hides the network error view, inflating it on first use.
     */
    @Override
    public void setLoadingMore(boolean loadingMore) {
        if(loadingMore){
            if(emptyView ==null){
                initEmptyView();
            }
            emptyView.setVisibility(View.VISIBLE);
        }else {
            // If the error view was never shown, there is nothing to hide, and inflating it only
            // to hide it would be wasted.
            if(emptyView == null)
                return;
            emptyView.setVisibility(View.GONE);
        }
    }
}
