/*
 * Grid view contract that adds nothing to MvpLceRecyclerView.
 */
package com.renvito.design.features.mine.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

public interface MineGridView extends MvpLceRecyclerView {

}
