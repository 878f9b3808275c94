/*
 * Empty contract that adds nothing to MvpView.
 */
package com.renvito.design.features.mine.view.contract;

import com.renvito.design.base.mvp.MvpView;

public interface MineView extends MvpView {

}
