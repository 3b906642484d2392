/*
 * Tests the app's first screen, WelcomeActivity, launched the way the manifest's launcher would
 * launch it. The tests cover the agreement panel on a first launch and the link spans in its text.
 * They also cover the delayed forward on a later launch and the red-packet switch each launch
 * reads. The last test shows that saving and clearing a login connect and disconnect the IM
 * client. Each test seeds the server and points ARouter at the current application first.
 */
package fennoro.valronex.com.fennoro.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.http.bean.BaseUrl;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.Config;
import com.valronex.common.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import chat.valronex.base.activity.SecretAgreementActivity;
import chat.valronex.base.activity.UserAgreementActivity;
import fennoro.valronex.com.fennoro.R;
import fennoro.valronex.com.fennoro.Routes;
import io.rong.imlib.RongIMClient;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.MineAccounts;
import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: TheApp (from the manifest) and the launcher WelcomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void serverUp() throws Exception {
        Seed.server();
        Routes.followApp(RuntimeEnvironment.getApplication());
    }

    /**
     * setup runs the activity through create, start and resume, as a real launch does.
     */
    private WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about ten seconds, idling the main looper each
     * round. It does not fail on timeout itself, so each caller asserts the condition afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firstLaunchShowsTheAgreementAndExitSavesNothing() {
        // No agreement is saved yet, so the panel is shown.
        WelcomeActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_agreetment).getVisibility());
        activity.findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
        // Leaving through exit must not record the agreement, so the next launch asks again.
        assertFalse(AppShareUtils.getGuideAgreement());
    }

    @Test
    public void agreeSavesTheChoiceAndOpensTheFirstScreen() {
        WelcomeActivity activity = launch();
        activity.findViewById(R.id.tv_agree).performClick();
        assertTrue(AppShareUtils.getGuideAgreement());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no saved session, agreeing leads to the password login screen.
        assertEquals("com.valronex.mine.activity.login.LoginPasswordActivity", next.getComponent().getClassName());
    }

    @Test
    public void theLinksOpenTheUserAgreementAndThePrivacyPolicy() {
        WelcomeActivity activity = launch();
        TextView text = activity.findViewById(R.id.tv_agreement);
        // The spans are taken in text order: the first opens the user agreement, the second the
        // privacy policy.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        spans[0].onClick(text);
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // second click's intent.
        assertEquals(UserAgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        spans[1].onClick(text);
        assertEquals(SecretAgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningLaunchOpensTheFirstScreenAfterTwoSeconds() {
        AppShareUtils.setGuideAgreement(true);
        WelcomeActivity activity = launch();
        // With the agreement already saved, the panel is hidden and the screen waits instead of
        // asking.
        assertEquals(View.GONE, activity.findViewById(R.id.view_agreetment).getVisibility());
        // Before the two seconds pass, the screen is still open.
        assertFalse(activity.isFinishing());
        // Advances the looper clock by exactly the delay, running the posted forward.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void everyLaunchReadsTheRedPacketSwitch() throws Exception {
        // Reset first, so only this launch's asynchronous read can bring the value to 2.
        Config.REDPACKET_FUNCTION = 0;
        launch();
        waitFor(() -> Config.REDPACKET_FUNCTION == 2);
        assertEquals(2, Config.REDPACKET_FUNCTION);
    }

    @Test
    public void loginAndLogoutEventsConnectAndDisconnectTheImClient() throws Exception {
        String phone = "13711110009";
        // Registers a new account with an SMS code, as MainActivityTest does, to get a user with a
        // token.
        OkHttpClient http = new OkHttpClient();
        http.newCall(new Request.Builder().url(BaseUrl.getURL() + "sms/common/getMobileVerifyCode")
                .post(new FormBody.Builder().add("mobile", phone).add("type", "1").build()).build()).execute().close();
        String body = http.newCall(new Request.Builder().url(BaseUrl.getURL() + "user/appRequest/user/add")
                .post(new FormBody.Builder().add("phone", phone).add("verifyCode", MineAccounts.sms(Seed.server(), phone, 1)).build())
                .build()).execute().body().string();
        JsonObject data = new Gson().fromJson(body, JsonObject.class).getAsJsonObject("data");
        LoginBean.DataBean.UserVOBean user = new Gson().fromJson(data, LoginBean.DataBean.UserVOBean.class);

        List<RongIMClient.ConnectionStatus> seen = new ArrayList<>();
        // The listener is installed before the login is saved, so the CONNECTED change cannot be
        // missed.
        RongIMClient.setConnectionStatusListener(seen::add);
        // Saving the login is what starts the IM connection; the test makes no direct connect
        // call.
        UserUtils.saveLogin(RuntimeEnvironment.getApplication(), user);
        waitFor(() -> seen.contains(RongIMClient.ConnectionStatus.CONNECTED));
        assertTrue(seen.contains(RongIMClient.ConnectionStatus.CONNECTED));
        // Clearing the login must likewise close the connection.
        UserUtils.clearLogin(RuntimeEnvironment.getApplication());
        waitFor(() -> seen.contains(RongIMClient.ConnectionStatus.DISCONNECTED));
        assertTrue(seen.contains(RongIMClient.ConnectionStatus.DISCONNECTED));
    }
}
