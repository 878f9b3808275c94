/*
 * Robolectric test of the designer-category prefetch: after StandIn.start(),
 * DesignerPrefetcher.prefetch() runs and the test waits until AppPrefs holds a non-empty
 * categories JSON. The string is parsed back with DesignerCategory.parse and must give two top
 * categories, the first named 国内设计师 with two subcategories. tearDown stops ApiStubServer after the
 * test.
 */
package com.renvito.design.features.designer.cache;

import static org.junit.Assert.assertEquals;

import android.text.TextUtils;

import com.renvito.design.start.StandIn;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.designer.model.DesignerCategory;
import com.renvito.design.stub.ApiStubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The designer-category prefetch the splash screen starts leaves the categories in the prefs
 * cache that the designer tabs read.
 */
@RunWith(RobolectricTestRunner.class)
public class DesignerPrefetcherTest {

    @After
    public void tearDown() {
        ApiStubServer.stop();
    }

    @Test
    public void prefetchCachesTheDesignerCategories() throws Exception {
        StandIn.start();

        DesignerPrefetcher.prefetch();
        // The prefs may be written after prefetch returns, so they are polled instead of read
        // once.
        BrowseHost.waitUntil(() -> !TextUtils.isEmpty(AppPrefs.INSTANCE.getCachedDesignerCategoriesJson()));

        List<DesignerCategory> categories = DesignerCategory.parse(new JSONObject(AppPrefs.INSTANCE.getCachedDesignerCategoriesJson()));
        assertEquals(2, categories.size());
        assertEquals("国内设计师", categories.get(0).getName());
        assertEquals(2, categories.get(0).getSubCategory().size());
    }
}
