/*
 * Shows a list of comments in a pull-to-refresh RecyclerView with paged loading, deletion with
 * undo, and an empty-state panel. ArticleCommentPresenter owns the comment list, and the adapter
 * is built over that same list, so the presenter changes the data and then calls back through
 * notifyDataChanged, showEmpty, setRefreshing or showError to update the views. The fields are
 * bound in onCreateView, initViews then makes the end divider and the load-more helper, and
 * initData attaches the adapter and posts the first refresh. Every cast of getPresenter() relies
 * on createCommentPresenter returning an ArticleCommentPresenter.
 */
package com.renvito.design.features.comment.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.EndDividerItemDecoration;
import com.renvito.design.custom.views.LoadingViewHolderFactory;
import com.renvito.design.custom.views.RecyclerSwipeHelper;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.presenter.ArticleCommentPresenter;
import com.renvito.design.features.comment.view.adapter.CommentShowAdapter;
import com.renvito.design.features.comment.view.contract.CommentSimpleView;
import com.renvito.design.features.user.view.LoginActivity;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.util.List;

public class EvaluationFragment extends AbsMvpFragment
        implements View.OnClickListener,
        RecyclerSwipeHelper.RecyclerViewBuilder.LoadMoreListener,
        CommentSimpleView, CommentShowAdapter.CommentActionListener {
    @BindView(R.id.evaluation_rv)
    RecyclerView mEvaluationRv;
    @BindView(R.id.evaluation_srl)
    SwipeRefreshLayout mEvaluationSrl;
    @BindView(R.id.txt_empty_tips)
    ImageView mTxtEmptyTips;
    @BindView(R.id.ll_empty_comment_view)
    ScrollView mLlEmptyCommentView;
    @BindView(R.id.network_err_img)
    ImageView mNetworkErrImg;
    @BindView(R.id.text_empty_tips)
    TextView mTextEmptyTips;
    @BindView(R.id.error_view_box)
    LinearLayout mErrorViewBox;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    @BindView(R.id.empty_comment_tip_tv)
    TextView mEmptyCommentTipTv;

    /**
     * One divider instance that notifyDataChanged attaches below the last row once the list has
     * ended, and detaches on each full data reload.
     */
    private RecyclerView.ItemDecoration endDecoration;
    /**
     * Built in initData over the presenter's own list and null before then, so no data callback
     * may reach notifyDataChanged earlier.
     */
    private CommentShowAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.evaluation_fragment;
    }

    /**
     * Goes through createCommentPresenter so a subclass can swap the presenter while keeping the
     * ArticleCommentPresenter type the casts expect.
     */
    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        return createCommentPresenter(context);
    }

    @Override
    public void onReply(int position) {

    }

    @Override
    public void onReport(int position, int subPosition) {

    }

    @Override
    public void onShowAllReplies(CommentModel model) {
    }

    @Override
    public void showComments(List<CommentModel> comments) {

    }

    /**
     * Copies any supplied arguments onto an intent for LoginActivity and starts it with request
     * code 1; a null bundle still launches it, just without extras.
     */
    @Override
    public void bindArguments(Bundle bundle) {
        Intent passIntent = new Intent(getContext(), LoginActivity.class);
        if (bundle != null) {
            passIntent.putExtras(bundle);
        }

        startActivityForResult(passIntent, 1);
    }

    @Override
    protected void initListeners(View view) {
        mTextEmptyTips.setOnClickListener(this);
        // A swipe reloads from the first page; setRefreshing(false) in notifyDataChanged stops the
        // spinner again.
        mEvaluationSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ArticleCommentPresenter) getPresenter()).refresh();
            }
        });
    }

    @Override
    public void onSubReplyClick(int position, int subPosition) {

    }

    /**
     * Exactly one of the empty panel and the refresh layout stays visible, so hiding the list also
     * hides its swipe gesture.
     */
    @Override
    public void showEmpty(boolean empty) {
        if (empty) {
            mEmptyCommentTipTv.setText(getString(R.string.comment_evaluation_no_evaluation));
            mLlEmptyCommentView.setVisibility(View.VISIBLE);
            mEvaluationSrl.setVisibility(View.GONE);
        } else {
            mLlEmptyCommentView.setVisibility(View.GONE);
            mEvaluationSrl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns each presenter change into the matching adapter notification, and the refresh spinner
     * is stopped first whichever kind of change arrives.
     */
    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType notifyType, int startPosition, int itemCount) {
        setRefreshing(false);
        // A full reload drops the end divider and then falls through to the check at the bottom,
        // which puts it back if the list is already complete.
        if (notifyType == MvpLceRecyclerView.NotifyType.DataSetChanged) {
            adapter.notifyDataSetChanged();
            mEvaluationRv.removeItemDecoration(endDecoration);
        } else if (notifyType == MvpLceRecyclerView.NotifyType.ItemInsert) {
            adapter.notifyItemInserted(startPosition);
            mEvaluationRv.scrollToPosition(startPosition);
            // Single-item inserts, changes and removals return early, so the end divider is left
            // as it was.
            return;
        } else if (notifyType == MvpLceRecyclerView.NotifyType.ItemChanged) {
            adapter.notifyItemChanged(startPosition);
            mEvaluationRv.scrollToPosition(startPosition);
            return;
        } else if (notifyType == MvpLceRecyclerView.NotifyType.ItemRemoved) {
            adapter.notifyItemRemoved(startPosition);
            // Rebinding from the removed position onward refreshes the position each later row
            // reports to its listeners, since those rows shift up by one.
            adapter.notifyItemRangeChanged(startPosition, adapter.getItemCount());
            return;
        } else if (notifyType == MvpLceRecyclerView.NotifyType.ItemRangeInsert) {
            adapter.notifyItemRangeInserted(startPosition, itemCount);
        }
        // The divider is shown only when no further page exists and at least 4 comments are
        // loaded; with 5 comments and no next page it is added, with 3 it is not.
        if (!((ArticleCommentPresenter) getPresenter()).isHasNext()
                && ((ArticleCommentPresenter) getPresenter()).getComments().size() >= 4) {
            mEvaluationRv.addItemDecoration(endDecoration);
        }
    }

    /**
     * A subPosition of -1 picks a top-level comment; any other value picks that reply inside the
     * comment's bottom comment list, and both are passed on so the presenter knows which one to
     * delete.
     */
    @Override
    public void onDelete(int position, int subPosition) {
        CommentModel comment = null;
        CommentModel subComment = null;
        if (subPosition == -1) {
            comment = ((ArticleCommentPresenter) getPresenter()).getComments().get(position);
        } else {
            comment = ((ArticleCommentPresenter) getPresenter()).getComments().get(position);
            subComment = ((ArticleCommentPresenter) getPresenter()).getComments().get(position).getmBottomCommentsList().get(subPosition);
        }
        ((ArticleCommentPresenter) getPresenter()).deleteComment(comment, subComment, position, subPosition);
    }

    /**
     * Shows a delete confirmation with an undo action; the deletion is sent to the presenter only
     * after the bar is gone, with a null reply and subPosition -1.
     */
    @Override
    public void updateComment(final CommentModel commentModel, final int position) {
        Snackbar snackbar = Snackbar.make(mEvaluationSrl, R.string.delete_success, Snackbar.LENGTH_LONG)
                .setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        // the deletion is committed unless the undo action dismissed the bar
                        if (event != DISMISS_EVENT_ACTION)
                            ((ArticleCommentPresenter) getPresenter()).deleteComment(commentModel, null, position, -1);
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }
                });
        snackbar.setAction(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ArticleCommentPresenter) getPresenter()).getComments().add(position, commentModel);
                notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemInsert, position, -1);
                if (position == 0) {
                    mEvaluationRv.scrollToPosition(position);
                }
            }
        });
        snackbar.show();
    }

    @Override
    public void onLoadStart() {
        ToastUtils.show(getActivity(), getString(R.string.report_succ_tips));
    }

    /**
     * Only pull-to-refresh failures show a toast; failures while loading more are dropped here.
     */
    @Override
    public void showError(Throwable t, boolean pullToRefresh) {
        if (pullToRefresh) {
            ToastUtils.show(getContext(), R.string.network_error_load_evaluation_failed);
        }
    }

    /**
     * onLoadMore, isLoading and hasLoadedAllItems are the hooks RecyclerSwipeHelper polls to
     * decide when to request the next page, and each of them delegates to the presenter.
     */
    @Override
    public void onLoadMore() {
        ((ArticleCommentPresenter) getPresenter()).loadMore();
    }

    @Override
    public boolean isLoading() {
        return ((ArticleCommentPresenter) getPresenter()).isLoading();
    }

    @Override
    public void onLoadEnd() {
        ToastUtils.show(getActivity(), getResources().getString(R.string.delete_comment_failed));
    }

    @Override
    public void onLoadEmpty() {

    }

    @Override
    public void onLoginRequired() {

    }

    /**
     * The empty-tip text doubles as a retry button that reloads from the first page.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_empty_tips) {
            ((ArticleCommentPresenter) getPresenter()).refresh();
        }
    }

    @Override
    public void setRefreshing(boolean pullToRefresh) {
        mEvaluationSrl.setRefreshing(pullToRefresh);
    }

    /**
     * Shows the footer loading panel while a further page is being fetched.
     */
    @Override
    public void setLoadingMore(boolean isLoadingMore) {
        mLlEmptyView.setVisibility(isLoadingMore ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports the end of the list once the presenter says there is no next page.
     */
    @Override
    public boolean hasLoadedAllItems() {
        return !((ArticleCommentPresenter) getPresenter()).isHasNext();
    }

    @NonNull
    protected ArticleCommentPresenter createCommentPresenter(Context context) {
        return new ArticleCommentPresenter(context);
    }

    /**
     * Runs after initViews, so the end divider already exists before the first refresh can call
     * notifyDataChanged.
     */
    @Override
    protected void initData() {
        adapter = new CommentShowAdapter(((ArticleCommentPresenter) getPresenter()).getComments(), getContext(), false);
        adapter.setActionListener(this);
        mEvaluationRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mEvaluationRv.setAdapter(adapter);
        // Posting the first refresh to the refresh layout's queue delays it until the current
        // message has finished, rather than starting it in the middle of setup.
        mEvaluationSrl.post(new Runnable() {
            @Override
            public void run() {
                ((ArticleCommentPresenter) getPresenter()).refresh();
            }
        });
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // notifyDataChanged adds and removes this same instance, so it must be set before any
        // data callback arrives.
        endDecoration = new EndDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.comments_end));
        // Registers this fragment as the load-more listener on the list and starts the helper in
        // the not-loading state.
        RecyclerSwipeHelper.RecyclerViewBuilder.with(mEvaluationRv, this).setSpanCount(2)
                .setLoadingViewHolderFactory(new LoadingViewHolderFactory())
                .setLoadMoreEnabled(true)
                .build()
                .setLoading(false);
    }

    /**
     * The bound fields stay null until ButterKnife.bind runs on the view that the base class
     * inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
