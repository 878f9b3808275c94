/*
 * Lists OrderSkuModel items and routes taps on a row to the product, comment or publish-evaluation
 * screens. The presenter supplies the items: initViews builds the adapter from the presenter's
 * getSkus, and notifyItemRange redraws the whole list when called. The adapter is assigned only in
 * initViews, so that must run before initListeners or notifyItemRange touch it.
 */
package com.renvito.design.features.order.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.features.comment.view.CommentDetailActivity;
import com.renvito.design.features.comment.view.PublishEvaluationProductActivity;
import com.renvito.design.features.order.model.OrderSkuModel;
import com.renvito.design.features.order.presenter.OrderSkuListPresenter;
import com.renvito.design.features.order.view.adapter.OrderEvaluationListAdapter;
import com.renvito.design.features.order.view.contract.OrderNotifyView;
import com.renvito.design.features.product.view.ProductDetailActivity;

public class OrderEvaluationListActivity extends AbsMvpSwipeBackTitleBarActivity implements OrderNotifyView {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private OrderEvaluationListAdapter adapter;


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.mine_ordaer_evaluation_list_activity;
    }

    /**
     * Delegates to createOrderPresenter so a subclass can swap the presenter. initViews casts
     * getPresenter() to OrderSkuListPresenter, so any override here must still return that type or
     * the cast throws ClassCastException.
     */
    @NonNull
    @Override
    protected MvpPresenter createPresenter(Context context) {
        return createOrderPresenter(context);
    }

    /**
     * The type and the index range are ignored and every call refreshes the whole list. For
     * example, a change reported for items 3 to 5 still rebinds every visible row.
     */
    @Override
    public void notifyItemRange(MvpLceRecyclerView.NotifyType type, int startIndex, int endIndex) {
        adapter.notifyDataSetChanged();
    }

    @NonNull
    protected OrderSkuListPresenter createOrderPresenter(Context context) {
        return new OrderSkuListPresenter(context);
    }

    @Override
    protected void initViews() {
        // The adapter is built from whatever getSkus returns at this point, together with the
        // activity context.
        adapter = new OrderEvaluationListAdapter(((OrderSkuListPresenter) getPresenter()).getSkus(), getActivityContext());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // Each handler starts a new screen under the same extra key "extra_model", but the payload
        // differs: the item's product model, its comment, or the whole OrderSkuModel.
        adapter.setListener(new OrderEvaluationListAdapter.ItemActionListener() {


            @Override
            public void onItemClick(View view, OrderSkuModel skuModel, int position) {
                Intent productIntent = new Intent(getActivityContext(), ProductDetailActivity.class);
                // Reaches through the item's sku model to its product model, so this needs both
                // getSkuModel() and getProductModel() to be non-null for the tapped row.
                productIntent.putExtra("extra_model", skuModel.getSkuModel().getProductModel());
                startActivity(productIntent);

            }

            @Override
            public void onEvaluationViewClick(View view, OrderSkuModel skuModel, int position) {
                Intent commentDetailIntent = new Intent(getActivityContext(), CommentDetailActivity.class);
                commentDetailIntent.putExtra("extra_model", skuModel.getComment());
                startActivity(commentDetailIntent);
            }

            @Override
            public void onEvaluateClick(View view, OrderSkuModel skuModel, int position) {
                Intent intent = new Intent(getActivityContext(), PublishEvaluationProductActivity.class);
                // Here the whole OrderSkuModel is passed rather than a part of it, unlike the two
                // handlers above.
                intent.putExtra("extra_model", skuModel);
                startActivity(intent);
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.evaluation);
    }
}
