/*
 * Screen that hosts a single AllCouldBuyFragment, created with mode 2, inside the
 * sale_activity_detail_ll container. It sets its title by formatting the sale_activity_stage
 * string with the presenter's number text. The presenter is a PastSaleNumberPresenter, and
 * getTitleText casts it back to that type, so createPresenter and getTitleText must stay in step.
 */
package com.renvito.design.features.discover.sale.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.features.discover.sale.presenter.PastSaleNumberPresenter;

/**
 * 打折活动详情
 */
public class SaleActivityDetailActivity extends AbsMvpSwipeBackTitleBarActivity {

    @BindView(R.id.sale_activity_detail_ll)
    LinearLayout mSaleActivityDetailLl;

    private FragmentManager fragmentManager;
    private Fragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.sale_activity_detail_activity;
    }

    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context context) {
        return createSalePresenter(context);
    }

    /**
     * Kept as a separate factory so a subclass can supply another PastSaleNumberPresenter; the
     * result must keep that type for the cast in getTitleText.
     */
    @NonNull
    protected PastSaleNumberPresenter createSalePresenter(Context context) {
        return new PastSaleNumberPresenter(context);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager restores the fragment it added
        // earlier into this container. Finding one here means nothing more needs doing, and adding
        // another would stack a duplicate.
        detailFragment = fragmentManager.findFragmentById(R.id.sale_activity_detail_ll);
        if (detailFragment != null) {
            return;
        }

        detailFragment = AllCouldBuyFragment.newInstance(2);
        // Extras the activity was started with are merged into the fragment's own arguments, and
        // they replace any keys of the same name.
        if (getIntent().getExtras() != null) {
            detailFragment.getArguments().putAll(getIntent().getExtras());
        }

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.sale_activity_detail_ll, detailFragment);
        transaction.show(detailFragment);
        // Commits without throwing even if the activity's state has already been saved; a
        // transaction committed that late is not kept in the saved state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected String getTitleText() {
        return String.format(getString(R.string.sale_activity_stage), ((PastSaleNumberPresenter) getPresenter()).getNumberText());
    }


}
