/*
 * Drives the group-chat screens under Robolectric against a seeded ApiServer and checks that each
 * user action reaches both the server tables and the local group database. Before each test, the
 * fixture creates the logged-in user and three friends. Each test then seeds a group through
 * group(), which also syncs the local database. It opens screens with open(), clicks through them,
 * and inspects the outcome two ways: server rows through row(), and local records through
 * GroupManager and GroupmemberManager. Screens that start other screens are followed by popping
 * the recorded Intent with next() or getNextStartedActivityForResult() and opening that Intent.
 * Results are returned by hand with receiveResult, because Robolectric does not deliver them
 * between screens by itself.
 */
package com.valronex.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.chat.activity.AllGroupUserActivity;
import com.valronex.chat.activity.ChatGroupActivity;
import com.valronex.chat.activity.ChatSingleActivity;
import com.valronex.chat.activity.GroupAddConfirmActivity;
import com.valronex.chat.activity.GroupBusinessManagerActivity;
import com.valronex.chat.activity.GroupDetailsActivity;
import com.valronex.chat.activity.GroupEditBusinessActivity;
import com.valronex.chat.activity.GroupInviteConfirmActivity;
import com.valronex.chat.activity.GroupLabelActivity;
import com.valronex.chat.activity.GroupManagerActivity;
import com.valronex.chat.activity.GroupMemberManageActivity;
import com.valronex.chat.activity.GroupNoticeDetailActivity;
import com.valronex.chat.activity.GroupNoticeListActivity;
import com.valronex.chat.activity.GroupNoticePushActivity;
import com.valronex.chat.activity.GroupQrcodeActivity;
import com.valronex.chat.activity.SelectBusinessManagerActivity;
import com.valronex.chat.activity.SelectCreateGroupActivity;
import com.valronex.chat.activity.SelectGroupInviteActivity;
import com.valronex.chat.activity.SelectGroupManagerActivity;
import com.valronex.chat.activity.SelectSendResourceActivity;
import com.valronex.chat.bean.push.PushGroupInvite;
import com.valronex.chat.widget.DialogGroupBusiness;
import com.valronex.chat.widget.GroupBusinessView;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyGridView;
import com.valronex.common.widget.MyToolTitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import chat.valronex.base.Wait;
import chat.valronex.base.activity.ComplaintActivity;
import fennoro.valronex.com.fennoro.Routes;
import server.ApiServer;
import server.MineAccounts;
import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group jobs, from a logged-in user with three friends on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GroupJobsTest {
    /**
     * Counter shared by every test in the JVM, so each call to phone() yields a number no earlier
     * test has registered.
     */
    private static int phones;
    /**
     * Server handle from Seed.server(); MineAccounts.add needs it to register accounts that can
     * log in with a password.
     */
    private ApiServer server;
    /**
     * User id of the account logged in at the end of setup; tests treat it as the acting user.
     */
    private String me;
    /**
     * Index 0 is whatever friend row already exists for me after registration, index 1 is a plain
     * seeded user, and index 2 is a second full account that can log in.
     */
    private final String[] friend = new String[3];
    /**
     * Kept so job4 can log in as friend[2], the owner of the group being applied to.
     */
    private String ownerPhone;

    /**
     * Order matters here: friend[2] is registered after me, so login() must come last to leave the
     * session on me rather than on the newer account.
     */
    @Before
    public void loggedInWithThreeFriends() throws Exception {
        // Takes a fresh server for each test; the phone counter stays static, so numbers still
        // never repeat within the run.
        server = Seed.server();
        // Lets Routes follow activities started from the application and drop those from earlier
        // tests, so one test's screens do not leak into the next.
        Routes.followApp(BaseApplication.app);
        Routes.forgetEarlierActivities();
        String phone = phone();
        me = MineAccounts.add(server, phone, "group1");
        // Reads the first friend row whose userId is me, taking its frendId column; the test
        // relies on such a row existing right after MineAccounts.add.
        friend[0] = row("friend", "userId", me).s("frendId");
        friend[1] = Seed.user(phone(), "Bo");
        ownerPhone = phone();
        friend[2] = MineAccounts.add(server, ownerPhone, "group2");
        // Only friend[1] and friend[2] are linked explicitly; friend[0] is already linked through
        // the row read above.
        Seed.friends(me, friend[1]);
        Seed.friends(me, friend[2]);
        login(phone, "group1");
    }

    /**
     * Builds the number from a fixed prefix plus the counter padded to five digits, for example
     * call 1 gives the prefix followed by 00001. Past 99999 the number grows a digit longer.
     */
    private static String phone() {
        return String.format("139618%05d", ++phones);
    }

    /**
     * Stores the session returned by Seed.logIn, then syncs server data for the now-current user
     * id, so the local database matches that account before any screen opens.
     */
    private void login(String phone, String password) throws Exception {
        UserUtils.saveLogin(BaseApplication.app, Seed.logIn(phone, password));
        Seed.sync(UserUtils.getUserId());
    }

    /**
     * Scans the table for the first row where every even-indexed kv entry names a column and the
     * following entry is its expected value. It returns null when no row matches. An absent column
     * reads as a mismatch, because the expected string never equals null; for example
     * row("member", "groupId", g, "userId", u) finds one membership.
     */
    private static ApiServer.Row row(String table, String... kv) throws Exception {
        for (ApiServer.Row r : Seed.rows(table)) {
            boolean match = true;
            // Uses &= rather than an early break, so all pairs are checked even after a mismatch;
            // the result is the same either way.
            for (int i = 0; i < kv.length; i += 2) match &= kv[i + 1].equals(r.s(kv[i]));
            if (match) return r;
        }
        return null;
    }

    /**
     * Creates the group on the server with the given owner and members, then syncs so the screens,
     * which read the local database, can see it.
     */
    private String group(String name, String owner, String... members) throws Exception {
        String id = Seed.group(name, owner, members);
        Seed.sync(UserUtils.getUserId());
        return id;
    }

    /**
     * setup() runs create, start, resume and visible in one call, so the returned activity has its
     * views inflated and its onCreate work started.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The toolbar's right button; it takes one click per two seconds. */
    private static void right(Activity a) throws Exception {
        // Waits just over the two-second window, so a second right() call in a row is not
        // swallowed by the click throttle.
        Thread.sleep(2100);
        ((MyToolTitle) a.findViewById(R.id.toolbar)).tvRight.performClick();
        // Runs tasks queued on the main looper by the click, such as dialogs or toasts, before the
        // test inspects them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Must follow the click that showed the dialog, since it presses the right button of whichever
     * dialog appeared last.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
    }

    /**
     * Polls until the latest toast has exactly this text. A different toast shown later would make
     * it wait until Wait gives up.
     */
    private static void toast(String text) throws Exception {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Without an explicit measure and layout the RecyclerView creates no view holders, and
     * findViewHolderForAdapterPosition would return null. The 1080x4000 pixel viewport bounds how
     * many rows get bound; a position laid out beyond it still returns null.
     */
    private static RecyclerView.ViewHolder item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The contact list of a picker screen. */
    private static RecyclerView contacts(Activity picker) {
        // Unwraps the RecyclerView held inside the picker's NoDataRecyclerView, which is where the
        // contact rows live.
        return ((chat.valronex.base.widget.NoDataRecyclerView) picker.findViewById(R.id.recycler)).getRecyclerView();
    }

    /**
     * Calls the grid's item listener directly, with a null view and the position reused as the row
     * id, because listeners under test must not touch the view argument.
     */
    private static void gridClick(AdapterView<?> grid, int position) {
        grid.getOnItemClickListener().onItemClick(grid, null, position, position);
    }

    /**
     * Searches the view tree depth-first and clicks the first TextView whose text equals the given
     * text exactly. It returns the click's result, or false if no view matched.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * The peek waits without consuming; getNextStartedActivity then removes the Intent, so each
     * started activity can be taken only once.
     */
    private static Intent next(Activity a) throws Exception {
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Sends a form body to a server path with the current user's token, outside any screen.
     * Calling getResponseCode is what completes the request; any status other than 200 fails the
     * test.
     */
    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(com.valronex.common.http.bean.BaseUrl.getURL() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", UserUtils.getUserToken());
        c.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void job1CreateAGroupWithTwoFriends() throws Exception {
        SelectCreateGroupActivity a = open(SelectCreateGroupActivity.class, new Intent());
        // With no friend selected, the first press must only show the prompt toast and not create
        // anything.
        right(a);
        toast("请选择好友");
        RecyclerView friends = contacts(a);
        item(friends, 0).itemView.performClick();
        item(friends, 1).itemView.performClick();
        // Selecting positions 0 and 1 fills selectList with two contacts, so the group will have
        // three members including me.
        assertEquals(2, a.selectList.size());
        right(a);
        Intent chat = next(a);
        assertEquals(ChatGroupActivity.class.getName(), chat.getComponent().getClassName());
        String id = chat.getStringExtra("id");
        ApiServer.Row g = row("group", "id", id);
        assertEquals(me, g.s("createdBy"));
        // The group avatar is uploaded during creation; stripping the FILE_HEAD prefix gives the
        // key under which the server stored the file.
        assertTrue(g.s("groupHeaderImg").startsWith(Urls.FILE_HEAD));
        assertNotNull(Seed.file(g.s("groupHeaderImg").substring(Urls.FILE_HEAD.length())));
        assertNotNull(GroupManager.getInstance().queryUserList(id));
        // Waits, because member rows reach the local database after the chat screen is launched
        // rather than before.
        Wait.until(() -> GroupmemberManager.getInstance().queryUserList(id).size() == 3);
        assertTrue(a.isFinishing());
    }

    @Test
    public void job2GroupDetailsAsTheOwner() throws Exception {
        String id = group("老友", me, friend[0], friend[1], friend[2]);
        ChatGroupActivity chat = open(ChatGroupActivity.class, new Intent().putExtra("id", id));
        chat.findViewById(R.id.view_person).performClick();
        Intent details = next(chat);
        assertEquals(GroupDetailsActivity.class.getName(), details.getComponent().getClassName());
        GroupDetailsActivity a = open(GroupDetailsActivity.class, details);
        MyToolTitle bar = a.findViewById(R.id.toolbar);
        // The grid's adapter reports 4 entries for this four-person group.
        assertEquals(4, ((MyGridView) a.findViewById(R.id.grid_view)).getAdapter().getCount());
        EditText name = a.findViewById(R.id.et_group_name);
        // The toolbar's right label depends on the form: with the name cleared it offers member
        // management, and once name and remark are edited it turns into the submit action.
        name.setText("");
        assertEquals("成员管理", bar.getRightText());
        name.setText("新群名");
        ((EditText) a.findViewById(R.id.et_remarks_group)).setText("群里的我");
        assertEquals("提交", bar.getRightText());
        right(a);
        // Waits for both the renamed group and my remark in the local database, then checks that
        // the server rows changed the same way.
        Wait.until(() -> "新群名".equals(GroupManager.getInstance().queryUserList(id).getName())
                && "群里的我".equals(GroupmemberManager.getInstance().queryUserList(id, me).getGroupRemarkName()));
        assertEquals("新群名", row("group", "id", id).s("groupName"));
        assertEquals("群里的我", row("member", "groupId", id, "userId", me).s("groupName"));

        ((SwitchCompat) a.findViewById(R.id.sw_notification_status)).setChecked(true);
        ((SwitchCompat) a.findViewById(R.id.sw_top)).setChecked(true);
        // Both switches save on toggle, without a submit; this waits for the local group flags to
        // flip.
        Wait.until(() -> GroupManager.getInstance().queryUserList(id).getIsNotification() && GroupManager.getInstance().queryUserList(id).getIsTop());

        a.findViewById(R.id.view_clear_message).performClick();
        // Confirming the dialog raised by the clear-messages click; the test checks no outcome of
        // it.
        confirm();
        a.findViewById(R.id.view_complaint).performClick();
        Intent complaint = next(a);
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        // Group complaints are sent to ComplaintActivity with type 4.
        assertEquals(4, complaint.getIntExtra("type", 0));

        a.findViewById(R.id.tv_exit).performClick();
        confirm();
        // When the owner exits, the whole group row disappears on the server as well as locally,
        // and the screen finishes with RESULT_OK.
        Wait.until(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNull(row("group", "id", id));
        assertNull(GroupManager.getInstance().queryUserList(id));
    }

    @Test
    public void job2AMemberSeesAllMembersAndLeaves() throws Exception {
        List<String> others = new ArrayList<>();
        // Twelve extra users plus me, with friend[1] as owner, make 14 people, so the details grid
        // cannot show everyone.
        for (int i = 0; i < 12; i++) others.add(Seed.user(phone(), "成员" + i));
        others.add(me);
        String id = group("大群", friend[1], others.toArray(new String[0]));
        GroupDetailsActivity a = open(GroupDetailsActivity.class, new Intent().putExtra("data", GroupManager.getInstance().queryUserList(id)));
        // As a plain member, the toolbar offers inviting friends instead of the owner's actions.
        assertEquals("邀请好友", ((MyToolTitle) a.findViewById(R.id.toolbar)).getRightText());
        MyGridView grid = a.findViewById(R.id.grid_view);
        // The grid holds 13 entries, and clicking position 12 leads to the full member list, which
        // shows all 14.
        assertEquals(13, grid.getAdapter().getCount());
        gridClick(grid, 12);
        Intent all = next(a);
        assertEquals(AllGroupUserActivity.class.getName(), all.getComponent().getClassName());
        AllGroupUserActivity members = open(AllGroupUserActivity.class, all);
        assertEquals(14, ((MyGridView) members.findViewById(R.id.grid_view)).getAdapter().getCount());

        a.findViewById(R.id.tv_exit).performClick();
        confirm();
        Wait.until(a::isFinishing);
        // A member leaving removes only their own membership; the group row stays on the server,
        // but the group vanishes from my local database.
        assertNull(row("member", "groupId", id, "userId", me));
        assertNotNull(row("group", "id", id));
        assertNull(GroupManager.getInstance().queryUserList(id));
    }

    @Test
    public void job3RemoveAMemberAndInviteAFriend() throws Exception {
        String id = group("管理", me, friend[0], friend[1]);
        GroupMemberManageActivity a = open(GroupMemberManageActivity.class, new Intent().putExtra("id", id));
        // Two presses with nothing chosen end in the toast asking for at least one selection.
        right(a);
        right(a);
        toast("请至少选择一个");
        MyGridView grid = a.findViewById(R.id.grid_view);
        // Reads the user id at grid position 1 before clicking it, so the removal can be checked
        // afterwards.
        String out = ((com.valronex.chat.bean.GroupManageBean) grid.getAdapter().getItem(1)).getUserId();
        gridClick(grid, 1);
        right(a);
        confirm();
        // Removal is confirmed in a dialog and then applied both locally and on the server.
        Wait.until(() -> GroupmemberManager.getInstance().queryUserList(id, out) == null);
        assertNull(row("member", "groupId", id, "userId", out));

        a.findViewById(R.id.tv_invite).performClick();
        Intent invite = next(a);
        assertEquals(SelectGroupInviteActivity.class.getName(), invite.getComponent().getClassName());
        SelectGroupInviteActivity pick = open(SelectGroupInviteActivity.class, invite);
        item(contacts(pick), 0).itemView.performClick();
        // The invited user is read from selectList, because which contact sorts first is not fixed
        // by the test.
        String in = pick.selectList.get(0).getUserId();
        right(pick);
        Wait.until(pick::isFinishing);
        assertNotNull(row("member", "groupId", id, "userId", in));

        String asked = group("要确认", friend[2], me);
        // Setting invateConfirm on the server row makes the next invitation wait for approval.
        row("group", "id", asked).put("invateConfirm", 1);
        // The data extra lists the current member ids joined by commas, here the owner and me.
        SelectGroupInviteActivity ask = open(SelectGroupInviteActivity.class, new Intent().putExtra("id", asked).putExtra("data", friend[2] + "," + me));
        item(contacts(ask), 0).itemView.performClick();
        right(ask);
        toast("邀请成功，等待群管理确认");
        // Under confirmation the invite creates a groupApply row with me as inviter, instead of a
        // member row.
        assertNotNull(row("groupApply", "groupId", asked, "inviter", me));
    }

    @Test
    public void job4ApplyFromAQrCodeAndTheOwnerApproves() throws Exception {
        String id = group("扫码群", friend[2], friend[1]);
        // The server row is flagged for confirmation so that joining becomes an application rather
        // than an immediate join.
        row("group", "id", id).put("invateConfirm", 1);
        GroupAddConfirmActivity a = open(GroupAddConfirmActivity.class, new Intent().putExtra("id", id));
        Wait.until(() -> "扫码群".equals(((TextView) a.findViewById(R.id.tv_group_name)).getText().toString()));
        assertEquals("[共2人]", ((TextView) a.findViewById(R.id.tv_count)).getText().toString());
        a.findViewById(R.id.tv_confirm).performClick();
        confirm();
        toast("申请成功，等待群管理确认");
        ApiServer.Row apply = row("groupApply", "groupId", id, "userId", me);
        // The application text is the applicant's name followed by a fixed suffix, checked against
        // the name of the logged-in user.
        assertEquals(UserUtils.getUserName() + "申请加入群聊", apply.s("context"));

        // Captured before login() switches accounts, because UserUtils then reports the owner's
        // name.
        String applicant = UserUtils.getUserName();
        login(ownerPhone, "group2");
        // as the service message carries it
        PushGroupInvite invite = new com.google.gson.Gson().fromJson("{\"id\":\"" + apply.s("id") + "\",\"groupId\":\"" + id
                + "\",\"isInvate\":0,\"userName\":\"" + applicant + "\"}", PushGroupInvite.class);
        ArrayList<PushGroupInvite> list = new ArrayList<>();
        list.add(invite);
        // The position extra is opaque to this screen; it must come back unchanged in the result,
        // as checked with 3 below.
        GroupInviteConfirmActivity c = open(GroupInviteConfirmActivity.class, new Intent().putParcelableArrayListExtra("data", list).putExtra("position", 3));
        c.findViewById(R.id.tv_confirm).performClick();
        toast("已同意");
        Wait.until(c::isFinishing);
        assertEquals(3, shadowOf(c).getResultIntent().getIntExtra("position", -1));
        // Approval as the owner turns my application into a membership row.
        assertNotNull(row("member", "groupId", id, "userId", me));
    }

    @Test
    public void job5ManagersAndTheInviteSwitch() throws Exception {
        String id = group("管理员", me, friend[0], friend[1]);
        // The data extra is passed as 0.
        GroupManagerActivity a = open(GroupManagerActivity.class, new Intent().putExtra("id", id).putExtra("data", 0));
        ((SwitchCompat) a.findViewById(R.id.sw_invite)).setChecked(true);
        // Toggling the invite switch sets invateConfirm to 1 in the local group as well as on the
        // server.
        Wait.until(() -> GroupManager.getInstance().queryUserList(id).getInvateConfirm() == 1);
        assertEquals(1, row("group", "id", id).i("invateConfirm"));

        RecyclerView managers = a.findViewById(R.id.recycler);
        // Tapping the avatar of row 1 opens the manager picker for a result, which is taken from
        // the started-for-result record.
        item(managers, 1).itemView.findViewById(R.id.iv_head).performClick();
        SelectGroupManagerActivity add = open(SelectGroupManagerActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
        item(contacts(add), 0).itemView.performClick();
        confirm();
        Wait.until(add::isFinishing);
        // The picked contact arrives as a ContactSortBean under data; its id is marked as manager
        // on the server even before the result returns.
        String chosen = ((chat.valronex.base.bean.ContactSortBean) shadowOf(add).getResultIntent().getParcelableExtra("data")).getUserId();
        assertEquals(1, row("member", "groupId", id, "userId", chosen).i("isManager"));
        // Feeding the result back by hand is what makes the list grow to 3 rows.
        shadowOf(a).receiveResult(new Intent(a, SelectGroupManagerActivity.class), Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(3, managers.getAdapter().getItemCount());

        a.findViewById(R.id.tv_manager_edit).performClick();
        // In edit mode only removable rows show the delete control, so all three rows are checked
        // and only the visible controls are clicked.
        for (int i = 0; i < 3; i++) {
            View delete = item(managers, i).itemView.findViewById(R.id.view_delete);
            if (delete.getVisibility() == View.VISIBLE) delete.performClick();
        }
        confirm();
        // After confirmation the list shrinks back to 2 and the server clears isManager for the
        // removed user.
        Wait.until(() -> managers.getAdapter().getItemCount() == 2);
        assertEquals(0, row("member", "groupId", id, "userId", chosen).i("isManager"));

        a.findViewById(R.id.tv_host_edit).performClick();
        SelectGroupManagerActivity host = open(SelectGroupManagerActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
        item(contacts(host), 0).itemView.performClick();
        confirm();
        Wait.until(host::isFinishing);
        // Transferring ownership changes createdBy away from me, and the local group's creator
        // matches the server.
        String owner = row("group", "id", id).s("createdBy");
        assertFalse(me.equals(owner));
        assertEquals(owner, GroupManager.getInstance().queryUserList(id).getCreateUserId());
        shadowOf(a).receiveResult(new Intent(a, SelectGroupManagerActivity.class), Activity.RESULT_OK, shadowOf(host).getResultIntent());
        // Once ownership has passed, returning the result finishes the manager screen with
        // RESULT_OK.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void job6MemberCards() throws Exception {
        String id = group("名片", me, friend[0], friend[1]);
        GroupBusinessManagerActivity look = open(GroupBusinessManagerActivity.class, new Intent().putExtra("id", id));
        // The all-hidden option saved through the toolbar sets cardType to 1 on both server and
        // local group.
        look.findViewById(R.id.view_all_gone).performClick();
        right(look);
        toast("更改群名片权限成功");
        assertEquals(1, row("group", "id", id).i("cardType"));
        assertEquals(1, GroupManager.getInstance().queryUserList(id).getCardType());
        GroupBusinessManagerActivity some = open(GroupBusinessManagerActivity.class, new Intent().putExtra("id", id));
        // Choosing selected members and opening the picker leads to cardType 2, with cardLook
        // holding the chosen user id.
        some.findViewById(R.id.view_persion).performClick();
        some.findViewById(R.id.view_select).performClick();
        Intent members = shadowOf(some).getNextStartedActivityForResult().intent;
        SelectBusinessManagerActivity pick = open(SelectBusinessManagerActivity.class, members);
        item(contacts(pick), 0).itemView.performClick();
        String shown = pick.selectList.get(0).getUserId();
        right(pick);
        // The picker's result has to be delivered by hand before saving, or the screen would have
        // no member list to send.
        shadowOf(some).receiveResult(members, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        right(some);
        Wait.until(some::isFinishing);
        assertEquals(2, row("group", "id", id).i("cardType"));
        assertEquals(shown, row("group", "id", id).s("cardLook"));

        GroupEditBusinessActivity card = open(GroupEditBusinessActivity.class, new Intent().putExtra("id", id));
        EditText name = card.findViewById(R.id.et_name);
        // Waits for the form to be filled from existing data before clearing the name field.
        Wait.until(() -> name.getText().length() > 0);
        name.setText("");
        // Validation runs in a fixed order: name first, then region, then tags, so each press
        // reports only the first missing field.
        right(card);
        toast("请输入名片昵称");
        name.setText("名片上的我");
        ((EditText) card.findViewById(R.id.et_phone)).setText("13800001111");
        ((EditText) card.findViewById(R.id.et_mail)).setText("me@example.com");
        right(card);
        toast("请选择地区");
        ((TextView) card.findViewById(R.id.tv_address)).setText("北京");
        ((EditText) card.findViewById(R.id.et_autograph)).setText("你好");
        right(card);
        toast("请输入个性标签");

        card.findViewById(R.id.view_label).performClick();
        Intent label = shadowOf(card).getNextStartedActivityForResult().intent;
        GroupLabelActivity tags = open(GroupLabelActivity.class, label);
        ViewGroup chips = tags.findViewById(R.id.label_layout);
        // The tag screen starts with 6 child views, the last being the text input.
        Wait.until(() -> chips.getChildCount() == 6);
        for (int i = 0; i < 4; i++) {
            EditText input = (EditText) chips.getChildAt(chips.getChildCount() - 1);
            // The phones counter is part of each tag name, so the four new tags do not collide
            // with tags left by other tests.
            input.setText("标签" + phones + i);
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // Each Enter adds one chip before the input, so the count grows from 7 to 10.
            int count = 7 + i;
            Wait.until(() -> chips.getChildCount() == count);
        }
        EditText input = (EditText) chips.getChildAt(chips.getChildCount() - 1);
        // Entering IT is rejected with the duplicate toast and no chip is added.
        input.setText("IT");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        toast("标签重复");
        // Selecting nine tags hits the limit toast; only eight stay selected, as the returned list
        // shows.
        for (int i = 0; i < 9; i++) chips.getChildAt(i).findViewById(R.id.tv_content).performClick();
        toast("最多选泽8个个性标签");
        tags.findViewById(R.id.tv_confirm).performClick();
        assertEquals(8, shadowOf(tags).getResultIntent().getStringArrayListExtra("data").size());
        shadowOf(card).receiveResult(label, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        ((EditText) card.findViewById(R.id.et_demand)).setText("找队友");
        right(card);
        Wait.until(card::isFinishing);
        ApiServer.Row saved = row("card", "groupId", id, "userId", me);
        assertEquals("名片上的我", saved.s("remark"));
        // Saved tags are stored as a single comma-joined string, 8 entries here.
        assertEquals(8, saved.s("groupTag").split(",").length);
        Wait.until(() -> "名片上的我".equals(GroupmemberManager.getInstance().queryUserList(id, me).getGroupRemarkName()));

        // Saves a card for friend[1] straight through the API, so the chat shows two cards.
        post("user/appRequest/group/saveGroupCard", "groupId=" + id + "&userId=" + friend[1] + "&remark=Bo&groupPhone=1&groupTag="
                + URLEncoder.encode("IT", "UTF-8"));
        ChatGroupActivity chat = open(ChatGroupActivity.class, new Intent().putExtra("id", id));
        GroupBusinessView cards = chat.findViewById(R.id.group_business_view);
        Wait.until(() -> cards.getList().size() == 2);
        chat.findViewById(R.id.view_business).performClick();
        assertEquals(View.VISIBLE, cards.getVisibility());
        RecyclerView list = cards.findViewById(R.id.recycler);
        // Finds which list index holds friend[1]'s card; its adapter position is one past that
        // index.
        int bo = friend[1].equals(cards.getList().get(0).getUserId()) ? 0 : 1;
        item(list, bo + 1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogGroupBusiness);
        // Confirming the card dialog starts a one-to-one chat with the card's owner.
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent single = next(chat);
        assertEquals(ChatSingleActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(friend[1], single.getStringExtra("id"));
    }

    /**
     * Writes a 40x30 PNG into the cache directory and returns a file Uri, for use as a picked
     * image.
     */
    private static Uri png(String name) throws Exception {
        File f = new File(BaseApplication.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void job7PostListAndDeleteANotice() throws Exception {
        String id = group("公告", me, friend[0]);
        // Storage and camera permissions are granted up front, so the image picker opens without a
        // permission prompt.
        shadowOf((android.app.Application) BaseApplication.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GroupNoticePushActivity push = open(GroupNoticePushActivity.class, new Intent().putExtra("id", id));
        right(push);
        toast("请输入发布的内容");
        ((EditText) push.findViewById(R.id.et_input)).setText("周末聚会");
        item(push.findViewById(R.id.recycler), 0).itemView.findViewById(R.id.iv_select).performClick();
        Wait.until(() -> shadowOf(push).peekNextStartedActivityForResult() != null);
        // Two images returned as ClipData items represent a multi-select; the first item carries
        // an empty label.
        ClipData two = ClipData.newRawUri("", png("a.png"));
        two.addItem(new ClipData.Item(png("b.png")));
        Intent picked = new Intent();
        picked.setClipData(two);
        shadowOf(push).receiveResult(shadowOf(push).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        right(push);
        Wait.until(push::isFinishing);
        ApiServer.Row notice = row("notice", "groupId", id);
        assertEquals("周末聚会", notice.s("context"));
        // fileUrl holds a JSON list of objects, and each source must point to a file stored on the
        // server.
        List<?> files = new com.google.gson.Gson().fromJson(notice.s("fileUrl"), List.class);
        assertEquals(2, files.size());
        for (Object f : files) {
            String src = (String) ((java.util.Map<?, ?>) f).get("source");
            assertNotNull(Seed.file(src.substring(Urls.FILE_HEAD.length())));
        }

        GroupNoticeListActivity list = open(GroupNoticeListActivity.class, new Intent().putExtra("id", id));
        RecyclerView rows = list.findViewById(R.id.recycler);
        // The list holds more than two adapter items, and the new notice sits at position 1.
        Wait.until(() -> rows.getAdapter().getItemCount() > 2);
        RecyclerView.ViewHolder first = item(rows, 1);
        first.itemView.performClick();
        Intent detail = next(list);
        GroupNoticeDetailActivity d = open(GroupNoticeDetailActivity.class, detail);
        assertEquals("周末聚会", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        // The same row's tv_detail control reads the delete label; pressing it deletes the notice
        // and empties the list.
        TextView delete = first.itemView.findViewById(R.id.tv_detail);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        Wait.until(() -> list.findViewById(R.id.view_no_data).getVisibility() == View.VISIBLE);
        assertNull(row("notice", "groupId", id));
    }

    @Test
    public void job8TheGroupQrCodeSavedAndSent() throws Exception {
        String id = group("二维码", me, friend[0]);
        shadowOf((android.app.Application) BaseApplication.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Creates the download directory, because saving the QR image writes into it.
        FileUtils.getExternalDownload().mkdirs();
        GroupQrcodeActivity a = open(GroupQrcodeActivity.class, new Intent().putExtra("id", id));
        assertNotNull(((ImageView) a.findViewById(R.id.iv_source)).getDrawable());
        right(a);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存到相册"));
        // Saving writes exactly one file whose name starts with fennoro_group.
        String[] saved = FileUtils.getExternalDownload().list((dir, n) -> n.startsWith("fennoro_group"));
        assertEquals(1, saved.length);
        right(a);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送给好友"));
        Intent send = next(a);
        assertEquals(SelectSendResourceActivity.class.getName(), send.getComponent().getClassName());
        // Sending the QR code starts SelectSendResourceActivity with type 0 and a path to a file
        // that must exist.
        assertEquals(0, send.getIntExtra("type", -1));
        assertTrue(new File(send.getStringExtra("path")).exists());
    }
}
