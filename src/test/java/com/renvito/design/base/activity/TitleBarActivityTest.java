/*
 * Robolectric tests of the title-bar base activities using the about, after-sales and
 * receipt-address screens. Each test reads the bar title from base_title_txt and compares it with
 * the screen's string resource, and taps go through base_title_back_img. The address test needs
 * data, so it starts ApiStubServer and points Urls.baseUrl at it before the screen is built.
 */
package com.renvito.design.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.renvito.design.R;
import com.renvito.design.common.config.Urls;
import com.renvito.design.features.mine.aftersales.view.AfterSalesActivity;
import com.renvito.design.features.mine.model.ReceiptAddress;
import com.renvito.design.features.mine.view.MineReceiptAddressActivity;
import com.renvito.design.features.setting.view.AboutUsActivity;
import com.renvito.design.stub.ApiStubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The title-bar bases through real screens: the title is read after the screen's own init, the
 * content layout is bound below the bar, and the bar's back button goes through the screen's hook.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, including those that never started the server.
        ApiStubServer.stop();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.base_title_txt)).getText().toString();
    }

    @Test
    public void aboutUsShowsItsTitleAndTheBackButtonClosesIt() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals(about.getString(R.string.about_us), title(about));

        // performClick runs the listener synchronously, so the finish is visible at once.
        about.findViewById(R.id.base_title_back_img).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void afterSalesBindsItsRowAndTitleThroughThePresenterBase() {
        AfterSalesActivity afterSales = Robolectric.setupActivity(AfterSalesActivity.class);
        assertEquals(afterSales.getString(R.string.after_sales_title), title(afterSales));
        // A click listener on this row shows the content layout was bound below the bar and
        // initialised.
        assertTrue(afterSales.findViewById(R.id.customer_chat_ll).hasOnClickListeners());
        assertNotNull(afterSales.getPresenter());
    }

    @Test
    public void addressListInSelectModeReturnsOkWhenTheTitleBackIsTapped() throws Exception {
        // Port 0 asks for any free port, which is why the address is read back with url().
        ApiStubServer.start(0);
        // Set before the screen is built: when no api_base_url preference is stored,
        // ApiServiceFactory reads Urls.baseUrl on each getter and rebuilds its services when it
        // changes, so the screen's requests go to the stub.
        Urls.baseUrl = ApiStubServer.url();
        Bundle extras = new Bundle();
        // Select mode plus a preselected address: the back tap must then return RESULT_OK instead
        // of just closing.
        extras.putBoolean("extra_is_select_receipt_address", true);
        extras.putParcelable("extra_selected_address_model", new ReceiptAddress());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MineReceiptAddressActivity.class)
                .putExtras(extras);
        ActivityController<MineReceiptAddressActivity> controller =
                Robolectric.buildActivity(MineReceiptAddressActivity.class, intent).setup();
        MineReceiptAddressActivity addresses = controller.get();

        assertEquals(addresses.getString(R.string.manager_address), title(addresses));
        // initView built the adapter over the presenter made in createPresenters; initData set it.
        assertNotNull(((RecyclerView) addresses.findViewById(R.id.recycler_view)).getAdapter());

        addresses.findViewById(R.id.base_title_back_img).performClick();
        assertTrue(addresses.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
    }
}
