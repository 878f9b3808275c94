/*
 * Shows a designer's offline shops from DesignerShopPresenter2. onCreate builds the adapter from
 * the presenter's current shop, and initData installs it below a white divider. initListeners
 * attaches a click handler that only logs a statistics event built from the presenter's designer.
 * On a full reload, notifyDataChanged gives the adapter the presenter's latest shop before
 * redrawing; other notification types are ignored, and the loading, content and error callbacks
 * change nothing.
 */
package com.renvito.design.features.designer.view.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.DividerItemDecoration;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.designer.presenter.DesignerShopPresenter2;
import com.renvito.design.features.designer.view.adapter.OfflineShopAdapter;
import com.renvito.design.features.designer.view.contract.OfflineShopView;
import com.renvito.design.features.product.view.ScrollHelper;
import com.renvito.design.features.shop.model.OfflineShopModel;

import java.util.Map;

public class OfflineShopFragment extends AbsMvpFragment implements OfflineShopView,
        ScrollHelper.ScrollableViewProvider {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Created in onCreate, so it already exists when initData and initListeners use it.
     */
    private OfflineShopAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.designer_detail_shop_fragment;
    }

    /**
     * Delegates to newPresenter, whose DesignerShopPresenter2 return type is what lets the casts
     * in onCreate, initListeners and notifyDataChanged succeed.
     */
    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        return newPresenter(context);
    }

    @NonNull
    protected DesignerShopPresenter2 newPresenter(Context context) {
        return new DesignerShopPresenter2(context);
    }

    /**
     * Left empty: all view setup for this list happens in initData.
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners(View contentView) {
        adapter.setItemClickListener(new OnItemClickListener<OfflineShopModel>() {
            @Override
            public void onItemClick(View view, OfflineShopModel data, int position) {
                // Tapping a shop does not navigate anywhere; it only sends a click event carrying
                // the designer's parameters.
                Map<String, String> pvParams = StatisticsUtil.buildDesignerParams(
                        ((DesignerShopPresenter2) getPresenter()).getDesigner());
                StatisticsUtil.onEventWithParams("click_designer_offline_shop_item", pvParams);
            }
        });
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter is used here, so the presenter must already exist once super.onCreate
        // returns.
        adapter = new OfflineShopAdapter(getActivity(), ((DesignerShopPresenter2) getPresenter()).getShop());
    }

    @Override
    protected void initData() {
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)));
        // getDimensionPixelOffset truncates the dimension to whole pixels for the gap between
        // shops.
        divider.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.designer_detail_shop_offline_divider));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType type, int position, int count) {
        switch (type) {
            case DataSetChanged:
                // The adapter is handed the presenter's current shop before being notified, in
                // case the presenter now holds a different object than the one given in onCreate.
                adapter.setShopModel(((DesignerShopPresenter2) getPresenter()).getShop());
                adapter.notifyDataSetChanged();
                break;
            // ItemRangeInsert and ItemChanged fall through to here, so only a full reload redraws
            // the list.
            default:
                break;
        }
    }

    @Override
    public void showContent(boolean pullToRefresh) {
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
    }

}
