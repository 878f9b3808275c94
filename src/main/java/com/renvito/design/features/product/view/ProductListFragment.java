/*
 * Product list screen built on AbsProductListFragment, which does the work; this class only names
 * its layout and its presenter.
 */
package com.renvito.design.features.product.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.renvito.design.R;
import com.renvito.design.features.discover.sale.view.iview.SaleView;
import com.renvito.design.features.product.presenter.ProductListPresenter;

/**
 * 产品列表 Fragment
 */

public class ProductListFragment extends AbsProductListFragment implements SaleView {
    @Override
    protected int getLayoutId() {
        return R.layout.product_list_fragment;
    }

    @NonNull
    @Override
    protected com.renvito.design.base.mvp.BasePresenter createPresenter(Context mContext) {
        // The empty braces create an anonymous subclass of ProductListPresenter rather than an
        // instance of that class itself.
        return new ProductListPresenter(mContext) {};
    }
}
