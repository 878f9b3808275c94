/*
 * Shows one comment with its replies in a pull-to-refresh list, with a bottom bar for writing
 * replies; CommentListPresenter holds the comment, its reply list and the paging state. initViews
 * gives the adapter the presenter's own list and posts the first refresh. The presenter then calls
 * notifyDataChanged, which updates the adapter, hides the send bar for evaluations and adds an end
 * divider once no next page remains. Taps and popup items lead to reply, undoable delete, report
 * or login. finish returns the presenter's comment, with up to three later list entries, in the
 * result Intent.
 */
package com.renvito.design.features.comment.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.DividerItemDecoration;
import com.renvito.design.common.recyclerview.EndDividerItemDecoration;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.custom.views.RecyclerSwipeHelper;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.presenter.CommentListPresenter;
import com.renvito.design.features.comment.view.adapter.CommentDetailAdapter;
import com.renvito.design.features.comment.view.contract.CommentPublishView;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.features.user.view.LoginActivity;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to layout changes of the bottom bar to detect the keyboard closing, and receives paging
 * callbacks from RecyclerSwipeHelper.
 */
public class CommentDetailActivity extends AbsMvpSwipeBackTitleBarActivity implements View
        .OnLayoutChangeListener, RecyclerSwipeHelper.RecyclerViewBuilder.LoadMoreListener,
        CommentPublishView {

    @BindView(R.id.rv_comment)
    RecyclerView mRvComment;
    @BindView(R.id.refresh_layout)
    PTRefreshLayout mSwipeRefreshLayout;
    private CommentDetailAdapter adapter;
    private RecyclerView.ItemDecoration itemDecoration;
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
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    /**
     * Comment being replied to, passed to postComment; null means a top-level comment is sent.
     * clearInput and a top-comment reply both reset it to null.
     */
    private CommentModel replyTarget = null;
    private boolean autoShowKeyboard = true;
    /**
     * Set only when the user deletes the top comment from the popup; finish returns it as
     * extra_comment_is_delete_top_comment.
     */
    private boolean deleteTopComment = false;
    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    /**
     * Removes the model from the shared list and animates the removal at once, but asks the
     * presenter to delete it only when the Snackbar is dismissed without its action. The index is
     * read before removal so that undo can put the item back in the same place.
     */
    public void deleteComment(final int replyPosition, final CommentModel replyTarget) {
        final int position = ((CommentListPresenter)getPresenter()).getComments().indexOf(replyTarget);
        ((CommentListPresenter) getPresenter()).getComments().remove(replyTarget);
        notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRemoved, position, -1);

        final Snackbar snackbar = Snackbar.make(mCoordinatorLayout, R.string.delete_success, Snackbar.LENGTH_LONG)
                .setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        // Timeout, swipe or replacement all commit the delete; only tapping the
                        // action (DISMISS_EVENT_ACTION) skips it.
                        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                            ((CommentListPresenter) getPresenter()).deleteComment(replyTarget, position);
                        }
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }
                });

        // Undo reinserts the same model at its old index. Because this dismissal is
        // DISMISS_EVENT_ACTION, the presenter delete above never runs.
        snackbar.setAction(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommentListPresenter)getPresenter()).getComments().add(position, replyTarget);
                notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemInsert, position, -1);
                if (position == 0) {
                    mRvComment.scrollToPosition(position);
                }
            }
        });
        snackbar.show();
    }

    @Override
    public void bindArguments(Bundle bundle) {
        // Opens LoginActivity for a result with request code 1, copying the bundle into its extras
        // when one is given; every caller in this class passes null.
        Intent it = new Intent(getActivityContext(), LoginActivity.class);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        startActivityForResult(it, 1);
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType type, int position, int count) {
        // Runs on every notify, so the send bar follows the presenter's comment even after a
        // reload changes it.
        if (((CommentListPresenter)getPresenter()).getComment().getIsEvaluation()) {
            mBottomSendBar.setVisibility(View.GONE);
        } else {
            mBottomSendBar.setVisibility(View.VISIBLE);
        }
        // On a full reload the end divider is detached and its flag cleared, so the block at the
        // end can attach it again if the new data has no next page.
        if (type == MvpLceRecyclerView.NotifyType.DataSetChanged) {
            mRvComment.removeItemDecoration(itemDecoration);
            decorationAdded = false;
            adapter.notifyDataSetChanged();
            // When the presenter reports isFinished, focusing and forcing the keyboard open are
            // posted to the main handler so they run on a later loop turn, after this notify.
            if (((CommentListPresenter)getPresenter()).isFinished()) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mTxtEdit.requestFocus();
                        ((InputMethodManager) getActivityContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE))
                                .showSoftInput(
                                        mTxtEdit, InputMethodManager.SHOW_FORCED);
                    }
                });
            }
        } else if (type == MvpLceRecyclerView.NotifyType.ItemRangeInsert) {
            adapter.notifyItemRangeInserted(position, count);
        } else if (type == MvpLceRecyclerView.NotifyType.ItemInsert) {
            adapter.notifyItemInserted(position);
            mRvComment.scrollToPosition(position);
        } else if (type == MvpLceRecyclerView.NotifyType.ItemRemoved) {
            // Rows after the removed index are rebound too, so they show their new positions.
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        }
        // Attaches the end divider at most once until the next full reload. decorationAdded is set
        // even for evaluations, where the divider itself is skipped.
        if (!((CommentListPresenter) getPresenter()).isHasNext() && !decorationAdded) {
            decorationAdded = true;
            if (!((CommentListPresenter) getPresenter()).getComment().getIsEvaluation()) {
                mRvComment.addItemDecoration(itemDecoration);
            }
        }
    }

    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public void showError(Throwable e, boolean isLoadMore) {
        // Only load-more failures show a toast; errors during a refresh are not shown by this
        // view.
        if (isLoadMore) {
            ToastUtils.show(getActivityContext(), R.string.network_error_load_comment_failed);
        }
    }

    @Override
    public boolean isLoading() {
        return ((CommentListPresenter) getPresenter()).isLoading();
    }

    @Override
    public void onLoadMore() {
        ((CommentListPresenter) getPresenter()).loadMore();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        mSwipeRefreshLayout.setRefreshing(isRefreshing);
    }

    @NonNull
    protected CommentListPresenter newPresenter(Context context) {
        return new CommentListPresenter(context);
    }

    /**
     * True while notifyDataChanged considers itemDecoration attached; this stops the same
     * decoration being added twice.
     */
    private boolean decorationAdded = false;

    @Override
    public void submitComment() {
    }

    private int screenHeight = 0;
    /**
     * Height jump of the bottom bar above which onLayoutChange treats the layout change as the
     * keyboard closing.
     */
    private int keyboardThreshold = 0;

    @Override
    protected void initViews() {
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // For example, a 1920 px tall display gives 1920 / 3 = 640 px.
        keyboardThreshold = screenHeight / 3;
        // The adapter shares the presenter's list instance, so the removals and inserts in
        // deleteComment appear once the matching notify call runs.
        adapter = new CommentDetailAdapter(((CommentListPresenter)getPresenter()).getComments(), getActivityContext());
        mRvComment.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        DividerItemDecoration decoration =
                new DividerItemDecoration(getActivityContext(), DividerItemDecoration.VERTICAL);

        // Row separator for every item; it is separate from the end decoration that
        // notifyDataChanged adds and removes.
        decoration.setDivider(
                new ColorDrawable(
                        ContextCompat.getColor(getActivityContext(), R.color
                                        .common_active_white_bg_color)));
        decoration.setDividerHeight(
                getActivityContext().getResources().getDimensionPixelOffset(R.dimen
                        .item_divider_height));
        mRvComment.setAdapter(adapter);
        mRvComment.addItemDecoration(decoration);
        // Posted so the first refresh starts after view setup returns rather than during it.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                ((CommentListPresenter) getPresenter()).refresh();
            }
        });
    }

    @Override
    protected void initData() {
        // Built here because notifyDataChanged adds and removes this same instance.
        itemDecoration =
                new EndDividerItemDecoration(
                        ContextCompat.getDrawable(getActivityContext(), R.drawable.comments_end));
        // Registers this activity as the LoadMoreListener for mRvComment, starting in the
        // not-loading state.
        RecyclerSwipeHelper.RecyclerViewBuilder
                .with(mRvComment, this)
                .setSpanCount(2)
                .setFixedSize(true)
                .build()
                .setLoading(false);

        loadAvatar();

        // Hides the send bar for evaluations before the first notify arrives.
        if (((CommentListPresenter)getPresenter()).getComment().getIsEvaluation()) {
            mBottomSendBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        // Layout changes of the bottom bar feed onLayoutChange, which detects the keyboard
        // closing.
        mBottomSendBar.addOnLayoutChangeListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((CommentListPresenter) getPresenter()).refresh();
            }
        });

        mImgUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar only acts for logged-out users, sending them to login.
                if (!AppPrefs.INSTANCE.isLoggedIn()) {
                    bindArguments(null);
                }
            }
        });

        adapter.setListener(new CommentDetailAdapter.DetailItemListener() {
            @Override
            public void onAuthorClick(View v, int childPosition, UserModel model) {

            }

            @Override
            public void onCommentContentClick(View v, final View more, final int childPosition, final CommentModel model, final boolean isTopComment) {
                // Taps on comments written by an admin are ignored.
                if (model.getAuthor().isAdmin()) {
                    return;
                }
                // Logged-out users are sent to login, but the reply input below still opens.
                if (!AppPrefs.INSTANCE.isLoggedIn()) {
                    bindArguments(null);
                }
                showReplyInput(isTopComment, model);
            }

            @Override
            public void onCommentMoreClick(View v, final int childPosition, final CommentModel model, final boolean isTopComment) {

                if (!AppPrefs.INSTANCE.isLoggedIn()) {
                    bindArguments(null);
                }

                // Item 0 is always reply. Item 1 is delete for the logged-in user's own comment
                // and report for anyone else's; onItemClick repeats the same uid test to decide
                // which action to take.
                List<String> items = new ArrayList<>();
                if (AppPrefs.INSTANCE.isLoggedIn() && AppPrefs.INSTANCE.getLoginUser().getUid() == model.getAuthor().getUid()) {
                    items.add(getString(R.string.reply_comment));
                    items.add(getString(R.string.delete));
                } else {
                    items.add(getString(R.string.reply_comment));
                    items.add(getString(R.string.report));
                }
                final ListPopupWindow popupWindow = new ListPopupWindow(getActivityContext());
                popupWindow.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.list_pop_window_item, items.toArray(new String[0])));
                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        popupWindow.dismiss();
                        if (position == 0) {
                            showReplyInput(isTopComment, model);
                        } else if (position == 1) {
                            if (AppPrefs.INSTANCE.isLoggedIn() && AppPrefs.INSTANCE.getLoginUser().getUid() == model.getAuthor().getUid()) {
                                // Deleting the top comment closes the screen; finish passes
                                // deleteTopComment back in the result.
                                if (isTopComment) {
                                    deleteTopComment = true;
                                    finish();
                                } else {
                                    deleteComment(childPosition, model);
                                }
                            } else {
                                ((CommentListPresenter) getPresenter()).reportComment(model);
                            }
                        }
                    }
                });
                popupWindow.setWidth(
                        getResources().getDimensionPixelOffset(R.dimen.list_pop_windows_width));
                popupWindow.setAnchorView(v);
                popupWindow.setHorizontalOffset(getResources().getInteger(R.integer.listpop_xff));
                popupWindow.setDropDownGravity(Gravity.BOTTOM);
                // Modal, so a tap outside dismisses the popup instead of reaching the list.
                popupWindow.setModal(true);
                popupWindow.show();
            }
        });

        mTxtEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that is empty or only whitespace disables send; any other character enables
                // it.
                if ("".equals(s.toString().trim())) {
                    updateSendButton(false);
                } else {
                    updateSendButton(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending while logged out opens login and keeps the typed text.
                if (!AppPrefs.INSTANCE.isLoggedIn()) {
                    bindArguments(null);
                    return;
                }

                final String content = mTxtEdit.getText().toString();
                final CommentListPresenter presenter = (CommentListPresenter) getPresenter();
                // With replyTarget null this posts a top-level comment. clearInput then resets the
                // target, so the next send is top-level unless a reply is chosen again.
                presenter.postComment(content, replyTarget);

                clearInput();
                mTxtEdit.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivityContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mTxtEdit.getWindowToken(), 0);
                mTvSend.setTextColor(
                        ContextCompat.getColor(getActivityContext(), R.color.black_20_alpha));
            }
        });
    }

    /**
     * A top comment gets the default hint and no target. A reply shows the author's username in
     * the hint and becomes replyTarget for the next send.
     */
    private void showReplyInput(boolean isTopComment, CommentModel model) {
        if (isTopComment) {
            replyTarget = null;
            mTxtEdit.setHint(getString(R.string.comment_hint));
        } else {
            mTxtEdit.setHint(getString(R.string.reply, model.getAuthor().getUsername()));
            replyTarget = model;
        }
        mTxtEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivityContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mTxtEdit, 0);
    }

    /**
     * Enables or disables send and switches its text colour to match.
     */
    private void updateSendButton(boolean enable) {
        mTvSend.setEnabled(enable);
        if (!enable) {
            mTvSend.setTextColor(
                    ContextCompat.getColor(getActivityContext(), R.color.black_20_alpha));
        } else {
            mTvSend.setTextColor(
                    ContextCompat.getColor(getActivityContext(), R.color.light_blue));
        }
    }

    /**
     * setText("") triggers the TextWatcher, which disables send.
     */
    private void clearInput() {
        mTxtEdit.setText("");
        mTxtEdit.setHint(getString(R.string.comment_hint));
        replyTarget = null;
    }


    /**
     * This view shows both the reply hint and the reply content as toasts.
     */
    @Override
    public void showReplyHint(String hint) {
        ToastUtils.show(getActivityContext(), hint);
    }

    @Override
    public void setReplyContent(String content) {
        ToastUtils.show(getActivityContext(), content);
    }

    @Override
    protected String getTitleText() {
        // The presenter's comment must be available by the time the title bar asks for its text.
        return ((CommentListPresenter)getPresenter()).getComment().getIsEvaluation()
                ? getString(R.string.evaluation_detail_title)
                : getString(R.string.comment_detail_title);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The bottom bar dropped by more than a third of the screen: the keyboard was closed
        if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardThreshold) {
            // Worked case: oldBottom 1200, bottom 1900 and threshold 640 give 700 > 640, so the
            // keyboard counts as closed. The input is then cleared unless the presenter's
            // destroyed flag is set. Every other path resets that flag to false.
            if (!((CommentListPresenter)getPresenter()).isDestroyed()) {
                clearInput();
            } else {
                ((CommentListPresenter)getPresenter()).setDestroyed(false);
            }
        } else {
            ((CommentListPresenter)getPresenter()).setDestroyed(false);
        }
    }
    @Override
    public void finish() {
        // Reuses the launching Intent as the result, so its original extras travel back as well.
        Intent intent = getIntent();
        CommentModel argument = ((CommentListPresenter)getPresenter()).getComment();
        List<CommentModel> list = new ArrayList<>();
        list.addAll(((CommentListPresenter)getPresenter()).getComments());
        // Drops the first entry of the copy; remove(0) throws on an empty list, so the presenter's
        // list must hold at least one item.
        list.remove(0);
        // Keeps at most three entries; for example, five remaining become the first three, as a
        // subList view of the copy.
        argument.setmBottomCommentsList(list.size() > 3 ? list.subList(0, 3) : list);
        intent.putExtra("extra_model", argument);
        intent.putExtra("extra_comment_is_delete_top_comment", deleteTopComment);
        setResult(Activity.RESULT_OK, intent);

        // Hides the keyboard before super.finish.
        hideKeyboard();
        super.finish();
    }

    @Override
    public boolean hasLoadedAllItems() {
        // All comments are loaded once there is no next page.
        return !((CommentListPresenter) getPresenter()).isHasNext();
    }

    public void loadAvatar() {
        // The avatar loads only for a logged-in user; otherwise the view keeps its default image.
        if (AppPrefs.INSTANCE.isLoggedIn()) {
            mImgUserAvatar.setImageURI(AppPrefs.INSTANCE.getLoginUser().getAvatar_url());
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is read from the current focus, which can be null, so both are checked
        // before hiding.
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        mTxtEdit.clearFocus();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.comment_detail_activity;
    }
}
