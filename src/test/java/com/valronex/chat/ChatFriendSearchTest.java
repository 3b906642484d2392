/*
 * Runs AddModel.findUser against the seeded server and checks the users it returns for a phone
 * number and for a name. The search helper turns the callback into a return value by idling the
 * main looper, where the answer is delivered. Users, the friendship and the current user id are
 * seeded before the model is built.
 */
package com.valronex.chat;

import com.valronex.chat.bean.FriendAddBean;
import com.valronex.chat.mvp.model.AddModel;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.AbSharedUtil;
import com.valronex.common.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The friend-request tab's live search, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChatFriendSearchTest {

    @Before
    public void server() throws Exception {
        Seed.server();
    }

    private static List<FriendAddBean> search(AddModel model, String text) throws Exception {
        // A one-slot array lets the anonymous listener store the result. Only loadSuccess is
        // overridden, so an error leaves it null and ends in the timeout.
        final Object[] got = {null};
        model.findUser(text, new IRequestListener<List<FriendAddBean>>() {
            @Override
            public void loadSuccess(List<FriendAddBean> list) {
                got[0] = list;
            }
        });
        // Polls up to 500 times with 10 ms sleeps, about five seconds plus idle time, idling the
        // main looper on each pass so the answer can be delivered.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("timed out", got[0]);
        @SuppressWarnings("unchecked") List<FriendAddBean> list = (List<FriendAddBean>) got[0];
        return list;
    }

    @Test
    public void searchShowsWhoIsAlreadyAFriend() throws Exception {
        String me = Seed.user("13955500001", "Me"), ann = Seed.user("13955500002", "Ann");
        Seed.user("13955500003", "Bo Search");
        Seed.friends(me, ann);
        // Set before searching, so the friend flag below is judged against this user.
        AbSharedUtil.putString(BaseApplication.app, UserUtils.USER_ID, me);
        AddModel model = new AddModel();

        // Searching the exact phone number returns only that user, marked as a friend because of
        // the seeded friendship.
        List<FriendAddBean> found = search(model, "13955500002");
        assertEquals(1, found.size());
        assertEquals(1, found.get(0).getItemType());
        assertEquals(ann, found.get(0).getUserId());
        assertEquals("Ann", found.get(0).getUserName());
        assertTrue(found.get(0).isFriend());

        // A name search finds the third user, who has no friendship with me.
        found = search(model, "Bo Search");
        assertEquals(1, found.size());
        assertFalse(found.get(0).isFriend());
    }
}
