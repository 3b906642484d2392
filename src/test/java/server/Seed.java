package server;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import com.lzy.okgo.OkGo;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.http.bean.Urls;
import com.valronex.mine.mvp.modle.BaseLoginModel;

import chat.valronex.base.Wait;
import chat.valronex.base.utils.DBManager;

/**
 * Test fixture: the server stand-in shared by a test run, at the address Urls was built with, and rows
 * put straight into its store (users, friendships, groups, versions) as earlier use of the app would
 * have left them.
 */
public class Seed {
    private static ApiServer server;

    public static synchronized ApiServer server() throws IOException {
        if (server == null) {
            // Urls reads the setting once; the server goes where it points
            server = ApiServer.start(URI.create(Urls.GET_VERSION).getPort());
        }
        return server;
    }

    public static String user(String phone, String name) throws IOException {
        return server().add("user", "phone", phone, "userName", name, "headerImgUrl", "", "sex", "1", "areaCode", "86",
                "userTag", "", "status", 0, "chatPage", "0").s("id");
    }

    public static void friends(String a, String b) throws IOException {
        server().add("friend", "userId", a, "frendId", b, "remark", "");
        server().add("friend", "userId", b, "frendId", a, "remark", "");
    }

    public static String group(String name, String owner, String... members) throws IOException {
        ApiServer s = server();
        String id = s.add("group", "groupName", name, "groupHeaderImg", "", "createdBy", owner, "groupContext", "",
                "invateConfirm", 0, "cardType", 0, "cardLook", "").s("id");
        s.add("member", "groupId", id, "userId", owner, "isManager", 0);
        for (String m : members) s.add("member", "groupId", id, "userId", m, "isManager", 0);
        return id;
    }

    public static void version(int versionCode, int forced) throws IOException {
        server().add("version", "version", "9." + versionCode, "versionCode", versionCode, "content", "修复问题\n提升速度",
                "tconstraint", forced, "apkUrl", "");
    }

    public static List<ApiServer.Row> rows(String table) throws IOException {
        return new ArrayList<>(server().t(table));
    }

    public static byte[] file(String key) throws IOException {
        return server().files.get(key);
    }

    /** Logs the account in through the app's login model and sets the session header, as the login screens do. */
    public static LoginBean.DataBean.UserVOBean logIn(String phone, String password) throws Exception {
        LoginBean.DataBean.UserVOBean[] got = new LoginBean.DataBean.UserVOBean[1];
        new BaseLoginModel().login(phone, password, new IRequestListener<LoginBean.DataBean.UserVOBean>() {
            @Override
            public void loadSuccess(LoginBean.DataBean.UserVOBean user) {
                got[0] = user;
            }
        });
        Wait.until(() -> got[0] != null);
        OkGo.getInstance().getCommonHeaders().put("Authorization", got[0].getFennoroToken());
        return got[0];
    }

    /** What the login screens do after a login: the user's friends, groups and members into the local database. */
    public static void sync(String userId) throws Exception {
        boolean[] done = new boolean[1];
        DBManager.getInstance().getAllUserInfo(userId, new IRequestListener() {
            @Override
            public void loadSuccess(Object data) {
                done[0] = true;
            }
        });
        Wait.until(() -> done[0]);
    }
}
