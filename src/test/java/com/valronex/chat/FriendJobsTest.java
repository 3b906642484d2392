/*
 * Tests friend management under Robolectric, with a logged-in user who has Ann as a friend on the
 * seeded server. logIn builds fresh accounts for every test; most tests then open Ann's settings
 * or profile page, act on its views or dialogs, and wait for the change to appear. Each change is
 * checked on the server rows through FriendSeed.one, in the local FriendManager database, and in
 * the RongIM conversation list, which is read through a callback. Later tests cover the own
 * profile reached from the mine tab, friend requests from a stranger's page and from search, and
 * inviting address-book contacts by SMS or call.
 */
package com.valronex.chat;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import chat.valronex.base.AddressBook;
import chat.valronex.base.Wait;
import chat.valronex.base.activity.ComplaintActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.valronex.chat.activity.AddFriendActivity;
import com.valronex.chat.activity.ChatSingleActivity;
import com.valronex.chat.activity.OwnDetailedActivity;
import com.valronex.chat.activity.PersonalDetailedActivity;
import com.valronex.chat.activity.QuickPersonalDetailActivity;
import com.valronex.chat.activity.SelectCreateGroupActivity;
import com.valronex.chat.activity.SelectMailActivity;
import com.valronex.chat.activity.StrangerActivity;
import com.valronex.chat.fragment.SubFriendFragment;
import com.valronex.common.db.AddFriendManager;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.router.RouterMap;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.mine.activity.dynamic.FriendCircleActivity;
import com.valronex.mine.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import fennoro.valronex.com.fennoro.Routes;
import io.rong.calllib.RongCallClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import server.FriendSeed;
import server.MineAccounts;
import server.Seed;

import static com.valronex.chat.Screens.find;
import static com.valronex.chat.Screens.next;
import static com.valronex.chat.Screens.opened;
import static com.valronex.chat.Screens.shown;
import static com.valronex.chat.Screens.tapDialog;
import static com.valronex.chat.Screens.tapRow;
import static com.valronex.chat.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A logged-in user with two friends deletes, renames and sets up a friend, views profiles, adds and invites. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {
    /**
     * Static counter built into every seeded phone number. logIn advances it and so do the helpers
     * that seed extra users, so no two seeds in a run share a number.
     */
    private static int next = 100;
    private Application app;
    private String me, ann;

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Routes.followApp(app);
        Routes.forgetEarlierActivities();
        // With next at 100, Ann's phone is "13966210000" and the own account is "13966110000",
        // created with Ann as its friend. The login uses the same own number before the counter
        // advances.
        ann = Seed.user("139662" + next + "00", "Ann");
        me = FriendSeed.account("139661" + next + "00", ann);
        FriendSeed.logIn("139661" + (next++) + "00");
    }

    /**
     * Fetches the RongIM conversation list through its asynchronous callback and waits for the
     * first answer. An error answer is ignored, so the list stays empty and the wait does not end
     * early.
     */
    private static List<Conversation> conversations() throws Exception {
        List<List<Conversation>> got = new ArrayList<>();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> l) {
                got.add(l);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        Wait.until(() -> !got.isEmpty());
        return got.get(0);
    }

    /**
     * Scans the conversation list for a matching target id.
     */
    private static boolean hasConversation(String id) throws Exception {
        for (Conversation c : conversations()) if (id.equals(c.getTargetId())) return true;
        return false;
    }

    /**
     * Sends a text message to the user so a private conversation exists, then waits for it to
     * appear. Tests that later remove the conversation need it to be there first.
     */
    private static void chatWith(String id) throws Exception {
        RongIMClient.getInstance().sendMessage(Message.obtain(id, Conversation.ConversationType.PRIVATE, TextMessage.obtain("hi")), null, null, null);
        Wait.until(() -> hasConversation(id));
    }

    /**
     * Opens Ann's personal settings page through AppManager.
     */
    private PersonalDetailedActivity settings() {
        AppManager.getInstance().startPersonalDetailed(ann);
        return opened(PersonalDetailedActivity.class);
    }

    @Test
    public void deleteAFriendAfterTheConfirm() throws Exception {
        // After the confirm, the friend rows in both directions must be gone from the server. Ann
        // must also be gone from the local friend table, and the conversation removed.
        chatWith(ann);
        PersonalDetailedActivity page = settings();
        page.findViewById(R.id.tv_delete).performClick();
        tapDialog(R.id.tv_right);
        Wait.until(page::isFinishing);
        assertNull(FriendSeed.one("friend", "userId", me, "frendId", ann));
        assertNull(FriendSeed.one("friend", "userId", ann, "frendId", me));
        assertNull(FriendManager.getInstance().queryUser(ann));
        assertFalse(hasConversation(ann));
    }

    @Test
    public void aFriendTheServerNoLongerHasIsDeletedToo() throws Exception {
        // The server-side friend row is removed first, so the delete has nothing to remove
        // remotely. The local entry must still be cleared.
        FriendSeed.remove("friend", "userId", me, "frendId", ann);
        PersonalDetailedActivity page = settings();
        page.findViewById(R.id.tv_delete).performClick();
        tapDialog(R.id.tv_right);
        Wait.until(page::isFinishing);
        assertNull(FriendManager.getInstance().queryUser(ann));
    }

    @Test
    public void setARemarkAndABlankOneSavesTheName() throws Exception {
        PersonalDetailedActivity page = settings();
        MyToolTitle bar = page.findViewById(R.id.toolbar);
        EditText remark = page.findViewById(R.id.et_remark);
        // A remark equal to the current name leaves the toolbar's right text empty, so there is
        // nothing to save. A different remark shows the finish text.
        remark.setText("Ann");
        assertEquals("", bar.getRightText());
        remark.setText("Annie");
        assertEquals("完成", bar.getRightText());
        bar.tvRight.performClick();
        // The saved remark must reach the local display name, the server's remark field and the
        // name shown on the page.
        Wait.until(() -> "Annie".equals(FriendManager.getInstance().queryUser(ann).getDisplayName()));
        assertEquals("Annie", FriendSeed.one("friend", "userId", me, "frendId", ann).s("remark"));
        assertEquals("Annie", text(page, R.id.tv_name));

        page = settings();
        ((EditText) page.findViewById(R.id.et_remark)).setText("");
        ((MyToolTitle) page.findViewById(R.id.toolbar)).tvRight.performClick();
        Wait.until(() -> "Ann".equals(FriendManager.getInstance().queryUser(ann).getDisplayName()));
        assertEquals("Ann", FriendSeed.one("friend", "userId", me, "frendId", ann).s("remark"));
    }

    @Test
    public void friendChatSettings() throws Exception {
        chatWith(ann);
        // The blacklist row is added before the page opens, so the switch loads already checked.
        // Loading that state must not show a dialog, whereas user toggles do remove and re-add the
        // server row.
        FriendSeed.add("black", "userId", me, "blackId", ann);
        PersonalDetailedActivity page = settings();
        SwitchCompat black = page.findViewById(R.id.sw_blacklist);
        Wait.until(black::isChecked);
        assertNull("the loaded status sends nothing", ShadowDialog.getLatestDialog());
        black.setChecked(false);
        Wait.until(() -> FriendSeed.one("black", "userId", me, "blackId", ann) == null);
        black.setChecked(true);
        Wait.until(() -> FriendSeed.one("black", "userId", me, "blackId", ann) != null);

        ((SwitchCompat) page.findViewById(R.id.sw_top)).setChecked(true);
        ((SwitchCompat) page.findViewById(R.id.sw_notification)).setChecked(true);
        // Pinning and notifications are stored locally. The only conversation, the one with Ann
        // from chatWith, must become pinned.
        Wait.until(() -> FriendManager.getInstance().queryUser(ann).isTop() && FriendManager.getInstance().queryUser(ann).isNotification());
        assertTrue(conversations().get(0).isTop());

        // Clearing messages after the confirm removes Ann's conversation entirely.
        page.findViewById(R.id.view_clear_message).performClick();
        tapDialog(R.id.tv_right);
        Wait.until(() -> !hasConversation(ann));

        page.findViewById(R.id.view_complaint).performClick();
        Intent complaint = next();
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        // The complaint page is opened with type 2. The moments page and the create-group picker
        // both receive Ann's id.
        assertEquals(2, complaint.getIntExtra("type", 0));
        page.findViewById(R.id.view_friend_circle).performClick();
        Intent circle = next();
        assertEquals(FriendCircleActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(ann, circle.getStringExtra("id"));
        page.findViewById(R.id.iv_chat_groud).performClick();
        Intent group = next();
        assertEquals(SelectCreateGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(ann, group.getStringExtra("id"));
    }

    @Test
    public void aFriendsProfile() throws Exception {
        // Ann's name is changed on the server, and one moments post with a single image is seeded.
        // Opening the profile must refresh both the screen and the local name, fill only the first
        // image slot and leave the second empty.
        MineAccounts.byId(Seed.server(), ann).put("userName", "Ann Lee");
        FriendSeed.add("circle", "createdBy", ann, "orderFlag", 0, "type", 0, "lookType", 0, "context", "",
                "fileUrl", "[{\"source\":\"" + Seed.server().baseUrl() + "a.png\"}]");
        AppManager.getInstance().startQuickPersonalDetail(ann);
        QuickPersonalDetailActivity page = opened(QuickPersonalDetailActivity.class);
        Wait.until(() -> "Ann Lee".equals(text(page, R.id.tv_name)));
        assertEquals("Ann Lee", FriendManager.getInstance().queryUser(ann).getName());
        Wait.until(() -> ((ImageView) page.findViewById(R.id.iv_1)).getDrawable() != null);
        assertNull(((ImageView) page.findViewById(R.id.iv_2)).getDrawable());

        page.findViewById(R.id.iv_head).performClick();
        ViewGroup content = page.findViewById(android.R.id.content);
        // Tapping the avatar adds an ImageWatcher as the topmost child of the content view.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ImageWatcher);

        page.findViewById(R.id.tv_send_call_audio).performClick();
        // The audio call session must target Ann. The call is hung up so no session stays open.
        assertEquals(ann, RongCallClient.getInstance().getCallSession().getTargetId());
        RongCallClient.getInstance().hangUpCall();

        // With CALL_PHONE granted, the phone button starts ACTION_CALL to Ann's number as stored
        // on the server.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        page.findViewById(R.id.tv_send_call).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + FriendSeed.one("user", "id", ann).s("phone"), call.getDataString());

        // Sending a message finishes the profile and opens Ann's single chat.
        page.findViewById(R.id.tv_send_message).performClick();
        assertTrue(page.isFinishing());
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatSingleActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ann, chat.getStringExtra("id"));
    }

    @Test
    public void theOwnProfileFromTheMineTab() throws Exception {
        // The mine tab is fetched through the router and attached with commitNow, so its view
        // exists before the click. With no signature set, the own page shows the placeholder text.
        MineFragment tab = (MineFragment) ARouter.getInstance().build(RouterMap.MINE_MAIN).navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(com.valronex.mine.R.id.view_home).performClick();
        OwnDetailedActivity page = opened(OwnDetailedActivity.class);
        assertEquals(UserUtils.getUserName(), text(page, R.id.tv_name));
        assertEquals("ID: " + me, text(page, R.id.tv_userId));
        assertEquals("暂无个性签名", text(page, R.id.tv_autograph));
    }

    /**
     * Seeds a new user, so Ann's or another friend's page is never reused, and opens the stranger
     * page. It then sends a request with message and returns the message stored in the server's
     * apply row. The local add-friend record must end with flag 0.
     */
    private String requestFromStranger(String message) throws Exception {
        // After logIn has advanced the counter from 100 to 101, the first stranger's phone is
        // "13966310100".
        String stranger = Seed.user("139663" + (next++) + "00", "Cat");
        AppManager.getInstance().startQuickPersonalDetail(stranger);
        StrangerActivity page = opened(StrangerActivity.class);
        Wait.until(() -> "Cat".equals(text(page, R.id.tv_name)));
        page.findViewById(R.id.tv_confirm).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText(message);
        tapDialog(R.id.tv_right);
        Wait.until(page::isFinishing);
        assertEquals(0, AddFriendManager.getInstance().queryUserList(stranger).getFlag());
        return FriendSeed.one("apply", "userId", me, "frendId", stranger).s("message");
    }

    @Test
    public void aStrangersPageSendsAFriendRequest() throws Exception {
        assertEquals("你好", requestFromStranger("你好"));
        // An empty message is replaced by the own user name followed by the default request text.
        assertEquals(UserUtils.getUserName() + "请求添加好友", requestFromStranger(""));
    }

    /**
     * Sets the text and sends an Enter key down to the box, which runs the search.
     */
    private static void search(AddFriendActivity page, String what) {
        EditText box = page.findViewById(R.id.et_search);
        box.setText(what);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void addFriendSearchesAndSendsARequest() throws Exception {
        // Opening with Ann's phone as the id shows Ann's result with the already-friends button
        // disabled. Searching the own user name shows the own id, also disabled, and an unmatched
        // term only produces the not-found toast.
        AddFriendActivity page = Robolectric.buildActivity(AddFriendActivity.class,
                new Intent(app, AddFriendActivity.class).putExtra("id", FriendSeed.one("user", "id", ann).s("phone"))).setup().get();
        shown(page, "快信号：" + ann);
        assertFalse(shown(page, "已经是好友").isEnabled());
        search(page, UserUtils.getUserName());
        shown(page, "快信号：" + me);
        assertFalse(find(page.getWindow().getDecorView(), "已经是好友").isEnabled());
        search(page, "nobody at all");
        Wait.until(() -> "未找到相关信息".equals(ShadowToast.getTextOfLatestToast()));

        String dan = Seed.user("139664" + (next++) + "00", "Dan Search");
        search(page, "Dan Search");
        ((View) shown(page, "快信号：" + dan).getParent().getParent()).findViewById(R.id.tv_add_friend).performClick();
        tapDialog(R.id.tv_right);
        Wait.until(page::isFinishing);
        assertNotNull(FriendSeed.one("apply", "userId", me, "frendId", dan));
    }

    @Test
    public void inviteContactsWhoAreNotFriends() throws Exception {
        // Dora is already a local friend under "13900000013". Her address-book entry "139 0000
        // 0013" must be left out of the invite list, while Carl, who is not a friend, is listed.
        FriendManager.getInstance().insertUser(new Friend("dora" + me, "Dora", "", null, "13900000013", "", "", ""));
        AddressBook.holds(new String[]{"Carl", "+86 139-0000-0012"}, new String[]{"Dora", "139 0000 0013"}, new String[]{"Office", "010-12345678"});
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
        SubFriendFragment friends = new SubFriendFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, friends).commitNow();
        friends.getView().findViewById(R.id.view_mail).performClick();
        SelectMailActivity page = opened(SelectMailActivity.class);
        tapRow(page, "Carl");
        assertNull(find(page.getWindow().getDecorView(), "Dora"));
        // The dialog's left choice starts an ACTION_SENDTO SMS whose body holds the own id. The
        // right choice, on a second tap, starts an ACTION_CALL.
        tapDialog(R.id.tv_left);
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains(me));
        tapRow(page, "Carl");
        tapDialog(R.id.tv_right);
        assertEquals(Intent.ACTION_CALL, shadowOf(page).getNextStartedActivity().getAction());
    }
}
