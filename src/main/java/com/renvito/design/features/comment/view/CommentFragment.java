/*
 * Shows a paged list of comments owned by a ProductCommentPresenter2, with a bottom bar for
 * writing a new comment or a reply. The adapter is built on the presenter's comment list, and the
 * presenter reports each change back through notifyDataChanged, which picks the matching adapter
 * notification. The reply callbacks set replyTarget, replyHint and replyIndex, and the send click
 * reads them: an empty replyHint means a top-level comment. Pull-to-refresh, the empty-view tip
 * and the first post after initData call refresh, and scrolling near the end calls loadMore.
 * Layout changes of the send bar detect the keyboard closing and reset the reply input.
 */
package com.renvito.design.features.comment.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.EndDividerItemDecoration;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.custom.views.LoadingViewHolderFactory;
import com.renvito.design.custom.views.RecyclerSwipeHelper;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.presenter.CommentAndShowPresenter;
import com.renvito.design.features.comment.presenter.ProductCommentPresenter2;
import com.renvito.design.features.comment.view.adapter.CommentShowAdapter;
import com.renvito.design.features.comment.view.contract.CommentSecondaryView;
import com.renvito.design.features.user.view.LoginActivity;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.util.List;

public class CommentFragment extends AbsMvpFragment implements
        View.OnClickListener, View.OnLayoutChangeListener,
        RecyclerSwipeHelper.RecyclerViewBuilder.LoadMoreListener, CommentSecondaryView
        , CommentShowAdapter.CommentActionListener {
    @BindView(R.id.comment_show_rv)
    RecyclerView mCommentShowRv;
    @BindView(R.id.comment_show_srl)
    SwipeRefreshLayout mCommentShowSrl;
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
    @BindView(R.id.img_user_avatar)
    SimpleDraweeView mImgUserAvatar;
    @BindView(R.id.img_user_avatar_box)
    FrameLayout mImgUserAvatarBox;
    @BindView(R.id.tv_send)
    ZUIBoldTextView mTvSend;
    @BindView(R.id.txt_edit)
    EditText mTxtEdit;
    @BindView(R.id.bottom_send_bar)
    RelativeLayout mBottomSendBar;
    /**
     * Built in initData from the presenter's comment list, so every change to that list must be
     * followed by one of the notify calls in notifyDataChanged.
     */
    private CommentShowAdapter adapter;
    /**
     * Comment a reply is sent to. It is assigned only inside the runnables posted by onReply and
     * onSubReplyClick, and resetReplyInput leaves it unchanged.
     */
    private CommentModel replyTarget = null;
    /**
     * A non-empty value means the next send is a reply. It doubles as the input hint and is set
     * back to "" by resetReplyInput.
     */
    private String replyHint = "";
    /**
     * Top-level list position of the comment being replied to. For a sub-reply it is the parent's
     * position.
     */
    private int replyIndex;
    private RecyclerView.ItemDecoration endDividerDecoration;
    /**
     * Pixel jump of the send bar's bottom edge that counts as the keyboard closing. On a 1920 px
     * tall display it is 640.
     */
    private int scrollThreshold = 0;
    /**
     * Limits the automatic keyboard opening to the first full data set change.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.comment_fragment;
    }

    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        // Routing through newPresenter lets a subclass supply its own ProductCommentPresenter2.
        // Every cast to that type in this class depends on it.
        return newPresenter(context);
    }


    @NonNull
    protected ProductCommentPresenter2 newPresenter(Context context) {
        return new ProductCommentPresenter2(context);
    }

    @Override
    protected void initListeners(View parentView) {
        mTvSend.setOnClickListener(this);
        mTextEmptyTips.setOnClickListener(this);
        // Drives the keyboard-close detection in onLayoutChange.
        mBottomSendBar.addOnLayoutChangeListener(this);
        // The avatar is only set when a user is logged in. onLoadEmpty repeats this.
        if (AppPrefs.INSTANCE.isLoggedIn()) {
            mImgUserAvatar.setImageURI(AppPrefs.INSTANCE.getLoginUser().getAvatar());
        }
        mCommentShowSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ProductCommentPresenter2) getPresenter()).refresh();
            }
        });
        mTxtEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The send button is enabled only while the input holds text. The grey colour is
                // the same one restored after a successful send.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    mTvSend.setEnabled(false);
                    mTvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.black_20_alpha));
                } else {
                    mTvSend.setEnabled(true);
                    mTvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.light_blue));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    /* Setup RecyclerView */
    protected void initViews(View view, Bundle savedInstance) {
        this.endDividerDecoration = new EndDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.comments_end));
        // Registers this fragment as the helper's LoadMoreListener, so onLoadMore and
        // hasLoadedAllItems are called from it. The helper starts with loading off.
        RecyclerSwipeHelper.RecyclerViewBuilder.with(mCommentShowRv, this).
                setPreloadCount(2).
                setLoadingViewHolderFactory(new LoadingViewHolderFactory())
                .setLoadMoreEnabled(true)
                .build().setLoading(false);
        // a layout shrink larger than a third of the screen counts as the keyboard closing
        scrollThreshold = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;
    }

    @Override
    protected void initData() {
        // The adapter receives the presenter's list, and later notifications index into it by
        // presenter positions.
        adapter = new CommentShowAdapter(((ProductCommentPresenter2) getPresenter()).getComments(), getContext(), false);
        adapter.setActionListener(this);
        mCommentShowRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mCommentShowRv.setAdapter(adapter);
        // Posting defers the first refresh to a later pass of the UI thread's queue, after this
        // setup has returned.
        mCommentShowSrl.post(new Runnable() {
            @Override
            public void run() {
                ((ProductCommentPresenter2) getPresenter()).refresh();
            }
        });
    }

    @Override
    public boolean isLoading() {
        // Paging state lives in the presenter, so the load-more helper asks it directly.
        return ((ProductCommentPresenter2) getPresenter()).isLoading();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mCommentShowSrl.setRefreshing(refreshing);
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        mLlEmptyView.setVisibility(loadingMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindArguments(Bundle arguments) {
        // Starts LoginActivity with request code 1, copying any arguments as extras.
        // onLoginRequired passes null, so no extras are added.
        Intent intent = new Intent(getContext(), LoginActivity.class);
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public void onLoadEnd() {
        // Shows a toast with the delete_comment_failed string.
        ToastUtils.show(getActivity(), getResources().getString(R.string.delete_comment_failed));
    }


    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEmpty() {
        if (AppPrefs.INSTANCE.isLoggedIn()) {
            mImgUserAvatar.setImageURI(AppPrefs.INSTANCE.getLoginUser().getAvatar());
        }
    }

    @Override
    public void onLoginRequired() {
        bindArguments(null);
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType type, int dataPosition, int dataCounts) {
        // Every notification type stops the pull-to-refresh spinner first.
        setRefreshing(false);
        if (type == MvpLceRecyclerView.NotifyType.DataSetChanged) {
            adapter.notifyDataSetChanged();
            // On a full reload the end divider is removed, then re-added below only if the list
            // still qualifies.
            mCommentShowRv.removeItemDecoration(endDividerDecoration);
            // Since && binds tighter than ||, this reads: keyboard requested, first load, and
            // either a daily article or a product without an evaluation.
            if (((ProductCommentPresenter2) getPresenter()).isShowKeyboard() && firstLoad &&
                    (((ProductCommentPresenter2) getPresenter()).getCommentType() == CommentAndShowPresenter.CommentType.DAILY_ARTICLE ||
                            ((ProductCommentPresenter2) getPresenter()).getCommentType() == CommentAndShowPresenter.CommentType.PRODUCT && !((ProductCommentPresenter2) getPresenter()).getProductModel().isHasEvaluation())) {
                mTxtEdit.requestFocus();
                InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput opens the keyboard when it is hidden.
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Cleared after the first full reload whether or not the keyboard was opened.
            firstLoad = false;
        } else if (type == MvpLceRecyclerView.NotifyType.ItemInsert) {
            // A single insert scrolls to the new item and returns early, skipping the end divider
            // check.
            adapter.notifyItemInserted(dataPosition);
            mCommentShowRv.scrollToPosition(dataPosition);
            return;
        } else if (type == MvpLceRecyclerView.NotifyType.ItemChanged) {
            adapter.notifyItemChanged(dataPosition);
            mCommentShowRv.scrollToPosition(dataPosition);
            return;
        } else if (type == MvpLceRecyclerView.NotifyType.ItemRemoved) {
            adapter.notifyItemRemoved(dataPosition);
            // Rebinding from the removed position onward refreshes the rows after it, whose
            // positions have shifted down by one.
            adapter.notifyItemRangeChanged(dataPosition, adapter.getItemCount());
            return;
        } else if (type == MvpLceRecyclerView.NotifyType.ItemRangeInsert) {
            // Paged inserts fall through to the end divider check.
            adapter.notifyItemRangeInserted(dataPosition, dataCounts);
        }
        // The divider is added only when no more pages remain and at least four comments exist.
        // For example, three comments with no next page get no divider.
        if (!((ProductCommentPresenter2) getPresenter()).isHasNext() && ((ProductCommentPresenter2) getPresenter()).getComments().size() >= 4) {
            mCommentShowRv.addItemDecoration(endDividerDecoration);
        }
    }

    @Override
    public void showEmpty(boolean show) {
        // The empty view and the refresh layout are always shown one at a time.
        if (show) {
            mLlEmptyCommentView.setVisibility(View.VISIBLE);
            mCommentShowSrl.setVisibility(View.GONE);
        } else {
            mLlEmptyCommentView.setVisibility(View.GONE);
            mCommentShowSrl.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onLoadMore() {
        ((ProductCommentPresenter2) getPresenter()).loadMore();
    }


    @Override
    public void showError(Throwable throwable, boolean errorOnPull) {
        // Only failures of a pull refresh are toasted. Other errors are silent here.
        if (errorOnPull) {
            ToastUtils.show(getContext(), R.string.network_error_load_comment_failed);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_empty_tips:
                ((ProductCommentPresenter2) getPresenter()).refresh();
                break;
            case R.id.tv_send:
                String msgValue = mTxtEdit.getText().toString();
                // Sending empty text is ignored, matching the disabled button state.
                if (TextUtils.isEmpty(msgValue)) {
                    return;
                }
                // A non-empty replyHint routes the text to postReply with the stored target and
                // parent index. Otherwise it is posted as a top-level comment.
                if (!TextUtils.isEmpty(replyHint)) {
                    ((ProductCommentPresenter2) getPresenter()).postReply(msgValue, replyTarget, replyIndex);
                } else {
                    ((ProductCommentPresenter2) getPresenter()).postComment(msgValue, null);
                }
                // When not logged in, this returns before the reset, so the typed text and the
                // reply state are kept.
                if (!AppPrefs.INSTANCE.isLoggedIn()) {
                    return;
                }
                resetReplyInput();
                mTxtEdit.clearFocus();
                InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(mTxtEdit.getWindowToken(), 0);
                mTvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.black_20_alpha));
                break;
        }
    }

    /**
     * Returns the input to top-level comment mode. replyTarget and replyIndex keep their old
     * values, but they are not read while replyHint is empty.
     */
    private void resetReplyInput() {
        replyHint = "";
        mTxtEdit.setText("");
        mTxtEdit.setHint(getString(R.string.comment_hint));
    }

    @Override
    public void showComments(List<CommentModel> data) {
    }

    @Override
    public void onReply(final int position) {
        // The hint names the author of the top-level comment at position.
        replyHint = getString(R.string.reply, ((ProductCommentPresenter2) getPresenter()).getComments().get(position).getAuthor().getUsername());
        replyIndex = position;
        mTxtEdit.setHint(replyHint);
        // Focus, the keyboard and replyTarget are deferred to a posted runnable, so the target is
        // looked up in the list when it runs.
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                mTxtEdit.requestFocus();
                InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(mTxtEdit, 0);
                replyTarget = ((ProductCommentPresenter2) getPresenter()).getComments().get(position);
            }
        });
    }

    @Override
    public void onShowAllReplies(CommentModel commentModel) {
        ((ProductCommentPresenter2) getPresenter()).setSelectedPosition(((ProductCommentPresenter2) getPresenter()).getComments().indexOf(commentModel));
        // Opens the detail screen with request code 2, passing the model under "extra_model".
        Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
        intent.putExtra("extra_model", commentModel);
        startActivityForResult(intent, 2);
    }

    @Override
    public boolean hasLoadedAllItems() {
        return !((ProductCommentPresenter2) getPresenter()).isHasNext();
    }

    @Override
    public void updateComment(final CommentModel commentModel, final int position) {
        // The undo action reinserts commentModel at position, so the list is expected to no longer
        // hold it. The deletion itself is only sent when the snackbar goes away without undo.
        Snackbar snackbar = Snackbar.make(mCommentShowSrl, R.string.delete_success, Snackbar.LENGTH_LONG).setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                // Any dismissal other than tapping the undo action, such as a timeout or a swipe,
                // commits the deletion. -1 marks a top-level comment.
                if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                    ((ProductCommentPresenter2) getPresenter()).deleteComment(commentModel, null, position, -1);
                }
            }

            @Override
            public void onShown(Snackbar snackbar) {
                super.onShown(snackbar);
            }
        });
        snackbar.setAction(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProductCommentPresenter2) getPresenter()).getComments().add(position, commentModel);
                // The ItemInsert branch already scrolls to the reinserted position.
                CommentFragment.this.notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemInsert, position, -1);
                if (position == 0) {
                    mCommentShowRv.scrollToPosition(position);
                }
            }
        });
        snackbar.show();
    }

    @Override
    public void onReport(int position, int subPosition) {
        // A subPosition of -1 means the top-level comment itself. Otherwise it indexes that
        // comment's mBottomCommentsList.
        if (subPosition == -1) {
            ((ProductCommentPresenter2) getPresenter()).reportComment(((ProductCommentPresenter2) getPresenter()).getComments().get(position));
        } else {
            ((ProductCommentPresenter2) getPresenter()).reportComment(((ProductCommentPresenter2) getPresenter()).getComments().get(position).getmBottomCommentsList().get(subPosition));
        }
    }

    @Override
    public void onDelete(int position, int subPosition) {
        ((ProductCommentPresenter2) getPresenter()).deleteComment(((ProductCommentPresenter2) getPresenter()).getComments().get(position)
                , subPosition == -1 ? null : ((ProductCommentPresenter2) getPresenter()).getComments().get(position).getmBottomCommentsList().get(subPosition), position, subPosition);
    }

    @Override
    public void onSubReplyClick(final int position, final int subPosition) {
        // The hint names the sub-comment's author, while replyIndex stores the parent's position.
        CommentModel model = ((ProductCommentPresenter2) getPresenter()).getComments().get(position).getmBottomCommentsList().get(subPosition);
        replyHint = getString(R.string.reply, model.getAuthor().getUsername());

        mTxtEdit.setHint(replyHint);
        replyIndex = position;
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                mTxtEdit.requestFocus();
                InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(mTxtEdit, 0);
                // The sub-comment is looked up again when the runnable runs, not taken from model.
                replyTarget = ((ProductCommentPresenter2) getPresenter()).getComments().get(position).getmBottomCommentsList().get(subPosition);
            }
        });
    }


    @Override
    public void showSecondary() {
        // Shows a success toast and rebinds every row to show the sent comment or reply.
        ToastUtils.show(getActivity(), getString(R.string.send_commend_success));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideSecondary() {
        ToastUtils.show(getActivity(), getString(R.string.send_comment_fail));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge that grows by more than scrollThreshold is read as the keyboard closing.
        // For example, with a threshold of 640, 1100 → 1800 is a rise of 700, so the reply input
        // is reset. Zero values from a first layout are skipped. While the presenter's detached
        // flag is set, the reset is skipped and the else branch clears the flag, so each set flag
        // blocks at most one reset.
        if (oldBottom != 0 && bottom != 0 && ((bottom - oldBottom) > scrollThreshold) && !((ProductCommentPresenter2) getPresenter()).isDetached()) {
            resetReplyInput();
        } else {
            ((ProductCommentPresenter2) getPresenter()).setDetached(false);
        }
    }
}
