/*
 * Keeps the cart screen's row list in step with the server and the view. loadCart parses the cart
 * off the main thread, and applyCart then replaces the rows. Changing a row's sku runs in order:
 * setEditingIndex, then the picker result in onActivityResult swaps the sku and records the row,
 * then mergeEditedSkus folds duplicate skus together. Selections arrive as a SparseArray keyed by
 * row position. The bus registration made in onCreate is undone in clearSubscriptions.
 */
package com.renvito.design.features.mine.shoppingcart.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.CountEvent;
import com.renvito.design.common.event.ScoreEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.NumberFormatUtil;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.mine.shoppingcart.model.ShoppingCartModel;
import com.renvito.design.features.mine.shoppingcart.model.ShoppingCartSku;
import com.renvito.design.features.mine.shoppingcart.view.contract.ShoppingCartView;
import com.renvito.design.features.product.model.SkuModel;
import com.renvito.design.http.ApiServiceFactory;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShoppingCartPresenter extends BasePresenter<ShoppingCartView> {
	private ShoppingCartModel cartModel;
	private List<ShoppingCartSku> cartSkus;
	private SkuModel editedSku;
	/**
	 * Row whose sku is being changed; -1 means none.
	 */
	private int editingIndex = -1;
	/**
	 * Positions of rows whose sku changed, each held once; applyCart and mergeEditedSkus clear it.
	 */
	private List<Integer> changedIndexes;
	private boolean skuChanged;

	public ShoppingCartPresenter(Context context) {
		super(context);
		changedIndexes = new ArrayList<>();
		cartSkus = new ArrayList<>();
	}

	/**
	 * Builds an array text of product ids, not sku ids, from the rows at the keyed positions; the
	 * array's values are ignored. Keys 0 and 2 with product ids 11 and 13 give "[11,13]". At least
	 * one entry is needed, since with none substring(0, -1) throws.
	 */
	public String skuIdsJson(SparseArray<ShoppingCartSku> mSelectedCartSkus) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < mSelectedCartSkus.size(); i++) {
			builder.append(String.valueOf(cartSkus.get(mSelectedCartSkus.keyAt(i)).getSkuModel().getProductModel().getId() + ","));
		}
		return "[" + builder.substring(0, builder.length() - 1) + "]";
	}

	public void removeItem(int position) {
		// Nothing is removed while the view is detached.
		if (isViewAttached()) {
			if (editingIndex != -1) {
				// Rows after the removed one move up, and the editing row moves with them: editing
				// 4 and removing 1 gives 3.
				if (editingIndex > position) editingIndex--;
			}
			cartSkus.remove(cartSkus.get(position));
			getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRemoved, position, cartSkus.size());
			getView().showEmpty(cartSkus.size() == 0);
		}
	}

	@Override
	public void onCreate(Bundle savedState, Bundle extState) {
		BusHelper.register(this);
	}

	@Override
	public void onActivityResult(Integer requestCode, Integer resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// setEditingIndex must have been called before the picker opened.
		if (resultCode == Activity.RESULT_OK) {
			// result of the sku selection screen
			if (requestCode == 1) {
				StatisticsUtil.onEvent("click_shopping_cart_change_sku");
				skuChanged = true;
				editedSku = result.getParcelableExtra("extra_model");
				// The picked sku keeps the product of the row it replaces, so product lookups such
				// as skuIdsJson still work for that row.
				editedSku.setProductModel(cartSkus.get(editingIndex).getSkuModel().getProductModel());
				cartSkus.get(editingIndex).setSkuModel(editedSku);
				if (!changedIndexes.contains(editingIndex)) {
					changedIndexes.add(editingIndex);
				}
				getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, editingIndex, -1);
				getView().showEmpty(cartSkus.size() == 0);
			}
		}
	}

	private static void ignoreUpdateError(Throwable throwable) {}

	private static void ignoreDeleteError(Throwable throwable) {}

	private static void onUpdateComplete() {}

	private static void onDeleteComplete() {}

	/**
	 * Sends the edited counts for the logged-in user; errors are dropped, and a reply reposts the
	 * row count and refreshes the empty state.
	 */
	public void updateSkuCount(String smallJson) {

		addSubscription(
				ApiServiceFactory.getDefaultService()
								.updateShoppingCart(AppPrefs.INSTANCE.getLoginUser().getUid(), smallJson)
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(this::onUpdateResponse, ShoppingCartPresenter::ignoreUpdateError, ShoppingCartPresenter::onUpdateComplete)
		               );
	}

	private void onUpdateResponse(JSONObject object) {
		if (isViewAttached()) {
			BusHelper.post(new CountEvent(cartSkus.size()));
			getView().showEmpty(cartSkus.size() == 0);
		}
	}

	/**
	 * Takes rows from cartSkus at the keyed positions rather than the array's values, so later
	 * edits to those rows show up.
	 */
	public ArrayList<ShoppingCartSku> getSelectedSkus(SparseArray<ShoppingCartSku> mSelectedCartSkus) {
		ArrayList<ShoppingCartSku> shoppingCartSkuArrayList = new ArrayList<>();
		for (int i = 0; i < mSelectedCartSkus.size(); i++) {
			shoppingCartSkuArrayList.add(cartSkus.get(mSelectedCartSkus.keyAt(i)));
		}
		return shoppingCartSkuArrayList;
	}

	public void setEditingIndex(int index) {
		this.editingIndex = index;
	}

	public void deleteSku(String id) {
		// A null or empty id sends no request.
		if (TextUtils.isEmpty(id)) return;
		addSubscription(
				ApiServiceFactory.getDefaultService()
								.deleteShoppingCartSkus(id)
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(this::onDeleteResponse, this::onDeleteError, ShoppingCartPresenter::onDeleteComplete)
		               );
	}

	private void onDeleteError(Throwable throwable) {
		// A failed delete reloads the whole cart so the local rows match the server again.
		loadCart();
	}

	private void onDeleteResponse(JSONObject object) {
		if (isViewAttached()) {
			getView().hideEmptyState();
			getView().showEmpty(cartSkus.size() == 0);
		}
	}

	/**
	 * Sums count times price over the array's values: 2 at 9.5 and 1 at 3 give 22.0 before
	 * formatting.
	 */
	public String calcTotalPrice(SparseArray<ShoppingCartSku> mSelectedCartSkus) {
		double total = 0.0;
		for (int i = 0; i < mSelectedCartSkus.size(); i++) {
			total += mSelectedCartSkus.valueAt(i).getSkuSelectCount() * mSelectedCartSkus.valueAt(i).getSkuModel().getPrice();
		}
		return NumberFormatUtil.formatWithGrouping(total);
	}

	@Override
	public void clearSubscriptions() {
		BusHelper.unregister(this);
		super.clearSubscriptions();
	}

	/**
	 * Fetches the cart for the logged-in user; parsing runs on the io thread before results move
	 * to the main thread and into applyCart.
	 */
	public void loadCart() {
		addSubscription(
				ApiServiceFactory.getDefaultService()
								.getShoppingCart(AppPrefs.INSTANCE.getLoginUser().getUid())
								.subscribeOn(Schedulers.io())
								.map(ShoppingCartPresenter::parseCart)
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(shoppingCartModel -> applyCart(shoppingCartModel), this::onLoadError, ShoppingCartPresenter::onLoadComplete)
		               );

	}

	private static void onLoadComplete() {}

	private static ShoppingCartModel parseCart(JSONObject object) {
		ShoppingCartModel shoppingCartModel  = ShoppingCartModel.parse(object.optJSONObject("shopping_cart"));
		return shoppingCartModel;
	}

	private void onLoadError(Throwable e) {
		getView().showEmptyState();
	}

	private void applyCart(ShoppingCartModel model) {
		// The model is kept even when the view is detached; changedIndexes is cleared because its
		// positions belong to the old list.
		this.cartModel = model;
		if (isViewAttached()) {
			cartSkus.clear();
			changedIndexes.clear();
			cartSkus.addAll(model.getShoppingCartSkus());
			getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
			getView().showEmpty(cartSkus.size() == 0);
			getView().showCart(cartModel);

		}
	}

	@Subscribe
	public void hasSubmitOrderEvent(ScoreEvent event) {
		// loadCart is asynchronous, so the count posted here uses the row count from before the
		// reload, less the event's score.
		loadCart();
		BusHelper.post(new CountEvent(cartSkus.size() - event.score));
	}

	public List<ShoppingCartSku> getSkus() {
		return cartSkus;
	}

	/**
	 * A changed row whose sku id matches another row adds its count to that row and has its
	 * editing flag cleared; changed rows whose flag is false are then removed. Row 0 with sku 7
	 * and count 1, and changed row 3 now sku 7 with count 2, leave row 0 at count 3 and remove row
	 * 3.
	 */
	public void mergeEditedSkus() {
		if (skuChanged) {
			// fold a changed item into another item that now has the same sku
			for (int i = 0; i < cartSkus.size(); i++) {
				for (int j = 0; j < changedIndexes.size(); j++) {
					if (cartSkus.get(i).getSkuModel().getSkuId() == cartSkus.get(changedIndexes.get(j)).getSkuModel().getSkuId() && i != changedIndexes.get(j)) {
						cartSkus.get(i).setSkuSelectCount(cartSkus.get(i).getSkuSelectCount() + cartSkus.get(changedIndexes.get(j)).getSkuSelectCount());
						cartSkus.get(changedIndexes.get(j)).setEditing(false);
					}
				}
			}
			// Removes in ascending order, offset by the rows removed so far: with changed indexes 2
			// and 5 both removed, 5 has become 4 after the first removal. removeItem does nothing
			// while the view is detached.
			Collections.sort(changedIndexes);
			int sizeBefore = cartSkus.size();
			for (int x = 0; x < changedIndexes.size(); x++) {
				int index = changedIndexes.get(x) - (sizeBefore - cartSkus.size());
				if (!cartSkus.get(index).isEditing()) {
					removeItem(index);
				}
			}
			changedIndexes.clear();
			skuChanged = false;
		}
	}

}
