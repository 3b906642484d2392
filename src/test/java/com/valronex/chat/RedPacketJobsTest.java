/*
 * Robolectric tests drive the chat module's red-packet and transfer screens end to end, against an
 * ApiServer seeded through Seed, MineAccounts and RedSeed, with a Rong IM connection carrying the
 * chat messages. Each test starts from WelcomeActivity and logs in a fresh phone number through
 * login. It then opens a chat screen and follows the Intents the app starts, building each next
 * screen with open from routed() or from the chat's pending activity-for-result. Results are
 * checked in three places: views and toasts, server rows filtered by rows, and the chat history
 * read by sent through the shared static seen flag. RedSeed.pays decides per screen how payment
 * goes; in these tests, screens without it end in a refused payment or authorization.
 */
package com.valronex.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.chat.activity.ChatGroupActivity;
import com.valronex.chat.activity.ChatSingleActivity;
import com.valronex.chat.activity.RedBeOverdueActivity;
import com.valronex.chat.activity.RedConfirmReceiptActivity;
import com.valronex.chat.activity.RedReceiveActivity;
import com.valronex.chat.activity.RedReceiveGroupActivity;
import com.valronex.chat.activity.RedRecordActivity;
import com.valronex.chat.activity.RedSendActivity;
import com.valronex.chat.activity.RedSendGroupActivity;
import com.valronex.chat.activity.RedSendTransferActivity;
import com.valronex.chat.bean.message.RedPacketMessage;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.router.RouterMap;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.activity.mine.AuthorizationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.valronex.common.utils.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import chat.valronex.base.Wait;
import fennoro.valronex.com.fennoro.Routes;
import fennoro.valronex.com.fennoro.activity.WelcomeActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import server.ApiServer;
import server.MineAccounts;
import server.RedSeed;
import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Red packets and transfers, paid through the Alipay stand-in (unpaid) or the tests' paying Alipay. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobsTest {
    /**
     * One day in milliseconds (24 × 3,600,000 = 86,400,000), used to backdate packets by two days
     * so the app treats them as expired.
     */
    private static final long DAY = 24 * 3600_000L;
    private ApiServer server;
    /**
     * Written by the Rong IM history callback and read by the polling test thread, hence volatile;
     * static because sent is static. Reset in setUp so a match from an earlier test cannot satisfy
     * a later wait.
     */
    private static volatile boolean seen;

    @Before
    public void setUp() throws Exception {
        server = Seed.server();
        Routes.followApp(BaseApplication.app);
        // Clears Intents queued by earlier tests, so routed() and the getNextStarted calls only
        // see activities this test starts.
        Routes.forgetEarlierActivities();
        // Grants the phone-state and storage permissions ahead of time, so WelcomeActivity does
        // not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        seen = false;
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // WelcomeActivity's startup is what sets REDPACKET_FUNCTION to 2, and closeRedPackets sets
        // it back to 0. Each test therefore waits here for the value its own startup produced, not
        // one left over from a previous test.
        Wait.until(() -> Config.REDPACKET_FUNCTION == 2);
    }

    @After
    public void closeRedPackets() {
        // Returns the flag to 0 so the next setUp really waits for its own welcome flow.
        Config.REDPACKET_FUNCTION = 0;
    }

    /** A logged-in user (IM connected), with a payee id when payee is given. */
    private String login(String phone, String payee) throws Exception {
        // Every account gets the password "secret1". The payee id is stored on the server row even
        // when it is the empty string, which is how the tests model a user who has not authorised.
        String id = MineAccounts.add(server, phone, "secret1");
        MineAccounts.byId(server, id).put("alipayPayeeUserId", payee);
        LoginBean.DataBean.UserVOBean user = Seed.logIn(phone, "secret1");
        // The connection listener is registered before saveLogin, and the wait below ends only
        // once CONNECTED has been reported to it. Without the connection, the chat's history
        // lookups in sent would have nothing to read.
        List<RongIMClient.ConnectionStatus> status = new ArrayList<>();
        RongIMClient.setConnectionStatusListener(status::add);
        UserUtils.saveLogin(BaseApplication.app, user);
        // The payee is also set locally, so the app's local payee check agrees with the server row
        // before any screen opens.
        UserUtils.setAlipayPayeeUserId(payee);
        Wait.until(() -> status.contains(RongIMClient.ConnectionStatus.CONNECTED));
        return id;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails fast if the app routed somewhere else, before Robolectric builds the wrong
        // activity with an Intent meant for another class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so views and the first requests exist once this
        // returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent routed() throws Exception {
        // peek does not consume the Intent; only the get below removes it from the queue. The next
        // call therefore sees the following start.
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private List<ApiServer.Row> rows(String table, String key, String value) throws Exception {
        // Keeps only rows whose column, read as a string, equals value. Rows where that column is
        // missing or null are dropped, because value.equals(null) is false.
        List<ApiServer.Row> l = Seed.rows(table);
        l.removeIf(r -> !value.equals(r.s(key)));
        return l;
    }

    /** Whether the chat holds a sent red-packet message with that flag and packet. */
    private static boolean sent(Conversation.ConversationType type, String target, int flag, String packetId) {
        // Reads at most the 20 newest messages of the conversation, since an oldest id of -1
        // starts from the latest. This is enough for the single packet each test sends.
        RongIMClient.getInstance().getHistoryMessages(type, target, -1, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                for (Message m : messages) {
                    // A message counts only if its content is a RedPacketMessage, it reached SENT
                    // status, and both its flag and packet id match. A queued or failed send does
                    // not count.
                    if (m.getContent() instanceof RedPacketMessage && m.getSentStatus() == Message.SentStatus.SENT
                            && ((RedPacketMessage) m.getContent()).getFlag() == flag && packetId.equals(((RedPacketMessage) m.getContent()).getPacketId())) {
                        seen = true;
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // Returns the flag as it stands now; the callback may land later. Callers wrap this in
        // Wait.until, so a match seen by one call's callback is reported by a later call.
        return seen;
    }

    /** The chat's message list's listener, which a red-packet row's tap calls. */
    private static Object rowTaps(Activity chat) throws Exception {
        // Reflection reaches the chat activity's private adapter field and the adapter's public
        // listener field. Tests can then fire the same callback a tapped packet row fires, without
        // laying out and scrolling the message list.
        Field f = chat.getClass().getDeclaredField("sessionAdapter");
        f.setAccessible(true);
        Object adapter = f.get(chat);
        return adapter.getClass().getField("onSessionListener").get(adapter);
    }

    private static Message packetRow(String target, Conversation.ConversationType type, int flag, String packetId) {
        // The message is marked RECEIVE. Only the flag and the packet id vary; the other
        // RedPacketMessage fields are fixed values shared by every row built here.
        Message m = Message.obtain(target, type, RedPacketMessage.obtain(flag, packetId, target, "", "", "1", "恭喜发财，万事如意", "0", null));
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        return m;
    }

    @Test
    public void withoutPayeeTheRedPacketEntryOpensAuthorizationWhichTheStandInRefuses() throws Exception {
        // The empty payee makes the red-packet entry route to AuthorizationActivity instead of the
        // send screen.
        String me = login("13966600001", "");
        ChatSingleActivity chat = open(ChatSingleActivity.class, new Intent(BaseApplication.app, ChatSingleActivity.class).putExtra("id", Seed.user("13966600011", "Ann")));
        chat.redpacketClick();
        AuthorizationActivity auth = open(AuthorizationActivity.class, routed());
        ((SwitchCompat) auth.findViewById(R.id.sw_authorization)).setChecked(true);
        Wait.until(() -> true);
        // Payment was never set up with RedSeed.pays on this screen, so turning the switch on must
        // leave the payee id empty both locally and on the account row.
        assertEquals("", UserUtils.getAlipayPayeeUserId());
        assertEquals("", MineAccounts.byId(server, me).get("alipayPayeeUserId"));
    }

    @Test
    public void redPacketAmountRulesAndTheUnpaidAnswer() throws Exception {
        String me = login("13966600002", RedSeed.PAYEE), friend = Seed.user("13966600012", "Bo");
        Seed.friends(me, friend);
        Seed.sync(me);
        ChatSingleActivity chat = open(ChatSingleActivity.class, new Intent(BaseApplication.app, ChatSingleActivity.class).putExtra("id", friend));
        chat.findViewById(R.id.ivMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(R.id.view_function_redpacket).performClick();
        RedSendActivity send = open(RedSendActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent);
        EditText amount = send.findViewById(R.id.et_amount);
        // Each of these amounts (empty, zero, a trailing dot, and just over 200) is confirmed in
        // turn. None of them may reach payment, which the single order row asserted further down
        // confirms.
        for (String refused : new String[]{"", "0", "1.", "200.01"}) {
            amount.setText(refused);
            send.findViewById(R.id.tv_confirm).performClick();
        }
        // The input rewrites a leading "00" to "0.", so a second zero can only start the decimals.
        amount.setText("00");
        assertEquals("0.", amount.getText().toString());
        amount.setText("0.5");
        send.findViewById(R.id.tv_confirm).performClick();
        // 0.5 passes the amount rules but nothing was set up to pay on this screen. The test waits
        // for the payment-failed toast, and the screen stays open.
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one order row exists: the 0.5 attempt created an order, while the four refused
        // amounts did not. No packet row follows from an unpaid order.
        assertEquals(1, rows("order", "userId", me).size());
        assertTrue(rows("packet", "operationId", me).isEmpty());
        assertFalse(send.isFinishing());
    }

    @Test
    public void aDotTheKeyboardCommitsIntoTheEmptyAmountBecomesZeroPoint() throws Exception {
        login("13966600009", RedSeed.PAYEE);
        ChatSingleActivity chat = open(ChatSingleActivity.class, new Intent(BaseApplication.app, ChatSingleActivity.class).putExtra("id", Seed.user("13966600019", "Jo")));
        chat.redpacketClick();
        RedSendActivity send = open(RedSendActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent);
        EditText amount = send.findViewById(R.id.et_amount);
        // Inserting "." at position 0 of an empty field mimics the keyboard committing a dot. The
        // field turns it into "0.", the same result as typing "00".
        amount.getText().replace(0, 0, new SpannableString("."));
        assertEquals("0.", amount.getText().toString());
    }

    @Test
    public void authorisedUserPaysARedPacketThatTheChatSends() throws Exception {
        // The user starts without a payee, authorises through the first tap, and only a second tap
        // opens the send screen.
        String me = login("13966600003", ""), friend = Seed.user("13966600013", "Cy");
        ChatSingleActivity chat = open(ChatSingleActivity.class, new Intent(BaseApplication.app, ChatSingleActivity.class).putExtra("id", friend));
        chat.redpacketClick();
        AuthorizationActivity auth = open(AuthorizationActivity.class, routed());
        // Sets up payment on the authorization screen, which lets the switch change below store
        // RedSeed.PAYEE locally and on the account row.
        RedSeed.pays(auth, false);
        ((SwitchCompat) auth.findViewById(R.id.sw_authorization)).setChecked(true);
        Wait.until(() -> RedSeed.PAYEE.equals(UserUtils.getAlipayPayeeUserId()));
        assertEquals(RedSeed.PAYEE, MineAccounts.byId(server, me).get("alipayPayeeUserId"));

        chat.redpacketClick();
        // Keeps the request so the result can be fed back to the chat under the same Intent it
        // started.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        RedSendActivity send = open(RedSendActivity.class, request.intent);
        RedSeed.pays(send, false);
        ((EditText) send.findViewById(R.id.et_amount)).setText("8.8");
        send.findViewById(R.id.tv_confirm).performClick();
        Wait.until(send::isFinishing);
        Intent result = shadowOf(send).getResultIntent();
        // The paid send creates a packet row whose operationId is the sender. Its id becomes the
        // "id" extra returned to the chat.
        ApiServer.Row packet = rows("packet", "operationId", me).get(0);
        assertEquals(packet.s("id"), result.getStringExtra("id"));
        assertEquals("恭喜发财，万事如意", result.getStringExtra("blessing"));
        assertEquals("恭喜发财，万事如意", packet.s("remark"));
        // Money comes back as text, so it is compared as a double. The blessing falls back to the
        // default text because none was typed.
        assertEquals(8.8, Double.parseDouble(packet.s("money")), 0);
        // A one-to-one packet has orderFlag 0; the group test expects 1.
        assertEquals(0, packet.i("orderFlag"));
        // Delivering RESULT_OK with the send screen's result lets the chat post the red-packet
        // message (flag 1) that the wait below looks for.
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, result);
        Wait.until(() -> sent(Conversation.ConversationType.PRIVATE, friend, 1, packet.s("id")));
    }

    @Test
    public void groupRedPacketKeepsItsCountWithinTheAmountsCents() throws Exception {
        String me = login("13966600004", RedSeed.PAYEE);
        String group = Seed.group("红包群", me, Seed.user("13966600014", "Di"));
        Seed.sync(me);
        ChatGroupActivity chat = open(ChatGroupActivity.class, new Intent(BaseApplication.app, ChatGroupActivity.class).putExtra("id", group));
        chat.findViewById(R.id.view_function_redpacket).performClick();
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        RedSendGroupActivity send = open(RedSendGroupActivity.class, request.intent);
        RedSeed.pays(send, false);
        EditText count = send.findViewById(R.id.et_count);
        // A count of 0 is cleared at once, so the field only holds positive counts.
        count.setText("0");
        assertEquals("", count.getText().toString());
        count.setText("8");
        ((EditText) send.findViewById(R.id.et_amount)).setText("0.05");
        // An amount of 0.05 holds 5 cents, and the count already entered (8) is cut to 5, the
        // largest count that gives every share at least one cent.
        assertEquals("5", count.getText().toString());
        count.setText("6");
        // Once the amount is 0.05, typing 6 is rejected and the field is left empty; 5 is the
        // largest count that stays.
        assertEquals("", count.getText().toString());
        count.setText("5");
        send.findViewById(R.id.tv_confirm).performClick();
        Wait.until(send::isFinishing);
        ApiServer.Row packet = rows("packet", "operationId", me).get(0);
        assertEquals(5, packet.i("number"));
        // The group packet is stored with orderFlag 1 and the chosen count of 5 as number.
        assertEquals(1, packet.i("orderFlag"));
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(send).getResultIntent());
        Wait.until(() -> sent(Conversation.ConversationType.GROUP, group, 1, packet.s("id")));
    }

    @Test
    public void transferNeedsAPayeeFriendAndAddsTheFee() throws Exception {
        String me = login("13966600005", RedSeed.PAYEE), friend = Seed.user("13966600015", "Ed");
        ChatSingleActivity chat = open(ChatSingleActivity.class, new Intent(BaseApplication.app, ChatSingleActivity.class).putExtra("id", friend));
        // The friend's account has no payee id yet, so the transfer entry shows a toast and starts
        // no screen.
        chat.transferClick();
        Wait.until(() -> "好友尚未授权，授权后才能转账".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(chat).getNextStartedActivityForResult());

        // Giving the friend a payee id on the server is enough for the next tap to open the
        // transfer screen.
        MineAccounts.byId(server, friend).put("alipayPayeeUserId", "2088000000000002");
        chat.transferClick();
        Wait.until(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        RedSendTransferActivity transfer = open(RedSendTransferActivity.class, request.intent);
        RedSeed.pays(transfer, true);
        ((EditText) transfer.findViewById(R.id.et_amount)).setText("100");
        // For an amount of 100, the screen shows a fee of 0.9, and the total is amount plus fee:
        // 100 + 0.9 = 100.9.
        assertEquals("服务费0.9元", text(transfer, R.id.tv_service));
        assertEquals("100.9", text(transfer, R.id.tv_amount_money));
        transfer.findViewById(R.id.tv_confirm).performClick();
        Wait.until(transfer::isFinishing);
        Intent result = shadowOf(transfer).getResultIntent();
        // The result carries only the amount typed (100), not the total with the fee, together
        // with the transfer's blessing text.
        assertEquals("100", result.getStringExtra("amount"));
        assertEquals("转账", result.getStringExtra("blessing"));
        // The transfer is recorded as a grab row already taken by the friend for the full 100. Its
        // message is sent with flag 3, not 1.
        assertEquals("100", rows("grab", "packetId", result.getStringExtra("id")).get(0).s("money"));
        assertEquals(friend, rows("grab", "packetId", result.getStringExtra("id")).get(0).s("userId"));
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, result);
        Wait.until(() -> sent(Conversation.ConversationType.PRIVATE, friend, 3, result.getStringExtra("id")));
    }

    @Test
    public void tappedPacketsInAChatOpenTheirDetails() throws Exception {
        String me = login("13966600006", RedSeed.PAYEE), friend = Seed.user("13966600016", "Fa");
        ChatSingleActivity chat = open(ChatSingleActivity.class, new Intent(BaseApplication.app, ChatSingleActivity.class).putExtra("id", friend));
        // All four taps below go through the same listener taken from the chat's adapter.
        Object taps = rowTaps(chat);

        // A packet from the friend, made now. Tapping it as a received row opens
        // RedReceiveActivity and records a grab for the logged-in user.
        String received = RedSeed.packet(friend, "2.00", 1, 0, System.currentTimeMillis());
        ((com.valronex.chat.adpter.SessionAdapter.OnSessionListener) taps).OnReceiveRedPacketClickListener(packetRow(friend, Conversation.ConversationType.PRIVATE, 1, received), received);
        Wait.until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        RedReceiveActivity read = open(RedReceiveActivity.class, shadowOf(chat).getNextStartedActivity());
        assertEquals("2.00", text(read, R.id.tv_amount));
        assertEquals(me, rows("grab", "packetId", received).get(0).s("userId"));

        // A transfer from me that the friend has already taken. Tapping it as a sent row with flag
        // 3 opens the receipt screen with the amount and the receive time.
        String transfer = RedSeed.packet(me, "30", 1, 4, System.currentTimeMillis());
        RedSeed.taken(transfer, friend, "30");
        ((com.valronex.chat.adpter.SessionAdapter.OnSessionListener) taps).OnSendRedPacketClickListener(packetRow(friend, Conversation.ConversationType.PRIVATE, 3, transfer), transfer);
        Wait.until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        RedConfirmReceiptActivity receipt = open(RedConfirmReceiptActivity.class, shadowOf(chat).getNextStartedActivity());
        assertEquals("30", text(receipt, R.id.tv_amount));
        assertTrue(text(receipt, R.id.tv_time).startsWith("收钱时间："));

        // My own packet backdated by two days, tapped as a sent row, opens RedBeOverdueActivity
        // with the expired-packet status text.
        String old = RedSeed.packet(me, "5", 1, 0, System.currentTimeMillis() - 2 * DAY);
        ((com.valronex.chat.adpter.SessionAdapter.OnSessionListener) taps).OnSendRedPacketClickListener(packetRow(friend, Conversation.ConversationType.PRIVATE, 1, old), old);
        Wait.until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        RedBeOverdueActivity overdue = open(RedBeOverdueActivity.class, shadowOf(chat).getNextStartedActivity());
        assertEquals("该红包已过期。红包金额5元", text(overdue, R.id.tv_status));

        // A friend's packet backdated by two days, tapped as a received row, shows a dialog with
        // the sender's name instead of starting a screen. The dialog's red area leads on to
        // RedRecordActivity.
        String expired = RedSeed.packet(friend, "5", 1, 0, System.currentTimeMillis() - 2 * DAY);
        ((com.valronex.chat.adpter.SessionAdapter.OnSessionListener) taps).OnReceiveRedPacketClickListener(packetRow(friend, Conversation.ConversationType.PRIVATE, 1, expired), expired);
        // The wait checks that the latest dialog is the packet dialog itself, so it does not
        // accept some other dialog shown earlier.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.view_red_bg) != null);
        assertEquals("Fa", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.view_red_bg).performClick();
        assertEquals(RedRecordActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappedGroupPacketShowsWhoTookWhat() throws Exception {
        String me = login("13966600007", RedSeed.PAYEE), from = Seed.user("13966600017", "Gu"), other = Seed.user("13966600027", "Ha");
        String group = Seed.group("抢红包", from, me, other);
        Seed.sync(me);
        ChatGroupActivity chat = open(ChatGroupActivity.class, new Intent(BaseApplication.app, ChatGroupActivity.class).putExtra("id", group));
        String packet = RedSeed.packet(from, "1.00", 2, 1, System.currentTimeMillis());
        RedSeed.taken(packet, other, "0.30");
        ((com.valronex.chat.adpter.GroupSessionAdapter.OnSessionListener) rowTaps(chat))
                .OnReceiveRedPacketClickListener(packetRow(group, Conversation.ConversationType.GROUP, 1, packet), packet);
        Wait.until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        RedReceiveGroupActivity detail = open(RedReceiveGroupActivity.class, shadowOf(chat).getNextStartedActivity());
        assertEquals("0.70", text(detail, R.id.tv_amount));
        // The status reads two of two taken, and the list holds one row per taker: the other
        // member and me.
        assertEquals("已领取2/2个", text(detail, R.id.tv_status));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void recordsFromTheMineTabLoadBothTabsWithLoadMore() throws Exception {
        String me = login("13966600008", ""), friend = Seed.user("13966600018", "Io");
        // Twenty-five packets from the friend, each taken by me, with times one millisecond apart
        // so that each one has its own time.
        for (int i = 0; i < 25; i++) RedSeed.taken(RedSeed.packet(friend, "1", 1, 0, System.currentTimeMillis() - i), me, "1");
        RedSeed.packet(me, "3", 2, 1, System.currentTimeMillis());
        // The Mine tab fragment comes through ARouter and is hosted in a plain FragmentActivity.
        // commitNow attaches it synchronously, so its view exists for the click below.
        Fragment tab = (Fragment) ARouter.getInstance().build(RouterMap.MINE_MAIN).navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.view_red_packet).performClick();
        RedRecordActivity records = open(RedRecordActivity.class, routed());

        List<Fragment> pages = records.getSupportFragmentManager().getFragments();
        RecyclerView received = pages.get(0).getView().findViewById(R.id.recyclerView);
        // The first load of the received list shows 20 of the 25 packets.
        Wait.until(() -> rows(received) == 20);
        assertEquals("我共收到25个红包", ((TextView) pages.get(0).getView().findViewById(R.id.tv_all_count)).getText().toString());
        // Scrolling to the last row and then reporting an idle scroll state triggers the list's
        // load-more, which brings in the remaining 5.
        received.scrollToPosition(received.getAdapter().getItemCount() - 1);
        Wait.until(() -> true);
        received.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Wait.until(() -> rows(received) == 25);

        RecyclerView sentList = pages.get(1).getView().findViewById(R.id.recyclerView);
        Wait.until(() -> rows(sentList) == 1);
        assertEquals("我共发出1个红包", ((TextView) pages.get(1).getView().findViewById(R.id.tv_all_count)).getText().toString());
    }

    /** Rows of a record list, without its header and footer. */
    private static int rows(RecyclerView list) {
        int n = 0;
        // View types of 10000 and above are treated as header or footer rows; every type below
        // that counts as a record row.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) if (list.getAdapter().getItemViewType(p) < 10000) n++;
        return n;
    }
}
