/*
 * Part of the stand-in for the app's API server (see ApiServer): the endpoint table. Each route
 * reads the parameters the app's models send and answers with the fields its beans read.
 */
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import server.ApiServer.Err;
import server.ApiServer.Req;
import server.ApiServer.Row;

class Routes {
    static final String U = "user/appRequest/", UU = "user/appRequest/user/", G = "user/appRequest/group/";

    static void install(ApiServer s) {
        Routes x = new Routes(s);
        x.account();
        x.friends();
        x.groups();
        x.circles();
        GodRoutes.install(s);
        PlaceRoutes.install(s);
        x.misc();
    }

    final ApiServer s;
    Routes(ApiServer s) { this.s = s; }
    void on(String path, ApiServer.H h) { s.routes.put(path, h); }

    static List<String> ids(String joined) {
        List<String> l = new ArrayList<>();
        if (joined != null) for (String x : joined.split("[,;\\s]+")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    // ================================================================ account

    static Row userVO(Row u) {
        Row v = new Row();
        for (String k : new String[]{"id", "phone", "token", "fennoroToken", "trueName", "headerImgUrl", "userName", "userTag",
                "sex", "areaCode", "areaName", "alipayPayeeUserId", "godCommentName", "godCommentImgUrl"}) v.put(k, u.get(k));
        v.put("password", u.s("password") == null ? "" : u.s("password"));
        return v;
    }

    static Row brief(Row u) {
        return new Row().with("id", u.s("id"), "userName", u.s("userName"), "headerImgUrl", u.s("headerImgUrl"),
                "sex", u.s("sex"), "areaCode", u.s("areaCode"), "userTag", u.s("userTag"));
    }

    Row login(Row u) {
        if (u.s("fennoroToken") == null) u.put("fennoroToken", ApiServer.randomToken());
        if (u.s("token") == null) u.put("token", "rong-" + ApiServer.randomToken());
        ApiServer.log("login: user " + u.s("id"));
        return userVO(u);
    }

    Row activeByPhone(String phone) {
        List<Row> l = s.find("user", u -> phone.equals(u.s("phone")) && u.i("status") == 0);
        return l.isEmpty() ? null : l.get(0);
    }

    void account() {
        on("sms/common/getMobileVerifyCode", r -> { s.sendSms(r.need("mobile"), r.i("type", 0)); return null; });
        on(UU + "add", r -> {
            String phone = r.need("phone");
            s.checkSms(phone, 1, r.need("verifyCode"));
            if (activeByPhone(phone) != null) throw new Err("1004", "该手机号已注册");
            Row u = s.add("user", "phone", phone, "userName", "用户" + phone.substring(phone.length() - 4), "headerImgUrl", "",
                    "sex", "", "areaCode", "", "userTag", "", "status", 0, "chatPage", "0");
            return login(u);
        });
        on(UU + "login", r -> {
            String name = r.need("userName");
            List<Row> found = s.find("user", u -> name.equals(u.s("phone")) || name.equals(u.s("id")));
            Row u = found.stream().filter(x -> x.i("status") == 0).findFirst().orElse(null);
            if ("40".equals(r.s("loginType"))) s.checkSms(name, 2, r.need("verifyCode"));
            if (u == null && !found.isEmpty()) throw new Err("1007", "该账号已注销");
            if (u == null) throw new Err("1001", "用户不存在");
            if (!"40".equals(r.s("loginType")) && (u.s("password") == null || !u.s("password").equals(ApiServer.hash(r.need("password")))))
                throw new Err("1002", "密码错误");
            return new Row().with("userVO", login(u));
        });
        on(UU + "forgetPassWord", r -> {
            String phone = r.need("phone");
            s.checkSms(phone, 3, r.need("verifyCode"));
            Row u = activeByPhone(phone);
            if (u == null) throw new Err("1001", "不是注册用户");
            u.put("resetUntil", System.currentTimeMillis() + 10 * 60_000L);
            return u.s("id");
        });
        on(UU + "updateUser", r -> {
            Row u = s.user(r.need("id"));
            for (String k : new String[]{"userName", "headerImgUrl", "alipayPayeeUserId", "godCommentName", "godCommentImgUrl", "userTag", "sex", "areaName"})
                if (r.s(k) != null) u.put(k, r.s(k));
            if (r.s("areaName") != null) u.put("areaCode", r.s("areaName"));
            if (r.s("password") != null) {
                boolean reset = u.get("resetUntil") != null && (Long) u.get("resetUntil") > System.currentTimeMillis();
                if (!reset && (r.me == null || r.me != u)) throw new Err("401", "请先登录或验证手机号");
                u.put("password", ApiServer.hash(r.need("password")));
                u.remove("resetUntil");
            }
            if (r.s("userName") != null || r.s("headerImgUrl") != null) for (Row m : s.where("member", "userId", u.s("id")))
                for (Row o : s.where("member", "groupId", m.s("groupId")))
                    if (!o.s("userId").equals(u.s("id"))) s.relay.pushUser(u.s("id"), o.s("userId"), 11, m.s("groupId"),
                            new Row().with("id", u.s("id"), "userName", nick(m, u), "headerImgUrl", u.s("headerImgUrl")), null);
            return null;
        });
        on(UU + "randomUserName", r -> {
            String[] a = {"快乐的", "安静的", "勇敢的", "聪明的", "温柔的", "自由的"}, b = {"小鹿", "海豚", "白云", "松树", "星星", "月亮"};
            for (int n = 0; ; n++) {
                String name = a[ApiServer.RND.nextInt(a.length)] + b[ApiServer.RND.nextInt(b.length)] + (n > 20 ? n : "");
                if (s.where("user", "userName", name).isEmpty()) return name;
            }
        });
        on(UU + "findByidOrPhoneOrName", r -> {
            String p = r.need("param");
            return s.find("user", u -> u.i("status") == 0 && (p.equals(u.s("id")) || p.equals(u.s("phone")) || p.equals(u.s("userName"))))
                    .stream().map(u -> brief(u).with("phone", u.s("phone"))).collect(Collectors.toList());
        });
        on(UU + "addPhone", r -> {
            Row u = s.user(r.need("userId"));
            String phone = r.need("phone");
            s.checkSms(phone, 6, r.need("verifyCode"));
            Row other = activeByPhone(phone);
            if (other != null && other != u) throw new Err("1004", "该手机号已被绑定");
            u.put("phone", phone);
            return null;
        });
        on(UU + "delPhone", r -> {
            Row u = s.user(r.need("userId"));
            if (u.s("phone") == null) throw new Err("1005", "未绑定手机号");
            s.checkSms(u.s("phone"), 5, r.need("verifyCode"));
            u.remove("phone");
            return null;
        });
        on(UU + "delUserCheck", r -> balance(s.user(r.need("userId")).s("id")) > 0 ? "1" : "0");
        on(UU + "delUser", r -> {
            Row u = s.user(r.need("userId"));
            if (u.s("phone") == null) throw new Err("1005", "未绑定手机号");
            s.checkSms(u.s("phone"), 4, r.need("verifyCode"));
            u.put("status", 1);
            u.remove("fennoroToken");
            String id = u.s("id");
            for (Row f : s.where("friend", "userId", id)) s.relay.pushPublic(id, f.s("frendId"), 3, null, id);
            s.remove("friend", f -> id.equals(f.s("userId")) || id.equals(f.s("frendId")));
            ApiServer.log("user " + id + " cancelled");
            return null;
        });
        on(U + "getUserInfo", r -> {
            Row u = s.user(r.need("id"));
            return brief(u).with("alipayPayeeUserId", u.s("alipayPayeeUserId"), "phone", u.s("phone"), "money", balance(u.s("id")));
        });
        on(U + "userSetting/getUserSetting", r -> r.me().s("chatPage"));
        on(U + "userSetting/updChatPage", r -> { r.me().put("chatPage", String.valueOf(r.i("type", 0))); return null; });
        on("user/webRequest/config/selConfig", r -> new Row().with("payState", s.one("config").i("payState")));
        on("sso/webRequest/version/getVersion", r -> ApiServer.newestFirst(s.find("version", v -> true)).get(0));
        on(U + "addIdentityName", r -> {
            Row u = s.user(r.need("id"));
            String no = r.need("identityCardNo").toUpperCase();
            if (!no.matches("\\d{17}[\\dX]")) throw new Err("1009", "身份证号码不正确");
            u.with("trueName", r.need("trueName"), "identityCardNo", no, "identityCardPositive", r.need("identityCardPositive"),
                    "identityCardOpposite", r.need("identityCardOpposite"));
            return null;
        });
        on("sms/file/qiniu/token", r -> s.uploadToken());
    }

    /** Money a user holds: red packets and transfers received that were paid, less nothing withdrawn. */
    double balance(String userId) {
        double sum = 0;
        for (Row p : s.find("grab", g -> userId.equals(g.s("userId")))) sum += Double.parseDouble(p.s("money"));
        return sum;
    }

    // ================================================================ friends

    boolean friends(String a, String b) { return s.one("friend", "userId", a, "frendId", b) != null; }

    Row friendView(Row f, Row u) {
        return new Row().with("id", f.s("id"), "frendId", u.s("id"), "frendRemark", f.s("remark"), "frendUserName", u.s("userName"),
                "frendUserTag", u.s("userTag"), "frendPhone", u.s("phone"), "isFrend", "Y", "isFennoro", "Y",
                "frendHeaderImgUrl", u.s("headerImgUrl"), "frendSex", u.s("sex"), "frendAreaCode", u.s("areaCode"));
    }

    void friends() {
        on(UU + "findFrendlist", r -> {
            String me = s.user(r.need("userId")).s("id");
            List<Row> l = new ArrayList<>();
            for (Row f : s.where("friend", "userId", me)) { Row u = s.userOrNull(f.s("frendId")); if (u != null) l.add(friendView(f, u)); }
            return l;
        });
        on(UU + "findByidOrPhoneOrNameForRelation", r -> {
            String p = r.need("param"), me = r.s("userId");
            return s.find("user", u -> u.i("status") == 0 && (p.equals(u.s("id")) || p.equals(u.s("phone")) || p.equals(u.s("userName"))))
                    .stream().map(u -> brief(u).with("isFriend", friends(me, u.s("id")))).collect(Collectors.toList());
        });
        on(UU + "findFrendById", r -> {
            String me = r.need("userId");
            Row u = s.user(r.need("friendId")), f = s.one("friend", "userId", me, "frendId", u.s("id"));
            String remark = f == null ? null : f.s("remark"), isFrend = f == null ? "N" : "Y";
            return new Row().with("userId", u.s("id"), "frendId", u.s("id"), "remark", remark, "frendRemark", remark,
                    "userName", u.s("userName"), "frendUserName", u.s("userName"), "phone", u.s("phone"), "frendPhone", u.s("phone"),
                    "trueName", u.s("trueName"), "isFrend", isFrend, "isFennoro", "Y", "headerImgUrl", u.s("headerImgUrl"),
                    "frendHeaderImgUrl", u.s("headerImgUrl"), "sex", u.s("sex"), "frendSex", u.s("sex"), "userTag", u.s("userTag"),
                    "frendUserTag", u.s("userTag"), "areaCode", u.s("areaCode"), "frendAreaCode", u.s("areaCode"));
        });
        on(UU + "addApply", r -> {
            Row me = s.user(r.need("userId")), to = s.user(r.need("frendId"));
            if (me == to) throw new Err("4100", "不能添加自己");
            if (friends(me.s("id"), to.s("id"))) throw new Err("4102", "已经是好友");
            Row a = s.one("apply", "userId", me.s("id"), "frendId", to.s("id"), "status", 0);
            if (a == null) a = s.add("apply", "userId", me.s("id"), "frendId", to.s("id"), "status", 0);
            a.put("message", r.s("message"));
            if (s.one("black", "userId", to.s("id"), "blackId", me.s("id")) == null)
                s.relay.pushAddFriend(me.s("id"), to.s("id"), 1, 0, new Row().with("id", a.s("id"), "userId", me.s("id"), "message", r.s("message")), brief(me));
            return a.s("id");
        });
        on(UU + "updApply", r -> {
            Row me = s.user(r.need("userId"));
            Row a = s.one("apply", "id", r.need("id"));
            if (a == null) a = s.one("apply", "userId", r.need("frendId"), "frendId", me.s("id"), "status", 0);
            if (a == null || !me.s("id").equals(a.s("frendId"))) throw new Err("4001", "好友申请不存在");
            int type = r.i("type", 0);
            if (type != 1 && type != 2) throw new Err("4000", "参数错误 type");
            a.with("status", type, "failMessage", r.s("failMessage"));
            s.relay.pushAddFriend(me.s("id"), a.s("userId"), 2, type, new Row().with("id", a.s("id"), "userId", me.s("id"),
                    "message", a.s("message"), "failMessage", r.s("failMessage")), brief(me));
            return null;
        });
        on(UU + "insertFriendlist", r -> {
            Row me = s.user(r.need("userId")), u = s.user(r.need("frendId"));
            String a = me.s("id"), b = u.s("id");
            if (s.find("apply", x -> x.i("status") == 1 && ((a.equals(x.s("userId")) && b.equals(x.s("frendId"))) || (b.equals(x.s("userId")) && a.equals(x.s("frendId"))))).isEmpty())
                throw new Err("4103", "没有已同意的好友申请");
            boolean made = !friends(b, a);
            if (!friends(a, b)) s.add("friend", "userId", a, "frendId", b, "remark", "");
            if (made) {
                s.add("friend", "userId", b, "frendId", a, "remark", "");
                s.relay.pushText(a, b, "我们已经成为好友，开始聊天吧", brief(me).with("frendName", me.s("userName"), "phone", me.s("phone")));
            }
            return friendView(s.one("friend", "userId", a, "frendId", b), u);
        });
        on(UU + "updateFriendlist", r -> {
            Row f = s.one("friend", "userId", r.need("userId"), "frendId", r.need("frendId"));
            if (f == null) throw new Err("4101", "对方不是您的好友");
            f.put("remark", r.s("remark"));
            return null;
        });
        on(UU + "deleteFrendlist", r -> {
            String a = r.need("userId"), b = r.need("frendId");
            if (!friends(a, b)) throw new Err("4101", "对方不是您的好友");
            s.remove("friend", f -> (a.equals(f.s("userId")) && b.equals(f.s("frendId"))) || (b.equals(f.s("userId")) && a.equals(f.s("frendId"))));
            s.relay.pushPublic(a, b, 3, null, a);
            return null;
        });
        on(UU + "insertBlacklist", r -> {
            String a = s.user(r.need("userId")).s("id"), b = s.user(r.need("blackId")).s("id");
            if (s.one("black", "userId", a, "blackId", b) == null) s.add("black", "userId", a, "blackId", b);
            return null;
        });
        on(UU + "deleteBlacklist", r -> {
            String a = r.need("userId"), b = r.need("blackId");
            if (s.one("black", "userId", a, "blackId", b) == null) throw new Err("4001", "不在黑名单中");
            s.remove("black", x -> a.equals(x.s("userId")) && b.equals(x.s("blackId")));
            return null;
        });
        on(UU + "findBlacklist", r -> {
            List<Row> l = new ArrayList<>();
            for (Row b : s.where("black", "userId", s.user(r.need("userId")).s("id"))) {
                Row u = s.userOrNull(b.s("blackId"));
                if (u != null) l.add(new Row().with("blackId", u.s("id"), "blackUserName", u.s("userName"), "blackHeaderImgUrl", u.s("headerImgUrl")));
            }
            return l;
        });
        on("mail/appRequest/user/mailListAndRelationJson", r -> {
            String me = r.s("userId") != null ? r.s("userId") : r.me().s("id");
            List<Row> l = new ArrayList<>();
            for (String entry : r.need("data").split(",")) {
                String phone = entry.split(";")[0].replaceAll("[^0-9]", "");
                if (phone.length() > 11) phone = phone.substring(phone.length() - 11);
                Row u = activeByPhone(phone);
                // one answer per contact sent, in the order sent (the app reads names by index); the user's own number counts as related
                boolean own = u != null && u.s("id").equals(me);
                Row v = new Row().with("frendPhone", phone, "frendUserName", entry.contains(";") ? entry.substring(entry.indexOf(';') + 1) : phone,
                        "isFennoro", u == null ? "N" : "Y", "isFrend", own || u != null && friends(me, u.s("id")) ? "Y" : "N");
                if (u != null && !own) v.with("frendId", u.s("id"), "frendUserName", u.s("userName"), "frendHeaderImgUrl", u.s("headerImgUrl"),
                        "frendSex", u.s("sex"), "frendAreaCode", u.s("areaCode"), "frendUserTag", u.s("userTag"));
                l.add(v);
            }
            return l;
        });
    }

    // ================================================================ groups

    Row group(String id) { return s.byId("group", id, "群组不存在"); }
    Row member(String g, String u) { return s.one("member", "groupId", g, "userId", u); }
    List<Row> members(String g) { return s.where("member", "groupId", g); }
    static String nick(Row m, Row u) { return m.s("groupName") == null || m.s("groupName").isEmpty() ? u.s("userName") : m.s("groupName"); }

    boolean admin(Row g, String uid) { Row m = member(g.s("id"), uid); return g.s("createdBy").equals(uid) || (m != null && m.i("isManager") == 1); }

    Row needAdmin(Row g, Req r) { if (!admin(g, r.me().s("id"))) throw new Err("4201", "您不是群主或管理员"); return r.me; }

    Row groupView(Row g) {
        return new Row().with("id", g.s("id"), "createdDate", g.get("createdDate"), "createdBy", g.s("createdBy"), "groupName", g.s("groupName"),
                "groupHeaderImg", g.s("groupHeaderImg"), "groupHeadImage", g.s("groupHeaderImg"), "groupContext", g.s("groupContext"),
                "invateConfirm", g.i("invateConfirm"), "cardType", g.i("cardType"), "cardLook", g.s("cardLook"), "num", members(g.s("id")).size());
    }

    Row memberView(Row m) {
        Row u = s.userOrNull(m.s("userId"));
        if (u == null) return null;
        return brief(u).with("groupName", nick(m, u), "isManager", m.i("isManager"), "groupHeadImage", m.s("groupHeadImage"));
    }

    /** Adds users to a group and tells every member about each one (flag 9). */
    void join(Row g, List<String> users) {
        for (String id : users) {
            Row u = s.user(id);
            if (member(g.s("id"), id) != null) continue;
            s.add("member", "groupId", g.s("id"), "userId", id, "isManager", 0);
            for (Row m : members(g.s("id"))) if (!m.s("userId").equals(id)) s.relay.pushUser(id, m.s("userId"), 9, g.s("id"), brief(u), null);
        }
    }

    void groupPush(Row g, String from, int flag, Object uservo) {
        for (Row m : members(g.s("id"))) s.relay.pushUser(from, m.s("userId"), flag, g.s("id"), uservo, null);
    }

    Row card(String g, String u) { return s.one("card", "groupId", g, "userId", u); }

    void groups() {
        on(G + "addGroup", r -> {
            Row owner = s.user(r.need("createdBy"));
            Set<String> all = new LinkedHashSet<>(ids(r.s("userId")));
            all.remove(owner.s("id"));
            for (String id : all) s.user(id);
            Row g = s.add("group", "groupName", r.need("groupName"), "groupHeaderImg", r.s("groupHeaderImg"), "createdBy", owner.s("id"),
                    "groupContext", "", "invateConfirm", 0, "cardType", 0, "cardLook", "");
            s.add("member", "groupId", g.s("id"), "userId", owner.s("id"), "isManager", 0);
            join(g, new ArrayList<>(all));
            return new Row().with("id", g.s("id"), "groupName", g.s("groupName"), "groupHeaderImg", g.s("groupHeaderImg"),
                    "createdBy", g.s("createdBy"), "groupContext", g.s("groupContext"));
        });
        on(G + "getGroup", r -> s.where("member", "userId", s.user(r.need("userId")).s("id")).stream()
                .map(m -> s.one("group", "id", m.s("groupId"))).filter(g -> g != null).map(this::groupView).collect(Collectors.toList()));
        on(G + "selGroup", r -> groupView(group(r.need("groupId"))));
        on(G + "getBathGroupUser", r -> {
            List<Row> l = new ArrayList<>();
            for (String gid : ids(r.need("groupIds"))) {
                Row g = s.one("group", "id", gid);
                if (g != null) l.add(new Row().with("id", gid, "groupUserVos", members(gid).stream().map(this::memberView).filter(v -> v != null).collect(Collectors.toList())));
            }
            return l;
        });
        on(G + "getGroupUser", r -> members(group(r.need("groupId")).s("id")).stream().map(this::memberView).filter(v -> v != null).collect(Collectors.toList()));
        on(G + "updGroup", r -> {
            Row g = group(r.need("groupId"));
            if (member(g.s("id"), r.me().s("id")) == null) throw new Err("4202", "您不在该群");
            if (r.s("name") != null) g.put("groupName", r.s("name"));
            if (r.s("groupName") != null) g.put("groupName", r.s("groupName"));
            if (r.s("groupContext") != null) g.put("groupContext", r.s("groupContext"));
            groupPush(g, r.me.s("id"), 10, new Row().with("id", g.s("id"), "groupName", g.s("groupName"), "groupContext", g.s("groupContext")));
            return null;
        });
        on(G + "updRemark", r -> {
            Row g = group(r.need("groupId")), m = member(g.s("id"), r.need("userId"));
            if (m == null) throw new Err("4202", "您不在该群");
            m.put("groupName", r.s("remark"));
            if (r.s("groupUserHeadImage") != null) m.put("groupHeadImage", r.s("groupUserHeadImage"));
            Row u = s.user(m.s("userId"));
            groupPush(g, u.s("id"), 11, new Row().with("id", u.s("id"), "userName", nick(m, u), "headerImgUrl",
                    m.s("groupHeadImage") != null ? m.s("groupHeadImage") : u.s("headerImgUrl")));
            return null;
        });
        on(G + "exitGroup", r -> {
            Row g = group(r.need("groupId"));
            String uid = r.need("userId");
            if (!g.s("createdBy").equals(uid)) throw new Err("4201", "只有群主可以解散群");
            for (Row m : members(g.s("id"))) s.relay.pushPublic(uid, m.s("userId"), 5, g.s("id"), uid);
            s.remove("member", m -> g.s("id").equals(m.s("groupId")));
            s.remove("group", x -> x == g);
            return null;
        });
        on(G + "outGroup", r -> {
            Row g = group(r.need("groupId"));
            List<String> out = ids(r.need("userId"));
            String actor = r.me != null ? r.me.s("id") : out.get(0);
            if (!(out.size() == 1 && out.get(0).equals(actor)) && !admin(g, actor)) throw new Err("4201", "您不是群主或管理员");
            for (String id : out) {
                if (member(g.s("id"), id) == null) throw new Err("4202", "该用户不在群内");
                if (g.s("createdBy").equals(id)) throw new Err("4201", "群主不能退出群");
            }
            for (String id : out) {
                for (Row m : members(g.s("id"))) s.relay.pushPublic(actor, m.s("userId"), 6, g.s("id"), id);
                s.remove("member", m -> g.s("id").equals(m.s("groupId")) && id.equals(m.s("userId")));
            }
            return null;
        });
        ApiServer.H invite = r -> {
            Row g = group(r.need("groupId"));
            Row me = r.me();
            if (member(g.s("id"), me.s("id")) == null) throw new Err("4202", "您不在该群");
            List<String> users = ids(r.s("userIds") != null ? r.s("userIds") : r.need("userId"));
            users.removeIf(id -> member(g.s("id"), id) != null);
            if (g.i("invateConfirm") == 1 && !admin(g, me.s("id"))) {
                List<Row> asks = new ArrayList<>();
                for (String id : users) asks.add(s.add("groupApply", "groupId", g.s("id"), "userId", s.user(id).s("id"), "inviter", me.s("id"), "status", 0, "type", 21));
                notifyAdmins(g, me, 21, asks);
                throw new Err("4210", "邀请成功，等待群管理确认");
            }
            join(g, users);
            return null;
        };
        on(G + "inviteGroup", invite);
        on(G + "invateGroupApple", invite);
        on(G + "addGroupApple", r -> {
            Row g = group(r.need("groupId")), me = r.me();
            if (member(g.s("id"), me.s("id")) != null) throw new Err("4206", "您已在该群");
            if (g.i("invateConfirm") == 1) {
                notifyAdmins(g, me, 22, Arrays.asList(s.add("groupApply", "groupId", g.s("id"), "userId", me.s("id"), "context", r.s("context"), "status", 0, "type", 22)));
                throw new Err("4210", "申请成功，等待群管理确认");
            }
            join(g, Arrays.asList(me.s("id")));
            return groupView(g);
        });
        on(G + "dealGroupApple", r -> {
            Row a = s.byId("groupApply", r.need("id"), "申请不存在");
            Row g = group(a.s("groupId"));
            needAdmin(g, r);
            if (a.i("status") != 0 || member(g.s("id"), a.s("userId")) != null) throw new Err("4205", "该申请已处理");
            a.put("status", r.i("type", 1));
            if (a.i("status") == 1) join(g, Arrays.asList(a.s("userId")));
            return null;
        });
        on(G + "addGroupManager", r -> setManager(r, 1, 18));
        on(G + "delGroupManager", r -> setManager(r, 0, 19));
        on(G + "transferGroup", r -> {
            Row g = group(r.need("groupId"));
            if (!g.s("createdBy").equals(r.me().s("id"))) throw new Err("4201", "只有群主可以转让");
            Row m = member(g.s("id"), r.need("userId"));
            if (m == null) throw new Err("4202", "该用户不在群内");
            g.put("createdBy", m.s("userId"));
            m.put("isManager", 0);
            groupPush(g, r.me.s("id"), 20, new Row().with("groupId", g.s("id"), "userId", m.s("userId")));
            return null;
        });
        on(G + "getGroupManager", r -> {
            Row g = group(r.need("groupId"));
            return members(g.s("id")).stream().filter(m -> m.i("isManager") == 1).map(m -> cardView(g, m)).collect(Collectors.toList());
        });
        on(G + "updateInvateType", r -> { Row g = group(r.need("groupId")); needAdmin(g, r); g.put("invateConfirm", r.i("type", 0)); return null; });
        on(G + "updateCardType", r -> {
            Row g = group(r.need("groupId"));
            needAdmin(g, r);
            g.with("cardType", r.i("type", 0), "cardLook", r.i("type", 0) == 2 ? r.s("look") : "");
            return null;
        });
        on(G + "getGroupTag", r -> s.find("tag", t -> t.i("isSystem") == 1 || (r.me != null && r.me.s("id").equals(t.s("userId")))));
        on(G + "addGroupTag", r -> {
            String name = r.need("tagName");
            if (!s.where("tag", "tagName", name).isEmpty()) throw new Err("4207", "标签已存在");
            return s.add("tag", "tagName", name, "isSystem", 0, "color", "#FF8A3F", "userId", r.me().s("id"));
        });
        on(G + "delGroupTag", r -> {
            Row t = s.byId("tag", r.need("id"), "标签不存在");
            if (t.i("isSystem") == 1 || !r.me().s("id").equals(t.s("userId"))) throw new Err("4201", "不能删除该标签");
            s.remove("tag", x -> x == t);
            return null;
        });
        on(G + "getGroupUserCard", r -> {
            Row g = group(r.need("groupId"));
            String me = r.me().s("id");
            boolean see = g.i("cardType") == 0 || admin(g, me) || (g.i("cardType") == 2 && ids(g.s("cardLook")).contains(me));
            List<Row> cards = see ? s.where("card", "groupId", g.s("id")) : new ArrayList<>();
            cards.removeIf(c -> member(g.s("id"), c.s("userId")) == null);
            List<Row> page = ApiServer.page(cards, r);
            if (page.isEmpty()) throw new Err("4204", "暂无名片");
            return new Row().with("data", page.stream().map(c -> cardView(g, c)).collect(Collectors.toList()));
        });
        ApiServer.H myCard = r -> {
            Row g = group(r.need("groupId"));
            Row c = card(g.s("id"), r.s("userId") != null ? r.s("userId") : r.me().s("id"));
            if (c == null) throw new Err("4203", "尚未填写名片");
            return cardView(g, c);
        };
        on(G + "getGroupUsCardDetail", myCard);
        on(G + "getGroupUserCardDetail", myCard);
        on(G + "saveGroupCard", r -> {
            Row g = group(r.need("groupId"));
            String uid = r.need("userId");
            if (member(g.s("id"), uid) == null) throw new Err("4202", "您不在该群");
            Row c = card(g.s("id"), uid);
            if (c == null) c = s.add("card", "groupId", g.s("id"), "userId", uid);
            for (String k : new String[]{"remark", "groupUserHeadImage", "groupArea", "groupTag", "groupPhone", "groupEmail", "isAllowAdd", "groupSign", "groupAppeal"})
                c.put(k, r.s(k));
            return cardView(g, c);
        });
        on(G + "getNotice", r -> {
            Row g = group(r.need("groupId"));
            return new Row().with("data", ApiServer.page(ApiServer.newestFirst(s.where("notice", "groupId", g.s("id"))), r).stream().map(n -> {
                Row u = s.userOrNull(n.s("userId"));
                return new Row().with("id", n.s("id"), "userName", u == null ? "" : u.s("userName"), "headerImgUrl", u == null ? "" : u.s("headerImgUrl"),
                        "createdDate", n.get("createdDate"), "context", n.s("context"), "fileUrl", n.s("fileUrl"));
            }).collect(Collectors.toList()));
        });
        on(G + "addNotice", r -> {
            Row g = group(r.need("groupId"));
            needAdmin(g, r);
            Row n = s.add("notice", "groupId", g.s("id"), "userId", r.me.s("id"), "context", r.s("context"), "fileUrl", r.s("fileUrl"));
            groupPush(g, r.me.s("id"), 17, new Row().with("id", n.s("id"), "context", n.s("context")));
            return new Row().with("id", n.s("id"));
        });
        on(G + "delNotice", r -> {
            Row n = s.byId("notice", r.need("id"), "公告不存在");
            needAdmin(group(n.s("groupId")), r);
            s.remove("notice", x -> x == n);
            return null;
        });
    }

    Object setManager(Req r, int on, int flag) {
        Row g = group(r.need("groupId"));
        if (!g.s("createdBy").equals(r.me().s("id"))) throw new Err("4201", "只有群主可以设置管理员");
        for (String id : ids(r.need("userId"))) {
            Row m = member(g.s("id"), id);
            if (m == null) throw new Err("4202", "该用户不在群内");
            m.put("isManager", on);
            groupPush(g, r.me.s("id"), flag, new Row().with("groupId", g.s("id"), "userId", id));
        }
        return null;
    }

    Row cardView(Row g, Row c) {
        Row u = s.userOrNull(c.s("userId")), m = member(g.s("id"), c.s("userId"));
        Row v = new Row().with("groupId", g.s("id"), "userId", c.s("userId"));
        for (String k : new String[]{"remark", "groupUserHeadImage", "groupArea", "groupTag", "groupPhone", "groupEmail", "isAllowAdd", "groupSign", "groupAppeal"})
            v.put(k, c.get(k));
        if (v.get("remark") == null && u != null && m != null) v.put("remark", nick(m, u));
        if (v.get("groupUserHeadImage") == null && u != null) v.put("groupUserHeadImage", m != null && m.s("groupHeadImage") != null ? m.s("groupHeadImage") : u.s("headerImgUrl"));
        return v;
    }

    /** A service message (flag 21 invite, 22 application) to the group's owner and managers. */
    void notifyAdmins(Row g, Row from, int flag, List<Row> asks) {
        List<Row> extra = new ArrayList<>();
        for (Row a : asks) {
            Row u = s.user(a.s("userId"));
            extra.add(new Row().with("id", a.s("id"), "groupId", g.s("id"), "groupName", g.s("groupName"), "userId", u.s("id"),
                    "userName", from.s("userName"), "headerImgUrl", from.s("headerImgUrl"), "isInvate", flag == 21 ? 1 : 0,
                    "invateName", u.s("userName"), "context", a.s("context"),
                    "createdDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Long.parseLong(a.s("createdDate"))))));
        }
        for (Row m : members(g.s("id"))) if (admin(g, m.s("userId")))
            s.relay.pushService(from.s("id"), m.s("userId"), flag, g.s("id"), brief(from), extra);
    }

    // ================================================================ circles and material

    /** Whether viewer may see post c: own posts, or a friend's non-private post neither side filtered. */
    boolean visible(Row c, String viewer) {
        String by = c.s("createdBy");
        if (by.equals(viewer)) return true;
        if (!friends(viewer, by) || c.i("lookType") == 1) return false;
        return s.one("filter", "userId", viewer, "operationId", by, "type", 0) == null
                && s.one("filter", "userId", by, "operationId", viewer, "type", 1) == null;
    }

    Row circleView(Row c, String viewer) {
        Row u = s.userOrNull(c.s("createdBy"));
        List<Row> likes = s.where("fabulous", "fabulousId", c.s("id"), "type", 0);
        Row v = new Row().with("circleId", c.s("id"), "id", c.s("id"), "context", c.s("context"), "address", c.s("address"),
                "coordinate", c.s("coordinate"), "createdBy", c.s("createdBy"), "createdDate", c.get("createdDate"), "userId", c.s("createdBy"),
                "userName", u == null ? "" : u.s("userName"), "headerImgUrl", u == null ? "" : u.s("headerImgUrl"), "fileUrl", c.s("fileUrl"),
                "voiceUrl", c.s("voiceUrl"), "orderFlag", c.i("orderFlag"), "lookType", c.i("lookType"),
                "isFabulous", likes.stream().anyMatch(l -> viewer.equals(l.s("createdBy"))) ? 1 : 0);
        v.put("fabulousList", likes.stream().map(this::likeView).collect(Collectors.toList()));
        v.put("evaluateList", s.where("evaluate", "operationId", c.s("id"), "type", 0).stream().map(this::evaluateView).collect(Collectors.toList()));
        return v;
    }

    Row likeView(Row l) { Row u = s.userOrNull(l.s("createdBy")); return new Row().with("createdBy", l.s("createdBy"), "userName", u == null ? "" : u.s("userName")); }

    Row evaluateView(Row e) {
        Row u = s.userOrNull(e.s("userId")), su = s.userOrNull(e.s("superUserId"));
        return new Row().with("id", e.s("id"), "userId", e.s("userId"), "userName", u == null ? "" : u.s("userName"),
                "superUserId", e.s("superUserId"), "superUserName", su == null ? null : su.s("userName"), "orderNum", e.i("orderNum"),
                "imageUrl", e.s("imageUrl"), "content", e.s("content"), "createdDate", e.get("createdDate"));
    }

    Row feed(Req r, String owner) {
        String me = s.user(r.need("userId")).s("id");
        List<Row> all = ApiServer.newestFirst(s.find("circle", c -> (owner == null || owner.equals(c.s("createdBy"))) && visible(c, me)));
        Row cover = s.userOrNull(owner == null ? me : owner);
        List<Row> recommend = owner != null || r.i("startNum", 0) > 0 ? new ArrayList<Row>()
                : ApiServer.newestFirst(s.find("circle", c -> c.i("lookType") == 0 && !c.s("createdBy").equals(me) && !friends(me, c.s("createdBy"))
                && s.one("filter", "userId", me, "operationId", c.s("createdBy"), "type", 0) == null
                && s.one("filter", "userId", c.s("createdBy"), "operationId", me, "type", 1) == null));
        return new Row().with("circleCover", cover == null ? null : cover.s("circleCover"),
                "recommendCircle", recommend.stream().limit(3).map(c -> circleView(c, me)).collect(Collectors.toList()),
                "circleList", new Row().with("totalPage", ApiServer.totalPage(all, r),
                        "data", ApiServer.page(all, r).stream().map(c -> circleView(c, me)).collect(Collectors.toList())));
    }

    Row circlePush(Row c, Row from, String type, Row evaluate) {
        Row p = new Row().with("type", type, "uservo", ApiServer.G.toJson(brief(from)),
                "circlevo", ApiServer.G.toJson(new Row().with("circleId", c.s("id"), "context", c.s("context"), "fileUrl", c.s("fileUrl"))));
        if (evaluate != null) p.put("evaluatevo", ApiServer.G.toJson(new Row().with("id", evaluate.s("id"), "content", evaluate.s("content"))));
        return p;
    }

    void circles() {
        on(U + "circle/insetCircle", r -> {
            Row u = s.user(r.need("createdBy"));
            if ((r.s("context") == null || r.s("context").trim().isEmpty()) && r.s("fileUrl") == null && r.s("voiceUrl") == null)
                throw new Err("4000", "内容不能为空");
            Row c = s.add("circle", "createdBy", u.s("id"), "orderFlag", r.i("orderFlag", 0), "fileUrl", r.s("fileUrl") == null ? "" : r.s("fileUrl"), "voiceUrl", r.s("voiceUrl"),
                    "context", r.s("context"), "address", r.s("address"), "coordinate", r.s("coordinate"), "ait", r.s("ait"),
                    "type", r.i("type", 0), "lookType", r.i("lookType", 0));
            for (String id : ids(r.s("ait"))) if (s.userOrNull(id) != null) s.relay.pushUser(u.s("id"), id, 13, null,
                    new Row().with("uservo", ApiServer.G.toJson(brief(u)), "circle", ApiServer.G.toJson(
                            new Row().with("circleId", c.s("id"), "context", c.s("context"), "fileUrl", c.s("fileUrl")))), null);
            return new Row().with("id", c.s("id"));
        });
        on(U + "circle/getCircle", r -> feed(r, null));
        on(U + "circle/getCircleByUser", r -> feed(r, s.user(r.need("createdBy")).s("id")));
        on(U + "circle/getCircleById", r -> {
            Row c = s.byId("circle", r.need("id"), "该条动态已删除");
            String viewer = r.me != null ? r.me.s("id") : c.s("createdBy");
            if (!visible(c, viewer)) throw new Err("4001", "该条动态已删除");
            return circleView(c, viewer);
        });
        on(U + "circle/deleteCircle", r -> {
            Row c = s.byId("circle", r.need("id"), "该条动态已删除");
            if (r.me != null && !r.me.s("id").equals(c.s("createdBy"))) throw new Err("4201", "只能删除自己的动态");
            s.remove("circle", x -> x == c);
            s.remove("evaluate", e -> c.s("id").equals(e.s("operationId")) && e.i("type") == 0);
            s.remove("fabulous", f -> c.s("id").equals(f.s("fabulousId")) && f.i("type") == 0);
            return null;
        });
        on(U + "fabulous/insertFabulous", r -> {
            Row u = s.user(r.need("createdBy"));
            String id = r.need("fabulousId");
            int type = r.i("type", 0);
            Row target = type == 0 ? s.byId("circle", id, "该条动态已删除") : s.byId("material", id, "素材不存在");
            Row like = s.one("fabulous", "fabulousId", id, "type", type, "createdBy", u.s("id"));
            if (like != null) s.remove("fabulous", x -> x == like);
            else {
                s.add("fabulous", "fabulousId", id, "type", type, "createdBy", u.s("id"));
                if (type == 0 && !target.s("createdBy").equals(u.s("id")))
                    s.relay.pushUser(u.s("id"), target.s("createdBy"), 12, null, circlePush(target, u, "0", null), null);
            }
            return new Row().with("createdBy", u.s("id"), "userName", u.s("userName"));
        });
        on(U + "evaluate/insertEvaluate", r -> {
            Row u = s.user(r.need("userId"));
            Row c = s.byId("circle", r.need("operationId"), "该条动态已删除");
            String content = r.need("content");
            String sup = r.s("superUserId") == null || r.s("superUserId").isEmpty() ? null : s.user(r.s("superUserId")).s("id");
            int order = r.s("orderNum") != null ? r.i("orderNum", 0)
                    : s.where("evaluate", "operationId", c.s("id"), "type", 0).stream().mapToInt(e -> e.i("orderNum")).max().orElse(0) + 1;
            Row e = s.add("evaluate", "operationId", c.s("id"), "type", r.i("type", 0), "userId", u.s("id"), "superUserId", sup,
                    "content", content, "imageUrl", r.s("imageUrl"), "orderNum", order);
            Set<String> tell = new LinkedHashSet<>(Arrays.asList(c.s("createdBy"), sup));
            tell.remove(u.s("id"));
            for (String to : tell) if (to != null) s.relay.pushUser(u.s("id"), to, 12, null, circlePush(c, u, "1", e), null);
            return evaluateView(e);
        });
        on(U + "evaluate/deleteEvaluate", r -> {
            Row e = s.byId("evaluate", r.need("id"), "评论不存在");
            if (r.me != null && !r.me.s("id").equals(e.s("userId"))) throw new Err("4201", "只能删除自己的评论");
            s.remove("evaluate", x -> x == e);
            return null;
        });
        on(U + "circle/insetCircleCover", r -> { s.user(r.need("userId")).put("circleCover", r.need("imgUrl")); return null; });
        on(U + "circle/insetCircleFilter", r -> {
            String me = r.me().s("id");
            int type = r.i("type", 0);
            for (String id : ids(r.need("operationIds")))
                if (s.one("filter", "userId", me, "operationId", id, "type", type) == null) s.add("filter", "userId", me, "operationId", s.user(id).s("id"), "type", type);
            return null;
        });
        on(U + "circle/deleteCircleFilter", r -> {
            String me = r.me().s("id"), type = String.valueOf(r.i("type", 0));
            List<String> l = ids(r.need("operationIds"));
            s.remove("filter", f -> me.equals(f.s("userId")) && type.equals(f.s("type")) && l.contains(f.s("operationId")));
            return null;
        });
        on(U + "circle/selectCircleFilter", r -> s.where("filter", "userId", r.me().s("id"), "type", r.i("type", 0)).stream()
                .map(f -> new Row().with("operationId", f.s("operationId"))).collect(Collectors.toList()));

        on(U + "material/addMaterial", r -> {
            Row u = s.user(r.need("createdBy"));
            String src = r.need("source");
            boolean bad = BLOCKED.stream().anyMatch(src::contains);
            Row m = s.add("material", "type", r.i("type", 0), "isSystem", r.i("isSystem", 1), "source", src, "createdBy", u.s("id"),
                    "status", bad ? 2 : 0, "remark", bad ? "内容包含违规词" : "", "shareNum", 0);
            return m.s("id");
        });
        on(U + "material/getMaterial", r -> {
            String me = s.user(r.need("userId")).s("id");
            List<Row> all = ApiServer.newestFirst(s.find("material", m -> m.i("status") == 1 && m.s("type").equals(String.valueOf(r.i("type", 0)))));
            return new Row().with("totalPage", ApiServer.totalPage(all, r), "data", ApiServer.page(all, r).stream().map(m -> materialView(m, me)).collect(Collectors.toList()));
        });
        on(U + "material/getPersonMaterial", r -> {
            String me = s.user(r.need("userId")).s("id");
            List<Row> all = ApiServer.newestFirst(s.where("material", "createdBy", me, "type", r.i("type", 0)));
            return new Row().with("totalPage", ApiServer.totalPage(all, r), "data", ApiServer.page(all, r).stream().map(m -> materialView(m, me)).collect(Collectors.toList()));
        });
        on(U + "material/delMaterial", r -> {
            Row m = s.byId("material", r.need("id"), "素材不存在");
            if (r.me != null && !r.me.s("id").equals(m.s("createdBy"))) throw new Err("4201", "只能删除自己的素材");
            s.remove("material", x -> x == m);
            return null;
        });
        on(U + "material/addShareNum", r -> {
            Row m = s.byId("material", r.need("id"), "素材不存在");
            m.put("shareNum", m.i("shareNum") + 1);
            return null;
        });
    }

    static final List<String> BLOCKED = Arrays.asList("赌博", "色情", "毒品");

    Row materialView(Row m, String viewer) {
        Row u = s.userOrNull(m.s("createdBy"));
        List<Row> likes = s.where("fabulous", "fabulousId", m.s("id"), "type", 2);
        return new Row().with("id", m.s("id"), "type", m.i("type"), "createdBy", m.i("isSystem") == 1 && u == null ? null : m.s("createdBy"),
                "headerImgUrl", u == null ? "" : u.s("headerImgUrl"), "userName", u == null ? "" : u.s("userName"), "source", m.s("source"),
                "status", m.i("status"), "remark", m.s("remark"), "shareNum", m.i("shareNum"), "fabulousNum", likes.size(),
                "isFabulous", likes.stream().anyMatch(l -> viewer.equals(l.s("createdBy"))) ? 1 : 0, "createdDate", m.get("createdDate"));
    }

    // ================================================================ feedback, complaints, payments

    void misc() {
        on("sso/webRequest/feeback/insert", r -> s.add("feedback", "userId", s.user(r.need("userId")).s("id"), "context", r.need("context"), "imgs", r.s("imgs")).s("id"));
        on(UU + "complaint", r -> s.add("complaint", "userId", s.user(r.need("userId")).s("id"), "complaintId", r.need("complaintId"),
                "type", r.i("type", 0), "complaintType", r.s("complaintType"), "content", r.s("content"), "complaintImgUrl", r.s("complaintImgUrl")).s("id"));
        // Payments: an order is made here and paid only through the billing stand-in, which answers unpaid.
        on("pay/appRequest/pay/alipayPackge", r -> {
            Row u = s.user(r.need("userId"));
            double amount = Double.parseDouble(r.need("amount"));
            if (amount <= 0) throw new Err("5002", "金额不正确");
            Row o = s.add("order", "userId", u.s("id"), "amount", amount, "orderTitle", r.s("orderTitle"), "paid", false,
                    "outOrderNo", "O" + ApiServer.randomToken());
            return "out_order_no=" + o.s("outOrderNo") + "&amount=" + amount + "&order_title=" + r.s("orderTitle") + "&pay_timeout=" + r.s("payTimeout");
        });
        on("pay/insertRedPacket", r -> {
            Row u = s.user(r.need("operationId"));
            Row o = s.one("order", "outOrderNo", r.need("outOrderNo"), "userId", u.s("id"));
            if (o == null || !Boolean.TRUE.equals(o.get("paid"))) throw new Err("5001", "订单未支付");
            int n = Math.max(1, r.i("number", 1));
            return s.add("packet", "operationId", u.s("id"), "money", r.need("money"), "number", n, "orderFlag", r.i("orderFlag", 0),
                    "remark", r.s("remark"), "outOrderNo", o.s("outOrderNo"), "status", 0).s("id");
        });
        on("pay/appRequest/pay/transferAccounts", r -> {
            Row from = s.user(r.need("fromUserId")), to = s.user(r.need("toUserId"));
            Row o = s.one("order", "tradeNo", r.need("tradeNo"));
            if (o == null || !Boolean.TRUE.equals(o.get("paid"))) throw new Err("5001", "订单未支付");
            // a transfer is a packet of one (orderFlag 4, 5 from a secret chat) that the payee has at once
            Row p = s.add("packet", "operationId", from.s("id"), "money", r.need("amount"), "number", 1, "orderFlag", r.i("type", 1) == 2 ? 5 : 4,
                    "remark", r.s("remark"), "tradeNo", o.s("tradeNo"), "status", 0);
            grab(p, to, r.need("amount"));
            return p.s("id");
        });
        on("pay/getRedPacket", r -> {
            Row p = s.byId("packet", r.need("packetId"), "红包不存在"), from = s.userOrNull(p.s("operationId"));
            Row me = s.user(r.need("userId"));
            List<Row> grabs = s.where("grab", "packetId", p.s("id"));
            Row mine = s.one("grab", "packetId", p.s("id"), "userId", me.s("id"));
            boolean overdue = System.currentTimeMillis() - Long.parseLong(p.s("createdDate")) > 24 * 3600_000L;
            // as the chat screens read it: 1 taken by this request, 2 taken before, 3 all taken, 4 overdue, 0 the sender's untaken packet
            int status = mine != null ? 2 : grabs.size() >= p.i("number") ? 3 : overdue ? 4 : me.s("id").equals(p.s("operationId")) ? 0 : 1;
            if (status == 1) grabs.add(mine = grab(p, me, share(p, grabs)));
            return new Row().with("status", status, "money", mine == null ? null : mine.s("money"), "redPacketVO", new Row().with("id", p.s("id"),
                            "remark", p.s("remark"), "operationId", p.s("operationId"), "createdDate", p.get("createdDate"),
                            "money", p.s("money"), "number", p.i("number"), "operationName", from == null ? "" : from.s("userName"),
                            "operationHeaderImg", from == null ? "" : from.s("headerImgUrl"), "redPacketGetList", grabs));
        });
        on("pay/getFromPacketList", r -> packetList(r, s.where("grab", "userId", s.user(r.need("createdBy")).s("id"))));
        on("pay/getToPacketList", r -> packetList(r, s.where("packet", "operationId", s.user(r.need("operationId")).s("id"))));
    }

    /** The next share of packet p: what is left split evenly, down to the cent; the last taker gets the rest. */
    static String share(Row p, List<Row> grabs) {
        BigDecimal left = new BigDecimal(p.s("money"));
        for (Row g : grabs) left = left.subtract(new BigDecimal(g.s("money")));
        int n = p.i("number") - grabs.size();
        return (n <= 1 ? left : left.divide(BigDecimal.valueOf(n), 2, RoundingMode.DOWN)).toPlainString();
    }

    /** User u takes money from packet p; the packet's status turns 1 when its last share is taken. */
    Row grab(Row p, Row u, String money) {
        if (s.where("grab", "packetId", p.s("id")).size() + 1 >= p.i("number")) p.put("status", 1);
        return s.add("grab", "packetId", p.s("id"), "userId", u.s("id"), "createdBy", u.s("id"), "userName", u.s("userName"),
                "headerImg", u.s("headerImgUrl"), "money", money);
    }

    /** Received (grab rows) or sent (packet rows) records, each with its packet's kind, sender and state. */
    Row packetList(Req r, List<Row> l) {
        double sum = l.stream().mapToDouble(p -> Double.parseDouble(p.s("money"))).sum();
        return new Row().with("sumMoney", String.format("%.2f", sum), "sumNumber", l.size(), "redPackList", ApiServer.page(ApiServer.newestFirst(l), r).stream()
                .map(g -> {
                    Row p = g.s("packetId") == null ? g : s.one("packet", "id", g.s("packetId")), from = s.userOrNull(p.s("operationId"));
                    return new Row().with("id", g.s("id"), "orderFlag", p.i("orderFlag"), "createdDate", g.get("createdDate"), "money", g.s("money"),
                            "userName", from == null ? "" : from.s("userName"), "headerImg", from == null ? "" : from.s("headerImgUrl"),
                            "statusName", p.i("status") == 0 ? "未领完" : "已领完");
                }).collect(Collectors.toList()));
    }
}
