/*
 * Shows a paged list of comments that CommentPresenter loads, with a bottom bar for writing a new
 * comment or a reply. The presenter owns the comment list and the adapter is built on it. The
 * presenter reports back through notifyDataChanged, showError, showEmpty and setRefreshing, and
 * this activity forwards refresh, load-more, post, delete and report actions to it. Reply state
 * lives in replyPrefix and replyTarget. Choosing reply in a comment's popup menu writes a prefix
 * into the edit field, the text watcher and key listener guard that prefix, and the send button
 * strips it before posting. initListeners uses commentAdapter, so it must run after initViews has
 * created it.
 */
package com.renvito.design.features.comment.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpLceRecyclerView.NotifyType;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.common.utils.TypefaceCache;
import com.renvito.design.custom.views.RecyclerSwipeHelper.RecyclerViewBuilder;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.presenter.CommentPresenter;
import com.renvito.design.features.comment.view.contract.CommentReplyView;
import com.renvito.design.features.comment.view.adapter.CommentAdapter;
import com.renvito.design.features.user.view.LoginActivity;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.util.HashMap;

/**
 * 评论页面
 */

public class CommentActivity extends AbsMvpSwipeBackTitleBarActivity
    implements RecyclerViewBuilder.LoadMoreListener, CommentReplyView {

  /**
   * Filled in from the comment_activity layout by CommentActivity_ViewBinding, whose required
   * lookups fail when an id is missing.
   */
  @BindView(R.id.img_user_avatar) SimpleDraweeView mUserAvatarImg;
  @BindView(R.id.tv_send) TextView mSendTxt;
  @BindView(R.id.txt_edit) EditText mEditText;
  @BindView(R.id.rv_comment) RecyclerView mCommentRecycleView;
  /**
   * Shown by showError only after a pull-to-refresh failure and hidden again on every
   * notifyDataChanged; tapping it retries the refresh.
   */
  @BindView(R.id.ll_empty_view) View mErrorViewLL;
  @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
  /**
   * Toggled by showEmpty between VISIBLE and INVISIBLE, so it keeps its layout space while hidden.
   */
  @BindView(R.id.ll_empty_comment_view) View mEmptyCommentView;
  @BindView(R.id.bottom_send_bar) ViewGroup mBottomSendBar;

  private CommentAdapter commentAdapter;
  /**
   * Passed to postComment together with the text; it is reset to null by resetReplyState and when
   * the text watcher drops a damaged prefix.
   */
  private CommentModel replyTarget = null;//当前要回复的评论
  /**
   * An empty string means no reply is in progress; otherwise the edit field is expected to begin
   * with exactly this text, and send strips that many leading characters.
   */
  private String replyPrefix = "";//当前已输入的回复前缀
  /**
   * Only the first full data load may raise the keyboard. notifyDataChanged clears this flag after the
   * first DataSetChanged, whether or not the keyboard was shown.
   */
  private boolean shouldFocusInput = true;
  /**
   * Written by beforeTextChanged for each edit and set back to false at the end of onTextChanged,
   * so the prefix guard can ignore the edit that fills an empty field.
   */
  boolean textWasEmpty;

  @Override protected int getContentViewLayoutId() {
    return R.layout.comment_activity;
  }

  @NonNull @Override protected MvpPresenter createPresenter(Context context) {
    return buildPresenter(context);
  }

  /**
   * Opens LoginActivity for a result with request code 1, copying args as extras when they are
   * given; the avatar click calls this with null.
   */
  @Override public void bindArguments(Bundle args) {
    Intent intent = new Intent(getActivityContext(), LoginActivity.class);
    if (args != null) {
      intent.putExtras(args);
    }
    startActivityForResult(intent, 1);
  }

  /**
   * Builds the presenter on getActivityContext() rather than on the context parameter.
   */
  @NonNull protected CommentPresenter buildPresenter(Context context) {
    return new CommentPresenter(getActivityContext());
  }

  @Override protected void initViews() {
    // The adapter is given the presenter's own comment list, and notifyDataChanged tells it when
    // the presenter changes that data.
    commentAdapter = new CommentAdapter(((CommentPresenter) getPresenter()).getComments(), getActivityContext());
    mCommentRecycleView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
    mCommentRecycleView.setAdapter(commentAdapter);
    // Posting the first refresh defers it until the current setup pass has finished, with the
    // layout manager and adapter already in place.
    mSwipeRefreshLayout.post(new Runnable() {
      @Override public void run() {
        ((CommentPresenter) getPresenter()).refresh();
      }
    });
  }

  @Override protected void initData() {
    // The load-more helper calls back this activity's hasLoadedAllItems, isLoading and onLoadMore,
    // here with a preload count of 2.
    RecyclerViewBuilder.with(mCommentRecycleView, this).setPreloadCount(2).setLoadMoreEnabled(true).build()
        .setLoading(false);
    // Send starts disabled; only the text watcher enables it once there is real content.
    updateSendButton(false);
    mCommentRecycleView.addItemDecoration(CommentDividers.createCommentDivider(getActivityContext()));
    mCommentRecycleView.addItemDecoration(CommentDividers.createBottomBarDivider(getActivityContext()));
    // Here submitComment only shows the logged-in user's avatar; nothing is posted.
    submitComment();
    mEditText.setTypeface(TypefaceCache.getDefaultTypeface(getActivityContext()));
  }

  @Override protected void initListeners() {
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        ((CommentPresenter) getPresenter()).refresh();
      }
    });

    mUserAvatarImg.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // A tap on the avatar opens login only for a logged-out user and does nothing otherwise.
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
          bindArguments(null);
        }
      }
    });

    // Guards the reply prefix. An Editable must not be changed inside onTextChanged, so that
    // callback only records what to undo, and afterTextChanged applies it.
    mEditText.addTextChangedListener(new TextWatcher() {

      // deleteStart, deleteCount and deleteRange mark text just inserted inside the prefix for
      // removal. clearReply and removeEnd mark that a deletion inside the prefix should drop the
      // rest of it and end the reply.
      int deleteStart = -1;
      int deleteCount = 0;
      boolean deleteRange = false;
      boolean clearReply = false;
      int removeEnd;

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        textWasEmpty = TextUtils.isEmpty(s);
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reset on each change so that an undo recorded for an earlier edit is never applied
        // again.
        deleteStart = -1;
        deleteCount = -1;
        removeEnd = -1;
        deleteRange = false;
        clearReply = false;
        // 回复前缀被改动时，撤销插入的内容或清除整个前缀
        if (!TextUtils.isEmpty(replyPrefix) && !s.toString().startsWith(replyPrefix) && start < replyPrefix.length() - 1
            && !textWasEmpty) {
          // Example with a 10-character prefix: deleting one character at index 3 gives before 1
          // and count 0, so removeEnd is 10 - 1 = 9 and afterTextChanged removes the 9 remaining
          // prefix characters and forgets the reply. Typing "x" at index 3 gives count 1, so only
          // [3, 4) is removed and the prefix is restored. The start < length - 1 test lets edits
          // at the prefix's last character through.
          if (before > 0) {
            clearReply = true;
            removeEnd = replyPrefix.length() - before;
          }
          if (count > 0) {
            deleteStart = start;
            deleteCount = count;
            deleteRange = true;
          }
        }

        String text = s.toString().trim();
        // Send is enabled only when the trimmed text is neither empty nor just the trimmed prefix,
        // so a bare "reply to" line cannot be sent.
        if ("".equals(text) || text.equals(replyPrefix.trim())) {
          updateSendButton(false);
        } else {
          updateSendButton(true);
        }
        textWasEmpty = false;
      }

      @Override public void afterTextChanged(Editable s) {
        // The bounds check keeps the recorded range inside the text as it stands after the change.
        if (deleteRange && deleteStart + deleteCount <= s.toString().length()) {
          s.delete(deleteStart, deleteStart + deleteCount);
        }
        if (clearReply) {
          replyPrefix = "";
          replyTarget = null;
          // If the text is now shorter than removeEnd, the reply is still forgotten, but no
          // characters are removed.
          if (removeEnd <= s.toString().length()) {
            s.delete(0, removeEnd);
          }
        }
      }
    });

    mSendTxt.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Logs a statistics event for daily-article and product comments before posting; any other
        // comment type logs nothing.
        switch (((CommentPresenter) getPresenter()).getCommentType()) {
          case DAILY_ARTICLE:
            StatisticsUtil.onEventWithParams("click_send_daily_comment", buildDailyArticleParams());
            break;
          case PRODUCT:
            StatisticsUtil.onEventWithParams("click_send_product_comment", buildProductParams());
        }
        String text = mEditText.getText().toString();
        String content;
        if (!TextUtils.isEmpty(replyPrefix)) {
          // Relies on the field still beginning with replyPrefix. For a 10-character prefix
          // followed by "hi", the posted content is "hi".
          content = text.substring(replyPrefix.length());
        } else {
          content = text;
        }
        ((CommentPresenter) getPresenter()).postComment(content, replyTarget);
        // The content is already captured, so the field and reply state are cleared before the
        // keyboard is hidden.
        resetReplyState();
        mEditText.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivityContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
      }
    });

    mEditText.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Handles backspace at the end of a reply. The first backspace removes the prefix's last
        // character, which the text watcher lets through because it is at index length - 1. When
        // DEL is pressed again on exactly that shortened prefix, the whole reply is cancelled and
        // the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_DEL
            && !TextUtils.isEmpty(replyPrefix)
            && mEditText.getText().toString().equals(replyPrefix.substring(0, replyPrefix.length() - 1))) {
          resetReplyState();
          return true;
        }
        return false;
      }
    });

    commentAdapter.setTouchListener(new CommentAdapter.OnCommentTouchListener() {
      @Override
      public void onCommentTouch(View view, final CommentModel comment, final int position, float x, float y) {
        CommentPopupMenu commentPopupMenu;
        // The menu variant depends on whether the touched comment's author uid matches the
        // logged-in user's uid.
        if (comment.getAuthor().getUid() == AppPrefs.INSTANCE.getLoginUser().getUid()) {
          commentPopupMenu = new CommentPopupMenu(getActivityContext(), true, false);
        } else {
          commentPopupMenu = new CommentPopupMenu(getActivityContext(), false, true);
        }
        commentPopupMenu.setListener(new CommentPopupMenu.Listener() {
          // Hands the presenter the comment and its adapter position from the touch callback.
          @Override public void onDelete(View menu) {
            ((CommentPresenter) getPresenter()).deleteComment(comment, position);
          }

          @Override public void onReplay(View menu) {
            // The prefix is the R.string.reply text formatted with the author's username.
            replyPrefix = getString(R.string.reply, comment.getAuthor().getUsername());
            textWasEmpty = true;
            mEditText.setText(replyPrefix);
            mEditText.setSelection(replyPrefix.length());
            // The keyboard is shown and replyTarget is set in a posted runnable, so this runs
            // after setText and its watcher callbacks have finished.
            getMainHandler().post(new Runnable() {
              public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivityContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
                replyTarget = comment;
                mEditText.requestFocus();
              }
            });
          }

          @Override public void onReport(View menu) {
            ((CommentPresenter) getPresenter()).reportComment(comment);
          }
        });
        // The same touch both shows the popup menu and starts CommentDetailActivity.
        commentPopupMenu.showAtAnchor(view, (int) x, (int) y);
        //发射CommentDetailActivity
        Intent intent = new Intent(getActivityContext(), CommentDetailActivity.class);
        // Sent as an Intent extra, so CommentModel must be Parcelable or Serializable for this
        // call to compile.
        intent.putExtra("extra_model", comment);
        startActivity(intent);
      }
    });

    mErrorViewLL.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        ((CommentPresenter) getPresenter()).refresh();
      }
    });
  }

  @Override protected String getTitleText() {
    return getString(R.string.comment);
  }

  @Override public void finish() {
    hideKeyboard();
    super.finish();
  }

  @Override public boolean isSwipeBackEnabled() {
    // Swipe-back is blocked while the presenter is loading.
    return !((CommentPresenter) getPresenter()).isLoading();
  }

  @Override public void cancelReply() {
    ToastUtils.show(getActivityContext(), R.string.post_comment_succ);
  }

  /**
   * Each call ends the refresh spinner, hides the error view and shows the send bar, then maps the
   * notify type onto the matching adapter call.
   */
  @Override public void notifyDataChanged(NotifyType type, int position, int itemCount) {
    setRefreshing(false);
    mErrorViewLL.setVisibility(View.GONE);
    mBottomSendBar.setVisibility(View.VISIBLE);
    if (type == NotifyType.DataSetChanged) {
      commentAdapter.notifyDataSetChanged();
      // The keyboard opens only when the presenter asks for it and this is the first full data
      // load.
      if (((CommentPresenter) getPresenter()).isShowKeyboard()) {
        if (shouldFocusInput) {
          getMainHandler().post(new Runnable() {
            @Override public void run() {
              mEditText.requestFocus();
              InputMethodManager imm =
                  (InputMethodManager) getActivityContext().getSystemService(Context.INPUT_METHOD_SERVICE);
              imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
            }
          });
        }
      }
      shouldFocusInput = false;
    } else if (type == NotifyType.ItemRangeInsert) {
      commentAdapter.notifyItemRangeInserted(position, itemCount);
    } else if (type == NotifyType.ItemInsert) {
      commentAdapter.notifyItemInserted(position);
      // Scrolls so the newly inserted comment is visible.
      mCommentRecycleView.scrollToPosition(position);
    } else if (type == NotifyType.ItemRemoved) {
      commentAdapter.notifyItemRemoved(position);
      // Rebinds the items from the removed position onward so that the positions bound into their
      // views stay current.
      commentAdapter.notifyItemRangeChanged(position, commentAdapter.getItemCount());
    }
  }

  @Override public void setRefreshing(boolean isRefreshing) {
    mSwipeRefreshLayout.setRefreshing(isRefreshing);
  }

  @Override public void showError(Throwable e, boolean pullToRefresh) {
    // Only a pull-to-refresh failure shows the error view; both cases show the network-error
    // toast.
    if (pullToRefresh) {
      mSwipeRefreshLayout.setRefreshing(false);
      mBottomSendBar.setVisibility(View.VISIBLE);
      mErrorViewLL.setVisibility(View.VISIBLE);
    }
    ToastUtils.show(getActivityContext(), R.string.net_work_error);
  }

  @Override public void showEmpty(boolean visible) {
    mEmptyCommentView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  @Override public void showReplyHint(String s) {
    ToastUtils.show(getActivityContext(), s);
  }

  @Override public void setReplyContent(String s) {
    ToastUtils.show(getActivityContext(), s);
  }

  @Override public boolean hasLoadedAllItems() {
    // Loading is complete once the presenter reports no next page.
    return !((CommentPresenter) getPresenter()).isHasNext();
  }

  @Override public boolean isLoading() {
    return ((CommentPresenter) getPresenter()).isLoading();
  }

  @Override public void onLoadMore() {
    ((CommentPresenter) getPresenter()).loadMore();
  }

  /**
   * replyPrefix is cleared before setText(""), so the text watcher sees no prefix, skips the
   * prefix guard and disables send for the empty text.
   */
  private void resetReplyState() {
    replyPrefix = "";
    mEditText.setText("");
    replyTarget = null;
  }

  private void hideKeyboard() {
    // 隐藏键盘
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // The keyboard is hidden only when the input method is active and a focused view with a window
    // token exists; focus is cleared in every case.
    if (imm.isActive() && getCurrentFocus() != null) {
      if (getCurrentFocus().getWindowToken() != null) {
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
      }
    }
    mEditText.clearFocus();
  }

  /**
   * An enabled button is green; a disabled one uses the 35%-alpha black color.
   */
  private void updateSendButton(boolean enable) {
    if (enable) {
      mSendTxt.setEnabled(true);
      mSendTxt.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.green));
    } else {
      mSendTxt.setEnabled(false);
      mSendTxt.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.black_35_alpha));
    }
  }

  /**
   * Event parameters for a daily-article comment: the article's id as text, and its title.
   */
  private HashMap<String, String> buildDailyArticleParams() {
    ((CommentPresenter) getPresenter()).getDailyModel();
    HashMap<String, String> eventParamMap = new HashMap<>();
    eventParamMap.put("id", ((CommentPresenter) getPresenter()).getDailyModel().getId() + "");
    eventParamMap.put("title", ((CommentPresenter) getPresenter()).getDailyModel().getTitle());
    return eventParamMap;
  }

  /**
   * Event parameters for a product comment: the product's id as text, and its name.
   */
  private HashMap<String, String> buildProductParams() {
    ((CommentPresenter) getPresenter()).getDailyModel();
    HashMap<String, String> eventParamMap = new HashMap<>();
    eventParamMap.put("id", ((CommentPresenter) getPresenter()).getProductModel().getId() + "");
    eventParamMap.put("name", ((CommentPresenter) getPresenter()).getProductModel().getName());
    return eventParamMap;
  }

  /**
   * Shows the logged-in user's avatar; when logged out, the avatar is left as it is.
   */
  @Override public void submitComment() {
    if (AppPrefs.INSTANCE.isLoggedIn()) {
      mUserAvatarImg.setImageURI(AppPrefs.INSTANCE.getLoginUser().getAvatar());
    }
  }
}
