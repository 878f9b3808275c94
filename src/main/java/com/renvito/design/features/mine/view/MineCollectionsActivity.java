/*
 * Shows a paged list whose items live in DailyListPresenter. The adapter is built over the
 * presenter's getItems() list, and the presenter drives the screen through the MineListView
 * callbacks below: it tells the adapter what changed and toggles the spinner and the empty view.
 * The first load starts from initViews and later ones come from pull-to-refresh.
 * RecyclerViewBuilder is given this activity as its listener, and the load-more callbacks at the
 * end all defer to the presenter. initListeners uses the adapter created in initViews, so it has
 * to run after it.
 */
package com.renvito.design.features.mine.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.custom.views.RecyclerSwipeHelper.RecyclerViewBuilder;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.view.DailyActivity;
import com.renvito.design.features.mine.presenter.DailyListPresenter;
import com.renvito.design.features.mine.view.adapter.MineCollectionsAdapter;
import com.renvito.design.features.mine.view.contract.MineListView;

/**
 * 收藏的每日文章（extra_model 传入的用户，没有时是登录用户），下拉刷新，滑到底加载下一页.
 */
public class MineCollectionsActivity extends AbsMvpSwipeBackTitleBarActivity<DailyListPresenter>
        implements MineListView, RecyclerViewBuilder.LoadMoreListener {

    private RecyclerView mRecyclerView;
    private View mEmptyViewLL;
    private PTRefreshLayout mRefreshLayout;
    private MineCollectionsAdapter adapter;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.mine_list_activity;
    }

    @NonNull
    @Override
    protected DailyListPresenter createPresenter(Context context) {
        return new DailyListPresenter(context, false);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.mine_collections);
    }

    @Override
    protected void initViews() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mEmptyViewLL = findViewById(R.id.ll_empty_view);
        mRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        ((TextView) findViewById(R.id.text_empty_tips)).setText(R.string.mine_list_empty_tips);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the presenter's list once; later pages reach the screen only
        // through the notify calls in notifyDataChanged, with no new list handed to the adapter.
        adapter = new MineCollectionsAdapter(this, getPresenter().getItems());
        mRecyclerView.setAdapter(adapter);
        // post queues the first refresh on the view's message queue, so it runs after the current
        // setup call has returned rather than in the middle of it.
        mRefreshLayout.post(() -> getPresenter().refresh());
    }

    @Override
    protected void initListeners() {
        RecyclerViewBuilder.with(mRecyclerView, this).build().setLoading(false);
        mRefreshLayout.setOnRefreshListener(() -> getPresenter().refresh());
        adapter.setOnItemClickListener(new OnItemClickListener<DailyModel>() {
            @Override
            public void onItemClick(View view, DailyModel daily, int position) {
                Intent intent = new Intent(MineCollectionsActivity.this, DailyActivity.class);
                // The tapped DailyModel travels under "extra_model"; putExtra accepts it only
                // because the model is Parcelable or Serializable.
                intent.putExtra("extra_model", daily);
                startActivity(intent);
            }
        });
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType type, int position, int count) {
        // Only an appended range is animated in place. For example, a second page of 10 after 20
        // rows arrives as position 20 and count 10 and inserts rows 20 to 29, while any other type
        // redraws the whole list.
        if (type == MvpLceRecyclerView.NotifyType.ItemRangeInsert) {
            adapter.notifyItemRangeInserted(position, count);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // The spinner follows the pullToRefresh flag, so a load reported with false turns it off.
        mRefreshLayout.setRefreshing(pullToRefresh);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // A failure only stops the spinner; no message is shown and the rows already loaded stay.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        mRefreshLayout.setRefreshing(false);
        // Only the empty view is toggled; the RecyclerView's own visibility is left as it is.
        mEmptyViewLL.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadNextPage();
    }

    @Override
    public boolean isLoading() {
        return getPresenter().isLoading();
    }

    @Override
    public boolean hasLoadedAllItems() {
        // Negated because the builder asks whether everything is loaded, while the presenter
        // reports whether more pages exist.
        return !getPresenter().hasMore();
    }
}
