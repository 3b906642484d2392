/*
 * Tests how the app receives IM traffic once it has started and a user is logged in. Before each
 * test, a new account and a friend are created on the server and made friends there. Messages and
 * notices are then delivered through ImSeed or through API calls made as other accounts. Each test
 * waits with Wait.until until the local databases, the vibrator or the started activity show the
 * effect. Notification taps are simulated by broadcasting the push click intent and reading the
 * activity it starts.
 */
package fennoro.valronex.com.fennoro.im;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.AddFriendManager;
import com.valronex.common.db.FriendCircleManager;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.activity.dynamic.FriendCircleMessageActivity;
import com.valronex.mine.activity.mine.SetActivity;
import com.valronex.mine.bean.request.SendCircleBean;
import com.valronex.mine.mvp.modle.DynamicModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import chat.valronex.base.Wait;
import fennoro.valronex.com.fennoro.R;
import fennoro.valronex.com.fennoro.Routes;
import fennoro.valronex.com.fennoro.activity.WelcomeActivity;
import io.rong.imlib.RongIMClient;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.ImSeed;
import server.MineAccounts;
import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Receiving: the app's start connects and registers, and MyReceiveMessageListener files what the relay hands over. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveJobsTest {
    /**
     * me and friend hold server account ids; phone is the logged-in user's number.
     */
    private String me, friend, phone;

    @Before
    public void setUp() throws Exception {
        Routes.followApp(RuntimeEnvironment.getApplication());
        // Clears activities from earlier tests out of AppManager's stack, since the notification
        // and start paths may look at it.
        Routes.forgetEarlierActivities();
        // The suffix is nanoTime modulo 100000000, so the number varies per run; for example, a
        // nanoTime ending in 12345678 gives 13612345678, and a smaller remainder gives a shorter
        // number.
        phone = "136" + (System.nanoTime() % 100000000L);
        me = MineAccounts.add(Seed.server(), phone, "pw123456");
        // The friend's phone replaces every "136" in the number with "135", so 13613612 would
        // become 13513512.
        friend = MineAccounts.add(Seed.server(), phone.replace("136", "135"), "pw123456");
        Seed.friends(me, friend);
    }

    /** A first launch: "同意", then the login that the login screen makes. */
    private void agreeAndLogIn() throws Exception {
        // Pressing agree on a fresh welcome screen records the agreement, as a first launch does.
        Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.tv_agree).performClick();
        UserUtils.saveLogin(RuntimeEnvironment.getApplication(), Seed.logIn(phone, "pw123456"));
        // The friend is also stored in the local database, which the receiving code consults.
        Friend f = new Friend(friend, "Friend", "head.png", "Friend", phone.replace("136", "135"), "", "", "");
        FriendManager.getInstance().insertUser(f);
    }

    /** Another account calls the API server, which pushes its notice through the relay. */
    private static void post(String url, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // Arguments are read as key and value pairs; an odd count makes form[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        // The response is closed unread; effects are checked through the local database.
        new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build()).execute().close();
    }

    @Test
    public void aReturningStartConnectsTheSavedSession() throws Exception {
        agreeAndLogIn();
        // Logging out first means any CONNECTED status seen below comes from the new launch.
        RongIMClient.getInstance().logout();
        List<RongIMClient.ConnectionStatus> seen = new ArrayList<>();
        RongIMClient.setConnectionStatusListener(seen::add);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The listener was installed before the launch, so the connect it triggers is recorded.
        Wait.until(() -> seen.contains(RongIMClient.ConnectionStatus.CONNECTED));
    }

    @Test
    public void privateGroupSystemAndCircleMessagesLandInTheLocalDatabase() throws Exception {
        agreeAndLogIn();
        // The friend's local row is deleted so that only the incoming message, with its id and
        // header extras, can recreate it.
        FriendManager.getInstance().deleteUser(friend);
        java.util.Map<String, String> extra = new java.util.HashMap<>();
        extra.put("id", friend);
        extra.put("headerImgUrl", "head.png");
        ImSeed.text(friend, me, "我们已经成为好友，开始聊天吧", extra);
        Wait.until(() -> FriendManager.getInstance().queryUser(friend) != null);

        String group = Seed.group("Team", friend, me);
        ImSeed.groupText(friend, group, me, "hello team");
        // The group counts as filed once the group exists locally and both members are stored.
        Wait.until(() -> GroupManager.getInstance().queryUserList(group) != null && GroupmemberManager.getInstance().queryUserList(group).size() == 2);

        String stranger = MineAccounts.add(Seed.server(), phone.replace("136", "134"), "pw123456");
        // A friend request from a third account must appear as a local add-friend record keyed by
        // that account's id.
        post(Urls.ADD_APPLY_FRIEND, "userId", stranger, "frendId", me, "message", "hi");
        Wait.until(() -> AddFriendManager.getInstance().queryUserList(stranger) != null);

        SendCircleBean textOnly = new SendCircleBean();
        textOnly.setContext("mine");
        textOnly.setCreatedBy(Long.parseLong(me));
        List<String> circle = new ArrayList<>();
        // The user's own post is sent through the app's model, and its returned id is what the
        // friend then comments on.
        new DynamicModel().sendCircle(textOnly, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String id) {
                circle.add(id);
            }
        });
        Wait.until(() -> !circle.isEmpty());
        post(Urls.INSERT_EVALUATE, "userId", friend, "operationId", circle.get(0), "content", "nice one");
        // The comment notice lands in the circle-message table; the message screen must then show
        // the commented post's text.
        Wait.until(() -> !FriendCircleManager.getInstance().queryOrderDescList().isEmpty());
        TextView shown = Robolectric.buildActivity(FriendCircleMessageActivity.class).setup().get().findViewById(R.id.tv_content);
        assertTrue(shown.isShown());
        assertEquals("mine", shown.getText().toString());

        post(Urls.DELETE_FREND_LIST, "userId", friend, "frendId", me);
        // Deleting the friendship on the server removes the friend from the local database.
        Wait.until(() -> FriendManager.getInstance().queryUser(friend) == null);
    }

    @Test
    public void aFriendsMessageAlertsUnlessTheFriendIsMuted() throws Exception {
        agreeAndLogIn();
        Robolectric.buildActivity(SetActivity.class).setup();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        ImSeed.text(friend, me, "are you there", null);
        Wait.until(() -> {
            // Each poll also advances the looper clock 100 ms, so delayed alert work can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(vibrator).getMilliseconds() == 300;
        });

        // Cancel marks the vibrator as cancelled; a later vibration would replace that state.
        vibrator.cancel();
        Friend f = FriendManager.getInstance().queryUser(friend);
        // The friend is muted by setting their notification flag in the local database.
        f.setNotification(true);
        FriendManager.getInstance().updateUser(f);
        ImSeed.text(friend, me, "still there?", null);
        // A fixed wait gives the muted message time to arrive, since there is no positive effect
        // to wait for.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("a muted friend's message vibrates not", shadowOf(vibrator).isCancelled());
    }

    @Test
    public void tappingANotificationOpensItsChat() throws Exception {
        agreeAndLogIn();
        // Each conversation type opens its own screen: private to the single chat, group to the
        // group chat, system to the main screen while logged in.
        assertEquals("com.valronex.chat.activity.ChatSingleActivity", tap("PRIVATE", friend).getComponent().getClassName());
        assertEquals("com.valronex.chat.activity.ChatGroupActivity", tap("GROUP", "7").getComponent().getClassName());
        assertEquals("fennoro.valronex.com.fennoro.activity.MainActivity", tap("SYSTEM", "10086").getComponent().getClassName());
        UserUtils.clearLogin(RuntimeEnvironment.getApplication());
        // Once the session is cleared, a system tap opens an activity in a login package instead.
        assertTrue(tap("SYSTEM", "10086").getComponent().getClassName().contains(".login."));
    }

    private static Intent tap(String type, String target) {
        // Clears intents from earlier steps, so the one read below comes from this broadcast only.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_CLICKED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("conversationType", type).putExtra("targetId", target));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails if the tap started no activity.
        assertNotNull(next);
        return next;
    }
}
