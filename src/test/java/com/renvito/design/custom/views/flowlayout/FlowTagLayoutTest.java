/*
 * Drives FlowTagLayout in single-choice mode through clicks on its children and records each list
 * the select listener gets. getBooleanArray holds the checked state per position. The adapter is
 * attached with preselected index 0 before it has data, so the preselection must still hold after
 * setData.
 */
package com.renvito.design.custom.views.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Single-choice tags: the preselected tag starts checked, a tap moves the check to another tag, a
 * second tap unchecks it, and a disabled tag cannot be checked.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowTagLayoutTest {

    @Test
    public void singleChoiceSelection() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FlowTagLayout layout = new FlowTagLayout(activity);
        layout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        final List<List<Integer>> selections = new ArrayList<>();
        layout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                selections.add(selectedList);
            }
        });
        // The adapter starts empty; setData later brings three tags with their enabled flags, the
        // third disabled.
        TagAdapter<String> adapter = new TagAdapter<>(activity, new ArrayList<Boolean>());
        layout.setTagAdapter(adapter, 0);
        adapter.setData(Arrays.asList("红", "蓝", "绿"), Arrays.asList(true, true, false));
        assertTrue(layout.getBooleanArray().get(0));
        assertEquals(3, layout.getChildCount());

        // Tapping tag 1 moves the check from 0 to 1, and the listener gets [1].
        layout.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), selections.get(0));
        assertFalse(layout.getBooleanArray().get(0));
        assertTrue(layout.getChildAt(1).isSelected());

        // Tag 2 is disabled: the listener is not called, so selections keeps one entry, and the
        // tag stays unchecked.
        layout.getChildAt(2).performClick();
        assertEquals(1, selections.size());
        assertFalse(layout.getBooleanArray().get(2));

        // Tapping the checked tag again unchecks it; the listener gets an empty list, and
        // indexOfValue(true) is -1 because nothing is checked.
        layout.getChildAt(1).performClick();
        assertEquals(0, selections.get(1).size());
        assertEquals(-1, layout.getBooleanArray().indexOfValue(true));
    }
}
