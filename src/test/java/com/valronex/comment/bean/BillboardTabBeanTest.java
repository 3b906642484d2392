/*
 * Builds a CommonTabLayout inside a Robolectric activity and gives it two BillboardTabBean
 * entries. A listener records the selected position in a one-element array, and a click on the
 * second tab view must make both the listener and getCurrentTab report index 1.
 */
package com.valronex.comment.bean;

import android.app.Activity;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The billboard's untitled tabs in the served FlycoTabLayout: a tap selects the tab and tells the listener. */
@RunWith(RobolectricTestRunner.class)
public class BillboardTabBeanTest {

    @Test
    public void tappedTabIsSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set supplies layout_width and layout_height, as a layout inflated from XML
        // would.
        CommonTabLayout tabLayout = new CommonTabLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "48dp").build());
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        tabs.add(new BillboardTabBean());
        tabs.add(new BillboardTabBean());
        tabLayout.setTabData(tabs);
        // A one-element array lets the anonymous listener write the position, since captured
        // locals must be effectively final; -1 means the listener never ran.
        final int[] selected = {-1};
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selected[0] = position;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1).performClick();
        // The click went to child 1 of the layout's first child, the row of tab views, so both the
        // listener and the layout must report index 1.
        assertEquals(1, selected[0]);
        assertEquals(1, tabLayout.getCurrentTab());
    }
}
