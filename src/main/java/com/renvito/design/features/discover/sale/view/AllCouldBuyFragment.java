/*
 * Shows the products of one sale tab, optionally narrowed by a sub-tab, as a two-column grid whose
 * first cell is a full-width banner. The tab ids travel in the fragment arguments and are passed
 * to OnSalePresenter.load on the first empty display and on every pull-to-refresh. The presenter
 * reports back through notifyDataChanged, showEmpty and showError. On a full data change the
 * fragment copies the banner image, color and description from the presenter's OnSaleModel into
 * the adapter and redraws the grid.
 */
package com.renvito.design.features.discover.sale.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.EndDividerItemDecoration;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;
import com.renvito.design.features.discover.sale.presenter.OnSalePresenter;
import com.renvito.design.features.discover.sale.view.adapter.AllCouldBuyAdapter;
import com.renvito.design.features.discover.sale.view.views.SalesListView;

public class AllCouldBuyFragment extends AbsMvpFragment implements SalesListView {


    @BindView(R.id.all_could_buy_rv)
    RecyclerView mAllCouldBuyRv;
    @BindView(R.id.all_could_buy_prl)
    PTRefreshLayout mAllCouldBuyPrl;
    @BindView(R.id.network_err_img)
    ImageView mNetworkErrImg;
    @BindView(R.id.text_empty_tips)
    TextView mTextEmptyTips;
    @BindView(R.id.error_view_box)
    LinearLayout mErrorViewBox;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    /**
     * -1 marks an id that was not given. The one-argument newInstance leaves the sub-tab at -1,
     * and load still receives it.
     */
    private int mTabId = -1;
    private int mSubTabId = -1;
    private static final String ARG_TAB_ID = "tab_id";
    private static final String ARG_SUB_TAB_ID = "sub_tab_id";
    private AllCouldBuyAdapter adapter;


    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Sets the field for immediate use and also stores the id in the arguments, because only the
     * arguments survive when the system recreates the fragment with its empty constructor.
     */
    public static Fragment newInstance(int tabId) {
        AllCouldBuyFragment allCouldBuyFragment = new AllCouldBuyFragment();
        allCouldBuyFragment.mTabId = tabId;
        Bundle args = new Bundle();
        args.putInt(ARG_TAB_ID, tabId);
        allCouldBuyFragment.setArguments(args);
        return allCouldBuyFragment;
    }

    public static Fragment newInstance(int tabId, int subTabId) {
        AllCouldBuyFragment allCouldBuyFragment = new AllCouldBuyFragment();
        allCouldBuyFragment.mTabId = tabId;
        allCouldBuyFragment.mSubTabId = subTabId;
        Bundle args = new Bundle();
        args.putInt(ARG_TAB_ID, tabId);
        args.putInt(ARG_SUB_TAB_ID, subTabId);
        allCouldBuyFragment.setArguments(args);
        return allCouldBuyFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.all_could_buy_fragment;
    }

    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    @Override
    protected void initListeners(View view) {
        // Pull-to-refresh reloads the same tab and sub-tab. The spinner is cleared by whichever
        // callback the presenter makes next.
        mAllCouldBuyPrl.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((OnSalePresenter) getPresenter()).load(mTabId, mSubTabId);
            }
        });
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The end divider is added here only when the presenter already holds products. Otherwise
        // notifyDataChanged adds it after the first load.
        itemDecoration = new EndDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.end), true);
        if (!((OnSalePresenter) getPresenter()).getProducts().isEmpty()) {
            mAllCouldBuyRv.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType type, int startPos, int itemCount) {
        // Every data notification first ends any pull-to-refresh spinner, whether or not the
        // change is a full reload.
        setRefreshing(false);
        if (type == MvpLceRecyclerView.NotifyType.DataSetChanged) {
            // The model is read here without a null check, so a full data change expects the
            // presenter to already hold an OnSaleModel.
            adapter.setBannerUrl(((OnSalePresenter) getPresenter()).getOnSaleModel().getSaleActivityImage());
            adapter.setBannerColor(((OnSalePresenter) getPresenter()).getOnSaleModel().getDescBgColor());
            adapter.setBannerDesc(((OnSalePresenter) getPresenter()).getOnSaleModel().getActivityDesc());
            adapter.notifyDataSetChanged();
            // Returns to the banner at the top so the reloaded content is shown from its start.
            mAllCouldBuyRv.scrollToPosition(0);
            // Removing the end divider before the add below keeps a single copy of it after a full
            // reload.
            mAllCouldBuyRv.removeItemDecoration(itemDecoration);
        }
        mAllCouldBuyRv.addItemDecoration(itemDecoration);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // Only stops the spinner; the grid keeps whatever it showed before the failure.
        setRefreshing(false);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        mAllCouldBuyPrl.setRefreshing(isRefreshing);
    }

    @NonNull
    protected OnSalePresenter newPresenter(Context context) {
        return new OnSalePresenter(context);
    }

    @Override
    protected void initData() {
        // Two columns: with the lookup below, position 0 returns 2 and takes the whole row, while
        // each product returns 1, so products sit two per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        adapter = new AllCouldBuyAdapter(((OnSalePresenter) getPresenter()).getProducts(), getContext());
        mAllCouldBuyRv.setLayoutManager(layoutManager);
        mAllCouldBuyRv.setAdapter(adapter);
        // The first item (banner) spans the full row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        if (((OnSalePresenter) getPresenter()).getProducts().isEmpty()) {
            // Posting runs the block later on the main thread, once the view is attached, so the
            // spinner is shown before load starts.
            mAllCouldBuyPrl.post(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(true);
                    ((OnSalePresenter) getPresenter()).load(mTabId, mSubTabId);
                }
            });
        }
        // Banner data is applied only when a model already exists. Until then, notifyDataChanged sets
        // it.
        if (((OnSalePresenter) getPresenter()).getOnSaleModel() != null) {
            adapter.setBannerUrl(((OnSalePresenter) getPresenter()).getOnSaleModel().getSaleActivityImage());
            adapter.setBannerColor(((OnSalePresenter) getPresenter()).getOnSaleModel().getDescBgColor());
            adapter.setBannerDesc(((OnSalePresenter) getPresenter()).getOnSaleModel().getActivityDesc());
        }
    }

    @Override
    public void showEmpty(boolean visible) {
        setRefreshing(false);
        mLlEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setErrorVisible(boolean visible) {
        setRefreshing(false);
        // The error state reuses the same empty view that showEmpty toggles.
        mLlEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reading the arguments back restores the ids after recreation. A missing key keeps the
        // current field value as the fallback.
        Bundle args = getArguments();
        if (args != null) {
            mTabId = args.getInt(ARG_TAB_ID, mTabId);
            mSubTabId = args.getInt(ARG_SUB_TAB_ID, mSubTabId);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }
}
