/*
 * Followed-designer list contract, combining the recycler list view and login view contracts.
 */
package com.renvito.design.features.designer.view.contract;

import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.base.mvp.MvpLoginView;

public interface DesignerFollowListView extends MvpLceRecyclerView, MvpLoginView {}
