/*
 * Screen contract that adds showing a cart model and toggling an empty state to the inherited list
 * view.
 */
package com.renvito.design.features.mine.shoppingcart.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.features.mine.shoppingcart.model.ShoppingCartModel;

public interface ShoppingCartView extends MvpLceRecyclerView {
    void showCart(ShoppingCartModel model);

    void showEmptyState();

    void hideEmptyState();
}
