/*
 * Drives the product evaluation screen under Robolectric with the API served by ApiStubServer. A
 * shared helper logs in, builds the screen from order NS0004's first SKU, adds pictures through
 * the camera-or-album dialog and the picker activity, and returns the screen once its grid shows
 * them. One test previews and deletes a picture, checks the minimum-length toast, then publishes
 * and reads the review back from the API. The other stops the stub server before publishing and
 * checks that the failure toast shows and the text stays.
 */
package com.renvito.design.features.comment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renvito.design.R;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.ShopHost;
import com.renvito.design.features.order.model.OrderModel;
import com.renvito.design.http.ApiService;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.start.StandIn;
import com.renvito.design.start.SystemApps;
import com.renvito.design.stub.ApiStubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An evaluation of an order SKU, opened with the extra the order screens give, with
 * pictures from the picture picker, their preview and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishEvaluationProductActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Shared by both tests: the Robolectric application that builds the intents and whose shadow
     * reports started activities.
     */
    private static final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looked up on each call instead of kept in a field, so every request goes through the service
     * the factory holds at that moment.
     */
    private static ApiService api() {
        return ApiServiceFactory.getDefaultService();
    }

    /**
     * Logged in, opens the evaluation of order NS0004's first product and picks count pictures:
     * the add cell offers camera or album, and the album (camera cell first) picks them.
     */
    private static PublishEvaluationProductActivity publishWithPictures(int count) throws Exception {
        // Both steps come before the screen is built, so it starts with the apps installed and a
        // user logged in.
        SystemApps.install(app);
        StandIn.logIn();
        // The extra is the first SKU model parsed from the NS0004 order detail, fetched blocking
        // so the intent is complete before the activity is built.
        Intent intent = new Intent(app, PublishEvaluationProductActivity.class).putExtra("extra_model",
                OrderModel.parse(api().getOrderDetail("NS0004").toBlocking().single()).getOrderSkuModels().get(0));
        PublishEvaluationProductActivity publish = Robolectric.buildActivity(PublishEvaluationProductActivity.class, intent).setup().get();
        RecyclerView grid = publish.findViewById(R.id.pic_recycle_view);
        // In the empty grid, child 0 is the add cell. Its click shows an AlertDialog where item 1
        // is the album and item 0 the camera.
        grid.getChildAt(0).findViewById(R.id.btn_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // ShopHost.next gives the activity the album choice started, so the picker runs as a real
        // activity.
        SelectImageActivity picker = ShopHost.next(SelectImageActivity.class);
        RecyclerView photos = picker.findViewById(R.id.photo_recycle_view);
        // Child 0 of the photo grid is the camera cell, so more than count children means count
        // photos are on screen. The loop then selects children 1 to count: for count 3, children
        // 1, 2 and 3.
        BrowseHost.waitUntil(() -> photos.getChildCount() > count);
        for (int i = 1; i <= count; i++) {
            photos.getChildAt(i).findViewById(R.id.selected_icon).performClick();
        }
        picker.findViewById(R.id.finish_txt).performClick();
        // returnTo hands the picker's result back to the screen. The grid then holds count
        // pictures plus the add cell, for example 4 cells for 3 pictures.
        ShopHost.returnTo(publish, picker);
        BrowseHost.waitUntil(() -> grid.getChildCount() == count + 1);
        return publish;
    }

    @Test
    public void publishesWithTwoPicturesFromThePickerAfterPreviewingAndDeletingAThird() throws Exception {
        PublishEvaluationProductActivity publish = publishWithPictures(3);
        RecyclerView grid = publish.findViewById(R.id.pic_recycle_view);

        // the preview of the second picture deletes it
        grid.getChildAt(1).findViewById(R.id.img_pic).performClick();
        // The picture's click only records the start, so the test builds the preview activity
        // itself from that intent.
        ActivityController<PublishEvaluationPreviewImageActivity> preview = Robolectric.buildActivity(
                PublishEvaluationPreviewImageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The index shown is one-based: grid child 1 shows as 2.
        assertEquals("2", ((TextView) preview.get().findViewById(R.id.current_index_txt)).getText().toString());
        preview.get().findViewById(R.id.del_img).performClick();
        // The preview is torn down by hand, and the wait is for the grid to drop from four cells
        // to three: two pictures and the add cell.
        preview.pause().stop().destroy();
        BrowseHost.waitUntil(() -> grid.getChildCount() == 3);

        EditText text = publish.findViewById(R.id.edit_txt);
        text.setText("很好");
        // The title bar's right text publishes. A two-character text is refused with a toast and
        // the screen stays open.
        publish.findViewById(R.id.base_title_right_txt).performClick();
        assertEquals("至少输入5个字", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        text.setText("做工细致，很喜欢");
        publish.findViewById(R.id.base_title_right_txt).performClick();
        BrowseHost.waitUntil(publish::isFinishing);
        // Page 1, up to 20 reviews of product 101. The first entry is expected to be the new
        // review, carrying the two pictures left after the delete.
        JSONArray reviews = api().getProductReviews("101", 1, 20).toBlocking().single().optJSONArray("comments");
        JSONObject review = reviews.optJSONObject(0);
        assertEquals("做工细致，很喜欢", review.optString("content"));
        assertEquals(2, review.optJSONArray("images").length());
    }

    @Test
    public void aPublishWhoseUploadCannotStartSaysSoAndKeepsTheEvaluation() throws Exception {
        PublishEvaluationProductActivity publish = publishWithPictures(1);

        // the server can't be reached when the upload token is asked for
        ((EditText) publish.findViewById(R.id.edit_txt)).setText("做工细致，很喜欢");
        // The server is stopped only after the pictures are in, so only the publish's own requests
        // fail, starting with the upload token request.
        ApiStubServer.stop();
        publish.findViewById(R.id.base_title_right_txt).performClick();
        BrowseHost.waitUntil(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // No dialog may be left showing, and the screen keeps the evaluation text.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(publish.isFinishing());
        assertTrue(StandIn.shows(publish.findViewById(R.id.edit_txt), "做工细致，很喜欢"));
    }
}
