/*
 * Shows the user's messages in a pull-to-refresh RecyclerView and passes every list action to a
 * MessageListPresenter. The adapter reads the presenter's own message list, so the presenter
 * changes the data and this activity only redraws it through notifyDataChanged. The activity also
 * answers the other MessageView calls: setRefreshing, showEmpty and the delete feedback. The first
 * load posted from initViews, the pull gesture, onRefresh and load-more paging all go to the same
 * presenter, which also answers isLoading and hasLoadedAllItems. Item taps open a comment detail,
 * a user page or a web page.
 */
package com.renvito.design.features.message.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.custom.views.RecyclerSwipeHelper.RecyclerViewBuilder;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.view.CommentDetailActivity;
import com.renvito.design.features.comment.view.CommentDividers;
import com.renvito.design.features.message.model.MessageModel;
import com.renvito.design.features.message.presenter.MessageListPresenter;
import com.renvito.design.features.message.view.adapter.MessageAdapter;
import com.renvito.design.features.message.view.contract.MessageView;
import com.renvito.design.features.mine.view.UserCenterActivity;
import com.renvito.design.features.user.model.UserModel;
import com.garvinex.suite.utils.toast.ToastUtils;
import com.renvito.design.features.common.view.WebActivity;

public class MessageActivity extends AbsMvpSwipeBackTitleBarActivity implements RecyclerViewBuilder.LoadMoreListener, MessageView {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    PTRefreshLayout mRefreshLayout;

    @BindView(R.id.empty_view_stub) ViewStubCompat mEmptyViewStub;
    /**
     * Null until showEmpty(true) first inflates the stub. A stub can be inflated only once, so
     * this field keeps the result for every later toggle.
     */
    View emptyView;
    MessageAdapter adapter;

    private void inflateEmptyView() {
        emptyView = mEmptyViewStub.inflate();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.message_activity;
    }

    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    /**
     * Turns the presenter's change kind into the matching adapter call. ItemChanged uses only
     * positionStart, so the itemCount passed with it does not matter. A type not listed here
     * refreshes nothing.
     */
    @Override
    public void notifyDataChanged(NotifyType type, int positionStart, int itemCount) {
        Log.e("MessageActivity", "showContent: ");
        switch (type) {
            case DataSetChanged:
                adapter.notifyDataSetChanged();
                break;
            case ItemRangeInsert:
                adapter.notifyItemRangeInserted(positionStart,itemCount);
                break;
            case ItemChanged:
                adapter.notifyItemChanged(positionStart);
                break;
        }
    }

    /**
     * Puts off the real delete of commentModel until the bar goes away. The presenter's
     * deleteComment runs after a timeout, a swipe or a replacement, but not after a tap on Cancel.
     */
    @Override
    public void showDeleteSnackbar(final CommentModel commentModel) {
        Snackbar bar = Snackbar.make(mRecyclerView, R.string.delete_success, Snackbar.LENGTH_LONG)
                .setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        // DISMISS_EVENT_ACTION marks a tap on the bar's action. Every other
                        // dismiss event commits the delete.
                        if (event != DISMISS_EVENT_ACTION) {
                            ((MessageListPresenter) getPresenter()).deleteComment(commentModel);
                        }
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }
                });
        // The listener is empty on purpose. Setting an action is what shows the Cancel button, and
        // tapping it dismisses the bar with DISMISS_EVENT_ACTION, which skips the delete above.
        bar.setAction(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bar.show();
    }

    @Override
    public void showError(Throwable error, boolean pullToRefresh) {
    }

    /**
     * Load-more callback from the paging helper that initViews attaches. It asks the presenter for
     * the next page.
     */
    @Override
    public void onLoadMore() {
        ((MessageListPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Called by createPresenter. A subclass can override it to supply a different
     * MessageListPresenter.
     */
    @NonNull
    protected MessageListPresenter newPresenter(Context context) {
        return new MessageListPresenter(context);
    }

    @Override
    protected void initViews() {
        // The adapter reads the list returned by the presenter. Changes made by the presenter
        // reach the screen only through notifyDataChanged.
        adapter = new MessageAdapter(((MessageListPresenter) getPresenter()).getMessages(), getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        RecyclerViewBuilder.with(mRecyclerView, this).build();
        mRecyclerView.addItemDecoration(CommentDividers.createCommentDivider(getContext()));
        mRecyclerView.addItemDecoration(CommentDividers.createBottomBarDivider(getContext()));
        // The first load is queued on the UI thread rather than run inline, so it starts after
        // initViews returns and the refresh layout is set up.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                ((MessageListPresenter) getPresenter()).loadFirstPage();
            }
        });
    }

    @Override
    public void showEmpty(boolean show) {
        if (show) {
            // Inflate on the first show only. Later calls reuse the same view.
            if (emptyView == null) {
                inflateEmptyView();
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // If the stub was never inflated there is nothing to hide, and it stays uninflated.
            if (emptyView == null) {
                return;
            }
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isLoading() {
        return ((MessageListPresenter) getPresenter()).isLoading();
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // Needs the adapter that initViews creates, so initViews must run before this method.
        adapter.setItemListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onCommentClick(View v, MessageModel messageModel, int position) {
                // The detail screen opens only when the comment has a top comment. In every case
                // the message is then marked read.
                if (messageModel.getCommentModel().getTopComment() != null) {
                    Intent intent = new Intent(getContext(), CommentDetailActivity.class);
                    intent.putExtra("extra_model", messageModel.getCommentModel().getTopComment());
                    startActivityForResult(intent, 1);
                }

                messageModel.setRead(true);
                // Rebinds just this row so its unread dot disappears. The -1 is ignored for
                // ItemChanged.
                notifyDataChanged(NotifyType.ItemChanged, position, -1);
            }

            @Override
            public void onAvatarClick(View v, UserModel user, int position) {
                Intent intent = new Intent(getContext(), UserCenterActivity.class);
                intent.putExtra("extra_model", user);
                startActivity(intent);
            }

            @Override
            public void onLinkClick(View v, MessageModel messageModel, int position) {
                // A null or empty link makes the tap do nothing.
                if (!TextUtils.isEmpty(messageModel.getLinkUrl())) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("URL", messageModel.getLinkUrl());
                    startActivity(intent);
                }
            }
        });
        // The pull gesture reloads from page one, the same as the first load.
        mRefreshLayout.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((MessageListPresenter) getPresenter()).loadFirstPage();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.message);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Lets the paging helper stop asking for more once the presenter reports the last page.
     */
    @Override
    public boolean hasLoadedAllItems() {
        return ((MessageListPresenter) getPresenter()).isLastPage();
    }

    /**
     * The MessageView entry point for a refresh. It also restarts from the first page.
     */
    @Override
    public void onRefresh() {
        ((MessageListPresenter) getPresenter()).loadFirstPage();
    }

    @Override
    public void showDeleteFailed() {
        ToastUtils.show(getContext(), getString(R.string.delete_comment_failed));
    }


}
