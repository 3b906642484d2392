/*
 * Drives the chat screens end to end. Accounts are added to the seeded server, and session logs
 * one of them in and waits for the IM client to connect. Screens built with Robolectric then send
 * text, media, places, cards, voice, calls and red packets. Messages pass through the server's
 * relay, so a test then logs in as the other account and checks its history, unread count and
 * bound rows. Screen state is read by reflection: the message list mData, the adapters, and fields
 * reached through view listeners. Wait.until idles the main looper until asynchronous sends,
 * uploads and deliveries finish.
 */
package com.valronex.chat;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lzy.okgo.OkGo;
import com.valronex.chat.activity.ChatGroupActivity;
import com.valronex.chat.activity.ChatPcActivity;
import com.valronex.chat.activity.ChatSecretActivity;
import com.valronex.chat.activity.ChatSingleActivity;
import com.valronex.chat.activity.ForwardActivity;
import com.valronex.chat.activity.GroupDetailsActivity;
import com.valronex.chat.activity.GroupInviteConfirmActivity;
import com.valronex.chat.activity.RedReceiveActivity;
import com.valronex.chat.activity.SelectSendCardActivity;
import com.valronex.chat.activity.ServiceChatActivity;
import com.valronex.chat.adpter.viewholder.BaseSessionViewHolder;
import com.valronex.chat.adpter.viewholder.BusinessCardViewHolder;
import com.valronex.chat.adpter.viewholder.FileViewHolder;
import com.valronex.chat.adpter.viewholder.LinkViewHolder;
import com.valronex.chat.adpter.viewholder.LocationViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveImageViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveRedPacketViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveSightViewHolder;
import com.valronex.chat.adpter.viewholder.RecallViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveVoiceViewHolder;
import com.valronex.chat.adpter.viewholder.TipViewHolder;
import com.valronex.chat.adpter.viewholder.SendSightViewHolder;
import com.valronex.chat.adpter.viewholder.ServiceCommonViewHolder;
import com.valronex.chat.adpter.viewholder.ServiceGroupInviteViewHolder;
import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.chat.bean.message.BusinessCardMessage;
import com.valronex.chat.bean.message.LinkMessage;
import com.valronex.chat.bean.message.RedPacketMessage;
import com.valronex.chat.bean.message.SecretMessage;
import com.valronex.chat.bean.message.TipsMessage;
import com.valronex.chat.fragment.BusinessCardDialogFragment;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.utils.Config;
import com.valronex.common.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import chat.valronex.base.Wait;
import chat.valronex.base.activity.VideoActivity;
import chat.valronex.base.activity.WebViewActivity;
import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.bean.LocationBean;

import fennoro.valronex.com.fennoro.Routes;
import fennoro.valronex.com.fennoro.TheApp;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.FilePickerManager;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import server.ApiServer;
import server.ChatScreensSeed;
import server.MineAccounts;
import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screens, between accounts on the server stand-in whose IM clients talk through its relay. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensJobsTest {
    /**
     * Every account is created with this password, and session logs in with it.
     */
    private static final String PASSWORD = "secret1";
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
    /**
     * The server returned by Seed.server in up, passed to MineAccounts whenever accounts are added
     * or looked up.
     */
    private ApiServer server;

    @Before
    public void up() throws Exception {
        server = Seed.server();
        Routes.followApp(BaseApplication.app);
        Routes.forgetEarlierActivities();
        ((TheApp) BaseApplication.app).init();
        // Every permission the screens ask for is granted up front, so no screen stops at a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Logs in as the login screen does: the session header, the friends and groups into the local store, then the IM client. */
    private static void session(String phone) throws Exception {
        LoginBean.DataBean.UserVOBean user = Seed.logIn(phone, PASSWORD);
        Seed.sync(user.getId());
        List<RongIMClient.ConnectionStatus> seen = new ArrayList<>();
        // The listener is set before the login is saved, so no status reported after saving is
        // missed.
        RongIMClient.setConnectionStatusListener(seen::add);
        UserUtils.saveLogin(BaseApplication.app, user);
        Wait.until(() -> seen.contains(RongIMClient.ConnectionStatus.CONNECTED));
    }

    private static List<Message> history(Conversation.ConversationType type, String id) {
        List<List<Message>> got = new ArrayList<>();
        // -1 as the oldest id asks for the latest messages, up to 100. The list is read as soon as
        // the call returns, so the callback must already have run, or get(0) throws.
        RongIMClient.getInstance().getHistoryMessages(type, id, -1, 100, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                got.add(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return got.get(0);
    }

    private static int unread(String id) {
        // Stays -1 if the callback has not run by the time the call returns.
        int[] n = {-1};
        RongIMClient.getInstance().getUnreadCount(PRIVATE, id, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                n[0] = count;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return n[0];
    }

    private static Object field(Object o, String name) throws Exception {
        // Walks up from the object's class, because fields such as View's mListenerInfo are
        // declared on a superclass. NoSuchFieldException is rethrown only after the class with no
        // superclass has been checked.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /** Holds the talk button for three seconds while the microphone fills the recorder's file. */
    private static void record(Activity chat) throws Exception {
        // Tapping ivAudio first brings up the talk button btnAudio.
        chat.findViewById(R.id.ivAudio).performClick();
        View talk = chat.findViewById(R.id.btnAudio);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // After one second of holding, the recorder's file is reached through the talk button's
        // touch listener and its manager. 800 zero bytes are written to it so the recording is not
        // empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File recording = (File) field(field(field(field(talk, "mListenerInfo"), "mOnTouchListener"), "manager"), "file");
        try (FileOutputStream mic = new FileOutputStream(recording)) {
            mic.write(new byte[800]);
        }
        // Two more seconds are held, three in all, before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @SuppressWarnings("unchecked")
    private static List<Message> rows(Object screen) throws Exception {
        // mData is the screen's message list, oldest first: the last element is the message sent
        // last.
        return (List<Message>) field(screen, "mData");
    }

    private static Message last(Object screen) throws Exception {
        return rows(screen).get(rows(screen).size() - 1);
    }

    /** The row at index as the screen's adapter builds and binds it. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder row(Activity screen, String adapter, int index) throws Exception {
        // The holder is created with the recyclerview as parent and bound directly, not laid out
        // in the list, so it shows only what the adapter binds.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) field(screen, adapter);
        RecyclerView.ViewHolder holder = a.onCreateViewHolder(screen.findViewById(R.id.recyclerview), a.getItemViewType(index));
        a.onBindViewHolder(holder, index);
        return holder;
    }

    /** Long-presses a row's view and picks an item of its menu. */
    private static void menu(View view, String item) {
        view.performLongClick();
        // The menu is the latest popup window, and its view_bg children are TextViews. Only a
        // visible item with exactly that text is clicked, so a hidden item counts as missing.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_bg);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView t = (TextView) items.getChildAt(i);
            if (t.getText().toString().equals(item) && t.getVisibility() == View.VISIBLE) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** Starts a screen as the lists do: an Intent with the conversation's id. */
    private static <T extends Activity> T open(Class<T> screen, String id) {
        // Every screen gets its conversation id under the id extra and goes through setup, so it
        // is created, started and resumed.
        return Robolectric.buildActivity(screen, new Intent(BaseApplication.app, screen).putExtra("id", id)).setup().get();
    }

    private static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.etContent)).setText(text);
        screen.findViewById(R.id.btnSend).performClick();
    }

    /** Opens the more panel, so that its pages are laid out. */
    private static void more(Activity screen) {
        screen.findViewById(R.id.ivMore).performClick();
        // Idling lets the panel's pages lay out, so its function items can then be found by id.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next() {
        // Taken from the application's queue, so it sees starts from any screen. Each call removes
        // the Intent it returns and gives null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void oneToOneTextsReachTheFriendPageAndClearUnread() throws Exception {
        String a = MineAccounts.add(server, "13915150001", PASSWORD), b = MineAccounts.add(server, "13915150002", PASSWORD);
        String c = MineAccounts.add(server, "13915150003", PASSWORD);
        Seed.friends(a, b);
        session("13915150001");
        // 21 texts are sent, one more than the screen loads at first, so the refresh below must
        // fetch exactly one older message.
        for (int i = 0; i < 21; i++) {
            RongIMClient.getInstance().sendMessage(Message.obtain(b, PRIVATE, TextMessage.obtain("旧" + i)), null, null, null);
        }
        ChatSingleActivity chat = open(ChatSingleActivity.class, b);
        assertEquals(20, rows(chat).size());
        ((LRecyclerView) chat.findViewById(R.id.recyclerview)).forceToRefresh();
        Wait.until(() -> rows(chat).size() == 21);
        ((EditText) chat.findViewById(R.id.etContent)).setText("   ");
        // A text of spaces counts as empty, and the send button is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.btnSend).getVisibility());
        send(chat, "你好");
        send(chat, "在吗");
        Wait.until(() -> last(chat).getSentStatus() == Message.SentStatus.SENT);

        ChatSingleActivity stranger = open(ChatSingleActivity.class, c);
        send(stranger, "陌生人");
        // To a non-friend, the send turns into a local tip whose extra is verification, and
        // nothing reaches the IM history with that user.
        assertEquals("verification", ((TipsMessage) last(stranger).getContent()).getExtra());
        assertTrue(history(PRIVATE, c).isEmpty());

        session("13915150002");
        // 23 is the 21 early texts plus the two sent from the screen; all of them stay unread
        // until the conversation is opened.
        Wait.until(() -> history(PRIVATE, a).size() == 23);
        assertEquals(23, unread(a));
        ChatSingleActivity friend = open(ChatSingleActivity.class, a);
        assertEquals("在吗", ((TextMessage) last(friend).getContent()).getContent());
        assertEquals("你好", ((TextMessage) rows(friend).get(rows(friend).size() - 2).getContent()).getContent());
        // Opening the conversation clears its unread count.
        assertEquals(0, unread(a));
    }

    private static File file(String name, int size) throws Exception {
        // Written into the cache dir. A .png name gets a real 4×4 PNG and ignores size; any other
        // name gets size zero bytes.
        File f = new File(BaseApplication.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (name.endsWith(".png")) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[size]);
            }
        }
        return f;
    }

    /** Taps an item of the more panel and answers the screen it opens for a result. */
    private static Intent pick(Activity chat, int item, Intent answer) {
        chat.findViewById(item).performClick();
        // Taken from the chat screen's own shadow. A null answer leaves the started screen
        // unanswered so the caller can drive it, as the card pick does.
        Intent asked = shadowOf(chat).getNextStartedActivity();
        if (answer != null) {
            shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, answer);
        }
        return asked;
    }

    private static void files(Activity chat, File... chosen) {
        List<FileItemBeanImpl> list = new ArrayList<>();
        for (File f : chosen) list.add(new FileItemBeanImpl(f));
        chat.findViewById(R.id.view_function_file).performClick();
        Intent asked = shadowOf(chat).getNextStartedActivity();
        // The picker's choice is handed over through FilePickerManager, so the list is saved
        // before the empty RESULT_OK Intent is delivered.
        FilePickerManager.INSTANCE.saveData(list);
        shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, new Intent());
    }

    private static Message find(Object screen, Class<?> kind) throws Exception {
        // Returns the first match in list order; if there is none, the error names the kind.
        for (Message m : rows(screen)) if (kind.isInstance(m.getContent())) return m;
        throw new AssertionError("no " + kind.getSimpleName());
    }

    @Test
    public void mediaOfEveryKindIsUploadedSentShownAndOpenedByTheFriend() throws Exception {
        String a = MineAccounts.add(server, "13915150081", PASSWORD), b = MineAccounts.add(server, "13915150082", PASSWORD);
        String c = MineAccounts.add(server, "13915150083", PASSWORD);
        Seed.friends(a, b);
        Seed.friends(a, c);
        session("13915150081");
        ChatSingleActivity chat = open(ChatSingleActivity.class, b);
        more(chat);
        // Each pick feeds its result straight back: an image, a text file and an mp4, a place,
        // then a card chosen on its own screen, then a voice recording.
        pick(chat, R.id.view_function_image, new Intent().setData(Uri.fromFile(file("photo.png", 0))));
        files(chat, file("notes.txt", 300), file("clip.mp4", 2000));
        pick(chat, R.id.view_function_location, new Intent().putExtra("data",
                new LocationBean(file("map.png", 0).getPath(), 31.23, 121.47, "外滩", "上海")));
        Intent cards = pick(chat, R.id.view_function_business_card, null);
        SelectSendCardActivity card = Robolectric.buildActivity(SelectSendCardActivity.class, cards).setup().get();
        // The card screen is driven directly. Choosing contact c opens a dialog fragment, and its
        // send button returns the card as the screen's result.
        card.fragmentChange(new ContactSortBean("C", "C", "1", c, ""), true);
        shadowOf(Looper.getMainLooper()).idle();
        ((BusinessCardDialogFragment) card.getSupportFragmentManager().findFragmentByTag("BusinessCardDialogFragment"))
                .getView().findViewById(R.id.tv_send).performClick();
        shadowOf(chat).receiveResult(cards, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        record(chat);
        // The link is sent through ChatMessageManager, not typed into the screen.
        ChatMessageManager.getInstance().sendMessage(ChatMessageManager.getInstance().obtainLink("说明", "http://example.com/a", "", b, PRIVATE), null);
        // The sender's screen must show six rows, all SENT, before anything is checked.
        Wait.until(() -> rows(chat).size() == 6 && rows(chat).stream().allMatch(m -> m.getSentStatus() == Message.SentStatus.SENT));
        String image = ((ImageMessage) find(chat, ImageMessage.class).getContent()).getRemoteUri().toString();
        assertTrue(image.startsWith(Urls.FILE_HEAD));
        // The image URL is Urls.FILE_HEAD plus a stored file name, and the server holds a file
        // under that name.
        assertNotNull(Seed.file(image.substring(Urls.FILE_HEAD.length())));
        assertTrue(((FileMessage) find(chat, FileMessage.class).getContent()).getMediaUrl().toString().startsWith(Urls.FILE_HEAD));
        ((SendSightViewHolder) tap(chat, SightMessage.class)).bivPic.performClick();
        // The mp4 picked as a file is shown as a video row, and tapping it starts VideoActivity.
        assertEquals(VideoActivity.class.getName(), next().getComponent().getClassName());

        // 24 << 20 is 25,165,824 bytes, a 24 MiB file whose upload is still in progress when its
        // state icon is tapped.
        files(chat, file("big.bin", 24 << 20));
        Wait.until(() -> last(chat).getContent() instanceof FileMessage && ((FileMessage) last(chat).getContent()).progress > 0);
        ((FileViewHolder) row(chat, "sessionAdapter", 6)).iv_state.performClick();
        // After the tap on row 6's state icon during the upload, the message ends FAILED.
        Wait.until(() -> last(chat).getSentStatus() == Message.SentStatus.FAILED);

        session("13915150082");
        // Seven messages reach the friend.
        Wait.until(() -> history(PRIVATE, a).size() == 7);
        ChatSingleActivity friend = open(ChatSingleActivity.class, a);
        RecyclerView.Adapter<?> shown = (RecyclerView.Adapter<?>) field(friend, "sessionAdapter");
        Set<Integer> kinds = new HashSet<>();
        // The view types of the seven rows must equal this set exactly, so each kind is shown with
        // its receive layout and none is missing.
        for (int i = 0; i < 7; i++) kinds.add(shown.getItemViewType(i));
        assertEquals(new HashSet<>(Arrays.asList(R.layout.chat_item_session_image_receive, R.layout.chat_item_session_file_receive,
                R.layout.chat_item_session_video_receive, R.layout.chat_item_session_location_receive, R.layout.chat_item_session_link_receive,
                R.layout.chat_item_session_business_card_receive, R.layout.chat_item_session_audio_receive)), kinds);
        ((ReceiveVoiceViewHolder) tap(friend, VoiceMessage.class)).rlAudio.performClick();
        // Playing the voice marks it as listened in the IM store.
        assertTrue(history(PRIVATE, a).stream().filter(m -> m.getContent() instanceof VoiceMessage).findFirst().get().getReceivedStatus().isListened());

        ((BusinessCardViewHolder) tap(friend, BusinessCardMessage.class)).view_main.performClick();
        // The card opens a screen for c, passed under Config.ID.
        assertEquals(c, next().getStringExtra(Config.ID));
        ((LinkViewHolder) tap(friend, LinkMessage.class)).view_main.performClick();
        // The link opens a page with its URL under the url extra.
        assertEquals("http://example.com/a", next().getStringExtra("url"));
        ((ReCeiveImageViewHolder) tap(friend, ImageMessage.class)).piv.performClick();
        ImageWatcherHelper viewer = (ImageWatcherHelper) field(friend, "iwHelper");
        // Tapping the image opens the screen's image viewer on the uploaded URL.
        assertEquals(image, viewer.getImageWatcher().getUri(0).toString());
    }

    @Test
    public void aReceivedVideoWithoutAThumbnailOpensThePlayer() throws Exception {
        String a = MineAccounts.add(server, "13915150111", PASSWORD), b = MineAccounts.add(server, "13915150112", PASSWORD);
        Seed.friends(a, b);
        // Here the second account sends the video and the first account receives it.
        session("13915150112");
        ChatSingleActivity sender = open(ChatSingleActivity.class, a);
        more(sender);
        files(sender, file("bare.mp4", 2000));
        Wait.until(() -> rows(sender).size() == 1 && last(sender).getSentStatus() == Message.SentStatus.SENT);

        session("13915150111");
        Wait.until(() -> history(PRIVATE, b).size() == 1);
        ChatSingleActivity chat = open(ChatSingleActivity.class, b);
        // A video picked as a file arrives with no thumbnail URI, yet the received row still opens
        // the player.
        assertEquals(null, ((SightMessage) last(chat).getContent()).getThumbUri());
        ((ReCeiveSightViewHolder) tap(chat, SightMessage.class)).bivPic.performClick();
        assertEquals(VideoActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void twoPicturesACameraVideoAndAPlaceAreSentWhileTheListAnimates() throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h900dp"); // tall enough that the list's header stays in view
        String a = MineAccounts.add(server, "13915150101", PASSWORD), b = MineAccounts.add(server, "13915150102", PASSWORD);
        Seed.friends(a, b);
        session("13915150101");
        ChatSingleActivity chat = open(ChatSingleActivity.class, b);
        more(chat);
        Intent pictures = new Intent();
        // Two pictures arrive in the ClipData of one result, the way a multi-select returns them.
        pictures.setClipData(ClipData.newRawUri("", Uri.fromFile(file("one.png", 0))));
        pictures.getClipData().addItem(new ClipData.Item(Uri.fromFile(file("two.png", 0))));
        pick(chat, R.id.view_function_image, pictures);
        File video = file("camera.mp4", 3000);
        // Robolectric has no media metadata for the file, so a 5000 ms duration is registered
        // before the camera result is delivered.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getAbsolutePath()), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        more(chat);
        pick(chat, R.id.view_function_camera, new Intent().setData(Uri.fromFile(video)));
        // Two images and the video make three rows.
        Wait.until(() -> rows(chat).size() == 3 && rows(chat).stream().allMatch(m -> m.getSentStatus() == Message.SentStatus.SENT));
        assertTrue(last(chat).getContent() instanceof SightMessage);
        // a place, and the more panel again at once, while the list still animates; then the panel once more
        more(chat);
        pick(chat, R.id.view_function_location, new Intent().putExtra("data", new LocationBean(file("map.png", 0).getPath(), 31.23, 121.47, "外滩", "上海")));
        more(chat);
        Wait.until(() -> rows(chat).size() == 4 && last(chat).getSentStatus() == Message.SentStatus.SENT);
        more(chat);
        // A second of idle time lets the list's animations finish before holders are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        // The list's header takes position 0, so data index 2 (the video) sits at position 3 and
        // index 3 (the place) sits at position 4.
        assertTrue(list.findViewHolderForAdapterPosition(3) instanceof SendSightViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(4) instanceof LocationViewHolder);
    }

    /** The bound row of the first message of that kind. */
    private static RecyclerView.ViewHolder tap(Activity screen, Class<?> kind) throws Exception {
        // indexOf gives the message's own position in mData, and the holder is bound for that row.
        return row(screen, "sessionAdapter", rows(screen).indexOf(find(screen, kind)));
    }

    @Test
    public void ownMessagesRecallCopyDeleteForwardAndResend() throws Exception {
        String a = MineAccounts.add(server, "13915150011", PASSWORD), b = MineAccounts.add(server, "13915150012", PASSWORD);
        Seed.friends(a, b);
        session("13915150011");
        ChatSingleActivity chat = open(ChatSingleActivity.class, b);
        send(chat, "第一条");
        send(chat, "第二条");
        Wait.until(() -> last(chat).getSentStatus() == Message.SentStatus.SENT);

        // Row 0 is the first text; copying it puts it on the system clipboard.
        menu(((BaseSessionViewHolder) row(chat, "sessionAdapter", 0)).itemView.findViewById(R.id.tvText), "复制");
        ClipboardManager clip = (ClipboardManager) BaseApplication.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("第一条", clip.getPrimaryClip().getItemAt(0).getText().toString());
        menu(row(chat, "sessionAdapter", 0).itemView.findViewById(R.id.tvText), "转发");
        Intent forward = next();
        assertEquals(ForwardActivity.class.getName(), forward.getComponent().getClassName());
        // Forwarding starts ForwardActivity with type 1 for this text.
        assertEquals(1, forward.getIntExtra("type", 0));
        // Recalling row 1 replaces it with a recall notice, which becomes the last row.
        menu(row(chat, "sessionAdapter", 1).itemView.findViewById(R.id.tvText), "撤回");
        Wait.until(() -> last(chat).getContent() instanceof RecallNotificationMessage);
        RecallViewHolder recalled = (RecallViewHolder) row(chat, "sessionAdapter", 1);
        Spanned tip = (Spanned) recalled.tv_tip.getText();
        // The recall tip's clickable span puts the recalled text back into the input.
        tip.getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(recalled.tv_tip);
        assertEquals("第二条", ((EditText) chat.findViewById(R.id.etContent)).getText().toString());
        // Deleting row 0 removes it from the screen and from the IM history, leaving only the
        // recall notice.
        menu(row(chat, "sessionAdapter", 0).itemView.findViewById(R.id.tvText), "删除");
        Wait.until(() -> rows(chat).size() == 1);
        assertEquals(1, history(PRIVATE, b).size());

        RongIMClient.getInstance().disconnect();
        // The text is sent while disconnected, so it fails.
        send(chat, "断网时");
        Wait.until(() -> last(chat).getSentStatus() == Message.SentStatus.FAILED);
        // Logging in again reconnects before the retry.
        session("13915150011");
        ((BaseSessionViewHolder) row(chat, "sessionAdapter", 1)).llError.performClick();
        // Tapping llError on row 1 resends the failed text: there are still two rows, and the last
        // is now SENT with the same text.
        Wait.until(() -> rows(chat).size() == 2 && last(chat).getSentStatus() == Message.SentStatus.SENT);
        assertEquals("断网时", ((TextMessage) last(chat).getContent()).getContent());
    }

    @Test
    public void computerChatSendsWithoutFriendCheckCallsOrPackets() throws Exception {
        MineAccounts.add(server, "13915150021", PASSWORD);
        session("13915150021");
        ChatPcActivity pc = open(ChatPcActivity.class, "10085");
        more(pc);
        send(pc, "发到电脑");
        Wait.until(() -> last(pc).getSentStatus() == Message.SentStatus.SENT);
        assertEquals("发到电脑", ((TextMessage) last(pc).getContent()).getContent());
        // The more panel has a file item but no audio-call or red-packet item; findViewById
        // returns null for an absent id.
        assertNotNull(pc.findViewById(R.id.view_function_file));
        assertEquals(null, pc.findViewById(R.id.view_function_call_audio));
        assertEquals(null, pc.findViewById(R.id.view_function_redpacket));
    }

    @Test
    public void groupChatAmongMembersAndARemovedMember() throws Exception {
        String a = MineAccounts.add(server, "13915150031", PASSWORD), b = MineAccounts.add(server, "13915150032", PASSWORD);
        String c = MineAccounts.add(server, "13915150033", PASSWORD), d = MineAccounts.add(server, "13915150034", PASSWORD);
        // d is not among the group's members.
        String group = Seed.group("三人群", a, b, c);
        session("13915150031");
        ChatGroupActivity chat = open(ChatGroupActivity.class, group);
        send(chat, "大家好");
        Wait.until(() -> last(chat).getSentStatus() == Message.SentStatus.SENT);
        chat.findViewById(R.id.view_notice).performClick();
        // With no notice or card set, each of these taps answers with a toast.
        Wait.until(() -> "暂无公告".equals(ShadowToast.getTextOfLatestToast()));
        chat.findViewById(R.id.view_business).performClick();
        Wait.until(() -> "暂无名片".equals(ShadowToast.getTextOfLatestToast()));
        chat.findViewById(R.id.view_person).performClick();
        assertEquals(GroupDetailsActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        session("13915150033");
        Wait.until(() -> history(Conversation.ConversationType.GROUP, group).size() == 1);
        ChatGroupActivity member = open(ChatGroupActivity.class, group);
        // The member sees the sender's name as the server stores it for account a.
        assertEquals(MineAccounts.byId(server, a).get("userName"), ((BaseSessionViewHolder) row(member, "sessionAdapter", 0)).tvName.getText().toString());

        session("13915150034");
        ChatGroupActivity removed = open(ChatGroupActivity.class, group);
        send(removed, "还在吗");
        // The removed account's send becomes a local tip, and nothing reaches the group history.
        assertTrue(((TipsMessage) last(removed).getContent()).getText().startsWith("该群已经将您移除"));
        assertTrue(history(Conversation.ConversationType.GROUP, group).isEmpty());
    }

    @Test
    public void secretChatSendsSecretMessagesInASecureWindowAndBurnsThemOnLeaving() throws Exception {
        String a = MineAccounts.add(server, "13915150041", PASSWORD), b = MineAccounts.add(server, "13915150042", PASSWORD);
        Seed.friends(a, b);
        session("13915150041");
        ChatSingleActivity chat = open(ChatSingleActivity.class, b);
        chat.findViewById(R.id.view_top_secret).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        ActivityController<ChatSecretActivity> controller = Robolectric.buildActivity(ChatSecretActivity.class, intent).setup();
        ChatSecretActivity secret = controller.get();
        // The secret screen's window has FLAG_SECURE set.
        assertNotEquals(0, secret.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        send(secret, "只给你看");
        Wait.until(() -> last(secret).getSentStatus() == Message.SentStatus.SENT);
        // The flags by kind, as asserted here, are 1 for text, 2 for image and 4 for voice.
        assertEquals(1, ((SecretMessage) last(secret).getContent()).getFlag());
        more(secret);
        pick(secret, R.id.view_function_image, new Intent().setData(Uri.fromFile(file("secret.png", 0))));
        record(secret);
        Wait.until(() -> rows(secret).size() == 3 && rows(secret).stream().allMatch(m -> m.getSentStatus() == Message.SentStatus.SENT));
        assertEquals(2, ((SecretMessage) rows(secret).get(1).getContent()).getFlag());
        assertTrue(((SecretMessage) rows(secret).get(1).getContent()).getMediaUrl().toString().startsWith(Urls.FILE_HEAD));
        assertEquals(4, ((SecretMessage) rows(secret).get(2).getContent()).getFlag());
        // Pausing and stopping the screen clears the sender's history with b.
        controller.pause().stop();
        assertTrue(history(PRIVATE, b).isEmpty());

        session("13915150042");
        Wait.until(() -> history(PRIVATE, a).size() == 3);
        // The friend gets all three. The text, sent first, is at index 2, since the history lists
        // newest first.
        assertEquals("只给你看", ((SecretMessage) history(PRIVATE, a).get(2).getContent()).getContent());
    }

    @Test
    public void aSecretChatWithAStrangerShowsTheVerificationTip() throws Exception {
        MineAccounts.add(server, "13915150121", PASSWORD);
        String stranger = MineAccounts.add(server, "13915150122", PASSWORD);
        session("13915150121");
        ChatSecretActivity secret = open(ChatSecretActivity.class, stranger);
        send(secret, "在吗");
        TipViewHolder tip = (TipViewHolder) row(secret, "sessionAdapter", rows(secret).size() - 1);
        // A secret chat with a non-friend ends in the verification tip.
        assertTrue(tip.tv_tip.getText().toString().endsWith("发送好友验证"));
    }

    /** Taps a text row on the given words as its LinkMovementMethod takes a tap (the first clickable span there), and says what opened. */
    private static Intent tapText(Activity screen, String words) throws Exception {
        // Always the last row, which holds the text just sent.
        TextView text = (TextView) row(screen, "sessionAdapter", rows(screen).size() - 1).itemView.findViewById(R.id.tvText);
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        // The +1 puts the offset inside the words, not on their first boundary. For 看, a space and
        // then the URL, indexOf gives 2 and the span is looked up at 3.
        int at = text.getText().toString().indexOf(words) + 1;
        // Earlier starts are cleared, so the first next() is what the tap opened (null if
        // nothing). A second next() must be null, so at most one screen started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((Spanned) text.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(text);
        Intent opened = next();
        assertEquals(null, next());
        return opened;
    }

    private static void assertOpensThePage(Activity screen, String url) throws Exception {
        // The URL sits between other words, so the link has to be found inside the text.
        send(screen, "看 " + url + " 吧");
        Intent page = tapText(screen, url);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
    }

    /** Emoji pictures stay in a text with a link, and in a later text bound into that link's row. */
    @SuppressWarnings("unchecked")
    private static void assertEmojiStay(Activity screen) throws Exception {
        // Row count before the two sends, so at and at + 1 are the two new texts.
        int at = rows(screen).size();
        send(screen, "[强]收到 http://example.org/e");
        send(screen, "今晚七点见[微笑]");
        Wait.until(() -> rows(screen).size() == at + 2);
        RecyclerView.ViewHolder linked = row(screen, "sessionAdapter", at);
        // The linked text keeps its one emoji picture.
        assertEquals(1, emoji(linked));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) field(screen, "sessionAdapter")).onBindViewHolder(linked, at + 1);
        // Rebinding the same holder to the next text, as recycling would, still gives one emoji.
        assertEquals(1, emoji(linked));
    }

    private static int emoji(RecyclerView.ViewHolder row) {
        Spanned text = (Spanned) ((TextView) row.itemView.findViewById(R.id.tvText)).getText();
        return text.getSpans(0, text.length(), ImageSpan.class).length;
    }

    @Test
    public void linksInTextsOpenTheWebPageAndANumberOpensItsMenu() throws Exception {
        String a = MineAccounts.add(server, "13915150091", PASSWORD), b = MineAccounts.add(server, "13915150092", PASSWORD);
        Seed.friends(a, b);
        String group = Seed.group("链接群", a, b);
        session("13915150091");
        ChatSingleActivity single = open(ChatSingleActivity.class, b);
        assertOpensThePage(single, "http://example.org/x");
        assertEmojiStay(single);

        ChatGroupActivity team = open(ChatGroupActivity.class, group);
        send(team, "打 13800001111 找我");
        // A phone number opens no screen; instead it shows a dialog menu of three actions.
        assertEquals(null, tapText(team, "13800001111"));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals(Arrays.asList("呼叫", "复制", "添加好友"), Arrays.asList(menu.getAdapter().getItem(0), menu.getAdapter().getItem(1), menu.getAdapter().getItem(2)));
        assertEmojiStay(team);

        single.findViewById(R.id.view_top_secret).performClick();
        // The secret screen is built from the Intent the single chat started.
        ChatSecretActivity secret = Robolectric.buildActivity(ChatSecretActivity.class, shadowOf(single).getNextStartedActivity()).setup().get();
        assertOpensThePage(secret, "http://example.org/y");
        assertEmojiStay(secret);
    }

    @Test
    public void systemNoticesShowAndAnInviteAsksForConfirmation() throws Exception {
        String a = MineAccounts.add(server, "13915150051", PASSWORD), b = MineAccounts.add(server, "13915150052", PASSWORD);
        String c = MineAccounts.add(server, "13915150053", PASSWORD);
        String group = Seed.group("审核群", a, b);
        // Setting invateConfirm on the group's row makes a member's invite wait for confirmation.
        for (ApiServer.Row g : Seed.rows("group")) if (g.s("id").equals(group)) g.put("invateConfirm", 1);
        session("13915150052");
        // b sends the invite over plain HTTP with the Authorization header OkGo holds for its
        // session; the response is closed at once.
        new OkHttpClient().newCall(new Request.Builder().url(Urls.INVITE_GROUP)
                .header("Authorization", OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization"))
                .post(new FormBody.Builder().add("groupId", group).add("userId", c).build()).build()).execute().close();
        ChatScreensSeed.notice(a, "系统通知", "2026-12-17 10:00", "欢迎使用");
        session("13915150051");
        // a's system conversation then holds two messages: the invite and the notice.
        Wait.until(() -> history(Conversation.ConversationType.SYSTEM, "10086").size() == 2);
        ServiceChatActivity service = open(ServiceChatActivity.class, null);
        // The notice is row 1 and the invite is row 0.
        ServiceCommonViewHolder notice = (ServiceCommonViewHolder) row(service, "serviceAdapter", 1);
        assertEquals("系统通知", notice.tv_title.getText().toString());
        assertEquals("2026-12-17 10:00", notice.tv_time.getText().toString());
        assertEquals("欢迎使用", notice.tv_content.getText().toString());
        ServiceGroupInviteViewHolder invite = (ServiceGroupInviteViewHolder) row(service, "serviceAdapter", 0);
        assertEquals("去确认", invite.tv_confirm.getText().toString());
        invite.tv_confirm.performClick();
        // Confirming starts GroupInviteConfirmActivity for a result, with the group id under id.
        Intent confirm = shadowOf(service).getNextStartedActivityForResult().intent;
        assertEquals(GroupInviteConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(group, confirm.getStringExtra("id"));
        // Deleting the notice from its row's menu removes it from both the screen and the IM
        // history.
        menu(row(service, "serviceAdapter", 1).itemView, "删除");
        Wait.until(() -> rows(service).size() == 1);
        assertEquals(1, history(Conversation.ConversationType.SYSTEM, "10086").size());
    }

    @Test
    public void callsFromTheChatEndCancelledAndLeaveCallRows() throws Exception {
        String a = MineAccounts.add(server, "13915150061", PASSWORD), b = MineAccounts.add(server, "13915150062", PASSWORD);
        Seed.friends(a, b);
        session("13915150061");
        ChatSingleActivity chat = open(ChatSingleActivity.class, b);
        more(chat);
        chat.findViewById(R.id.view_function_call_audio).performClick();
        Wait.until(() -> RongCallClient.getInstance().getCallSession() != null);
        assertEquals(b, RongCallClient.getInstance().getCallSession().getTargetId());
        // Hanging up before any answer ends the call as cancelled.
        RongCallClient.getInstance().hangUpCall();
        more(chat);
        chat.findViewById(R.id.view_function_call_video).performClick();
        Wait.until(() -> RongCallClient.getInstance().getCallSession() != null);
        RongCallClient.getInstance().hangUpCall();
        // Each cancelled call leaves one message in the history, two in all.
        Wait.until(() -> history(PRIVATE, b).size() == 2);
        ChatSingleActivity again = open(ChatSingleActivity.class, b);
        CallSTerminateMessage call = (CallSTerminateMessage) rows(again).get(0).getContent();
        assertEquals(RongCallCommon.CallDisconnectedReason.CANCEL, call.getReason());
        assertEquals(RongCallCommon.CallMediaType.AUDIO, call.getMediaType());
        RecyclerView.Adapter<?> shown = (RecyclerView.Adapter<?>) field(again, "sessionAdapter");
        // Rows are oldest first: the audio call is at 0 and the video call at 1.
        assertEquals(R.layout.chat_item_session_call_audio_send, shown.getItemViewType(0));
        assertEquals(R.layout.chat_item_session_call_video_send, shown.getItemViewType(1));
    }

    @Test
    public void tappingAReceivedRedPacketTakesItOnTheServerAndOpensItsDetails() throws Exception {
        String a = MineAccounts.add(server, "13915150071", PASSWORD), b = MineAccounts.add(server, "13915150072", PASSWORD);
        Seed.friends(a, b);
        // The packet is seeded on the server first, and its id is sent inside the message with
        // flag 1.
        String packet = ChatScreensSeed.packet(a, "8.88", "恭喜");
        session("13915150071");
        ChatMessageManager.getInstance().sendMessage(ChatMessageManager.getInstance().obtainRedPacket(1, packet, "8.88", "恭喜", b, PRIVATE), null);
        Wait.until(() -> history(PRIVATE, b).get(0).getSentStatus() == Message.SentStatus.SENT);

        session("13915150072");
        // A payee id is set for the receiving account before the tap.
        UserUtils.setAlipayPayeeUserId("2088000000000001");
        Wait.until(() -> history(PRIVATE, a).size() == 1);
        ChatSingleActivity chat = open(ChatSingleActivity.class, a);
        ((ReCeiveRedPacketViewHolder) row(chat, "sessionAdapter", 0)).red_packge.performClick();
        Wait.until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent details = shadowOf(chat).getNextStartedActivity();
        assertEquals(RedReceiveActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("data").contains("8.88"));
        // The server records the grab of this packet against b.
        assertEquals(b, Seed.rows("grab").stream().filter(g -> packet.equals(g.s("packetId"))).findFirst().get().s("userId"));
        Wait.until(() -> last(chat).getSentStatus() == Message.SentStatus.SENT);
        // Once SENT, the last message carries flag 2, while the packet itself was sent with flag
        // 1.
        assertEquals(2, ((RedPacketMessage) last(chat).getContent()).getFlag());
    }
}
