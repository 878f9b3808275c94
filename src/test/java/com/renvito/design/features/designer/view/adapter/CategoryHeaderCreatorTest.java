/*
 * Robolectric test for the category header of the designer list. It builds six DesignerCategory
 * tags and binds the header holder into a plain FrameLayout. It then lays the header out at half
 * the width the tags need in one row. Every tag must stay inside the flow layout's padding, the
 * tags must wrap onto more than one row with each new row starting at the left padding, and the
 * layout's height must end at the last tag plus bottom padding. Finally, tapping a tag must report
 * that tag's category.
 */
package com.renvito.design.features.designer.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renvito.design.features.designer.model.DesignerCategory;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryHeaderCreatorTest {

    @Test public void categoryTagsWrapIntoRowsAndReportTheTappedCategory() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        List<DesignerCategory> categories = new ArrayList<>();
        for (String name : new String[] {"家具", "灯具", "餐具与厨房用品", "纺织", "装饰画", "收纳"}) {
            categories.add(new DesignerCategory(name));
        }
        // Only the category of each tap is collected; position and view are ignored.
        CategoryHeaderCreator creator = new CategoryHeaderCreator(activity, categories);
        List<DesignerCategory> tapped = new ArrayList<>();
        creator.setTagClickListener((position, view, category) -> tapped.add(category));
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder holder = creator.onCreateViewHolder(parent, 0);
        creator.onBindViewHolder(holder, 0);

        TagFlowLayout tags = ((CategoryHeaderCreator.CategoryHeaderHolder) holder).flowLayout;
        // Measuring without a width bound lets the flow layout report the width all tags take in a
        // single row.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tags.measure(unspecified, unspecified);
        // Half the width all tags take in one row.
        View header = holder.itemView;
        // Header padding is added back so the tags themselves get half their one-row width: tags
        // 600 px wide in a header with 16 px padding on each side give a 332 px header.
        int width = tags.getMeasuredWidth() / 2 + header.getPaddingLeft() + header.getPaddingRight();
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), unspecified);
        header.layout(0, 0, width, header.getMeasuredHeight());

        assertEquals(categories.size(), tags.getChildCount());
        int rows = 1;
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            assertTrue(tag.getRight() <= tags.getWidth() - tags.getPaddingRight());
            // A tag whose top lies below the previous tag's top opens a new row, and that tag must
            // start at the left padding.
            if (i > 0 && tag.getTop() > tags.getChildAt(i - 1).getTop()) {
                rows++;
                assertEquals(tags.getPaddingLeft(), tag.getLeft());
            }
        }
        assertTrue("rows: " + rows, rows > 1);
        assertEquals(tags.getChildAt(tags.getChildCount() - 1).getBottom() + tags.getPaddingBottom(),
                tags.getHeight());

        // The third tag is tapped once, so exactly its category, once, must reach the listener.
        tags.getChildAt(2).performClick();
        assertEquals(List.of(categories.get(2)), tapped);
    }
}
