/*
 * Drives each account screen through Robolectric by typing into fields, clicking buttons and
 * confirming dialogs. The screens talk to the ApiServer that Seed provides, and the tests check
 * both sides of the result: the server's account and SMS records read through MineAccounts, and
 * the client session in UserUtils, the OkGo Authorization header and the local friend and group
 * tables. Network replies arrive asynchronously, so every step that waits on the server goes
 * through await, which pumps the main looper until a condition holds. The static helpers share the
 * server field, so startServer must run before any of them.
 */
package com.valronex.mine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import chat.valronex.base.utils.DBManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.router.RouterMap;
import com.valronex.common.utils.AbSharedUtil;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.activity.login.BindingActivity;
import com.valronex.mine.activity.login.CancellationActivity;
import com.valronex.mine.activity.login.ForgetPasswordActivity;
import com.valronex.mine.activity.login.LoginCodeActivity;
import com.valronex.mine.activity.login.LoginPasswordActivity;
import com.valronex.mine.activity.login.NewPasswordActivity;
import com.valronex.mine.activity.login.RegisterActivity;
import com.valronex.mine.activity.login.SetPasswordActivity;
import com.valronex.mine.activity.login.UntyingActivity;
import com.valronex.mine.activity.mine.CancellationApplyActivity;
import com.valronex.mine.activity.mine.SetActivity;
import com.valronex.mine.mvp.modle.BaseLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.ApiServer;
import fennoro.valronex.com.fennoro.Routes;
import com.valronex.common.utils.AppManager;
import server.MineAccounts;
import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from its screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AccountJobsTest {
    /**
     * Static so the static helpers can reach it; startServer sets it again before each test.
     */
    private static ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Seed.server();
        Routes.followApp(BaseApplication.app);
        Routes.forgetEarlierActivities();
    }

    /**
     * Each pass idles the main looper so posted callbacks and replies run, then sleeps 10 ms; 500
     * passes give roughly 5 seconds of sleeping before giving up.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle runs anything posted after the last poll, then a condition still false
        // fails the test with "timed out".
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.call());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Setting the text directly skips key events, but any TextWatcher on the field still fires.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick runs the listener on the spot; idling afterwards runs work it posted, such
        // as toasts and dialogs.
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void toast(String text) {
        // Only the most recent toast is compared, so an earlier toast in the same step is not
        // checked.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Asks for a code, then types what the phone received. */
    private static void code(Activity a, String phone, int type) throws Exception {
        // The code must be requested first; the SMS record for this phone and type exists only
        // after the screen's request reaches the server.
        click(a, R.id.tv_get_code);
        await(() -> MineAccounts.sms(server, phone, type) != null);
        // On these screens the code goes into et_pwd; each test passes the type number its screen
        // sends.
        type(a, R.id.et_pwd, MineAccounts.sms(server, phone, type));
    }

    /** The screen a navigation opened: the started activity, or the path ARouter reports when nothing carries it yet. */
    private static String opened() {
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so a second call sees the
        // following start or null.
        Intent started = shadowOf((Application) BaseApplication.app).getNextStartedActivity();
        return started != null ? started.getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
    }

    private static void assertMainAsked() {
        String screen = opened();
        // Passes whether the navigation shows up as the router path in the fallback text or as a
        // started class ending in .MainActivity; the failure message prints what was seen.
        assertTrue(screen, screen.contains(RouterMap.APP_ACTIVITY_MAIN) || screen.endsWith(".MainActivity"));
    }

    /** Logs in through the app's login model and keeps the session, as the login screens do. */
    private static void session(String account, String password) throws Exception {
        // A one-element array lets the anonymous listener hand the user back, since a local it
        // captures must be effectively final.
        LoginBean.DataBean.UserVOBean[] got = new LoginBean.DataBean.UserVOBean[1];
        // Only loadSuccess is overridden, so a failed login leaves got[0] null and the await below
        // times out.
        new BaseLoginModel().login(account, password, new IRequestListener<LoginBean.DataBean.UserVOBean>() {
            @Override
            public void loadSuccess(LoginBean.DataBean.UserVOBean user) {
                got[0] = user;
            }
        });
        await(() -> got[0] != null);
        // Putting the token in OkGo's common headers makes every later request in the test carry
        // it.
        OkGo.getInstance().getCommonHeaders().put("Authorization", got[0].getFennoroToken());
        UserUtils.saveLogin(BaseApplication.app, got[0]);
    }

    @Test
    public void registerWithPhoneAndCode() throws Exception {
        RegisterActivity a = open(RegisterActivity.class, null);
        // A seven-digit number must be rejected with a toast on confirm, before any code is
        // requested.
        type(a, R.id.et_name, "1391234");
        click(a, R.id.tv_confirm);
        toast("请填写正确的手机号");
        type(a, R.id.et_name, "13912340001");
        click(a, R.id.tv_confirm);
        // With a valid number but no code, confirm must stop at the code prompt.
        toast("请输入验证码");
        code(a, "13912340001", 1);
        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        click(a, R.id.tv_confirm);
        // Registration is done once the client holds a token; the stored id must then match the
        // server's record for this phone.
        await(() -> UserUtils.getUserToken() != null);
        assertEquals(MineAccounts.user(server, "13912340001").get("id"), UserUtils.getUserId());
        assertEquals("13912340001", UserUtils.getUserTelPhone());
        assertMainAsked();
    }

    @Test
    public void logInWithPasswordThenWithCode() throws Exception {
        String id = MineAccounts.add(server, "13912340002", "secret1");
        // A group containing only this user is seeded so the login's sync has group and member
        // rows to copy locally.
        String group = Seed.group("g", id);
        LoginPasswordActivity a = open(LoginPasswordActivity.class, null);
        type(a, R.id.et_name, "13912340002");
        type(a, R.id.et_pwd, "wrong-1");
        click(a, R.id.tv_confirm);
        // The wrong-password toast comes from the server reply, so it is awaited rather than read
        // right after the click.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login must clear the password field.
        assertEquals("", ((EditText) a.findViewById(R.id.et_pwd)).getText().toString());
        type(a, R.id.et_pwd, "secret1");
        click(a, R.id.tv_confirm);
        await(() -> UserUtils.getUserToken() != null);
        assertEquals(id, UserUtils.getUserId());
        // The Authorization header must hold the token the server stored for this user, not just
        // any value.
        assertEquals(MineAccounts.byId(server, id).get("fennoroToken"), OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization"));
        // After login the local friend and group tables each hold one row and the seeded group
        // lists this user as a member.
        assertEquals(1, FriendManager.getInstance().queryUserList().size());
        assertEquals(1, GroupManager.getInstance().queryUserList().size());
        assertEquals(id, GroupmemberManager.getInstance().queryUserList(group).get(0).getUserId());
        await(() -> AppShareUtils.getChatConversationMode() == 1);
        // The password screen finishes itself once login and the sync are done.
        assertTrue(a.isFinishing());

        // Clearing the stored login first means the code login below must set the id again for the
        // assertion to pass.
        UserUtils.clearLogin(BaseApplication.app);
        LoginCodeActivity c = open(LoginCodeActivity.class, null);
        type(c, R.id.et_name, "13912340002");
        code(c, "13912340002", 2);
        click(c, R.id.tv_confirm);
        await(() -> c.isFinishing());
        assertEquals(id, UserUtils.getUserId());
        assertEquals(1, FriendManager.getInstance().queryUserList().size());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        String id = MineAccounts.add(server, "13912340003", "oldpass");
        ForgetPasswordActivity f = open(ForgetPasswordActivity.class, null);
        type(f, R.id.et_name, "13912349999");
        click(f, R.id.tv_get_code);
        // An unknown number is refused when the code is requested, before any SMS exists for it.
        await(() -> "该用户不是注册用户".equals(ShadowToast.getTextOfLatestToast()));
        type(f, R.id.et_name, "13912340003");
        code(f, "13912340003", 3);
        click(f, R.id.tv_confirm);
        await(() -> f.isFinishing());
        // The forgot-password screen finishes and starts NewPasswordActivity; that intent is
        // reopened below so its extras reach the new screen.
        Intent next = shadowOf(f).getNextStartedActivity();
        assertEquals(NewPasswordActivity.class.getName(), next.getComponent().getClassName());

        NewPasswordActivity n = open(NewPasswordActivity.class, next);
        type(n, R.id.et_name, "newpass1");
        type(n, R.id.et_pwd, "newpass2");
        click(n, R.id.tv_confirm);
        // Mismatched entries must be refused with a toast before anything is sent.
        toast("输入密码不一致");
        type(n, R.id.et_pwd, "newpass1");
        click(n, R.id.tv_confirm);
        await(() -> n.isFinishing());
        toast("修改成功");
        // The server must now accept the new password, and a real login with it must yield the
        // same user id.
        assertTrue(MineAccounts.passwordIs(server, id, "newpass1"));
        session("13912340003", "newpass1");
        assertEquals(id, UserUtils.getUserId());
        // loadSuccess does nothing here, so only loadError sets the flag; if the old password
        // still worked the await would time out.
        boolean[] failed = new boolean[1];
        new BaseLoginModel().login("13912340003", "oldpass", new IRequestListener<LoginBean.DataBean.UserVOBean>() {
            @Override
            public void loadSuccess(LoginBean.DataBean.UserVOBean user) {
            }

            @Override
            public void loadError() {
                failed[0] = true;
            }
        });
        await(() -> failed[0]);
    }

    @Test
    public void firstProfileFromTheSetPasswordRoute() throws Exception {
        String id = MineAccounts.add(server, "13912340004", "first1");
        session("13912340004", "first1");
        // The route is navigated first only to check that it resolves to SetPasswordActivity; the
        // screen is then built directly so the test can drive it.
        ARouter.getInstance().build(RouterMap.MINE_ACTIVITY_SET_PASSWORD).navigation();
        assertEquals(SetPasswordActivity.class.getName(), opened());
        SetPasswordActivity a = open(SetPasswordActivity.class, null);
        EditText nick = a.findViewById(R.id.et_nickname);
        // The nickname field fills in from a server reply, so the test waits until it is non-empty
        // before using its text.
        await(() -> nick.getText().length() > 0);
        type(a, R.id.et_name, "profile1");
        type(a, R.id.et_pwd, "profile1");
        // Removing any stored password makes the await below pass only once this confirm stores a
        // new one.
        AbSharedUtil.remove(BaseApplication.app, UserUtils.USER_PWD);
        click(a, R.id.tv_confirm);
        await(() -> !TextUtils.isEmpty(UserUtils.getUserPwd()));
        // The stored password must not be the plain text typed, so no default preference value may
        // equal it.
        assertFalse(AbSharedUtil.getDefaultSharedPreferences(BaseApplication.app).getAll().containsValue("profile1"));
        // The prefilled nickname must be saved both on the server and in the local user name.
        assertEquals(nick.getText().toString(), MineAccounts.byId(server, id).get("userName"));
        assertEquals(nick.getText().toString(), UserUtils.getUserName());
        assertTrue(MineAccounts.passwordIs(server, id, "profile1"));
        assertMainAsked();
    }

    @Test
    public void bindAndUnbindAPhone() throws Exception {
        // The account has no phone, so the session logs in with the user id as the account.
        String id = MineAccounts.add(server, null, "bind01");
        session(id, "bind01");
        // With no phone bound, startMain must open BindingActivity.
        AppManager.getInstance().startMain();
        assertEquals(BindingActivity.class.getName(), opened());
        BindingActivity b = open(BindingActivity.class, null);
        type(b, R.id.et_name, "13912340005");
        code(b, "13912340005", 6);
        click(b, R.id.tv_confirm);
        // The local phone changes only after the bind request succeeds; the server record must
        // show the same number.
        await(() -> "13912340005".equals(UserUtils.getUserTelPhone()));
        assertEquals("13912340005", MineAccounts.byId(server, id).get("phone"));

        UntyingActivity u = open(UntyingActivity.class, null);
        code(u, "13912340005", 5);
        click(u, R.id.tv_confirm);
        // Unbinding asks for confirmation; tv_right is the dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        await(() -> u.isFinishing());
        assertNull(UserUtils.getUserTelPhone());
        assertNull(MineAccounts.byId(server, id).get("phone"));
        // After unbinding, the client and server both drop the phone and the binding screen is
        // opened again.
        assertEquals(BindingActivity.class.getName(), shadowOf(u).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelTheAccount() throws Exception {
        String id = MineAccounts.add(server, "13912340006", "cancel1");
        session("13912340006", "cancel1");
        CancellationApplyActivity apply = open(CancellationApplyActivity.class, null);
        click(apply, R.id.tv_cancellation);
        // peekNextStartedActivity leaves the intent in place, so the get below can still read it.
        await(() -> shadowOf(apply).peekNextStartedActivity() != null);
        assertEquals(CancellationActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        CancellationActivity c = open(CancellationActivity.class, null);
        code(c, "13912340006", 4);
        click(c, R.id.tv_confirm);
        await(() -> c.isFinishing());
        // A confirmed cancellation sets the server status to 1, clears the local token and sends
        // the user to registration.
        assertEquals(1, ((Number) MineAccounts.byId(server, id).get("status")).intValue());
        assertNull(UserUtils.getUserToken());
        assertEquals(RegisterActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

        // a cancelled account logging in is offered registration (server code 1007)
        LoginPasswordActivity login = open(LoginPasswordActivity.class, null);
        type(login, R.id.et_name, "13912340006");
        type(login, R.id.et_pwd, "cancel1");
        click(login, R.id.tv_confirm);
        // The login reply for a cancelled account is answered with a DialogConfirm, so the test
        // waits for that dialog type.
        await(() -> ShadowDialog.getLatestDialog() instanceof com.valronex.common.widget.DialogConfirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutFromSettings() throws Exception {
        MineAccounts.add(server, "13912340007", "logout1");
        session("13912340007", "logout1");
        boolean[] synced = new boolean[1];
        // Running the full sync first fills the local friend table, so the logout below has a row
        // to clear.
        DBManager.getInstance().getAllUserInfo(UserUtils.getUserId(), new IRequestListener() {
            @Override
            public void loadSuccess(Object data) {
                synced[0] = true;
            }
        });
        await(() -> synced[0]);
        assertEquals(1, FriendManager.getInstance().queryUserList().size());
        SetActivity a = open(SetActivity.class, null);
        click(a, R.id.tv_exit);
        // Clicking exit alone only opens the confirm dialog; the token must still be there.
        assertNotNull(UserUtils.getUserToken());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        // Idling runs the logout work the confirm button posted before the checks.
        ShadowLooper.idleMainLooper();
        // Confirming must clear the token, the Authorization header and the local friend table,
        // finish settings and open the password login screen.
        assertNull(UserUtils.getUserToken());
        assertNull(OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization"));
        assertTrue(FriendManager.getInstance().queryUserList().isEmpty());
        assertTrue(a.isFinishing());
        assertEquals(LoginPasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
