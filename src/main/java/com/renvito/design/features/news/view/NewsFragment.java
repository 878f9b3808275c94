/*
 * Shows a vertical news list inside a swipe-refresh container, with an empty-state view bound next
 * to it. The base fragment gets the layout from getLayoutId and the presenter from
 * createPresenter. initData then builds the adapter and a spacing decoration and attaches both to
 * mRecyclerView, so the view fields must already be bound when it runs.
 */
package com.renvito.design.features.news.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.common.recyclerview.DividerItemDecoration;
import com.renvito.design.features.discover.sale.view.iview.SaleView;
import com.renvito.design.features.news.presenter.NewsPresenter;
import com.renvito.design.features.news.view.adapter.NewsAdapter;

/**
 * 资讯 News
 */

public class NewsFragment extends AbsMvpFragment implements SaleView {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty_view)
    View mEmptyViewLL;

    private NewsAdapter adapter;

    @Override
    protected void initData() {
        // The adapter is created here and kept in a field, so each call to initData replaces it.
        adapter = new NewsAdapter(getContext());
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // The divider is transparent, so the decoration only adds space between rows and draws no
        // line.
        mDividerItemDecoration.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mDividerItemDecoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.item_margin_large));
        // With the first divider enabled, a gap is also left above the first row, not only between
        // rows.
        mDividerItemDecoration.setDrawFirstDivider(true);
        // The top gap is the large margin plus the small margin; for example, with 16px and 8px
        // the first row starts 24px down while later rows are 16px apart.
        mDividerItemDecoration.setFirstDividerHeight(getResources().getDimensionPixelOffset(R.dimen.item_margin_large) + getResources().getDimensionPixelOffset(R.dimen.item_margin_small));
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners(View view) {

    }

    @Override
    protected void initViews(View view, android.os.Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment;
    }

    @NonNull
    @Override
    protected com.renvito.design.base.mvp.BasePresenter createPresenter(Context mContext) {
        // The presenter gets the context that the base class passes in, not the fragment itself.
        return new NewsPresenter(mContext);
    }
}
