/*
 * Opens each dialog of the common widget package in a Robolectric activity set to the app theme,
 * reads its texts through findViewById, and taps its buttons or rows. Every choice handed back is
 * appended to the shared got list, and each test ends by comparing got with the expected choices
 * in order. AdapterView rows exist only after measure and layout, which the layout helper runs
 * before rows are read or clicked. A last test builds MyToolTitle from an attribute set and reads
 * back its texts and back button.
 */
package com.valronex.common.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valronex.common.R;
import com.valronex.common.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dialogs of common open with their texts and hand the tapped choice back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommonDialogsTest {

    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(fennoro.valronex.com.fennoro.R.style.AppTheme);
    }

    /**
     * Reads the text of the TextView with that id inside the dialog.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmAndInputHandBackTheirButtons() {
        DialogConfirm confirm = new DialogConfirm.Builder(activity).content("删除该好友？")
                .right("删除", () -> got.add("right")).build();
        confirm.show();
        assertEquals("删除该好友？", text(confirm, R.id.tv_content));
        assertEquals("删除", text(confirm, R.id.tv_right));
        // Tapping the right button runs its action and must also close the dialog.
        confirm.findViewById(R.id.tv_right).performClick();
        assertFalse(confirm.isShowing());

        DialogInput input = new DialogInput.Builder(activity)
                .right("确定", (dialog, text) -> got.add(text)).build();
        input.show();
        ((EditText) input.findViewById(R.id.et_input)).setText("新群名");
        input.findViewById(R.id.tv_right).performClick();
        assertEquals(Arrays.asList("right", "新群名"), got);
    }

    @Test
    public void listGridAndSheetHandBackTheChosenItem() {
        DialogList list = new DialogList.Builder(activity).list(new ArrayList<>(Arrays.asList("置顶", "删除")))
                .ClickListener((dialog, item, position) -> got.add(item + position)).build();
        list.show();
        ListView lv = (ListView) list.findViewById(R.id.listview);
        layout(lv);
        // After layout, row 1 shows the second item.
        assertEquals("删除", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // Row 1 records the item followed by its position 1; the second click, position 5 with no
        // view, lies past the two items, and the final list shows it records nothing.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        lv.performItemClick(null, 5, 5);

        List<DialogGrid.GridBean> beans = new ArrayList<>();
        beans.add(new DialogGrid.GridBean(R.mipmap.common_rect_img_def, "相册"));
        DialogGrid grid = new DialogGrid.Builder(activity).list(beans)
                .ClickListener((dialog, bean, i) -> got.add(bean.getName() + i)).build();
        grid.show();
        GridView gv = (GridView) grid.findViewById(R.id.gridview);
        layout(gv);
        // The single grid cell records its bean's name followed by index 0.
        gv.performItemClick(gv.getChildAt(0), 0, 0);

        SheetDialog sheet = new SheetDialog.Builder(activity).setTitle("图片")
                .addSheet("保存到手机", (dialog, which) -> got.add("sheet" + which)).create();
        sheet.show();
        ViewGroup container = (ViewGroup) sheet.findViewById(R.id.layContainer);
        // The row added with addSheet must sit at child index 2 of layContainer.
        TextView row = (TextView) container.getChildAt(2);
        assertEquals("保存到手机", row.getText().toString());
        // The tap records sheet followed by 0, the row's index among the added sheets.
        row.performClick();
        assertEquals(Arrays.asList("删除1", "相册0", "sheet0"), got);
    }

    @Test
    public void permissionAndSingleDialogsShowTheirTextsAndConfirm() {
        DialogRermission denied = new DialogRermission.Builder(activity).permission(Manifest.permission.CAMERA)
                .confirmListener(dialog -> got.add("settings")).build();
        denied.show();
        // The camera permission gets its own label, while the unknown permission in the next
        // dialog falls back to a generic title.
        assertEquals("相机", text(denied, R.id.tv_name));
        denied.findViewById(R.id.tv_confirm).performClick();
        // Confirming calls the listener and must close the denied-permission dialog.
        assertFalse(denied.isShowing());

        DialogRequestRermission ask = new DialogRequestRermission.Builder(activity).permission("unknown.permission")
                .confirmListener(dialog -> got.add("ask")).build();
        ask.show();
        assertEquals("权限申请", text(ask, R.id.tv_name));
        ask.findViewById(R.id.tv_confirm).performClick();

        // click is overridden to record the tap, and tapping the content text must run it.
        DialogSingle single = new DialogSingle(activity, "复制") {
            @Override
            public void click() {
                got.add("single");
            }
        };
        single.show();
        assertEquals("复制", text(single, R.id.tv_content));
        single.findViewById(R.id.tv_content).performClick();
        assertEquals(Arrays.asList("settings", "ask", "single"), got);
    }

    @Test
    public void toolTitleShowsItsAttributes() {
        // title_text, right_text and toolbar_back are custom attributes; toolbar_back set to true
        // must make tv_left visible.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title_text, "设置")
                .addAttribute(R.attr.right_text, "保存")
                .addAttribute(R.attr.toolbar_back, "true")
                .build();
        MyToolTitle title = new MyToolTitle(activity, attrs);
        assertEquals("设置", ((TextView) title.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("保存", ((TextView) title.findViewById(R.id.tv_right)).getText().toString());
        assertEquals(View.VISIBLE, title.findViewById(R.id.tv_left).getVisibility());
        assertTrue(title.getToolbar() != null);
    }

    private static void layout(View v) {
        // Width is fixed at 600 px EXACTLY and height capped at 1200 AT_MOST, so the view takes
        // its content height up to 1200, which layout then uses.
        v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 600, v.getMeasuredHeight());
        // Idles the main looper so anything posted during layout runs before rows are read.
        ShadowLooper.idleMainLooper();
    }
}
