package server;

import java.util.List;
import java.util.Map;

/** Test access to the server stand-in's state: the SMS a phone received, its users, a seeded account. */
public class MineAccounts {

    /** The code last texted to the phone for that purpose (what the user reads on the phone). */
    public static String sms(ApiServer s, String phone, int type) {
        String[] c = s.smsCodes.get(phone + "#" + type);
        return c == null ? null : c[0];
    }

    /** The user with that phone, or null; a cancelled user has status 1. */
    public static Map<String, Object> user(ApiServer s, String phone) {
        List<ApiServer.Row> l = s.where("user", "phone", phone);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    public static Map<String, Object> byId(ApiServer s, String id) {
        return s.one("user", "id", id);
    }

    /** A user with a password (phone may be null), and a friend of theirs; returns the user's id. */
    public static String add(ApiServer s, String phone, String password) {
        ApiServer.Row u = s.add("user", "phone", phone, "userName", "u" + phone, "headerImgUrl", "", "sex", "", "areaCode", "",
                "userTag", "", "status", 0, "chatPage", "0", "password", ApiServer.hash(password));
        if (phone == null) u.remove("phone");
        ApiServer.Row f = s.add("user", "userName", "friend", "headerImgUrl", "", "status", 0);
        s.add("friend", "userId", u.s("id"), "frendId", f.s("id"));
        return u.s("id");
    }

    public static boolean passwordIs(ApiServer s, String id, String password) {
        return ApiServer.hash(password).equals(s.one("user", "id", id).s("password"));
    }
}
