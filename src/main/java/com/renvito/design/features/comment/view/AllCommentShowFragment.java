/*
 * Shows a product's comments in a paged list and lets the user post top-level comments or replies
 * from a bottom edit bar. The adapter is built on the presenter's comment list, and every action
 * handler indexes into that same list by position. The presenter reports back through the
 * view-contract methods: notifyDataChanged updates the adapter and the end divider, and the others
 * toggle the empty view or show toasts. onReply and onSubReplyClick fill replyHint, replyComment
 * and replyPosition, and onClick uses a non-empty replyHint to choose postReply over postComment.
 * Layout changes of the bottom bar larger than keyboardThreshold count as the keyboard closing,
 * which clears the reply state.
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
import com.renvito.design.features.comment.presenter.ProductCommentPresenter;
import com.renvito.design.features.comment.view.adapter.CommentShowAdapter;
import com.renvito.design.features.comment.view.contract.CommentDetailView;
import com.renvito.design.features.user.view.LoginActivity;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.util.List;

public class AllCommentShowFragment extends AbsMvpFragment
        implements View.OnClickListener, View.OnLayoutChangeListener,
        RecyclerSwipeHelper.RecyclerViewBuilder.LoadMoreListener, CommentDetailView,
        CommentShowAdapter.CommentActionListener {

    @BindView(R.id.comment_show_rv)
    RecyclerView mCommentShowRv;
    @BindView(R.id.comment_show_srl)
    SwipeRefreshLayout mCommentShowSrl;
    @BindView(R.id.empty_comment_tip_tv)
    TextView mEmptyCommentTipTv;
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
     * Created in initData over the presenter's comment list, so any callback that notifies it
     * needs initData to have run first.
     */
    private CommentShowAdapter commentAdapter;
    @BindView(R.id.txt_empty_tips)
    ImageView txtEmptyTips;
    @BindView(R.id.ll_empty_comment_view)
    ScrollView mEmptyCommentView;
    @BindView(R.id.network_err_img)
    ImageView networkErrImg;
    @BindView(R.id.text_empty_tips)
    TextView textEmptyTips;
    @BindView(R.id.error_view_box)
    LinearLayout errorViewBox;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;

    /**
     * Removed on every full data-set change and added back only when no further page exists and at
     * least four comments are loaded.
     */
    private RecyclerView.ItemDecoration endDividerDecoration;

    //键盘阈值
    private int keyboardThreshold = 0;

    /**
     * The comment a reply answers, either top-level or nested; stays null until a reply is first
     * chosen, and is set one posted frame after replyHint.
     */
    private CommentModel replyComment = null;

    /**
     * Empty means Send posts a new top-level comment, and non-empty means Send posts a reply, so
     * this string doubles as the reply-mode flag.
     */
    private String replyHint = "";

    /**
     * Always an index into the top-level list, even when replying to a nested reply.
     */
    private int replyPosition;

    /**
     * Limits the keyboard opening requested by the presenter to the first full load, so later
     * refreshes leave the keyboard alone.
     */
    private boolean firstDataLoad = true;


    /**
     * Leaves replyComment and replyPosition as they are; they are ignored while replyHint is
     * empty. Setting empty text also fires the TextWatcher, which disables the Send button.
     */
    private void resetReplyState() {
        replyHint = "";
        mTxtEdit.setText("");
        mTxtEdit.setHint(getString(R.string.comment_hint));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.all_comment_show_fragment;
    }

    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        // Routed through the protected newPresenter, so a subclass can return its own
        // ProductCommentPresenter.
        return newPresenter(context);
    }

    @Override
    public void onReply(final int position) {
        // The hint is built from the username of the top-level comment's author; position is an
        // index into the presenter's list that the adapter displays.
        replyHint = getString(R.string.reply,
                ((ProductCommentPresenter) getPresenter()).getComments().get(position).getAuthor().getUsername());
        mTxtEdit.setHint(replyHint);
        replyPosition = position;
        // Focus and showSoftInput are deferred with post until the view's message queue runs; the
        // reply target is only stored at that point.
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                //弹出键盘
                mTxtEdit.requestFocus();
                final InputMethodManager inputManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mTxtEdit, 0);
                replyComment = ((ProductCommentPresenter) getPresenter()).getComments().get(position);
            }
        });
    }

    @Override
    public void onSubReplyClick(final int position, final int subPosition) {
        // Same flow for a nested reply: the author comes from the parent's bottom-comment list at
        // subPosition, while replyPosition keeps the parent's index.
        replyHint = getString(R.string.reply,
                ((ProductCommentPresenter) getPresenter()).getComments().get(position).getmBottomCommentsList().get
                        (subPosition).getAuthor().getUsername());
        mTxtEdit.setHint(replyHint);
        replyPosition = position;
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                //弹出键盘
                mTxtEdit.requestFocus();
                final InputMethodManager inputManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mTxtEdit, 0);
                replyComment = ((ProductCommentPresenter) getPresenter()).getComments().get(position).getmBottomCommentsList
                        ().get(subPosition);
            }
        });
    }

    @Override
    public void bindArguments(Bundle bundle) {
        // Starts LoginActivity with request code 1, passing the bundle as extras only when it is
        // non-null; onLoginRequired passes null.
        final Intent intent = new Intent(getContext(), LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void initListeners(View rootView) {
        mTvSend.setOnClickListener(this);
        textEmptyTips.setOnClickListener(this);
        mBottomSendBar.addOnLayoutChangeListener(this);
        // When nobody is logged in, the avatar view keeps whatever its layout shows.
        if (AppPrefs.INSTANCE.isLoggedIn()) {
            mImgUserAvatar.setImageURI(AppPrefs.INSTANCE.getLoginUser().getAvatar());
        }
        // The spinner is stopped in notifyDataChanged, which the presenter calls once the refresh
        // has delivered data.
        mCommentShowSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ProductCommentPresenter) getPresenter()).refresh();
            }
        });

        mTxtEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only while there is text; for example, deleting the last
                // character disables it and turns it grey again.
                if (TextUtils.isEmpty(s.toString())) {
                    mTvSend.setEnabled(false);
                    mTvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.black_20_alpha));
                } else {
                    mTvSend.setEnabled(true);
                    mTvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.light_blue));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The end divider is created once here and then added or removed by notifyDataChanged.
     */
    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        endDividerDecoration = new EndDividerItemDecoration(
                ContextCompat.getDrawable(getContext(), R.drawable.comments_end));

        // The fragment is passed as the LoadMoreListener, so load-more requests from the list
        // reach onLoadMore and then the presenter's loadMore.
        RecyclerSwipeHelper.RecyclerViewBuilder.with(mCommentShowRv, this)
                .setPreloadCount(2)
                .setLoadingViewHolderFactory(new LoadingViewHolderFactory())
                .setLoadMoreEnabled(true)
                .build()
                .setLoading(false);

        final int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // A third of the display height; on a 1920 px tall screen this gives 640 px, the minimum
        // downward jump of the bottom bar that counts as the keyboard closing.
        keyboardThreshold = height / 3;
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType type, int position, int max) {
        // The spinner is stopped for every notification type, including the ones that return
        // early.
        setRefreshing(false);
        if (type == MvpLceRecyclerView.NotifyType.DataSetChanged) {
            commentAdapter.notifyDataSetChanged();

            // The divider is removed first so the check at the end can add it again without
            // keeping a stale copy after a refresh.
            mCommentShowRv.removeItemDecoration(endDividerDecoration);
            // toggleSoftInput shows the keyboard only if it is hidden; because firstDataLoad is
            // cleared right after, this happens at most once.
            if (((ProductCommentPresenter) getPresenter()).isShowKeyboard() && firstDataLoad) {
                mTxtEdit.requestFocus();
                final InputMethodManager inputManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            firstDataLoad = false;
        } else if (type == MvpLceRecyclerView.NotifyType.ItemInsert) {
            commentAdapter.notifyItemInserted(position);
            mCommentShowRv.scrollToPosition(position);
            // Single-item changes return before the divider check, so the divider state stays as
            // it was after the last full or range update.
            return;
        } else if (type == MvpLceRecyclerView.NotifyType.ItemChanged) {
            commentAdapter.notifyItemChanged(position);
            mCommentShowRv.scrollToPosition(position);
            return;
        } else if (type == MvpLceRecyclerView.NotifyType.ItemRemoved) {
            commentAdapter.notifyItemRemoved(position);
            // Rows after the removed one are rebound so they pick up their shifted positions.
            commentAdapter.notifyItemRangeChanged(position, commentAdapter.getItemCount());
            return;
        } else if (type == MvpLceRecyclerView.NotifyType.ItemRangeInsert) {
            commentAdapter.notifyItemRangeInserted(position, max);
        }

        // Divider rule example: no next page and 5 comments adds it; no next page and 3 comments,
        // or any count with a next page, leaves it off.
        if (!((ProductCommentPresenter) getPresenter()).isHasNext() && ((ProductCommentPresenter) getPresenter()).getComments()
                .size() >= 4) {
            mCommentShowRv.addItemDecoration(endDividerDecoration);
        }

    }

    @NonNull
    protected ProductCommentPresenter newPresenter(final Context context) {
        return new ProductCommentPresenter(context);
    }


    @Override
    protected void initData() {
        // Passing the presenter's list means presenter updates appear once the adapter is
        // notified, with no copying step here.
        commentAdapter = new CommentShowAdapter(((ProductCommentPresenter) getPresenter()).getComments(),
                getContext(), false);
        commentAdapter.setActionListener(this);
        mCommentShowRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mCommentShowRv.setAdapter(commentAdapter);

        // The first refresh is queued behind the current work on the refresh layout's message
        // queue, not run inside initData.
        mCommentShowSrl.post(new Runnable() {
            @Override
            public void run() {
                ((ProductCommentPresenter) getPresenter()).refresh();
            }
        });
    }

    /**
     * 举报
     *
     * @param position <code>RecyclerView</code>中Item下标
     */
    @Override
    public void onReport(final int position, final int subPosition) {
        // A subPosition of -1 marks a top-level comment; any other value indexes the parent's
        // bottom-comment list.
        if (subPosition == -1) {
            ((ProductCommentPresenter) getPresenter()).reportComment(((ProductCommentPresenter) getPresenter()).getComments().get
                    (position));
        } else {
            ((ProductCommentPresenter) getPresenter()).reportComment(((ProductCommentPresenter) getPresenter()).getComments().get
                    (position).getmBottomCommentsList().get(subPosition));
        }
    }

    @Override
    public void showEmpty(boolean empty) {
        // Exactly one of the empty view and the refresh layout is visible at a time.
        if (empty) {
            mEmptyCommentView.setVisibility(View.VISIBLE);
            mCommentShowSrl.setVisibility(View.GONE);
        } else {
            mEmptyCommentView.setVisibility(View.GONE);
            mCommentShowSrl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isLoading() {
        return ((ProductCommentPresenter) getPresenter()).isLoading();
    }

    @Override
    public void onLoadMore() {
        ((ProductCommentPresenter) getPresenter()).loadMore();
    }

    /**
     * 根据<code>RecyclerView</code>中Item下标删除相应评论
     *
     * @param position <code>RecyclerView</code>中Item下标
     */
    @Override
    public void onDelete(int position, final int subPosition) {
        // Both indexes go to the presenter; a top-level delete passes null as the nested comment.
        if (subPosition == -1) {
            ((ProductCommentPresenter) getPresenter()).deleteComment(((ProductCommentPresenter) getPresenter()).getComments().get
                    (position), null, position, subPosition);
        } else {
            ((ProductCommentPresenter) getPresenter()).deleteComment(((ProductCommentPresenter) getPresenter()).getComments().get
                    (position),
                    ((ProductCommentPresenter) getPresenter()).getComments().get(position).getmBottomCommentsList().get
                            (subPosition),
                    position, subPosition);
        }
    }

    @Override
    public void updateComment(final CommentModel model, final int position) {
        // Shows an undo bar for a removed comment. If the bar is dismissed by timeout, swipe or
        // replacement, the delete is completed with subPosition -1. If the user taps Cancel, the
        // model is put back at its old index.
        Snackbar snackbar = Snackbar
                .make(mCommentShowSrl, R.string.delete_success, Snackbar.LENGTH_LONG)
                .setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        // Tapping Cancel dismisses with DISMISS_EVENT_ACTION, so the final delete
                        // is skipped after the model has been restored.
                        if (event != DISMISS_EVENT_ACTION) {
                            ((ProductCommentPresenter) getPresenter()).deleteComment(model, null, position, -1);
                        }
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }
                });

        snackbar.setAction(
                R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ProductCommentPresenter) getPresenter()).getComments().add(position, model);
                        // Goes through notifyDataChanged, which also stops the spinner and scrolls
                        // to the restored row.
                        notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemInsert, position, -1);
                        if (position == 0) {
                            mCommentShowRv.scrollToPosition(position);
                        }
                    }
                });
        snackbar.show();
    }

    /**
     * True once the last page of comments has been loaded.
     */
    @Override
    public boolean hasLoadedAllItems() {
        return !((ProductCommentPresenter) getPresenter()).isHasNext();
    }

    @Override
    public void showError(Throwable e, boolean isForceRefresh) {
        // A failed load-more shows nothing; only a forced refresh failure shows a toast.
        if (isForceRefresh) {
            ToastUtils.show(getContext(), R.string.network_error_load_comment_failed);
        }
    }


    @Override
    public void setLoadingMore(boolean show) {
        // Driven by the load-more state: llEmptyView is visible only while show is true.
        llEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showComments(List<CommentModel> data) {
        // The data argument is not used; the adapter draws from the shared presenter list.
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Retries by loading the next page, not by refreshing from the start.
     */
    public void retryLoad() {
        ((ProductCommentPresenter) getPresenter()).loadMore();
    }

    @Override
    public void showDetail() {
        commentAdapter.notifyDataSetChanged();
        ToastUtils.show(getActivity(), getString(R.string.send_commend_success));
    }

    @Override
    public void hideDetail() {
        ToastUtils.show(getActivity(), getString(R.string.send_comment_fail));
    }

    /**
     * Shows the report-success string resource.
     */
    @Override
    public void onLoadStart() {
        ToastUtils.show(getActivity(), getString(R.string.report_succ_tips));
    }

    @Override
    public void onLoadEnd() {
        // Shows the delete-failed string resource.
        ToastUtils.show(getActivity(), getResources().getString(R.string
                .delete_comment_failed));
    }

    @Override
    public void onLoadEmpty() {
        if (AppPrefs.INSTANCE.isLoggedIn()) {
            // Reads getAvatar_url, whereas initListeners reads getAvatar.
            mImgUserAvatar.setImageURI(AppPrefs.INSTANCE.getLoginUser().getAvatar_url());
        }
    }

    @Override
    public void onLoginRequired() {
        bindArguments((Bundle) null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_empty_tips:
                ((ProductCommentPresenter) getPresenter()).refresh();
                break;
            case R.id.tv_send:
                // The empty check is repeated here even though the watcher already disables Send
                // for empty text.
                final String message = mTxtEdit.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    break;
                }
                // A non-empty hint means a reply was chosen, so the stored target and parent index
                // are sent along with the message.
                if (!TextUtils.isEmpty(replyHint)) {
                    ((ProductCommentPresenter) getPresenter()).postReply(message, replyComment, replyPosition);
                } else {
                    ((ProductCommentPresenter) getPresenter()).postComment(message, null);
                }

                // When not logged in, the text, reply hint and keyboard are left as they are after
                // the post call.
                if (!AppPrefs.INSTANCE.isLoggedIn()) {
                    return;
                }
                resetReplyState();
                mTxtEdit.clearFocus();
                final InputMethodManager inputManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mTxtEdit.getWindowToken(), 0);
                mTvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.black_20_alpha));
                break;
        }
    }

    @Override
    public void setRefreshing(boolean refresh) {
        mCommentShowSrl.setRefreshing(refresh);
    }

    @Override
    public void onShowAllReplies(CommentModel comment) {
        ((ProductCommentPresenter) getPresenter()).setSelectedPosition(
                ((ProductCommentPresenter) getPresenter()).getComments().indexOf(comment));
        final Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
        // Sent under the key "extra_model" and started with request code 2, so CommentModel must
        // be a Parcelable or Serializable extra.
        intent.putExtra("extra_model", comment);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int
            oldTop, int oldRight,
                               int oldBottom) {
        // A jump of the bottom edge above the threshold, with both values non-zero, counts as the
        // keyboard closing. Example: 640 threshold, 1200 to 1900 is 700, so it counts. A detached
        // flag is cleared and the reply kept; otherwise the reply is reset.
        if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardThreshold) {
            if (((ProductCommentPresenter) getPresenter()).isDetached()) {
                ((ProductCommentPresenter) getPresenter()).setDetached(false);
            } else {
                resetReplyState();
            }
        } else {
            ((ProductCommentPresenter) getPresenter()).setDetached(false);
        }
    }
}
