package server;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import com.valronex.common.http.bean.Urls;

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
}
