/*
 * Product list view contract: the base recycler list view plus refreshData.
 */
package com.renvito.design.features.designer.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

public interface DesignerProductListView extends MvpLceRecyclerView {
    void refreshData();
}
