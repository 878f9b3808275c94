package com.renvito.design.features.designer.view.contract;

import com.renvito.design.base.mvp.MvpView;

/**
 * The designer home tabs (DesignerCategoryPresenter / DesignerFragments); the fragment reads the
 * categories from the presenter, so nothing is added to MvpView.
 */
public interface DesignerItemView extends MvpView {}
