/*
 * Offline shop list contract; it adds nothing to the recycler list view.
 */
package com.renvito.design.features.designer.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

public interface OfflineShopListView extends MvpLceRecyclerView {}
