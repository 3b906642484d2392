/*
 * Lays three 120-wide children out in a 300-wide FlowLayout inside a Robolectric activity and
 * checks the measured height and where the row breaks.
 */
package com.valronex.common.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fennoro.valronex.com.fennoro.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void childrenWrapToTheNextLineInAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        FlowLayout flow = new FlowLayout(activity);
        for (int i = 0; i < 3; i++) {
            View child = new View(activity);
            // MarginLayoutParams built from a width and height has zero margins, so the expected
            // positions below follow from the 120 and 40 sizes alone.
            child.setLayoutParams(new ViewGroup.MarginLayoutParams(120, 40));
            flow.addView(child);
        }
        activity.setContentView(flow, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with an exact 300 width and an AT_MOST height of 1000 makes the result
        // independent of the emulated screen size.
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // Layout is needed because getLeft and getTop stay unset until layout runs; measuring
        // alone only fills the measured sizes.
        flow.layout(0, 0, 300, flow.getMeasuredHeight());

        // Two children fit in one row (0..120 and 120..240), but a third would end at 360 > 300,
        // so it starts a second row at left 0 and top 40, giving two 40-high rows of 80.
        assertEquals(80, flow.getMeasuredHeight());
        assertEquals(120, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(40, flow.getChildAt(2).getTop());
    }
}
