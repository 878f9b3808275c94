/*
 * Holds one designer for the detail screen, loads its detail and shop data side by side, and
 * pushes them to the view. onCreate reads the designer and its list position from the extras and
 * registers on the bus. loadDetails zips the two requests, and the zip function stores both
 * results and calls bindView; the subscriber only turns the refresh indicator off. saveState
 * writes the designer and position back under the keys onCreate reads. StateEvents from the bus
 * switch the indicator only when their position equals the tab index set through setTabIndex.
 */
package com.renvito.design.features.designer.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.StateEvent;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.model.DesignerShopModel;
import com.renvito.design.features.designer.view.contract.DesignerDetailView;
import com.renvito.design.http.ApiServiceFactory;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DesignerInfoPresenter extends BasePresenter<DesignerDetailView> {
    private DesignerModel designer;
    private DesignerShopModel shop;
    /**
     * Stays -1 until setTabIndex is called; showLoading compares it with each StateEvent's
     * position.
     */
    private int tabIndex = -1;
    private int position;

    public DesignerInfoPresenter(Context context) {
        super(context);
    }

    public void setTabIndex(int tabIndex){
        this.tabIndex = tabIndex;
    }

    @Override
    public void onCreate(Bundle extras, Bundle saved) {
        BusHelper.register(this);
        if (extras != null) {
            this.designer = extras.getParcelable("extra_model");
            this.position = extras.getInt("extra_position");
        }
    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        BusHelper.unregister(this);
    }

    public int getTabIndex(){
        return this.tabIndex;
    }

    public DesignerModel getDesigner() {
        return designer;
    }

    public DesignerShopModel getShop() {
        return shop;
    }

    public void loadDetails() {
        // Without a designer there is no id to request, and the view is left as it is.
        if (designer == null) {
            return;
        }

        if (getView() != null) {
            getView().showRefreshing(true);
        }

        DesignerInfoPresenter presenter = DesignerInfoPresenter.this;
        // zip waits for both responses; if either fails, the error handler runs and neither result
        // is stored. Both sources deliver on the main thread, so combineModels can touch the view.
        addSubscription(Observable.zip(
                ApiServiceFactory.getDefaultService().getDesignerDetail(designer.getId())
                        .subscribeOn(Schedulers.io())
                        .map(DesignerModel::parse)
                        .observeOn(AndroidSchedulers.mainThread()),
                ApiServiceFactory.getDefaultService().getDesignerShop(designer.getId())
                        .subscribeOn(Schedulers.io())
                        .map(DesignerShopModel::parse)
                        .observeOn(AndroidSchedulers.mainThread()),
                (designer, shop) -> presenter.combineModels(designer, shop))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> presenter.onCombined(result),
                        error -> presenter.onLoadError(error)
                )
        );
    }

    public Bundle saveState(){
        Bundle bundle = new Bundle();
        // Same keys that onCreate reads, so the returned Bundle can serve as extras when the
        // screen is rebuilt.
        bundle.putParcelable("extra_model", designer);
        bundle.putInt("extra_position", position);
        return bundle;
    }

    @Subscribe
    public void showLoading(StateEvent event){
        // Ignores events meant for other tabs.
        if (isViewAttached() && tabIndex == event.position){
            getView().showRefreshing(event.enabled);
        }
    }

    // Stores both results and updates the view; the returned map is left empty.
    private Map<DesignerModel, DesignerShopModel> combineModels(DesignerModel designer, DesignerShopModel shop) {
        Map<DesignerModel, DesignerShopModel> designerShopMap = new HashMap<>();
        this.designer = designer;
        this.shop = shop;

        // Runs inside the zip function, before onCombined hides the refresh indicator.
        bindView();
        return designerShopMap;
    }

    private void onLoadError(Throwable error) {
        if (getView() != null) {
            getView().showRefreshing(false);
        }
        error.printStackTrace();
    }

    /**
     * The map is ignored; reaching this method only means both loads succeeded.
     */
    private void onCombined(Map result) {
        if (getView() != null) {
            getView().showRefreshing(false);
        }
    }

    public void bindView(){
        if (isViewAttached() && designer != null){
            // Intro images are shown only when the list is non-empty.
            if (designer.getIntroduceImages() != null && !designer.getIntroduceImages().isEmpty()){
                getView().showIntroImages(designer.getIntroduceImages());
            }
            getView().showDesignerInfo(designer);

            // Example: with 0 articles, 0 products and no shop, showDesigner is skipped and only
            // the info section is shown.
            if (designer.getArticleNum() > 0 || designer.getProductNum() > 0 || shop != null) {
                getView().showDesigner(designer);
            }
        }
    }

}
