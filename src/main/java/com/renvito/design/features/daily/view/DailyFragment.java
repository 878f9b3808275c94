/*
 * Shows daily items as a swipeable card stack fed by a DailyPresenter. initData starts a refresh
 * and wraps the presenter's list of DailyModel in a StackViewAdapter, so presenter callbacks only
 * need to notify the adapter. Through notifyDataChanged, a full reload hides the loading animation
 * and resets the stack, while other change types end a page load started by the stack's loadMore
 * callback. Tapping a card opens DailyActivity with that model. The data is refreshed again, if
 * expired, whenever the fragment resumes or is unhidden.
 */
package com.renvito.design.features.daily.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.StackCardLoadingView;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.presenter.DailyPresenter;
import com.renvito.design.features.daily.view.contract.DailyCommentView;
import com.renvito.design.features.daily.view.adapter.StackViewAdapter;
import com.renvito.design.features.user.view.LoginActivity;
import com.garvinex.suite.utils.toast.ToastUtils;
import com.drarivo.ui.stack.view.StackView;

public class DailyFragment extends AbsMvpFragment implements DailyCommentView, StackView.Callback {
    @BindView(R.id.stack_view)
    StackView mStackView;

    @BindView(R.id.loading_view_box)
    View mLoadingViewBox;
    @BindView(R.id.stack_loading_view)
    StackCardLoadingView mStackCardLoadingView;

    @BindView(R.id.empty_view_stub)
    ViewStubCompat mEmptyViewStub;

    @BindView(R.id.load_more_view)
    View mLoadMoreView;

    /**
     * Stays null until the first showEmpty(true); a stub inflates only once, so the inflated view
     * is kept and reused afterwards.
     */
    View emptyView;

    /**
     * Built over the list that getDailyModels returns; updates reach the stack through
     * notifyDataSetChanged in notifyDataChanged.
     */
    private StackViewAdapter stackAdapter;

    /**
     * The flag travels in the arguments under extra_is_new_user; bindArguments passes the whole
     * bundle on as extras.
     */
    public static Fragment newInstance(boolean isNewUser) {
        DailyFragment fragment = new DailyFragment();
        Bundle args = new Bundle();
        args.putBoolean("extra_is_new_user", isNewUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.daily_fragment;
    }

    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context context) {
        // Delegating to createDailyPresenter lets a subclass supply its own DailyPresenter; every
        // cast of getPresenter() to DailyPresenter here relies on the presenter being of that
        // type.
        return createDailyPresenter(context);
    }

    @NonNull
    protected DailyPresenter createDailyPresenter(Context context) {
        return new DailyPresenter(context);
    }

    @Override
    public void bindArguments(Bundle arguments) {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // With null arguments the login screen starts with no extras; otherwise every argument,
        // the new-user flag included, is copied over.
        if (arguments != null) {
            intent.putExtras(arguments);
        }

        startActivityForResult(intent, 1);
    }

    @Override
    protected void initListeners(View view) {
        // Depends on initData having run first. Before that, stackAdapter is null and this line
        // throws.
        stackAdapter.setOnItemClickListener(new OnItemClickListener<DailyModel>() {
            @Override
            public void onItemClick(View view, DailyModel item, int position) {
                StatisticsUtil.onEventWithParams("click_daily_stack_view", StatisticsUtil.buildDailyParams(item));
                Log.e("DailyFragment", "onItemClick: dailyModel.getContentWebViewUrl() = " + item.getContentWebViewUrl());
                Intent dailyIntent = new Intent(getContext(), DailyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_model", item);
                // The class loader is set so the receiving side can unparcel the DailyModel stored
                // under extra_model.
                dailyIntent.setExtrasClassLoader(DailyModel.class.getClassLoader());
                dailyIntent.putExtras(bundle);
                DailyFragment.this.startActivity(dailyIntent);
            }
        });
    }

    @Override
    protected void initViews(View view, Bundle bundle) {
    }

    @Override
    protected void initData() {
        ((DailyPresenter) getPresenter()).refresh();
        // The adapter must exist before notifyDataChanged arrives, because every branch there calls
        // stackAdapter.notifyDataSetChanged().
        stackAdapter = new StackViewAdapter(((DailyPresenter) getPresenter()).getDailyModels(), getContext());
        mStackView.setAdapter(stackAdapter);
        mStackView.setCallBack(this);
    }

    @Override
    public void onIndexChanged(int i) {

    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {

    }

    @Override
    public void showTitle(String title) {
        ToastUtils.show(getContext(), title);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            mLoadingViewBox.setVisibility(View.VISIBLE);
            mStackCardLoadingView.setVisibility(View.VISIBLE);
            mStackCardLoadingView.startAnimation();
        } else {
            // Hiding is asynchronous: the stack is reset and shown only after the loading
            // animation reports it has finished, not when showLoading returns.
            mStackCardLoadingView.hide(new StackCardLoadingView.LoadingFinishedListener() {
                @Override
                public void onLoadingFinished() {
                    mStackView.resetStack();
                    mLoadingViewBox.setVisibility(View.GONE);
                    mStackView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void showEmpty(boolean show) {
        if (show) {
            if (emptyView == null) {
                emptyView = mEmptyViewStub.inflate();
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((DailyPresenter) getPresenter()).refresh();
                    }
                });
            }
            emptyView.setVisibility(View.VISIBLE);

            // INVISIBLE rather than GONE keeps the loading box and the stack in the layout while
            // they are hidden.
            mLoadingViewBox.setVisibility(View.INVISIBLE);
            mStackView.setVisibility(View.INVISIBLE);
        } else {
            // The empty view may never have been inflated, so it is hidden only if it exists; the
            // stack is shown either way.
            if (emptyView != null) {
                emptyView.setVisibility(View.INVISIBLE);
            }
            mStackView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void setLoadingMore(boolean isLoading) {
        mLoadMoreView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadMore() {
        ((DailyPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void setCommentsVisible(boolean show) {

    }

    @Override
    public void showDailyContent() {
        // Every loaded daily is already a card of the stack, the first one included.
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType type, int start, int count) {
        // A full reload, for example after refresh, ends the initial loading state;
        // showLoading(false) then resets the stack once the animation ends.
        if (type == MvpLceRecyclerView.NotifyType.DataSetChanged) {
            stackAdapter.notifyDataSetChanged();
            showLoading(false);
        } else {
            // Any other type is taken as the end of a page load: the load-more indicator is
            // hidden, and the whole adapter is notified rather than the start..count range.
            setLoadingMore(false);
            stackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again, like onResume below, asks the presenter to refresh only if its
        // data has expired.
        if (!hidden) {
            ((DailyPresenter) getPresenter()).refreshIfExpired();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DailyPresenter) getPresenter()).refreshIfExpired();
    }
}
