/*
 * Drives the greenDAO-backed managers through their getInstance singletons against SQLite files
 * opened with BaseApplication.app. Each test covers one data area: friends, friend applications,
 * circle and notice messages, chat settings, or groups with members and recommendations. The
 * application and circle managers are tied to the logged-in user, so login saves a user id through
 * UserUtils.saveLogin, and a test switches user by calling it again. Tests that count rows first
 * call deleteUserAll on the tables they check.
 */
package com.valronex.common.db;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.db.module.AddFriend;
import com.valronex.common.db.module.ChatUserSet;
import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.FriendCircle;
import com.valronex.common.db.module.GodMessage;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.db.module.Groups;
import com.valronex.common.db.module.Recommend;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local greenDAO store, through the managers as the app calls them, on real SQLite files.
 */
@RunWith(RobolectricTestRunner.class)
// BaseApplication sets BaseApplication.app, the context every manager opens its file with.
@Config(application = BaseApplication.class)
public class DbManagersTest {

    /**
     * Builds a user from JSON holding only an id and saves it, which is what UserUtils.getUserId
     * reads back below.
     */
    private static void login(String id) {
        UserUtils.saveLogin(BaseApplication.app, JsonUtil.fromJson("{\"id\":\"" + id + "\"}",
                LoginBean.DataBean.UserVOBean.class));
    }

    @Test
    public void friendsAreStoredFoundUpdatedAndDeleted() {
        FriendManager fm = FriendManager.getInstance();
        // Clears the friend table so the count of 1 checked below counts only rows inserted here.
        fm.deleteUserAll();
        fm.insertUser(new Friend("2", "Bob", null, null, "13800000002", "1", "86", "hi"));
        // A friend inserted with a null portrait must not be found by id.
        assertNull(fm.queryUser("2"));
        fm.insertUser(new Friend("2", "Bob", "http://h/b.png", null, "13800000002", "1", "86", "hi"));
        // Inserting id 2 again under the name Robert must leave the Bob row in place, since
        // queryKey by phone below still returns Bob.
        fm.insertUser(new Friend("2", "Robert", "http://h/r.png", null, "13800000002", "1", "86", "hi"));
        Friend bob = fm.queryKey("13800000002");
        // showName gives the name Bob here, before any display name is set; after setDisplayName
        // it gives Bobby.
        assertEquals("Bob", bob.showName());
        bob.setDisplayName("Bobby");
        bob.setNotification(true);
        // updateUser writes the changed display name and notification flag back, which the fresh
        // queryUser read confirms.
        fm.updateUser(bob);

        Friend stored = fm.queryUser("2");
        assertEquals("Bobby", stored.showName());
        assertTrue(stored.isNotification());
        // Three inserts with id 2 leave a single row.
        assertEquals(1, fm.queryUserList().size());
        fm.deleteUser("2");
        // isFriend reads false once the row is deleted.
        assertFalse(fm.isFriend("2"));
    }

    @Test
    public void friendApplicationsBelongToTheLoggedInUser() {
        login("71");
        AddFriendManager am = AddFriendManager.getInstance();
        // Each application is owned by the logged-in user's id; the last argument is 11, -1, then
        // 12.
        am.insertUser(new AddFriend(UserUtils.getUserId(), "5", 3, "hello", "Eve", null, 11L));
        am.insertUser(new AddFriend(UserUtils.getUserId(), "6", 0, "hi", "Fay", null, -1L));
        // A second application from user 5 must merge with the first rather than add a row: the
        // list holds two entries, with user 5 first carrying the later value 12.
        am.insertUser(new AddFriend(UserUtils.getUserId(), "5", 3, "again", "Eve", null, 12L));
        List<AddFriend> list = am.queryUserListReverse();
        assertEquals(2, list.size());
        assertEquals("5", list.get(0).getUserId());
        assertEquals(12L, list.get(0).getUpdApplyId());

        // queryUserList with a user id returns that one application, whose flag is then changed
        // and written back.
        AddFriend eve = am.queryUserList("5");
        eve.setFlag(1);
        am.updateUser(eve);
        assertEquals(1, am.queryUserList("5").getFlag());

        // After switching the login to 79, neither the list nor the single lookup returns owner
        // 71's applications.
        login("79");
        assertTrue(am.queryUserList().isEmpty());
        assertNull(am.queryUserList("5"));
    }

    @Test
    public void circleAndGodNoticesCountTheUnreadAndClear() {
        login("71");
        FriendCircleManager cm = FriendCircleManager.getInstance();
        // Two circle rows belong to owner 71 and one to owner 8, all inserted unread; only the two
        // of the logged-in user 71 count as unread.
        cm.insertUser(new FriendCircle("71", "c1", "2", "0", "trip", "nice", null, false, 1000L));
        cm.insertUser(new FriendCircle("71", "c1", "3", "2", "trip", "提到了你", null, false, 2000L));
        cm.insertUser(new FriendCircle("8", "c9", "3", "0", "other", "x", null, false, 3000L));
        List<FriendCircle> unread = cm.queryUpRead();
        assertEquals(2, unread.size());
        // The 2000 row of owner 71 and the 3000 row of owner 8 both have comment user 3, so this
        // check holds whether or not the descending list filters by owner.
        assertEquals("3", cm.queryOrderDescList().get(0).getCommentUserId());
        unread.get(0).setIsRead(true);
        // Marking one unread row read and updating it drops the unread count from 2 to 1.
        cm.updateUser(unread.get(0));
        assertEquals(1, cm.queryUpRead().size());
        cm.deleteUserAll();
        assertTrue(cm.queryOrderDescList().isEmpty());

        GodMessageManager gm = GodMessageManager.getInstance();
        // The two notices differ in the long argument, 1 and 2, and the descending list must put
        // g2, the one with 2, first.
        gm.insertUser(new GodMessage("71", "g1", 2, "date", null, false, 1L, "well said", "op1", null, "God", "4"));
        gm.insertUser(new GodMessage("71", "g2", 4, "party", null, false, 2L, null, null, null, "God", "4"));
        List<GodMessage> messages = gm.queryOrderDescList();
        assertEquals("g2", messages.get(0).getGodId());
        // Deleting by g2's database id leaves only g1, still unread, and its comment text is then
        // checked.
        gm.deleteById(messages.get(0).getId());
        assertEquals(1, gm.queryUpRead().size());
        assertEquals("well said", gm.queryOrderDescList().get(0).getCommentContent());
        gm.deleteUserAll();
        assertTrue(gm.queryUpRead().isEmpty());
    }

    @Test
    public void chatSettingsAreCreatedOnFirstQuery() {
        ChatUserSetManager sm = ChatUserSetManager.getInstance();
        // No setting exists for (1, "2") yet, so the first query must create and store one, which
        // gives it an id.
        ChatUserSet set = sm.queryUser(1, "2");
        assertNotNull(set.getId());
        // A repeat query returns the same row, while a different first argument, 3, gets a row of
        // its own.
        assertEquals(set.getId(), sm.queryUser(1, "2").getId());
        assertFalse(set.getId().equals(sm.queryUser(3, "2").getId()));
        sm.deleteUser(set);
        // After the delete, the same query creates a fresh row with a different id.
        assertFalse(set.getId().equals(sm.queryUser(1, "2").getId()));
    }

    @Test
    public void groupsMembersAndRecommendations() {
        GroupManager gm = GroupManager.getInstance();
        // Both the group and member tables are cleared, so the counts below see only this test's
        // rows.
        gm.deleteUserAll();
        GroupmemberManager.getInstance().deleteUserAll();
        gm.insertUser(new Groups("g1", "Team", null, "3", 5L, "notice", 0, 0, false, false, false));
        // A second g1 insert named Again must leave Team in place, so only g1 and g2 remain.
        gm.insertUser(new Groups("g1", "Again", null, "3", 6L, null, 0, 0, false, false, false));
        gm.insertUser(new Groups("g2", "Other", null, "1", 7L, null, 1, 0, false, false, false));
        Groups team = gm.queryUserList("g1");
        assertEquals("Team", team.getName());
        team.setTop(true);
        // setTop is read back through getIsTop after the update.
        gm.updateUser(team);
        assertTrue(gm.queryUserList("g1").getIsTop());
        assertEquals(2, gm.queryUserList().size());

        GroupmemberManager mm = GroupmemberManager.getInstance();
        mm.insertUser(new GroupMember("1", "Ann", null, "a.png", "g1", "0", "86", null, 0, null));
        mm.insertUser(new GroupMember("2", "Ben", "Benny", "b.png", "g1", "1", "86", null, 1, "card.png"));
        mm.insertUser(new GroupMember("3", "Cat", null, "c.png", "g1", "0", "86", null, 0, null));
        mm.insertUser(new GroupMember("2", "Ben", "Ben2", "b.png", "g2", "1", "86", null, 0, null));
        mm.insertUser(new GroupMember("2", "Ben", "Ben3", "b.png", "g2", "1", "86", null, 0, null));
        // Sorting g1 for its creator 3 must give member 3, then 1, then 2; member 2 shows its
        // nickname Benny and its card image as portrait.
        List<GroupMember> sorted = mm.queryUserListSort(team.getCreateUserId(), "g1");
        assertEquals("3", sorted.get(0).getUserId());
        assertEquals("1", sorted.get(1).getUserId());
        assertEquals("Benny", sorted.get(2).showName());
        assertEquals("card.png", sorted.get(2).showPortraitUri());
        // Member 2 of g2 was inserted twice, and the lookup shows the later name Ben3, unlike
        // groups where the first insert stayed; queryAllGroupByUser counts g1 and g2 for user 2.
        assertEquals("Ben3", mm.queryUserList("g2", "2").showName());
        assertEquals(2, mm.queryAllGroupByUser("2").size());

        // deleteUserId removes one member of one group; deleteUser on each manager then removes
        // group g1 and its members, leaving g2's single member.
        mm.deleteUserId("g1", "1");
        assertNull(mm.queryUserList("g1", "1"));
        gm.deleteUser("g1");
        mm.deleteUser("g1");
        assertNull(gm.queryUserList("g1"));
        assertTrue(mm.queryUserList("g1").isEmpty());
        assertEquals(1, mm.queryUserList("g2").size());

        RecommendManager rm = RecommendManager.getInstance();
        rm.insertUser(new Recommend("13800000009"));
        // Recommendations are found by the phone number they were stored with; an unstored number
        // gives null.
        assertNotNull(rm.queryUserList("13800000009"));
        assertNull(rm.queryUserList("13800000010"));
    }
}
