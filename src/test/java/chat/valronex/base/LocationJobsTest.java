/*
 * Drives the two place-picking screens against a seeded server: the chat's location screen, which
 * returns a chosen place as an activity result, and the post screen's picker, whose choice is
 * saved with a published post. setUp seeds the server, routes the app, grants fine location and
 * stores a logged-in user id. Each test then gives the shadow LocationManager a GPS fix, or leaves
 * it without one, and builds the screens. It advances the main looper with Wait.until until server
 * answers have been applied. Helpers find rows by their visible title, type into the search box
 * and read the post picker's private list by reflection.
 */
package chat.valronex.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.valronex.chat.activity.LocationActivity;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.utils.AbSharedUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.activity.dynamic.DynamicActivity;
import com.valronex.mine.activity.dynamic.DynamicLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import chat.valronex.base.bean.LocationBean;
import fennoro.valronex.com.fennoro.Routes;
import server.ApiServer;
import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a place: a chat's location send, a post's place, and both screens without a fix. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LocationJobsTest {
    /**
     * The Robolectric application, set in setUp and used for system services, Intents and
     * preferences.
     */
    private Application app;
    /**
     * Id of the user seeded in setUp; the published post is looked up by this id in its createdBy
     * column.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        // Seeds the server before Seed.user below adds a user to it.
        Seed.server();
        app = RuntimeEnvironment.getApplication();
        Routes.followApp(app);
        Routes.forgetEarlierActivities();
        // Granted before any screen is built, so location requests pass the permission check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        me = Seed.user("13955560001", "Locator"); // a logged-in user, as the chat and the friend circle have
        // Stored under UserUtils.USER_ID in shared preferences, which is how the logged-in state
        // reaches the screens.
        AbSharedUtil.putString(app, UserUtils.USER_ID, me);
    }

    /** The phone's GPS has a fix at Wangfujing, Beijing. */
    private void fixAtWangfujing() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.9140);
        l.setLongitude(116.4110);
        l.setTime(System.currentTimeMillis());
        // simulateLocation makes this the GPS provider's location and notifies its listeners, so
        // screens built afterwards see the fix.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(l);
    }

    @SuppressWarnings("unchecked")
    private static List<PoiItem> places(DynamicLocationActivity screen) throws Exception {
        // mList is private, so it is read by reflection. The live list is returned, so each call
        // sees the items loaded so far.
        Field f = DynamicLocationActivity.class.getDeclaredField("mList");
        f.setAccessible(true);
        return (List<PoiItem>) f.get(screen);
    }

    private static void search(Activity screen, String text) {
        EditText et = screen.findViewById(R.id.et_search);
        et.setText(text);
        // Only an Enter ACTION_DOWN is sent, and the search runs on that key event.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** The view showing text under root, or null. */
    private static View shown(View root, String text) {
        // Depth-first search. A TextView matches only if its whole text equals text and it is
        // shown, so hidden rows and partial matches are skipped. The first match in child order
        // wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Clicks the list row titled title. */
    private static void choose(Activity screen, String title) throws Exception {
        // Rows appear only after the search answer is bound, so the title is awaited before it is
        // looked up again.
        Wait.until(() -> shown(screen.getWindow().getDecorView(), title) != null);
        View row = shown(screen.getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The climb stops at the RecyclerView's direct child, the row itself, and the row's click
        // selects the place.
        row.performClick();
    }

    @Test
    public void chatSendsAPlaceNearTheFixOrFoundByKeyword() throws Exception {
        // The fix is set before the screen starts, so its first nearby search runs around it.
        fixAtWangfujing();
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, new Intent(app, LocationActivity.class)).setup().get();
        // Nearby places load asynchronously, and the nearest comes first.
        Wait.until(() -> !screen.mList.isEmpty());
        assertEquals("北京apm", screen.mList.get(0).getTitle());

        // An empty search is refused with a toast.
        search(screen, "");
        assertEquals("请输入搜索地址", ShadowToast.getTextOfLatestToast());
        // The keyword search replaces the nearby list, here with one match.
        search(screen, "烤鸭");
        Wait.until(() -> screen.mList.size() == 1);
        choose(screen, "四季民福烤鸭店(灯市口店)");
        // tv_right confirms the chosen row and finishes the screen with a result.
        screen.findViewById(R.id.tv_right).performClick();

        Wait.until(screen::isFinishing);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries a LocationBean under the data extra, holding the chosen place's
        // title, city and coordinates.
        LocationBean sent = (LocationBean) shadow.getResultIntent().getSerializableExtra("data");
        assertEquals("四季民福烤鸭店(灯市口店)", sent.getTitle());
        assertEquals("北京市", sent.getCity());
        assertEquals(39.918610, sent.getLatitude(), 1e-9);
        assertEquals(116.413150, sent.getLongitude(), 1e-9);
        // The bean also points at a map image file, which must be non-empty.
        assertTrue(new File(sent.getFilePath()).length() > 0);
    }

    @Test
    public void postCarriesThePlacePickedAroundTheFix() throws Exception {
        fixAtWangfujing();
        // The post screen; its location view starts the picker for a result.
        DynamicActivity publish = Robolectric.buildActivity(DynamicActivity.class, new Intent(app, DynamicActivity.class)).setup().get();
        publish.findViewById(R.id.view_location).performClick();
        Wait.until(() -> shadowOf(publish).peekNextStartedActivityForResult() != null);
        Intent asked = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The picker is built from the very Intent the post screen asked with, so every extra the
        // post screen passed reaches it.
        DynamicLocationActivity picker = Robolectric.buildActivity(DynamicLocationActivity.class, asked).setup().get();

        // the post's "no place" entry, the fix's city, then the first page of places within 1 km, nearest first
        Wait.until(() -> places(picker).size() == 22);
        // 22 rows are the two leading entries plus a first page of 20 places.
        assertEquals("北京市", places(picker).get(1).getTitle());
        assertEquals("北京apm", places(picker).get(2).getTitle());
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        // Scrolling to the last row and then reporting an idle scroll state makes the list load
        // the next page, which adds five places: 22 becomes 27.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Wait.until(() -> list.getChildCount() > 0);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Wait.until(() -> places(picker).size() == 27);

        search(picker, "烤鸭");
        Wait.until(() -> places(picker).size() == 3);
        choose(picker, "四季民福烤鸭店(灯市口店)");
        // Unlike the chat screen, a tap on a row finishes this picker at once, without a confirm
        // tap.
        assertTrue(picker.isFinishing());
        // The picker's result is delivered to the post screen by hand through receiveResult, with
        // the same Intent the post screen asked with.
        shadowOf(publish).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("四季民福烤鸭店(灯市口店)", ((TextView) publish.findViewById(R.id.tv_location_sum)).getText().toString());

        ((EditText) publish.findViewById(R.id.et_input)).setText("灯市口吃烤鸭");
        ((CheckBox) publish.findViewById(R.id.cb_convention)).setChecked(true);
        // With text entered and the box checked, tv_right publishes. The post row appears in the
        // circle table later, hence the wait.
        publish.findViewById(R.id.tv_right).performClick();
        Wait.until(() -> Seed.rows("circle").stream().anyMatch(c -> me.equals(c.s("createdBy"))));
        ApiServer.Row post = Seed.rows("circle").stream().filter(c -> me.equals(c.s("createdBy"))).findFirst().get();
        assertEquals("四季民福烤鸭店(灯市口店)", post.s("address"));
        // The coordinate is longitude, then latitude, joined by a comma, with trailing zeros
        // dropped: 116.413150 and 39.918610 become 116.41315,39.91861.
        assertEquals("116.41315,39.91861", post.s("coordinate"));
    }

    @Test
    public void withoutAFixThePickersSaySo() throws Exception {
        // No fix is simulated in this test. The post picker gets a PoiItem under the data extra,
        // titled as its no-place entry.
        Intent forPost = new Intent(app, DynamicLocationActivity.class).putExtra("data", new PoiItem(null, null, "不显示位置", null));
        Robolectric.buildActivity(DynamicLocationActivity.class, forPost).setup();
        // Without a fix, the picker reports the failure in a toast.
        Wait.until(() -> "定位失败13".equals(ShadowToast.getTextOfLatestToast()));

        LocationActivity chat = Robolectric.buildActivity(LocationActivity.class, new Intent(app, LocationActivity.class)).setup().get();
        // The chat screen shows its empty-state text and loads no places.
        Wait.until(() -> shown(chat.getWindow().getDecorView(), "暂无数据") != null);
        assertTrue(chat.mList.isEmpty());
    }
}
