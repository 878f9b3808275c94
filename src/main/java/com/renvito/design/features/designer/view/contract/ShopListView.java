package com.renvito.design.features.designer.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

/**
 * A paged designer list (the DesignerListPresenter family); adds nothing to the LCE recycler
 * contract.
 */
public interface ShopListView extends MvpLceRecyclerView {}
