/*
 * Drives each job of MainActivity's chat tab under Robolectric with JUnit, one test per job, on a
 * 360×1000 dp screen. Each test first builds accounts, friendships, a remark and a group with Seed
 * on a fresh ApiServer. It then logs in and syncs, and launches the app through WelcomeActivity so
 * MainActivity gets the intent the welcome screen starts. Incoming messages are HTTP posts to the
 * server's im/send endpoint, and chats() waits until RongIMClient reports all three conversations.
 * Helpers find rows by their shown name, open long-press popups, search nested fragment managers
 * and read the next started activity. The main looper is idled after every click so that posted
 * work runs before any result is read.
 */
package com.valronex.chat;

import chat.valronex.base.AddressBook;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import chat.valronex.base.Wait;
import chat.valronex.base.utils.UpdateManager;
import chat.valronex.base.widget.NoDataRecyclerView;

import com.valronex.chat.activity.ChatGroupActivity;
import com.valronex.chat.activity.ChatSingleActivity;
import com.valronex.chat.activity.StrangerActivity;
import com.valronex.chat.adpter.viewholder.BaseConversationViewHolder;
import com.valronex.chat.adpter.viewholder.FriendAddViewHolder;
import com.valronex.chat.fragment.AddFragment;
import com.valronex.chat.fragment.ChatFragment;
import com.valronex.chat.fragment.GroupListFragment;
import com.valronex.chat.fragment.RecommendFragment;
import com.valronex.chat.fragment.SearchDialogFragment;
import com.valronex.chat.fragment.SubFriendFragment;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.RecommendManager;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.activity.mine.SetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import fennoro.valronex.com.fennoro.Routes;
import fennoro.valronex.com.fennoro.activity.MainActivity;
import fennoro.valronex.com.fennoro.activity.WelcomeActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.ApiServer;
import server.MineAccounts;
import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat tab's jobs, each from MainActivity's chat page as the app starts it for a
 * returning user, against the server stand-in and the IM relay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ChatTabJobsTest {
    /**
     * Starting point for phone numbers: the clock's last five digits times 100, so runs started at
     * different times draw from different ranges. For example, a clock ending in 12345 gives
     * 1234500, and the first phone() returns 13601234500. The cast binds to the modulo only, so
     * the largest start is 9999900, which still fits the eight digits phone() pads to.
     */
    private static int seq = (int) (System.currentTimeMillis() % 100000) * 100;
    private Application app;
    private ApiServer server;
    /**
     * Set by start(), and reassigned if a test starts the app a second time; it stays null in a
     * test that never starts, which is why destroyMain checks it.
     */
    private ActivityController<MainActivity> main;
    /** me and my friends Ann (whom I call "Annie") and 张伟, all three in the group Team */
    private String me, myPhone, ann, zhang, team;

    /**
     * Runs before each test, so every test gets the server Seed.server() returns and has the
     * Routes calls made on the current Robolectric application before any activity is built.
     */
    @Before
    public void up() throws Exception {
        server = Seed.server();
        app = RuntimeEnvironment.getApplication();
        Routes.followApp(app);
        Routes.forgetEarlierActivities();
    }

    @After
    public void destroyMain() {
        if (main != null) main.destroy();
    }

    /**
     * Pads seq to eight digits behind "136" and then advances it, so no two calls in one run
     * return the same number.
     */
    private static String phone() {
        return String.format("136%08d", seq++);
    }

    /**
     * Linear scan of Seed.rows(table) that returns the first row whose key column equals value
     * and, when key2 is not null, whose key2 column equals value2; it returns null when nothing
     * matches. value must not be null because equals is called on it, and a row with no such
     * column simply fails the match.
     */
    private static ApiServer.Row row(String table, String key, String value, String key2, String value2) throws Exception {
        for (ApiServer.Row r : Seed.rows(table)) {
            if (value.equals(r.s(key)) && (key2 == null || value2.equals(r.s(key2)))) return r;
        }
        return null;
    }

    /**
     * The friend rows must exist before the remark is written, since row() would otherwise return
     * null and put() would throw. The login comes last so that its sync already sees both friends,
     * the "Annie" remark and the group.
     */
    private void world() throws Exception {
        myPhone = phone();
        me = MineAccounts.add(server, myPhone, "chat123");
        ann = Seed.user(phone(), "Ann");
        zhang = Seed.user(phone(), "张伟");
        Seed.friends(me, ann);
        Seed.friends(me, zhang);
        row("friend", "userId", me, "frendId", ann).put("remark", "Annie");
        team = Seed.group("Team", me, ann, zhang);
        logIn(myPhone);
    }

    /** Logs in with the password as the login screen does, which also keeps the user's friends and groups. */
    private void logIn(String phone) throws Exception {
        // getUserId reads the login that saveLogin has just stored, so these two calls must stay
        // in this order.
        UserUtils.saveLogin(app, Seed.logIn(phone, "chat123"));
        Seed.sync(UserUtils.getUserId());
    }

    /** The app's start for a returning user: the welcome screen, then, two seconds on, the main screen. */
    private MainActivity start() {
        // The assertion below expects the welcome screen to start MainActivity, and the guide
        // agreement is set before the welcome screen is built.
        AppShareUtils.setGuideAgreement(true);
        Robolectric.buildActivity(WelcomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Advancing the main looper by two seconds runs the welcome screen's delayed start.
        // getNextStartedActivity then hands back that intent, and MainActivity is built from that
        // same intent.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Kept in main so destroyMain tears it down. The idle afterwards runs whatever setup
        // posted to the looper.
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        return main.get();
    }

    /** What another user's IM client sends through the relay. */
    private void say(String from, String type, String target, String text) throws Exception {
        // The sender gets a token of the form "rong-test-<id>" only when its row has none, so
        // repeated calls reuse it. The text goes into the JSON unescaped, so callers pass text
        // without quotes or backslashes. type is the conversation type name, PRIVATE or GROUP
        // here, and a nanoTime uid keeps each message distinct.
        ApiServer.Row user = row("user", "id", from, null, null);
        if (user.s("token") == null) user.put("token", "rong-test-" + from);
        String wire = "{\"uid\":\"t" + System.nanoTime() + "\",\"objectName\":\"RC:TxtMsg\",\"content\":{\"content\":\"" + text
                + "\"},\"sender\":\"" + from + "\",\"target\":\"" + target + "\",\"conversationType\":\"" + type
                + "\",\"sentTime\":" + System.currentTimeMillis() + "}";
        post(server.baseUrl() + "im/send?token=" + user.s("token"), wire);
    }

    /**
     * A blocking OkHttp call; the response is closed at once and its status is not checked, so
     * callers wait on the effect instead.
     */
    private static void post(String url, String json) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }

    /** Ann and 张伟 write to me, Ann to the group; the list shows them once I come back to the screen. */
    private void chats() throws Exception {
        say(ann, "PRIVATE", me, "hello from Ann");
        say(zhang, "PRIVATE", me, "你好");
        say(ann, "GROUP", team, "team news");
        // A one-element array, because the anonymous callback inside the lambda can only write to
        // an effectively final variable.
        int[] n = new int[1];
        Wait.until(() -> {
            RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> list) {
                    n[0] = list.size();
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
            }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
            // Polling stops once three conversations are reported: Ann's and 张伟's private chats
            // and Team. Until the callback runs, n[0] keeps its last value.
            return n[0] == 3;
        });
        // Pausing and resuming plays the return to the screen that reloads the list, and the idle
        // runs the reload before any test reads rows.
        main.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The conversation RecyclerView sits inside a NoDataRecyclerView, which also owns the
     * empty-state view that job1 checks.
     */
    private RecyclerView conversations() {
        return ((NoDataRecyclerView) main.get().findViewById(R.id.recyclerView_conversation)).getRecyclerView();
    }

    /**
     * Only laid-out positions have a holder; findViewHolderForAdapterPosition returns null for the
     * others, and those are skipped. A row is matched by its shown name, so a friend is found by
     * remark ("Annie"), not by account name. An AssertionError names the missing row so the test
     * fails clearly.
     */
    private BaseConversationViewHolder chat(String name) {
        RecyclerView list = conversations();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            BaseConversationViewHolder row = (BaseConversationViewHolder) list.findViewHolderForAdapterPosition(i);
            if (row != null && name.equals(row.tv_name.getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * getNextStartedActivity consumes the intent, so each call reports only activities started
     * since the previous call. The result is the class name and the "id" extra separated by a
     * space, for example "com.valronex.chat.activity.ChatSingleActivity <ann's id>", or null if
     * nothing started.
     */
    private String opened() {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName() + " " + next.getStringExtra("id");
    }

    /**
     * Assumes the long click shows its popup at once, since the latest popup window is read with
     * no idling in between.
     */
    private PopupWindow menu(View row) {
        row.performLongClick();
        return shadowOf(app).getLatestPopupWindow();
    }

    private static void click(PopupWindow menu, int id) {
        menu.getContentView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search through fragments, descending into the child managers of added fragments
     * only. It returns the first instance of type found, or null when there is none.
     */
    private static <T extends Fragment> T page(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = f.isAdded() ? page(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private <T extends Fragment> T page(Class<T> type) {
        return page(main.get().getSupportFragmentManager(), type);
    }

    /** The friend tab of the chat page, on one of its pages (tab_add, tab_friend, tab_group, tab_recommend). */
    private void friendTab(int tab) {
        // Idling after the first click lets the friend page's fragments attach before the tab view
        // is looked up.
        main.get().findViewById(R.id.tv_friend_list).performClick();
        ShadowLooper.idleMainLooper();
        main.get().findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads only the attached child views, in layout order, so rows scrolled out of view are
     * absent from the result.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void job1_recentChatsShowLocalNamesLatestTextAndUnreadMarks() throws Exception {
        world();
        start();
        NoDataRecyclerView list = main.get().findViewById(R.id.recyclerView_conversation);
        assertEquals(View.VISIBLE, list.view_no_data.getVisibility());
        chats();
        assertEquals(View.GONE, list.view_no_data.getVisibility());
        assertEquals(3, conversations().getAdapter().getItemCount());
        BaseConversationViewHolder annie = chat("Annie");
        assertEquals("hello from Ann", annie.tv_content.getText().toString());
        assertEquals("1", annie.tv_count.getText().toString());
        assertEquals(View.VISIBLE, annie.tv_count.getVisibility());
        assertNotNull(annie.iv_head.getDrawable());
        assertEquals("你好", chat("张伟").tv_content.getText().toString());
        assertEquals("team news", chat("Team").tv_content.getText().toString());
    }

    @Test
    public void job1_chatsStillArriveAfterTheMainScreenIsRecreated() throws Exception {
        world();
        start();
        // Recreating before any message arrives checks that the new MainActivity instance still
        // receives the chats and lists all three.
        main.recreate();
        chats();
        assertEquals(3, conversations().getAdapter().getItemCount());
    }

    @Test
    public void job2_aRowOpensItsChatAndAStrangersRowTheStrangerPage() throws Exception {
        world();
        start();
        chats();
        chat("Annie").itemView.performClick();
        assertEquals(ChatSingleActivity.class.getName() + " " + ann, opened());
        chat("Team").itemView.performClick();
        assertEquals(ChatGroupActivity.class.getName() + " " + team, opened());
        // 张伟 ended the friendship meanwhile (the list has not reloaded since)
        FriendManager.getInstance().deleteUser(zhang);
        // 张伟 was removed from FriendManager without a list reload, so the row still shows his
        // name; clicking it must now open StrangerActivity for his id and show the toast.
        chat("张伟").itemView.performClick();
        assertEquals(StrangerActivity.class.getName() + " " + zhang, opened());
        assertEquals("你还不是TA好友,请先添加对方为好友", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job3_theRowMenuMarksPinsAndDeletes() throws Exception {
        world();
        start();
        chats();
        // Marking as read hides the unread count. Marking as unread brings back "1" and sets the
        // isUnRead flag stored in FriendManager.
        PopupWindow menu = menu(chat("Annie").itemView);
        assertEquals("标为已读", ((TextView) menu.getContentView().findViewById(R.id.tv_marker)).getText().toString());
        click(menu, R.id.tv_marker);
        assertEquals(View.GONE, chat("Annie").tv_count.getVisibility());
        // The menu is reopened each time because its label has to read the opposite action after
        // every toggle.
        menu = menu(chat("Annie").itemView);
        assertEquals("标为未读", ((TextView) menu.getContentView().findViewById(R.id.tv_marker)).getText().toString());
        click(menu, R.id.tv_marker);
        assertEquals("1", chat("Annie").tv_count.getText().toString());
        assertTrue(FriendManager.getInstance().queryUser(ann).getIsUnRead());

        // Pinning toggles isTop in FriendManager, and the reopened menu then offers to unpin.
        click(menu(chat("Annie").itemView), R.id.tv_top);
        assertTrue(FriendManager.getInstance().queryUser(ann).isTop());
        menu = menu(chat("Annie").itemView);
        assertEquals("取消置顶", ((TextView) menu.getContentView().findViewById(R.id.tv_top)).getText().toString());
        click(menu, R.id.tv_top);
        assertTrue(!FriendManager.getInstance().queryUser(ann).isTop());

        // Deleting Team drops the count to two, and the reload after pause and resume must not
        // bring the row back.
        click(menu(chat("Team").itemView), R.id.tv_delete);
        assertEquals(2, conversations().getAdapter().getItemCount());
        main.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(2, conversations().getAdapter().getItemCount());
    }

    @Test
    public void job4_theDrawerItemSwitchesGridAndList() throws Exception {
        world();
        start();
        chats();
        // Drawer item 0 toggles the conversation list between three columns and one. In
        // single-column mode each row uses ConversationListViewHolder.
        GridView drawer = main.get().findViewById(R.id.gridview);
        assertEquals(3, ((GridLayoutManager) conversations().getLayoutManager()).getSpanCount());
        drawer.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((GridLayoutManager) conversations().getLayoutManager()).getSpanCount());
        assertTrue(chat("Annie") instanceof com.valronex.chat.adpter.viewholder.ConversationListViewHolder);
        drawer.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((GridLayoutManager) conversations().getLayoutManager()).getSpanCount());
        // Waits until the server's user row has chatPage "1" after the toggle back to three
        // columns, so the layout choice reaches the server.
        Wait.until(() -> "1".equals(row("user", "id", me, null, null).s("chatPage")));
    }

    @Test
    public void job5_friendsPageListsMyComputerThenFriendsByPinyinAndFollowsUpdates() throws Exception {
        world();
        start();
        friendTab(R.id.tab_friend);
        // The expected order puts 我的电脑 first, then the friends as named, and only the fourth row
        // shows its tv_top view.
        RecyclerView list = page(SubFriendFragment.class).getView().findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper();
        assertEquals("[我的电脑, Annie, friend, 张伟]", names(list).toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_top).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.tv_top).getVisibility());
        // a friend made on another device arrives with the next sync, which tells the page
        Seed.friends(me, Seed.user(phone(), "Bob"));
        // The names are read right after the sync with no idling, so the page must take in Bob
        // during the sync itself.
        Seed.sync(UserUtils.getUserId());
        assertEquals("[我的电脑, Annie, Bob, friend, 张伟]", names(list).toString());
    }

    @Test
    public void job6_friendRequestsAreSentAcceptedRefusedAndDeleted() throws Exception {
        world();
        // Dan gets a password account so the test can later log in as him. Eve exists only as a
        // user for sending him a request.
        String danPhone = phone(), dan = MineAccounts.add(server, danPhone, "chat123");
        String evePhone = phone(), eve = Seed.user(evePhone, "Eve");
        start();
        friendTab(R.id.tab_add);
        AddFragment add = page(AddFragment.class);
        Thread.sleep(1200); // the page takes the first search only once the box has kept still a second
        ((EditText) add.getView().findViewById(R.id.et_search)).setText(danPhone);
        RecyclerView found = ((NoDataRecyclerView) add.getView().findViewById(R.id.recyclerview)).getRecyclerView();
        // The search result arrives asynchronously, so the test polls until exactly one row,
        // Dan's, is shown.
        Wait.until(() -> found.getChildCount() == 1);
        ((FriendAddViewHolder) found.findViewHolderForAdapterPosition(0)).tv_agree.performClick();
        // Confirms the dialog that tv_agree opens; the request counts as sent once the server has
        // an apply row from me to Dan.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        Wait.until(() -> row("apply", "userId", me, "frendId", dan) != null);

        // From here the test runs as Dan, and start() builds a new MainActivity that replaces
        // main.
        logIn(danPhone);
        start();
        // Eve's request goes straight to the server's add-apply endpoint, and the red dot on the
        // friend tab must then light up.
        post(Urls.ADD_APPLY_FRIEND, "{\"userId\":\"" + eve + "\",\"frendId\":\"" + dan + "\",\"message\":\"Eve here\"}");
        View dot = main.get().findViewById(R.id.view_friend_red);
        Wait.until(() -> dot.getVisibility() == View.VISIBLE);
        friendTab(R.id.tab_add);
        AddFragment requests = page(AddFragment.class);
        RecyclerView rows = ((NoDataRecyclerView) requests.getView().findViewById(R.id.recyclerview)).getRecyclerView();
        // Two requests appear: Eve's at position 0 and mine at position 1.
        Wait.until(() -> rows.getChildCount() == 2);
        FriendAddViewHolder fromEve = (FriendAddViewHolder) rows.findViewHolderForAdapterPosition(0);
        FriendAddViewHolder fromMe = (FriendAddViewHolder) rows.findViewHolderForAdapterPosition(1);
        assertEquals("Eve here", fromEve.tv_inform.getText().toString());
        fromMe.tv_agree.performClick();
        // Accepting my request must add me to Dan's FriendManager.
        Wait.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the look-up runs half a second on
            return FriendManager.getInstance().queryUser(me) != null;
        });
        // Refusing Eve's request relabels her row and sets status "2" on her apply row on the
        // server.
        fromEve.tv_state.performClick();
        Wait.until(() -> "已拒绝".equals(((FriendAddViewHolder) rows.findViewHolderForAdapterPosition(0)).tv_state.getText().toString()));
        assertEquals("2", row("apply", "userId", eve, "frendId", dan).s("status"));

        // The first view in the long-press popup deletes the request, which leaves one row.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_main).performLongClick();
        ((android.view.ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows.getAdapter().getItemCount());
        // a search rebuilds the list: its hit first, then the requests, without the deleted one
        Thread.sleep(1200);
        ((EditText) requests.getView().findViewById(R.id.et_search)).setText(evePhone);
        // Once the search shows two rows, the test waits a further 300 ms and idles again, so a
        // late rebuild would change the count before the final check.
        Wait.until(() -> rows.getAdapter().getItemCount() == 2);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Eve", ((FriendAddViewHolder) rows.findViewHolderForAdapterPosition(0)).tv_name.getText().toString());
    }

    @Test
    public void job7_recommendedContactsAreRegisteredStrangersAndSkipping() throws Exception {
        world();
        String danPhone = phone();
        Seed.user(danPhone, "Dan");
        // Puts a contact named "Dan Phone" with Dan's registered number into AddressBook, and
        // READ_CONTACTS is granted so the page can read it.
        AddressBook.holds(new String[]{"Dan Phone", danPhone});
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        start();
        friendTab(R.id.tab_recommend);
        RecommendFragment recommend = page(RecommendFragment.class);
        ListView list = recommend.getView().findViewById(R.id.listview);
        // Dan is listed under the address-book name, not the name he registered with.
        Wait.until(() -> list.getAdapter().getCount() == 1);
        ShadowLooper.idleMainLooper();
        View dan = list.getChildAt(0);
        assertEquals("Dan Phone", ((TextView) dan.findViewById(R.id.tv_name)).getText().toString());
        // Deleting hides the row at once, yet RecommendManager still holds the record under his
        // phone number, so the contact counts as skipped, not removed.
        dan.findViewById(R.id.view_main).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertNotNull(RecommendManager.getInstance().queryUserList(danPhone));
    }

    @Test
    public void job8_groupListShowsMyGroupsAndOpensOne() throws Exception {
        world();
        start();
        friendTab(R.id.tab_group);
        RecyclerView list = ((NoDataRecyclerView) page(GroupListFragment.class).getView().findViewById(R.id.recycler)).getRecyclerView();
        // Team is the only group, and a click on it opens the group chat for Team's id.
        assertEquals("[Team]", names(list).toString());
        list.getChildAt(0).performClick();
        assertEquals(ChatGroupActivity.class.getName() + " " + team, opened());
    }

    @Test
    public void job9_searchFindsFriendsGroupsAndMessages() throws Exception {
        world();
        start();
        chats();
        // The search view opens SearchDialogFragment under the tag "SearchDialogFragment".
        main.get().findViewById(R.id.view_search).performClick();
        ShadowLooper.idleMainLooper();
        SearchDialogFragment search = (SearchDialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("SearchDialogFragment");
        EditText box = search.getView().findViewById(R.id.et_search);
        RecyclerView results = ((NoDataRecyclerView) search.getView().findViewById(R.id.recyclerView_search)).getRecyclerView();
        // Queries match a friend's remark, a group name and message text. "hello" finds Ann's
        // message and shows her row under "Annie", and clearing the box empties the results.
        box.setText("Annie");
        ShadowLooper.idleMainLooper();
        assertEquals("[Annie]", names(results).toString());
        box.setText("Team");
        ShadowLooper.idleMainLooper();
        assertEquals("[Team]", names(results).toString());
        box.setText("hello");
        ShadowLooper.idleMainLooper();
        assertEquals("[Annie]", names(results).toString());
        results.getChildAt(0).performClick();
        assertEquals(ChatSingleActivity.class.getName() + " " + ann, opened());
        box.setText("");
        ShadowLooper.idleMainLooper();
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void job10_theHeadButtonOpensTheDrawer() throws Exception {
        world();
        start();
        DrawerLayout drawer = main.get().findViewById(R.id.drawer_layout);
        ((ChatFragment) page(ChatFragment.class)).getView().findViewById(R.id.iv_head).performClick();
        // the frames that slide the drawer in
        Wait.until(() -> {
            // Each poll advances the looper by 20 ms and calls computeScroll by hand, which steps
            // the drawer's slide animation until it reports the start drawer open.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void job11_theConversationPagesUpdateCheckLightsTheSettingsVersionRow() throws Exception {
        // a new process starts without a check made
        UpdateManager.getInstance().serviceAppVersion = false;
        // UpdateManager is a singleton whose flags persist between tests in the same JVM, so both
        // are cleared before anything can read them.
        UpdateManager.getInstance().isRequstUpdate = false;
        world();
        // The server offers a version one above the app's, and a connectivity broadcast sets off
        // the check that sets serviceAppVersion.
        Seed.version(CommonUtils.getVersionCode() + 1, 0);
        start();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Wait.until(() -> UpdateManager.getInstance().serviceAppVersion);
        // A fresh SetActivity must show the red dot on its version row, and a click on that row
        // opens UpdateDialogFragment.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(View.VISIBLE, set.findViewById(R.id.view_update_red).getVisibility());
        set.findViewById(R.id.view_version).performClick();
        Wait.until(() -> set.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment") != null);
        // the release is withdrawn: the server's newest is the version the app has
        Thread.sleep(5);
        // With the server's newest version now equal to the app's, a second click on the version
        // row must give the toast instead of the dialog.
        Seed.version(CommonUtils.getVersionCode(), 0);
        set.findViewById(R.id.view_version).performClick();
        Wait.until(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
