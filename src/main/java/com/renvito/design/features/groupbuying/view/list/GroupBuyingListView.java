/*
 * Marks the group-buying list screen as an MvpLceRecyclerView with no added methods.
 */
package com.renvito.design.features.groupbuying.view.list;

import com.renvito.design.base.mvp.MvpLceRecyclerView;

public interface GroupBuyingListView extends MvpLceRecyclerView {
}
