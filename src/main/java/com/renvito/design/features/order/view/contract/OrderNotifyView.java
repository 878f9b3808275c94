/*
 * View contract for notifying the list that a range of items changed, starting at positionStart
 * and spanning itemCount items, of the given NotifyType.
 */
package com.renvito.design.features.order.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpView;

public interface OrderNotifyView extends MvpView {

    void notifyItemRange(MvpLceRecyclerView.NotifyType type, int positionStart, int itemCount);

}
