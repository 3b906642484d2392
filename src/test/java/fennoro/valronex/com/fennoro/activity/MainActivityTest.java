/*
 * Tests the main screen opened the way AppManager.startMain opens it for a newly registered user.
 * openMain registers a phone number through the SMS-code endpoints, saves the returned user as the
 * session and calls startMain. It then builds MainActivity from the intent that startMain fired.
 * Each test checks the bottom tabs or the back button on that screen, and @After destroys it.
 */
package fennoro.valronex.com.fennoro.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.http.bean.BaseUrl;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import fennoro.valronex.com.fennoro.R;
import fennoro.valronex.com.fennoro.Routes;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.MineAccounts;
import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as AppManager.startMain opens it for a saved session with a phone. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept in a field so destroyMain can tear the screen down after each test.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void serverUp() throws Exception {
        Seed.server();
        Routes.followApp(RuntimeEnvironment.getApplication());
    }

    /**
     * Registers a new account: it requests a type-1 SMS code, reads that code back from the server
     * with MineAccounts.sms, and posts it to user/add, whose data member is the user to save.
     */
    private MainActivity openMain(String phone) throws Exception {
        OkHttpClient http = new OkHttpClient();
        http.newCall(new Request.Builder().url(BaseUrl.getURL() + "sms/common/getMobileVerifyCode")
                .post(new FormBody.Builder().add("mobile", phone).add("type", "1").build()).build()).execute().close();
        String body = http.newCall(new Request.Builder().url(BaseUrl.getURL() + "user/appRequest/user/add")
                .post(new FormBody.Builder().add("phone", phone).add("verifyCode", MineAccounts.sms(Seed.server(), phone, 1)).build())
                .build()).execute().body().string();
        JsonObject data = new Gson().fromJson(body, JsonObject.class).getAsJsonObject("data");
        UserUtils.saveLogin(RuntimeEnvironment.getApplication(), new Gson().fromJson(data, LoginBean.DataBean.UserVOBean.class));
        AppManager.getInstance().startMain();
        // Runs whatever startMain posted to the main looper, so the started intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails if startMain routes this session anywhere but the main screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the recorded intent, so any extras startMain set reach the activity.
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        return main.get();
    }

    /** Destroys the screen as a device would, so that it and its tabs leave RxBus before later tests post events. */
    @After
    public void destroyMain() {
        // main stays null if openMain failed before building the screen.
        if (main != null) main.destroy();
    }

    @Test
    public void theTabsSwitchPagesAndOnlyTheChatTabOpensTheDrawer() throws Exception {
        MainActivity activity = openMain("13711120001");
        MyViewPager pager = activity.findViewById(R.id.viewPager);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View red = activity.findViewById(R.id.view_circle_red);
        // The red dot is shown by hand so the test can see that selecting the dynamic tab hides
        // it.
        red.setVisibility(View.VISIBLE);

        activity.findViewById(R.id.rb_dynamic).performClick();
        // Each tab maps to a fixed page: dynamic to 1, mine to 2, message to 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, red.getVisibility());
        // The drawer is locked closed away from the chat tab and unlocked again on returning to
        // it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

        activity.findViewById(R.id.rb_mine).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.rb_message).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void theFirstBackAsksAndASecondWithinTwoSecondsLeavesTheApp() throws Exception {
        MainActivity activity = openMain("13711120002");
        // The two presses come back to back, well within two seconds of each other.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first press only shows the toast; the screen stays open.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
