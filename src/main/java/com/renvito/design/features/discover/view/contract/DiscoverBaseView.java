/*
 * Adds nothing to MvpView; it only gives discover views their own type.
 */
package com.renvito.design.features.discover.view.contract;

import com.renvito.design.base.mvp.MvpView;

public interface DiscoverBaseView extends MvpView{
}
