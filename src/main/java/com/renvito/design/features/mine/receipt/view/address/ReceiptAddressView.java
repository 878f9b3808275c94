/*
 * Callbacks a presenter uses to drive the receipt-address screen: ending the loading state,
 * showing address and region data, messages and warnings, and switching between the error view and
 * the content.
 */
package com.renvito.design.features.mine.receipt.view.address;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.mine.model.ReceiptAddress;
import com.renvito.design.features.mine.model.RegionModel;

public interface ReceiptAddressView extends MvpView {
	abstract void dismissLoading();

	void showAddress(ReceiptAddress address);

	void showRegion(RegionModel regionModel);

	void showMessage(String message);

	void showAddressWithDefault(ReceiptAddress address, boolean isDefault);

	void showWarning(String message);

	void showErrorView();

	void showContent();
}
