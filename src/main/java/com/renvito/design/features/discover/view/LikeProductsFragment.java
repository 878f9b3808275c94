/*
 * Lists the user's liked products using the shared AbsProductListFragment list and a
 * UserProductPresenter. Only taps on a row's cover image open product detail; they pass the
 * product and its position with request code 41 and record a statistics event.
 */
package com.renvito.design.features.discover.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.renvito.design.R;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.discover.presenter.UserProductPresenter;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.AbsProductListFragment;
import com.renvito.design.features.product.view.ProductDetailActivity;
import com.renvito.design.features.product.view.productview.ProductRecyclerView;

public class LikeProductsFragment extends AbsProductListFragment implements ProductRecyclerView {

	@Override
	protected int getLayoutId() {
		return R.layout.product_list_fragment;
	}

	@NonNull
	@Override
	protected MvpPresenter createPresenter(Context context) {
		return newPresenter(context);
	}


	@Override
	protected void initListeners(View view) {
		// The base setup runs first, and the adapter field used next comes from the base class.
		super.initListeners(view);
		adapter.setOnItemClickListener(new OnItemClickListener<ProductModel>() {
			@Override
			public void onItemClick(View v, ProductModel item, int pos) {
				// Clicks on any other view in a row are ignored here.
				if (v.getId() == R.id.img_cover) {
					StatisticsUtil.onEvent("click_my_liked_product_list_item");
					Intent intent = new Intent(getContext(), ProductDetailActivity.class);
					intent.putExtra("extra_model", item);
					intent.putExtra("extra_position", pos);
					startActivityForResult(intent, 41);
				}
			}
		});

	}


	@NonNull
	protected UserProductPresenter newPresenter(Context context) {
		return new UserProductPresenter(context);
	}
}
