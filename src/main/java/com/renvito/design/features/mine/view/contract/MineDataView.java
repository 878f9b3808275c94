/*
 * Contract for a view that displays a user and a pair of tab models, one for collections and one
 * for designers.
 */
package com.renvito.design.features.mine.view.contract;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.mine.model.MineTabModel;
import com.renvito.design.features.user.model.UserModel;

public interface MineDataView extends MvpView {

  void showUser(UserModel user);

  void showTabs(MineTabModel collectionTabModel, MineTabModel designersTabModel);
}
