package com.renvito.design.features.discover.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.TextUtils;

import com.renvito.design.start.StandIn;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.discover.model.AdModel;
import com.renvito.design.features.discover.model.ProductCategory;
import com.renvito.design.features.discover.sale.model.SalesActivityTabModel;
import com.renvito.design.stub.ApiStubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start-up loaders the splash screen starts: each fetches from the server and leaves the
 * answer in the prefs cache in the form its screen parses.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverLoadersTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        ApiStubServer.stop();
    }

    @Test
    public void loadTrendingCachesTheRecommendedProductAd() throws Exception {
        DiscoverFeedLoader.loadTrending();
        // The test polls rather than assuming the data is cached when the call returns; waitUntil
        // keeps checking until the string is non-empty.
        BrowseHost.waitUntil(() -> !TextUtils.isEmpty(AppPrefs.INSTANCE.getLastRecommendedProductAdJson()));

        // The cached ad JSON keeps its ad list under the "ad" key; optJSONArray gives null if that
        // key is missing, which would make the parse fail here.
        List<AdModel> ads = AdModel.parse(new JSONObject(AppPrefs.INSTANCE.getLastRecommendedProductAdJson()).optJSONArray("ad"));
        assertFalse(ads.isEmpty());
        assertEquals("木作周末", ads.get(0).getTitle());
        // The categories cache is another loader's.
        assertEquals("", AppPrefs.INSTANCE.getCachedCategoriesJson());
    }

    @Test
    public void loadBannersCachesTheProductCategories() throws Exception {
        // The method is named for banners, but the assertions below read only the categories
        // cache.
        DiscoverFeedLoader.loadBanners();
        BrowseHost.waitUntil(() -> !TextUtils.isEmpty(AppPrefs.INSTANCE.getCachedCategoriesJson()));

        List<ProductCategory> categories = ProductCategory.parse(new JSONObject(AppPrefs.INSTANCE.getCachedCategoriesJson()));
        assertEquals(2, categories.size());
        assertEquals("家具", categories.get(0).getName());
        assertEquals("椅子", categories.get(0).getSubCategory().get(0).getName());
        // The reverse of the first test's check: loading banners must leave the recommended-ad
        // cache empty.
        assertEquals("", AppPrefs.INSTANCE.getLastRecommendedProductAdJson());
    }

    @Test
    public void loadTopicsCachesTheSalesTabs() throws Exception {
        DiscoverTopicLoader.loadTopics();
        BrowseHost.waitUntil(() -> !TextUtils.isEmpty(AppPrefs.INSTANCE.getCachedSalesActivityTabsJson()));

        List<SalesActivityTabModel> tabs = SalesActivityTabModel.parse(new JSONObject(AppPrefs.INSTANCE.getCachedSalesActivityTabsJson()));
        // The Integer.parseInt call below throws NumberFormatException if the first tab id is not
        // a decimal integer, so it fails the test without an explicit assert.
        assertFalse(tabs.isEmpty());
        // Each tab id becomes a sale activity id.
        Integer.parseInt(tabs.get(0).getId());
    }
}
