/*
 * Shows a designer's online shops from DesignerShopInfoPresenter. onCreate builds the adapter from
 * the presenter's current shop, and initData installs it with no decoration. Tapping a shop opens
 * WebActivity with the shop's link and name, then logs a statistics event built from the
 * presenter's designer. On a full reload, notifyDataChanged gives the adapter the presenter's
 * latest shop before redrawing; other notification types are ignored, and the loading, content and
 * error callbacks change nothing.
 */
package com.renvito.design.features.designer.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.designer.presenter.DesignerShopInfoPresenter;
import com.renvito.design.features.designer.view.adapter.OnlineShopAdapter;
import com.renvito.design.features.designer.view.contract.FollowingListView;
import com.renvito.design.features.product.view.ScrollHelper;
import com.renvito.design.features.shop.model.OnlineShopModel;
import com.renvito.design.features.common.view.WebActivity;

import java.util.Map;

public class OnlineShopFragment extends AbsMvpFragment implements FollowingListView,
        ScrollHelper.ScrollableViewProvider {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Created in onCreate, so it already exists when initData and initListeners use it.
     */
    private OnlineShopAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.designer_detail_shop_fragment;
    }

    @Override
    @NonNull
    protected MvpPresenter createPresenter(Context context) {
        // Delegates to newPresenter, whose DesignerShopInfoPresenter return type is what lets the
        // casts in onCreate, initListeners and notifyDataChanged succeed.
        return newPresenter(context);
    }

    @NonNull
    protected DesignerShopInfoPresenter newPresenter(Context context) {
        return new DesignerShopInfoPresenter(context);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners(View contentView) {
        adapter.setItemClickListener(new OnItemClickListener<OnlineShopModel>() {
            @Override
            public void onItemClick(View view, OnlineShopModel data, int position) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                // The link URL and shop name are passed under the "URL" and "Title" keys, which
                // the receiving WebActivity has to read under the same names.
                intent.putExtra("URL", data.getLinkUrl());
                intent.putExtra("Title", data.getName());
                startActivity(intent);

                // Logged after startActivity, so the event is skipped if starting the web screen
                // throws.
                Map<String, String> pvParams = StatisticsUtil.buildDesignerParams(
                        ((DesignerShopInfoPresenter) getPresenter()).getDesigner());
                StatisticsUtil.onEventWithParams("click_designer_online_shop_item", pvParams);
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
        // returns; the shop passed here is replaced on each full reload.
        adapter = new OnlineShopAdapter(getActivity(), ((DesignerShopInfoPresenter) getPresenter()).getShop());
    }

    @Override
    protected void initData() {

        // Unlike the offline shop list, no divider is added between online shops.
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void notifyDataChanged(MvpLceRecyclerView.NotifyType type, int position, int count) {
        switch (type) {
            case DataSetChanged:
                // The adapter is handed the presenter's current shop before being notified, in
                // case the presenter now holds a different object than the one given in onCreate.
                adapter.setShopModel(((DesignerShopInfoPresenter) getPresenter()).getShop());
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
