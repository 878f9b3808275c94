/*
 * Base fragment for a paged list of designers. Subclasses supply the list presenter, the adapter
 * and loadData, and this class wires pull-to-refresh, load-more paging, follow and unfollow, and
 * opening the detail screen. It creates two presenters together: the list presenter owns the
 * designers and the paging state, and a DesignerFollowPresenter handles follow changes, whose
 * results come back through showFollowState. The list presenter reports changes through
 * notifyDataChanged, which updates the adapter and shows an end-of-list decoration once the last
 * page has loaded.
 */
package com.renvito.design.features.designer.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.fragment.multipresenter.AbsMultiMvpFragment;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.DividerItemDecoration;
import com.renvito.design.common.recyclerview.EndDividerItemDecoration;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.custom.views.LoadingViewHolderFactory;
import com.renvito.design.custom.views.RecyclerSwipeHelper.RecyclerViewBuilder;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.presenter.DesignerFollowPresenter;
import com.renvito.design.features.designer.presenter.DesignerListPresenter;
import com.renvito.design.features.designer.view.activity.DesignerDetailActivity;
import com.renvito.design.features.designer.view.adapter.DesignerAdapter;
import com.renvito.design.features.designer.view.contract.DesignerFollowView;
import com.renvito.design.features.designer.view.contract.ShopListView;
import com.renvito.design.features.discover.view.PageVisibilityListener;
import com.renvito.design.features.user.view.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计师主页列表的fragment基类
 */
public abstract class AbsDesignerListFragment extends AbsMultiMvpFragment
        implements
        RecyclerViewBuilder.LoadMoreListener,
        ShopListView,
        DesignerFollowView,
        PageVisibilityListener {
    /**
     * Created by the subclass in createPresenters. It holds the designer list, the paging state
     * and the loading flag that every list callback here reads through getPresenter().
     */
    protected DesignerListPresenter presenter;

    /**
     * Sends follow and unfollow requests for a single row and reports the outcome through
     * showFollowState with the same position.
     */
    protected DesignerFollowPresenter followPresenter;
    /**
     * Built in initViews and attached only while the presenter reports the last page. A full
     * reload removes it again.
     */
    protected RecyclerView.ItemDecoration endDecoration;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    protected PTRefreshLayout mPTRefreshLayout;
    @BindView(R.id.empty_view_stub)
    protected ViewStubCompat mEmptyViewStub;
    protected DesignerAdapter adapter;
    protected View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.designer_fragment;
    }

    @Override
    public void startLogin(Bundle extras) {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The login screen is opened for a result, so 257 is the request code that
        // onActivityResult receives when it closes.
        startActivityForResult(intent, 257);
    }

    @Override
    protected void initListeners(View view) {
        // A pull gesture reloads the list from the first page. The spinner is turned off again by
        // notifyDataChanged or showError.
        mPTRefreshLayout.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().refresh();
            }

        });

        // adapter is created in initViews, which must run before this point or the call throws a
        // NullPointerException.
        adapter.setItemClickListener(new OnItemClickListener<DesignerModel>() {
            @Override
            public void onItemClick(View view, final DesignerModel model, final int position) {
                String eventName;

                // Each click inside a row lands here. Only the follow button, identified by its
                // view id, toggles the follow state; any other view in the row opens the detail
                // screen.
                if (view.getId() != R.id.ripple_view_follow) {
                    // 去设计师详情页面
                    Intent intent = new Intent(getActivity(), DesignerDetailActivity.class);
                    intent.putExtra("extra_model", model);
                    intent.putExtra("extra_position", position);
                    // The detail screen gets the model and its row position and is opened for a
                    // result with request code 22.
                    startActivityForResult(intent, 22);
                    eventName = "click_designer_list_item";
                } else {
                    // 关注/取消关注
                    if (model.isFollowed()) {
                        // An unfollow needs confirmation first. followPresenter.unfollow runs only
                        // on the positive button, and the negative button just closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(getString(R.string.unfollow_tips, model.getName()));
                        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                followPresenter.unfollow(model, position);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), null);
                        builder.show();
                        eventName = "click_designer_list_unfollow";
                    } else {
                        followPresenter.follow(model, position);
                        eventName = "click_designer_list_item_follow";
                    }
                }

                // The statistics event is logged when the row is clicked, so an unfollow is
                // counted even if the dialog is then cancelled.
                StatisticsUtil.onEventWithParams(eventName, StatisticsUtil.buildDesignerParams(model));
            }
        });
    }

    @Override
    protected void initRecyclerView(View view, Bundle savedInstanceState) {
        // The builder takes this fragment as its LoadMoreListener, so paging is driven by
        // hasLoadedAllItems, isLoading and onLoadMore below.
        RecyclerViewBuilder.with(mRecyclerView, this)
                .setPreloadCount(2)
                .setLoadMoreEnabled(true)
                .setLoadingViewHolderFactory(new LoadingViewHolderFactory())
                .build()
                .setLoading(false);
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType notifyType, int positionStart, int itemCount) {
        // DataSetChanged marks a full reload, so the spinner stops and the end decoration is
        // dropped until the last page is known again.
        switch (notifyType) {
            case DataSetChanged:
                adapter.notifyDataSetChanged();
                mPTRefreshLayout.setRefreshing(false);
                mRecyclerView.removeItemDecoration(endDecoration);
                break;
            case ItemRangeInsert:
                adapter.notifyItemRangeInserted(positionStart, itemCount);
                break;
            case ItemChanged:
                adapter.notifyItemChanged(positionStart);
                break;
        }

        // The decoration is removed before it is added because addItemDecoration would otherwise
        // register it a second time on each later update of the last page.
        if (getPresenter().isLastPage()) {
            mRecyclerView.removeItemDecoration(endDecoration);
            mRecyclerView.addItemDecoration(endDecoration);
        }
    }

    @Override
    public void showFollowState(DesignerModel model, int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        mPTRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadNextPage();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mPTRefreshLayout.setRefreshing(refreshing);
    }

    @NonNull
    @Override
    protected List<MvpPresenter> createPresenters(Context context) {
        // The subclass's presenter is stored in the field before the list is built, so
        // getPresenter() works from then on.
        presenter = createPresenter(context);
        followPresenter = new DesignerFollowPresenter(context);

        List<MvpPresenter> presenters = new ArrayList<>();
        presenters.add(presenter);
        presenters.add(followPresenter);

        return presenters;
    }

    @Override
    protected void initViews() {
        adapter = createAdapter();
        endDecoration = new EndDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.end));

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // With change animations off and zero add and remove durations, the notifyItemChanged call
        // after a follow toggle updates the row in place, and new pages appear without an
        // animation.
        defaultItemAnimator.setSupportsChangeAnimations(false);
        defaultItemAnimator.setAddDuration(0);
        defaultItemAnimator.setRemoveDuration(0);
        mRecyclerView.setItemAnimator(defaultItemAnimator);

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // Rows are separated by black lines of item_margin_small height, and no line is drawn
        // after the final row.
        divider.setDrawLastDivider(false);
        divider.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.black)));
        divider.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.item_margin_small));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(adapter);

        // A refresh is requested only when the presenter holds no designers yet. It is posted to
        // the RecyclerView so that it runs after the current setup has finished.
        if (getPresenter().getDesigners().isEmpty()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    getPresenter().refresh();
                }
            });
        }
    }

    @Override
    public void showEmpty(boolean visible) {
        // The stub is inflated only when the empty view is first needed, and the result is cached.
        // Hiding before any inflation does nothing.
        if (visible) {
            if (emptyView == null) {
                inflateEmptyView();
            }
            emptyView.setVisibility(View.VISIBLE);
        } else if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("RestrictedApi")
    protected void inflateEmptyView() {
        // A ViewStub can be inflated only once, which is why the inflated view is kept in
        // emptyView. Tapping it retries with a full refresh.
        emptyView = mEmptyViewStub.inflate();
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().refresh();
            }
        });
    }

    @Override
    public boolean hasLoadedAllItems() {
        return getPresenter().isLastPage();
    }

    @Override
    public boolean isLoading() {
        return getPresenter().isLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached empty view belongs to the old view hierarchy. Clearing it makes the next view
        // inflate its own stub.
        emptyView = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming the visible pager page loads data and then calls onShow. Becoming invisible
        // does nothing.
        if (isVisibleToUser) {
            loadData();
            onShow();
        }
    }

    @Override
    public void onPageVisibilityChanged(boolean hidden) {
        // The same sequence runs when a parent reports this page is no longer hidden, as
        // DesignerFragments does from onHiddenChanged.
        if (!hidden) {
            loadData();
            onShow();
        }
    }

    /**
     * Hook called after loadData each time the page becomes visible. It does nothing by default.
     */
    protected void onShow() {

    }

    public abstract DesignerListPresenter createPresenter(Context context);

    protected abstract void loadData();

    public DesignerListPresenter getPresenter() {
        return presenter;
    }

    protected abstract DesignerAdapter createAdapter();
}
