/*
 * Drives the base module's background models against a seeded test server, with Seed.server called
 * before each test. Each test seeds users, friendships, groups or versions, then calls a model
 * with a listener that records its callback into a final array or list. It waits with Wait.until
 * until that record appears, and then checks the local database managers, the stored files or the
 * screen state.
 */
package chat.valronex.base;

import android.support.v7.app.AppCompatActivity;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.fragment.UpdateDialogFragment;
import chat.valronex.base.mvp.model.BaseMailModel;
import chat.valronex.base.mvp.model.UploadModel;
import chat.valronex.base.utils.DBManager;
import chat.valronex.base.utils.UpdateManager;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.utils.AbSharedUtil;
import com.valronex.common.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.Seed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base module's jobs that run without a screen of their own: the login refresh of the local
 * friends and groups, uploads, the address-book match and the update check, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseModelsTest {

    @Before
    public void server() throws Exception {
        Seed.server();
    }

    /**
     * Puts the app in a logged-in state by writing the user id into shared preferences and setting
     * the phone number. The address-book test needs both so that the user's own number is left
     * out.
     */
    private static void login(String id, String phone) {
        AbSharedUtil.putString(BaseApplication.app, UserUtils.USER_ID, id);
        UserUtils.setUserTelPhone(phone);
    }

    @Test
    public void loginRefreshFillsFriendsGroupsAndMembers() throws Exception {
        String me = Seed.user("13900000001", "Me"), ann = Seed.user("13900000002", "Ann"), bo = Seed.user("13900000003", "Bo");
        Seed.friends(me, ann);
        String group = Seed.group("Team", me, ann, bo);
        // A friend row that the server does not have. The refresh has to remove it, which the
        // assertNull below checks.
        FriendManager.getInstance().insertUser(new com.valronex.common.db.module.Friend("old", "Gone", null, null, "13900000009", "", "", ""));
        // A one-slot holder, because the anonymous listener can only write to a final variable. It
        // stays null until the refresh finishes.
        final Object[] done = {null};

        DBManager.getInstance().getAllUserInfo(me, new IRequestListener() {
            @Override
            public void loadSuccess(Object o) {
                done[0] = o;
            }
        });
        Wait.until(() -> done[0] != null);

        // The listener receives Boolean true on completion. The local tables then match the
        // server: the unknown row is gone, the friend's name is stored, and the single group lists
        // all three members.
        assertEquals(true, done[0]);
        assertNull(FriendManager.getInstance().queryUser("old"));
        assertEquals("Ann", FriendManager.getInstance().queryUser(ann).getName());
        assertEquals(1, GroupManager.getInstance().queryUserList().size());
        assertEquals("Team", GroupManager.getInstance().queryUserList().get(0).getName());
        assertEquals(3, GroupmemberManager.getInstance().queryUserList(group).size());
    }

    @Test
    public void refreshOfAUserWithoutGroupsEndsAfterTheGroupsAndAnEmptyUploadFails() throws Exception {
        String loner = Seed.user("13900000004", "Loner");
        // A local group that the server does not have for this user, so the group table must be
        // empty after the refresh.
        GroupManager.getInstance().insertUser(new com.valronex.common.db.module.Groups("9", "Old", null, loner, 0, null, 0, 0, false, false, false));
        final List<Object> events = new ArrayList<>();
        DBManager.getInstance().getAllUserInfo(loner, new IRequestListener() {
            @Override
            public void loadSuccess(Object o) {
                events.add(o);
            }
        });
        Wait.until(() -> !events.isEmpty());
        assertEquals(true, events.get(0));
        assertTrue(GroupManager.getInstance().queryUserList().isEmpty());

        // An empty list in MODE_BASICS has to end in loadError. The check right after the call
        // does not wait, so the error must already have been reported during the call.
        new UploadModel().uploadResource(new ArrayList<ResourcesBean>(), new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> beans) {
                events.add(beans);
            }

            @Override
            public void loadError() {
                events.add("error");
            }
        }, 0, UploadModel.MODE_BASICS);
        assertEquals("error", events.get(1));
    }

    @Test
    public void uploadsComeBackInTheOrderSentWithTheirStoredAddresses() throws Exception {
        File dir = BaseApplication.app.getCacheDir();
        List<ResourcesBean> list = new ArrayList<>();
        // Three cache files whose contents are their own names, so each upload can later be
        // matched byte for byte against what the server stored.
        for (String text : new String[]{"first", "second", "third"}) {
            File f = new File(dir, text + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            list.add(new ResourcesBean(10, 10, f.getPath()));
        }
        // Inserting at index 1 puts an address that is already remote between the first and second
        // files. The list order becomes first, remote, second, third, which the sent array mirrors
        // with null for the remote entry.
        list.add(1, new ResourcesBean(5, 5, "http://already/there.png"));
        final List<List<ResourcesBean>> result = new ArrayList<>();

        new UploadModel().uploadResource(list, new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> beans) {
                result.add(beans);
            }
        }, 0, UploadModel.MODE_IM);
        Wait.until(() -> !result.isEmpty());

        List<ResourcesBean> beans = result.get(0);
        assertEquals(4, beans.size());
        assertEquals("http://already/there.png", beans.get(1).getSource());
        String[] sent = {"first", null, "second", "third"};
        for (int i = 0; i < 4; i++) {
            if (sent[i] == null) continue;
            // The returned source is Urls.FILE_HEAD followed by the storage key. Stripping that
            // prefix gives the key the server stored the bytes under, and in MODE_IM the key must
            // start with the IM prefix.
            String key = beans.get(i).getSource().substring(Urls.FILE_HEAD.length());
            assertTrue(key, key.startsWith(UploadModel.IM_START));
            assertArrayEquals(sent[i].getBytes(StandardCharsets.UTF_8), Seed.file(key));
            assertEquals(beans.get(i).getSource() + "?imageView2/3/w/200", beans.get(i).getThumbnail());
        }
    }

    @Test
    public void addressBookMatchFindsRegisteredStrangersOnly() throws Exception {
        String me = Seed.user("13900000011", "Me2"), carl = Seed.user("13900000012", "Carl C");
        String dora = Seed.user("13900000013", "Dora D");
        Seed.friends(me, dora);
        login(me, "13900000011");
        // Four contacts: the user's own number, a registered non-friend written with a country
        // code and dashes, a friend written with spaces, and a landline that belongs to no user.
        AddressBook.holds(new String[]{"Myself", "13900000011"}, new String[]{"Carl", "+86 139-0000-0012"},
                new String[]{"Dora", "139 0000 0013"}, new String[]{"Office", "010-12345678"});
        BaseMailModel model = new BaseMailModel();

        List<ContactSortBean> mail = model.getMail();
        assertEquals(3, mail.size());
        final List<List<ContactSortBean>> result = new ArrayList<>();
        model.checkMailList(mail, new IRequestListener<List<ContactSortBean>>() {
            @Override
            public void loadSuccess(List<ContactSortBean> beans) {
                result.add(beans);
            }
        });
        Wait.until(() -> !result.isEmpty());

        // Only one match comes back, so the own number, the friend and the landline are all
        // absent. The number returns as plain digits, without the country code and separators it
        // was stored with.
        assertEquals(1, result.get(0).size());
        ContactSortBean found = result.get(0).get(0);
        assertEquals(carl, found.getUserId());
        assertEquals("13900000012", found.getNumber());
        assertEquals("the contact's own name, though the user's own number came first", "Carl", found.getName());
    }

    @Test
    public void updateCheckShowsTheDialogForANewerVersionAndToastsWhenCurrent() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Sets the installed version code to 50, so a server version of 40 counts as current and
        // 51 counts as newer.
        shadowOf(BaseApplication.app.getPackageManager()).getInternalMutablePackageInfo(BaseApplication.app.getPackageName()).versionCode = 50;
        Seed.version(40, 0);

        UpdateManager.getInstance().checkUpdate(2, activity.getSupportFragmentManager());
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment"));

        // With the server one version above the installed 50, the same call adds the update dialog
        // under its tag. The test waits for that fragment and then checks that its view was
        // created.
        Seed.version(51, 0);
        UpdateManager.getInstance().checkUpdate(2, activity.getSupportFragmentManager());
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment") != null);
        UpdateDialogFragment dialog = (UpdateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
        assertNotNull(dialog.getView());
    }
}
