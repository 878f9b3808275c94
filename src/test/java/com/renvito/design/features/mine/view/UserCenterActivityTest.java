/*
 * Follows a push-opened message to its sender's user center, then on to that user's wish list.
 * Before anything opens, AppPrefs is set to seed user 2 with its token, and product 102 is marked
 * over the API as that user. MessageActivityTest.openFromPush supplies the message list. Each
 * screen is built from the intent the previous click started. The test waits for a marked-product
 * count of 1, then for one wish-list cell whose cover leads to product 102.
 */
package com.renvito.design.features.mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvito.design.R;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.message.view.MessageActivityTest;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.start.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** User center and wish list, opened from the avatar of a message's sender. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSendersCenterShowsThemAndTheirWishList() {
        // 阿杰 (seed user 2) wishes for product 102
        AppPrefs.INSTANCE.setLoginUserInfo("{\"id\":2}");
        // The user info and token make the following API calls those of user 2, so markProduct
        // records the mark for that user.
        AppPrefs.INSTANCE.setLoginUserToken("seed-token-2");
        ApiServiceFactory.getDefaultService().markProduct("102").toBlocking().single();

        RecyclerView messages = MessageActivityTest.openFromPush();
        // The first message's avatar starts the user center, which is then built from that very
        // intent.
        messages.getChildAt(0).findViewById(R.id.avatar_img).performClick();
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The count is text, so it is compared with the string "1", and the wait covers its
        // loading.
        BrowseHost.waitUntil(() -> "1".equals(((TextView) center.findViewById(R.id.text_mark_product_num)).getText().toString()));
        assertTrue(StandIn.shows(center.getWindow().getDecorView(), "阿杰"));

        center.findViewById(R.id.ll_mine_wish_list).performClick();
        MineWishListActivity wishes = Robolectric.buildActivity(MineWishListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView grid = wishes.findViewById(R.id.recycler_view);
        BrowseHost.waitUntil(() -> grid.getChildCount() == 1);
        assertEquals(View.GONE, wishes.findViewById(R.id.ll_empty_view).getVisibility());
        // The cover click starts a product screen whose parcelled model carries id "102".
        grid.getChildAt(0).findViewById(R.id.img_cover).performClick();
        ProductModel product = shadowOf(app).getNextStartedActivity().getParcelableExtra("extra_model");
        assertEquals("102", product.getId());
    }
}
