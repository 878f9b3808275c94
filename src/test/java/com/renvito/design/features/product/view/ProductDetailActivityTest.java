package com.renvito.design.features.product.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.renvito.design.R;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.model.SkuModel;
import com.renvito.design.http.ApiService;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.stub.ApiStubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.start.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


/**
 * The product detail screen and its specification selector against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    private static final String PRODUCT_ID = "101";

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        ApiStubServer.stop();
    }

    @Test
    public void opensWithTheListExtrasAndShowsTheProduct() {
        // A list row hands over the product it holds and its position.
        ProductModel fromList = new ProductModel();
        fromList.setId(PRODUCT_ID);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ProductDetailActivity.class);
        intent.putExtra("extra_model", fromList);
        intent.putExtra("extra_position", 3);

        Activity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.product_title_txt);
        BrowseHost.waitUntil(() -> title.getText().length() > 0);

        assertTrue(title.getText().toString(), title.getText().toString().contains("设计好物 1 号"));
        TextView originalPrice = activity.findViewById(R.id.original_price_txt);
        assertTrue(originalPrice.getText().toString(), originalPrice.getText().toString().contains("119"));

        activity.finish();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(3, result.getIntExtra("extra_position", -1));
        assertEquals("设计好物 1 号", ((ProductModel) result.getParcelableExtra("extra_model")).getName());
    }

    @Test
    public void addsTheChosenSkuToTheCartFromTheSelector() throws Exception {
        ApiService api = ApiServiceFactory.getDefaultService();
        AppPrefs.INSTANCE.setLoginUserInfo("{\"id\":1}");
        AppPrefs.INSTANCE.setLoginUserToken("seed-token-1");
        JSONObject user = api.getLoginInfo().toBlocking().single();
        AppPrefs.INSTANCE.setLoginUserInfo(user.toString());
        int uid = user.optInt("id");
        ProductModel product = ProductModel.parse(api.productDetail(PRODUCT_ID).toBlocking().single());
        int countBefore = cartCount(api, uid, product.getDefaultSku().getSkuId());

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SpecificationSelectorActivity.class);
        intent.putExtra("extra_model", product);
        intent.putExtra("extra_is_goto_order", false);
        ActivityController<SpecificationSelectorActivity> controller =
                Robolectric.buildActivity(SpecificationSelectorActivity.class, intent).setup();
        SpecificationSelectorActivity activity = controller.get();

        // Colour and style come preselected from the default SKU; the user picks its size, then
        // one tap on "+" makes the quantity 2.
        ViewGroup sizes = activity.findViewById(R.id.specification_size_ftl);
        sizes.getChildAt(product.getParametersModel().getSizes().indexOf(product.getDefaultSku().getSize())).performClick();
        activity.findViewById(R.id.specification_stock_add_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.specification_add_to_shopping_cart_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        SkuModel chosen = shadow.getResultIntent().getParcelableExtra("extra_model");
        assertNotNull(chosen);
        assertEquals(product.getDefaultSku().getSkuId(), chosen.getSkuId());
        assertEquals(2, shadow.getResultIntent().getIntExtra("has_chose_number", 0));
        BrowseHost.waitUntil(() -> cartCount(api, uid, chosen.getSkuId()) == countBefore + 2);
    }

    private static int cartCount(ApiService api, int uid, int skuId) {
        JSONArray rows = api.getShoppingCart(uid).toBlocking().single()
                .optJSONObject("shopping_cart").optJSONArray("shopping_cart_skus");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row.optJSONObject("sku").optInt("sku_id") == skuId) {
                return row.optInt("count");
            }
        }
        return 0;
    }
}
