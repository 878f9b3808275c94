/*
 * Lists, page by page through the inherited list presenter, the designers followed by either the
 * user passed in the bundle or the logged-in user. It also listens on the bus for DesignerEvent
 * and records that some follow state changed, which callers read through isFollowChanged. The
 * listener stays registered from onCreate until clearSubscriptions.
 */
package com.renvito.design.features.designer.presenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.DesignerEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.designer.view.contract.ShopListView;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.http.ApiServiceFactory;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

import rx.Observable;

public class MineFollowPopularDesignPresenter extends DesignerListPresenter<ShopListView> {

    private UserModel user;
    boolean followChanged;

    public MineFollowPopularDesignPresenter(Context context) {
        super(context);
        followChanged = false;
    }

    @Override
    public void onCreate(Bundle model, Bundle savedState) {
        BusHelper.register(this);
        Log.e("MineFollowPopularDesign","onCreate: ");
        // The user is assigned before super.onCreate runs, so any fetchPage call that it triggers
        // already sees this user.
        if (model != null && model.containsKey("extra_model")) {
            user = model.getParcelable("extra_model");
        }
        super.onCreate(model, savedState);
    }

    @Override
    public Observable<JSONObject> fetchPage(int page) {
        if (user != null) {
            return ApiServiceFactory.getDefaultService().getFollowedDesigners(user.getUid(), page, 20);
        } else {
            // Without a bundle user, the logged-in user is read on every page request and must be
            // non-null here.
            UserModel userModel = AppPrefs.INSTANCE.getLoginUser();
            return ApiServiceFactory.getDefaultService().getFollowedDesigners(userModel.getUid(), page, 20);
        }
    }

    public void setFollowChanged(boolean followChanged) {
        this.followChanged = followChanged;
    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        BusHelper.unregister(this);
    }

    public boolean isFollowChanged() {
        return followChanged;
    }

    //event
    @Subscribe
    public void onDesignerFollow(DesignerEvent event) {
        // Any DesignerEvent sets the flag, whether for a follow or an unfollow. Only
        // setFollowChanged clears it.
        followChanged = true;
    }

}
