/*
 * Recycler view contract that also lets callers switch the refreshing state.
 */
package com.renvito.design.features.mine.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

public interface MineRefreshView extends MvpLceRecyclerView {
  void setRefreshing(boolean refreshing);
}
