/*
 * Marker view contract for designer screens; it adds nothing to MvpView.
 */
package com.renvito.design.features.designer.view.contract;

import com.renvito.design.base.mvp.MvpView;

public interface DesignerBaseView extends MvpView {}
