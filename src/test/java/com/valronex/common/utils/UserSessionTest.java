/*
 * Checks the session kept by UserUtils. Saving a login exposes its tokens and phone, and clearing
 * it drops them along with the OkGo Authorization header and the stored friends, posting two RxBus
 * events. The next test expects AppManager.startMain to open the login, binding or main screen,
 * depending on whether a user is saved and has a phone. The last tests check that ARouter resolves
 * DrawerService to DrawerServiceImpl and that CommonUtils.install starts a view intent for an APK
 * through a content URI.
 */
package com.valronex.common.utils;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.lzy.okgo.OkGo;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.router.RouterMap;
import com.valronex.common.router.listener.DrawerService;
import com.valronex.mine.listener.DrawerServiceImpl;

import org.junit.Test;

import fennoro.valronex.com.fennoro.Routes;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A login session is saved and cleared, the first screen follows from it, and ARouter finds its routes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserSessionTest {

    public static class Events {
        /**
         * Collects the tag of each RxbusBean posted while this object is registered.
         */
        final List<String> tags = new ArrayList<>();

        @Subscribe
        public void receive(RxbusBean bean) {
            tags.add(bean.getTag());
        }
    }

    private static LoginBean.DataBean.UserVOBean user(String phone) {
        // Builds the user from JSON with a fixed id, tokens and name; a null phone leaves the
        // phone key out, and the test below expects binding for such a user.
        return JsonUtil.fromJson("{\"id\":\"42\",\"token\":\"im-token\",\"fennoroToken\":\"auth-42\",\"userName\":\"Ann\""
                + (phone == null ? "" : ",\"phone\":\"" + phone + "\"") + "}", LoginBean.DataBean.UserVOBean.class);
    }

    @Test
    public void loginIsSavedAndClearedWithItsData() {
        Events events = new Events();
        RxBus.getDefault().register(events);
        UserUtils.saveLogin(BaseApplication.app, user("13800000001"));
        assertEquals("im-token", UserUtils.getUserToken());
        assertEquals("auth-42", UserUtils.getUserAuthorization());
        assertEquals("13800000001", UserUtils.getUserTelPhone());
        // A stored friend and an Authorization header are set up so the clear below can be seen
        // removing them.
        FriendManager.getInstance().insertUser(new Friend("7", "Bo", "http://x/7.png", null, "13800000007", "1", "0", ""));
        OkGo.getInstance().getCommonHeaders().put("Authorization", "auth-42");

        UserUtils.clearLogin(BaseApplication.app);
        // Idles the main looper before the checks, so anything clearLogin posted there has run.
        ShadowLooper.idleMainLooper();
        assertNull(UserUtils.getUserToken());
        assertNull(UserUtils.getUserId());
        assertNull(OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization"));
        assertTrue(FriendManager.getInstance().queryUserList().isEmpty());
        // Exactly two tags in this order: one posted by the save, then one by the clear.
        assertEquals("[event_chat_login, event_chat_exit_login]", events.tags.toString());
        RxBus.getDefault().unregister(events);
    }

    /** The screen startMain opened. */
    private static String opened() {
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the oldest unread intent, so each call reads the next
        // launch in order.
        return shadowOf((Application) BaseApplication.app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startMainChoosesLoginBindingOrMain() throws Exception {
        // Routes.followApp runs first with the application; the first startMain, with no saved
        // login, must open the password login screen.
        Routes.followApp(BaseApplication.app);
        AppManager.getInstance().startMain();
        assertEquals("com.valronex.mine.activity.login.LoginPasswordActivity", opened());

        // A saved user without a phone leads to the binding screen; with a phone, the next
        // startMain opens MainActivity.
        UserUtils.saveLogin(BaseApplication.app, user(null));
        AppManager.getInstance().startMain();
        assertEquals("com.valronex.mine.activity.login.BindingActivity", opened());

        UserUtils.saveLogin(BaseApplication.app, user("13800000001"));
        AppManager.getInstance().startMain();
        assertEquals("fennoro.valronex.com.fennoro.activity.MainActivity", opened());
    }

    @Test
    public void routesAndProvidersAreRegisteredByTheAppStart() {
        // Both lookups, by interface and by the RouterMap path, must give a DrawerServiceImpl.
        assertTrue(ARouter.getInstance().navigation(DrawerService.class) instanceof DrawerServiceImpl);
        assertTrue(ARouter.getInstance().build(RouterMap.ROUTER_SERVICE_DRAWER).navigation() instanceof DrawerServiceImpl);
    }

    @Test
    public void downloadedApkGoesToTheInstallerThroughTheFileProvider() throws Exception {
        java.io.File apk = new java.io.File(BaseApplication.app.getCacheDir(), "update.apk");
        // An empty file is enough, because only the intent is checked.
        apk.createNewFile();
        CommonUtils.install(BaseApplication.app, apk);
        Intent intent = shadowOf((Application) BaseApplication.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The expected URI is the FileProvider authority, then the path segment cache, then the
        // file name.
        assertEquals("content://fennoro.valronex.com.fennoro.fileprovider/cache/update.apk", intent.getData().toString());
    }
}
