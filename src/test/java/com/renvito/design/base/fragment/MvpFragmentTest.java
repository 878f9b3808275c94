/*
 * Robolectric tests of the presenter-based activity and fragment bases, using the designer shop
 * screen and the followed-designers list. The shop test passes a model with two offline shops,
 * counts the pager pages and list rows after setup, then runs the rest of the lifecycle and checks
 * that the pages are gone. The followed-designers test points Urls.baseUrl at ApiStubServer, so
 * requests made during setup reach a local server, then checks the hosted fragment's presenter and
 * adapter.
 */
package com.renvito.design.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.renvito.design.R;
import com.renvito.design.common.config.Urls;
import com.renvito.design.features.designer.model.DesignerShopModel;
import com.renvito.design.features.designer.view.activity.DesignerDetailShopActivity;
import com.renvito.design.features.designer.view.activity.MineFowllowDesignerListActivity;
import com.renvito.design.features.designer.view.fragment.MineFollowDesignerListFragment;
import com.renvito.design.features.designer.view.fragment.OfflineShopFragment;
import com.renvito.design.features.shop.model.OfflineShopModel;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.stub.ApiStubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * The presenter bases through real screens: a presenter's onCreate runs after binding and
 * attachView and can draw at once, and fragments get their presenter, arguments and init hooks in
 * order.
 */
@RunWith(RobolectricTestRunner.class)
public class MvpFragmentTest {

    @After
    public void tearDown() {
        ApiStubServer.stop();
    }

    @Test
    public void shopPagesAreBuiltFromTheExtrasAndDroppedWhenTheScreenCloses() {
        DesignerShopModel shop = new DesignerShopModel();
        // Two empty shop models are enough because only counts are checked.
        shop.setOfflineShopModels(Arrays.asList(new OfflineShopModel(), new OfflineShopModel()));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DesignerDetailShopActivity.class)
                .putExtra("extra_model", shop);
        ActivityController<DesignerDetailShopActivity> controller =
                Robolectric.buildActivity(DesignerDetailShopActivity.class, intent).setup();

        // DesignerShopPresenter.onCreate shows the shop on the bound pager, so one offline page.
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        // One page: both offline shops share a single OfflineShopFragment instead of getting a
        // page each.
        assertEquals(1, pager.getAdapter().getCount());
        Fragment page = controller.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof OfflineShopFragment);
        // The page's presenter got the shop from the arguments; its list shows both shops and a header.
        RecyclerView shops = page.getView().findViewById(R.id.recycler_view);
        // 3 rows = 1 header + the 2 shops passed in the extras.
        assertEquals(3, shops.getAdapter().getItemCount());

        // Pause, stop and destroy in lifecycle order; the pager reference is taken beforehand, so
        // its adapter can still be read after the screen is gone.
        controller.pause().stop().destroy();
        // The adapter still exists but reports no pages once the screen is destroyed.
        assertEquals(0, pager.getAdapter().getCount());
    }

    @Test
    public void followedDesignersListIsSetUpInsideItsHostScreen() throws Exception {
        ApiStubServer.start(0);
        Urls.baseUrl = ApiStubServer.url();
        UserModel user = new UserModel();
        user.setUid(1);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MineFowllowDesignerListActivity.class)
                .putExtra("extra_model", user);
        MineFowllowDesignerListActivity host =
                Robolectric.buildActivity(MineFowllowDesignerListActivity.class, intent).setup().get();

        MineFollowDesignerListFragment list = (MineFollowDesignerListFragment)
                host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(list.getPresenter());
        // initRecyclerView, then initViews (adapter over the presenter's list), then initListeners.
        RecyclerView designers = list.getContentView().findViewById(R.id.recycler_view);
        assertNotNull(designers.getAdapter());
    }
}
