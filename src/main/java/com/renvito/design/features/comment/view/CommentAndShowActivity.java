/*
 * Hosts a product's or a daily article's comments, either as one comment page or as three tabbed
 * pages. The presenter's comment type and the product's evaluation flag decide which pages
 * initData builds. The pages share the intent's extras as their arguments. A ViewPager holds the
 * fragments through FragmentAdapter. When tabs are used, a RecyclerTabIndicator, given titles in
 * the same order as the fragments, switches pages.
 */
package com.renvito.design.features.comment.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpActivity;
import com.renvito.design.base.adapter.FragmentAdapter;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.custom.views.RecyclerTabIndicator;
import com.renvito.design.features.comment.presenter.CommentAndShowPresenter;
import com.renvito.design.features.main.view.adapter.TabIndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论和秀的Activity
 */

public class CommentAndShowActivity extends AbsMvpActivity implements View.OnClickListener {

  @BindView(R.id.comment_show_tab) RecyclerTabIndicator mCommentShowTab;
  @BindView(R.id.comment_show_view_pager) ViewPager mCommentShowViewPager;
  @BindView(R.id.comment_show_back_iv) ImageView mCommentShowBackIv;
  @BindView(R.id.comment_show_title) TextView mCommentShowTitle;
  /**
   * Only commentFragment exists in the single-page layout; the other two are created only in the
   * tabbed layout.
   */
  private Fragment allCommentFragment;
  private Fragment evaluationFragment;
  private Fragment commentFragment;

  private FragmentAdapter fragmentAdapter;
  private List<String> tabTitles;
  private TabIndicatorAdapter tabAdapter;

  @Override protected int getContentViewLayoutId() {
    return R.layout.comment_and_show_activity;
  }

  @NonNull @Override protected MvpPresenter createPresenter(Context context) {
    return buildPresenter(context);
  }

  @NonNull protected CommentAndShowPresenter buildPresenter(Context context) {
    return new CommentAndShowPresenter(context);
  }

  /**
   * Left empty; the views are set up in initData.
   */
  @Override protected void initViews() {

  }

  @Override protected void initData() {
    // Pages are built in a posted runnable, so this work runs after initData has returned.
    getMainHandler().post(new Runnable() {
      @Override public void run() {
        tabTitles = new ArrayList<>();
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        // The first branch covers daily articles and products without evaluations. Because of
        // short-circuiting, getProductModel is consulted only when the type is not DAILY_ARTICLE.
        if (((CommentAndShowPresenter) getPresenter()).getCommentType().equals(CommentAndShowPresenter.CommentType.DAILY_ARTICLE)
            || !((CommentAndShowPresenter) getPresenter()).getProductModel().isHasEvaluation()) {
          commentFragment = new CommentFragment();
          // Each page gets the same intent extras as its arguments.
          commentFragment.setArguments(getIntent().getExtras());
          fragmentAdapter.addFragment(commentFragment);

          mCommentShowViewPager.setAdapter(fragmentAdapter);
          // With a single page the tab strip is hidden and the plain title is shown in its place.
          mCommentShowTab.setVisibility(View.GONE);
          mCommentShowTitle.setVisibility(View.VISIBLE);
        } else if (((CommentAndShowPresenter) getPresenter()).getCommentType().equals(CommentAndShowPresenter.CommentType.PRODUCT)
            && ((CommentAndShowPresenter) getPresenter()).getProductModel().isHasEvaluation()) {//显示tab的评论
          mCommentShowTab.setVisibility(View.VISIBLE);
          mCommentShowTitle.setVisibility(View.GONE);
          allCommentFragment = new AllCommentShowFragment();
          allCommentFragment.setArguments(getIntent().getExtras());
          fragmentAdapter.addFragment(allCommentFragment);
          // Titles are added in step with the fragments, so tab i labels page i: all, evaluation,
          // comment.
          tabTitles.add(getString(R.string.comment_evaluation_all));

          evaluationFragment = new EvaluationFragment();
          evaluationFragment.setArguments(getIntent().getExtras());
          fragmentAdapter.addFragment(evaluationFragment);
          tabTitles.add(getString(R.string.comment_evaluation_evaluation));

          commentFragment = new CommentFragment();
          commentFragment.setArguments(getIntent().getExtras());
          fragmentAdapter.addFragment(commentFragment);
          tabTitles.add(getString(R.string.comment_evaluation_comment));

          mCommentShowViewPager.setAdapter(fragmentAdapter);
          // The tab adapter follows the pager and its title list; padding comes from the discover
          // tab dimensions.
          tabAdapter = new TabIndicatorAdapter(getActivityContext(), mCommentShowViewPager, tabTitles, false, false);
          tabAdapter.setPadding(getResources().getDimensionPixelOffset(R.dimen.discover_tab_indicator_item_padding_left),
              getResources().getDimensionPixelOffset(R.dimen.discover_tab_indicator_item_padding_right));
          mCommentShowTab.setUpWithAdapter(tabAdapter);
        } else {
          // For any other type with evaluations, no adapter is set and the current item is not
          // changed.
          return;
        }
        mCommentShowViewPager.setCurrentItem(0);
      }
    });
  }

  @Override protected void initListeners() {
    mCommentShowBackIv.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.comment_show_back_iv) {
      finish();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override protected void onDestroy() {
    // Destroys the adapter's fragments before the activity's own teardown.
    fragmentAdapter.destroyFragments();
    super.onDestroy();
  }
}
