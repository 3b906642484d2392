package com.valronex.chat;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import chat.valronex.base.Wait;
import chat.valronex.base.utils.DBManager;

import com.lzy.okgo.OkGo;
import com.valronex.chat.activity.ChatSingleActivity;
import com.valronex.chat.activity.GroupInviteConfirmActivity;
import com.valronex.chat.activity.ServiceChatActivity;
import com.valronex.chat.adpter.viewholder.BusinessCardViewHolder;
import com.valronex.chat.adpter.viewholder.FileViewHolder;
import com.valronex.chat.adpter.viewholder.LocationViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveImageViewHolder;
import com.valronex.chat.adpter.viewholder.ReCeiveSightViewHolder;
import com.valronex.chat.adpter.viewholder.ReceiveVoiceViewHolder;
import com.valronex.chat.adpter.viewholder.ServiceCommonViewHolder;
import com.valronex.chat.adpter.viewholder.ServiceGroupInviteViewHolder;
import com.valronex.chat.bean.AddGroupAppleBean;
import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.chat.mvp.model.GroupAddConfirmModel;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.mvp.modle.BaseLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fennoro.valronex.com.fennoro.Routes;
import fennoro.valronex.com.fennoro.TheApp;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import server.ChatScreensSeed;
import server.MineAccounts;
import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rows a receiver sees in the chat screens (issue 15, jobs 2 and 8), between accounts on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MessageRowsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        Seed.server();
        Routes.followApp(app);
        Routes.forgetEarlierActivities();
        ((TheApp) app).init();
    }

    /** Logs in through the app's login model, keeps the session as the login screens do and waits for the IM client. */
    private void session(String phone) throws Exception {
        UserUtils.clearLogin(app);
        LoginBean.DataBean.UserVOBean[] got = new LoginBean.DataBean.UserVOBean[1];
        new BaseLoginModel().login(phone, "pw123456", new IRequestListener<LoginBean.DataBean.UserVOBean>() {
            @Override
            public void loadSuccess(LoginBean.DataBean.UserVOBean user) {
                got[0] = user;
            }
        });
        Wait.until(() -> got[0] != null);
        OkGo.getInstance().getCommonHeaders().put("Authorization", got[0].getFennoroToken());
        boolean[] connected = {false};
        RongIMClient.setConnectionStatusListener(status -> connected[0] |= status == RongIMClient.ConnectionStatus.CONNECTED);
        UserUtils.saveLogin(app, got[0]);
        Wait.until(() -> connected[0]);
    }

    /** The messages the IM client keeps for a conversation, newest first. */
    private static List<Message> history(Conversation.ConversationType type, String id) {
        Object[] got = {null};
        RongIMClient.getInstance().getHistoryMessages(type, id, -1, 50, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                got[0] = messages;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        @SuppressWarnings("unchecked") List<Message> list = (List<Message>) got[0];
        return list;
    }

    /** The bound row holders of a screen's list, by class. */
    private static Map<Class<?>, RecyclerView.ViewHolder> rows(RecyclerView list) {
        Map<Class<?>, RecyclerView.ViewHolder> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            rows.put(holder.getClass(), holder);
        }
        return rows;
    }

    private File file(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), ("content of " + name).getBytes());
        return file;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void theReceiverSeesEachKindAndAPlayedVoiceIsMarkedListened() throws Exception {
        String a = MineAccounts.add(Seed.server(), "13977700001", "pw123456");
        String b = MineAccounts.add(Seed.server(), "13977700002", "pw123456");
        String cara = Seed.user("13977700003", "Cara");
        Seed.friends(a, b);
        session("13977700001");
        ChatMessageManager send = ChatMessageManager.getInstance();
        Conversation.ConversationType p = Conversation.ConversationType.PRIVATE;
        File picture = file("p.jpg");
        String store = Urls.FILE_HEAD;
        send.sendMessage(send.obtainAudio(Uri.fromFile(file("v.amr")), 3, b, p), null);
        send.sendMediaMessage(send.obtainImage(Uri.fromFile(picture), Uri.fromFile(picture), false, b, p), store + "p.jpg");
        send.sendMediaMessage(send.obtainVideo(picture.getPath(), Uri.fromFile(file("v.mp4")), 5, b, p), store + "v.mp4");
        send.sendMediaMessage(send.obtainFile(file("report.pdf"), b, p), store + "report.pdf");
        send.sendMessage(send.obtainPlace(30.5, 114.4, "光谷广场", picture, b, p), null);
        send.sendMessage(send.obtainBusinessCard(a, "", "Cara", cara, "", "", "", "", "1", null, b, p), null);
        Wait.until(() -> history(p, b).stream().allMatch(m -> m.getSentStatus() == Message.SentStatus.SENT) && history(p, b).size() == 6);

        session("13977700002");
        Wait.until(() -> history(p, a).size() == 6);
        ChatSingleActivity chat = Robolectric.buildActivity(ChatSingleActivity.class,
                new Intent(app, ChatSingleActivity.class).putExtra("id", a)).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        Wait.until(() -> rows(list).size() >= 6);
        Map<Class<?>, RecyclerView.ViewHolder> rows = rows(list);
        assertNotNull(rows.get(ReCeiveImageViewHolder.class));
        assertNotNull(rows.get(ReCeiveSightViewHolder.class));
        assertEquals("report.pdf", text(((FileViewHolder) rows.get(FileViewHolder.class)).tv_file_name));
        assertEquals("光谷广场", text(((LocationViewHolder) rows.get(LocationViewHolder.class)).tv_title));
        BusinessCardViewHolder card = (BusinessCardViewHolder) rows.get(BusinessCardViewHolder.class);
        assertEquals("Cara", text(card.tv_friend_name));
        assertEquals(cara, text(card.tv_friend_id));

        ReceiveVoiceViewHolder voice = (ReceiveVoiceViewHolder) rows.get(ReceiveVoiceViewHolder.class);
        assertEquals("3''", text(voice.tvDuration));
        assertEquals(View.VISIBLE, voice.view_un_listen.getVisibility());
        voice.rlAudio.performClick();
        assertEquals(View.GONE, voice.view_un_listen.getVisibility());
        assertTrue(history(p, a).stream().filter(m -> "RC:VcMsg".equals(m.getObjectName())).findFirst().get()
                .getReceivedStatus().isListened());
    }

    @Test
    public void systemNoticesShowTitleTimeAndTextAJoinRequestAsksForTheConfirmScreenAndOneIsDeleted() throws Exception {
        String b = MineAccounts.add(Seed.server(), "13977700011", "pw123456");
        MineAccounts.add(Seed.server(), "13977700012", "pw123456");
        String group = Seed.group("Hikers", b);
        Seed.rows("group").stream().filter(g -> group.equals(String.valueOf(g.get("id")))).forEach(g -> g.put("invateConfirm", 1));
        session("13977700012");
        boolean[] asked = {false};
        new GroupAddConfirmModel().addGroupApple(group, "let me in", new IRequestListener<AddGroupAppleBean>() {
            @Override
            public void loadSuccess(AddGroupAppleBean bean) {
                asked[0] = true;
            }

            @Override
            public void loadError() {
                asked[0] = true;
            }
        });
        Wait.until(() -> asked[0]);
        ChatScreensSeed.notice(b, "系统通知", "2026-12-17 09:00", "欢迎使用");

        session("13977700011");
        boolean[] synced = {false};
        DBManager.getInstance().getAllUserInfo(b, new IRequestListener() {
            @Override
            public void loadSuccess(Object o) {
                synced[0] = true;
            }
        });
        Wait.until(() -> synced[0] && history(Conversation.ConversationType.SYSTEM, "10086").size() == 2);
        ServiceChatActivity screen = Robolectric.buildActivity(ServiceChatActivity.class,
                new Intent(app, ServiceChatActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        Wait.until(() -> rows(list).size() >= 2);
        Map<Class<?>, RecyclerView.ViewHolder> rows = rows(list);

        ServiceCommonViewHolder notice = (ServiceCommonViewHolder) rows.get(ServiceCommonViewHolder.class);
        assertEquals("系统通知", text(notice.tv_title));
        assertEquals("2026-12-17 09:00", text(notice.tv_time));
        assertEquals("欢迎使用", text(notice.tv_content));

        ServiceGroupInviteViewHolder invite = (ServiceGroupInviteViewHolder) rows.get(ServiceGroupInviteViewHolder.class);
        assertEquals("[申请加入群聊]", text(invite.tv_title));
        assertTrue(text(invite.tv_content).contains("Hikers"));
        assertEquals("去确认", text(invite.tv_confirm));
        invite.tv_confirm.performClick();
        ShadowActivity.IntentForResult asks = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GroupInviteConfirmActivity.class.getName(), asks.intent.getComponent().getClassName());
        assertEquals(50, asks.requestCode);
        assertEquals(group, asks.intent.getStringExtra("id"));

        notice.itemView.performLongClick();
        ArrayList<View> delete = new ArrayList<>();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        Wait.until(() -> !rows(list).containsKey(ServiceCommonViewHolder.class));
        assertEquals(1, history(Conversation.ConversationType.SYSTEM, "10086").size());
        assertTrue(rows(list).containsKey(ServiceGroupInviteViewHolder.class));
    }
}
