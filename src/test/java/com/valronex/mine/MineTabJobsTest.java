/*
 * Checks the user-facing screens of the mine module against the seeded API server. A fresh server
 * is seeded and ARouter is pointed at the current application before each test. Each test first
 * logs a new account in through BaseLoginModel, and then drives real activities and fragments
 * whose requests reach that server. The helper await pumps the main looper between polls, because
 * most results arrive through callbacks posted to it. Assertions compare what the screens show
 * with what the server holds after each action.
 */
package com.valronex.mine;

import org.robolectric.shadows.ShadowToast;
import chat.valronex.base.utils.UpdateManager;
import com.valronex.mine.activity.mine.SetActivity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.router.RouterMap;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.activity.dynamic.FriendCircleActivity;
import com.valronex.mine.activity.mine.InformationActivity;
import com.valronex.mine.adapter.DynamicAdapter;
import com.valronex.mine.fragment.MineFragment;
import com.valronex.mine.mvp.modle.BaseLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import fennoro.valronex.com.fennoro.Routes;
import server.ApiServer;
import server.MineAccounts;
import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mine tab shows the logged-in user; the profile screen changes them on the server and on the tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MineTabJobsTest {
    /**
     * Reassigned before every test by startServer, so each test reads the server seeded for it.
     */
    private static ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Seed.server();
        // ARouter navigation in the tests below resolves against this application, not one from an
        // earlier test.
        Routes.followApp(BaseApplication.app);
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
     * round so posted callbacks run. It idles once more after the loop and asserts, so a condition
     * that never holds fails with "timed out" rather than passing silently.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.call());
    }

    /**
     * Logs in through the app's own model, then does by hand what a login screen would: it
     * installs the token as a common OkGo header and saves the session through UserUtils.
     */
    private static void session(String account, String password) throws Exception {
        // A one-element array lets the anonymous listener hand the user back, since a lambda or
        // inner class cannot assign a local variable.
        LoginBean.DataBean.UserVOBean[] got = new LoginBean.DataBean.UserVOBean[1];
        new BaseLoginModel().login(account, password, new IRequestListener<LoginBean.DataBean.UserVOBean>() {
            @Override
            public void loadSuccess(LoginBean.DataBean.UserVOBean user) {
                got[0] = user;
            }
        });
        // Must finish before got[0] is read; without the wait the next line would dereference
        // null.
        await(() -> got[0] != null);
        // Every later OkGo request, including those the activities make, carries this token as
        // Authorization.
        OkGo.getInstance().getCommonHeaders().put("Authorization", got[0].getFennoroToken());
        UserUtils.saveLogin(BaseApplication.app, got[0]);
    }

    @Test
    public void mineTabShowsTheUserAndFollowsAProfileEdit() throws Exception {
        // MineAccounts.add returns the new account's id, which the tab is expected to show as
        // text.
        String id = MineAccounts.add(server, "13912350001", "secret1");
        session("13912350001", "secret1");
        // The tab is obtained through the router path, as the app does, so a broken route
        // registration fails here.
        Fragment tab = (Fragment) ARouter.getInstance().build(RouterMap.MINE_MAIN).navigation();
        // The message holds the value returned, so a failure shows null or the wrong class.
        assertTrue(String.valueOf(tab), tab instanceof MineFragment);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView name = tab.getView().findViewById(R.id.tv_nick_name);
        // The nickname on the tab must equal the userName stored on the server for this id.
        assertEquals(MineAccounts.byId(server, id).get("userName"), name.getText().toString());
        assertEquals(id, ((TextView) tab.getView().findViewById(R.id.tv_id)).getText().toString());

        // The profile screen is opened separately while the tab stays attached, so the tab's
        // fields must update from the edit without being rebuilt.
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.tv_phone)).setText("新的昵称");
        ((EditText) info.findViewById(R.id.et_autograph)).setText("你好");
        info.findViewById(R.id.tv_confirm).performClick();
        // The screen finishes itself once the save succeeds, which is the signal to start
        // checking.
        await(info::isFinishing);
        // Both the server record and the still-open tab's text views must reflect the new nickname
        // and signature.
        assertEquals("新的昵称", MineAccounts.byId(server, id).get("userName"));
        assertEquals("你好", MineAccounts.byId(server, id).get("userTag"));
        assertEquals("新的昵称", name.getText().toString());
        assertEquals("你好", ((TextView) tab.getView().findViewById(R.id.tv_autograph)).getText().toString());
    }

    @Test
    public void ownFriendCirclePageLoadsThePostsFromTheServer() throws Exception {
        String id = MineAccounts.add(server, "13912350002", "secret1");
        session("13912350002", "secret1");
        // The post is created directly over HTTP and is owned by this account, so the page below
        // has exactly one post to load.
        postToCircle("createdBy=" + id + "&orderFlag=0&type=0&lookType=0&context=" + java.net.URLEncoder.encode("第一条动态", "UTF-8"));
        FriendCircleActivity page = Robolectric.buildActivity(FriendCircleActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // The adapter is private, so reflection reads it to see the data the page received.
        java.lang.reflect.Field f = FriendCircleActivity.class.getDeclaredField("dynamicAdapter");
        f.setAccessible(true);
        DynamicAdapter posts = (DynamicAdapter) f.get(page);
        // Waits for exactly one item; getDatas may be null until the first load finishes.
        await(() -> posts.getDatas() != null && posts.getDatas().size() == 1);
        assertEquals("第一条动态", posts.getDatas().get(0).getContext());
    }

    @Test
    public void friendCircleShowsAPostWithPictures() throws Exception {
        String id = MineAccounts.add(server, "13912350003", "secret1");
        session("13912350003", "secret1");
        // fileUrl is a URL-encoded JSON array with one picture whose source lies under the
        // server's base URL.
        postToCircle("createdBy=" + id + "&orderFlag=2&type=0&lookType=0&context=" + java.net.URLEncoder.encode("带图的动态", "UTF-8")
                + "&fileUrl=" + java.net.URLEncoder.encode("[{\"source\":\"" + server.baseUrl() + "a.png\"}]", "UTF-8"));
        FriendCircleActivity page = Robolectric.buildActivity(FriendCircleActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        View list = page.findViewById(R.id.recyclerview);
        ArrayList<View> shown = new ArrayList<>();
        // The list is searched afresh on every poll, because rows are created only after the data
        // arrives and the views are bound.
        await(() -> {
            shown.clear();
            list.findViewsWithText(shown, "带图的动态", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
        // findViewById returns the first match in the list, here the row of the only post.
        assertEquals(View.VISIBLE, list.findViewById(R.id.multiImagView).getVisibility());
    }

    /**
     * Posts a URL-encoded form with HttpURLConnection, outside the app's own HTTP stack, using the
     * token that session saved.
     */
    private static void postToCircle(String form) throws Exception {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(com.valronex.common.http.bean.Urls.INSET_CIRCLE).openConnection();
        // setDoOutput makes the connection send a body, which turns the request into a POST.
        post.setDoOutput(true);
        post.setRequestProperty("Authorization", UserUtils.getUserToken());
        post.getOutputStream().write(form.getBytes("UTF-8"));
        // getResponseCode sends the request and reads the status; anything other than 200 fails
        // the test.
        assertEquals(200, post.getResponseCode());
    }

    /** The settings' version row reads the manifest's version, and a server version of the same code is not newer. */
    @Test
    public void settingsShowTheAppsOwnVersion() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("V 1.0.0", ((TextView) set.findViewById(R.id.tv_version)).getText().toString());
        Seed.version(1, 0);
        // The update check reports its result as a toast, which await waits for.
        UpdateManager.getInstance().checkUpdate(2, set.getSupportFragmentManager());
        await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
