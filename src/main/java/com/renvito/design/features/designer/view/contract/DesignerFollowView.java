/*
 * Follow contract: a login-capable view that redraws a designer's follow state, given a list
 * position.
 */
package com.renvito.design.features.designer.view.contract;

import com.renvito.design.base.mvp.MvpLoginView;
import com.renvito.design.features.designer.model.DesignerModel;

public interface DesignerFollowView extends MvpLoginView {
    void showFollowState(DesignerModel model, int position);
}
