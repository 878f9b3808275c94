/*
 * Adds nothing to MvpLceRecyclerView; it gives product list screens a distinct type.
 */
package com.renvito.design.features.product.view.productview;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

public interface ProductRecyclerView extends MvpLceRecyclerView {
}
