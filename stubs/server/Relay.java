/*
 * Part of the stand-in for the app's servers (see ApiServer): the IM service's relay. It checks the
 * IM token the API server hands out at login, keeps each user's inbox, passes private and group
 * messages between users (group members come from the API server's state) and delivers the
 * system messages the API server sends (friend requests, group changes, circle and comment news).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.ApiServer.Row;

class Relay {
    static final String SERVICE_ID = "10086";
    /** "My computer": the sender's own computer client, which takes its messages (there is none to keep them for here). */
    static final String PC_ID = "10085";
    final ApiServer s;
    final Map<String, List<Row>> inbox = new ConcurrentHashMap<>();

    Relay(ApiServer s) { this.s = s; }

    /** The user an IM token belongs to, or null. */
    Row userByImToken(String token) {
        Row u = token == null ? null : s.one("user", "token", token.trim());
        return u == null || u.i("status") == 1 ? null : u;
    }

    List<Row> box(String userId) { return inbox.computeIfAbsent(userId, k -> new ArrayList<>()); }

    /** Queues a message in the wire form the IM stand-in reads and wakes the recipient's poll. */
    void deliver(String to, String type, String target, String sender, String objectName, JsonElement content, String uid, long sentTime) {
        Row m = new Row().with("uid", uid, "objectName", objectName, "content", content, "sender", sender, "target", target,
                "conversationType", type, "sentTime", sentTime);
        List<Row> box = box(to);
        synchronized (box) { box.add(m); box.notifyAll(); }
    }

    /** Relays a user's message: PRIVATE to its target unless the target blacklisted the sender, GROUP to the other members. */
    String send(Row from, JsonObject wire) {
        String me = from.s("id"), target = str(wire, "target"), type = str(wire, "conversationType"), objectName = str(wire, "objectName");
        if (target == null || objectName == null) return "BAD_MESSAGE";
        String uid = str(wire, "uid") != null ? str(wire, "uid") : ApiServer.randomToken();
        long time = wire.has("sentTime") && wire.get("sentTime").getAsLong() > 0 ? wire.get("sentTime").getAsLong() : System.currentTimeMillis();
        JsonElement content = wire.has("content") ? wire.get("content") : new JsonObject();
        if ("GROUP".equals(type)) {
            if (s.one("member", "groupId", target, "userId", me) == null) return "NOT_IN_GROUP";
            for (Row m : s.where("member", "groupId", target)) if (!me.equals(m.s("userId"))) deliver(m.s("userId"), type, target, me, objectName, content, uid, time);
        } else if (!PC_ID.equals(target)) {
            if (s.userOrNull(target) == null) return "UNKNOWN_USER";
            if (s.one("black", "userId", target, "blackId", me) != null) return "REJECTED_BY_BLACKLIST";
            deliver(target, type == null ? "PRIVATE" : type, target, me, objectName, content, uid, time);
        }
        return null;
    }

    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    /** Takes the user's waiting messages, holding up to waitMs while there are none. */
    List<Row> take(String userId, long waitMs) throws InterruptedException {
        List<Row> box = box(userId);
        long end = System.currentTimeMillis() + waitMs;
        synchronized (box) {
            for (long left = waitMs; box.isEmpty() && left > 0; left = end - System.currentTimeMillis()) box.wait(left);
            List<Row> out = new ArrayList<>(box);
            box.clear();
            return out;
        }
    }

    /** Answers the IM stand-in's requests (stubs/io/rong/PROTOCOL.md): connect, send, poll, blacklist. */
    boolean handle(ApiServer.Req r, HttpExchange ex) throws IOException, InterruptedException {
        String path = "/" + r.path;
        int at = path.lastIndexOf("/im/");
        String op = at < 0 ? "" : path.substring(at + 4);
        if (!Arrays.asList("connect", "send", "poll", "blacklist").contains(op)) return false;
        Row u;
        synchronized (s) { u = userByImToken(r.p.get("token")); }
        Map<String, Object> out = new LinkedHashMap<>();
        int status = 200;
        if (u == null) { status = 401; out.put("error", "TOKEN_INCORRECT"); }
        else if (op.equals("connect")) out.put("userId", u.s("id"));
        else if (op.equals("send")) {
            String error;
            synchronized (s) { error = r.json == null ? "BAD_MESSAGE" : send(u, r.json); }
            if (error != null) { status = error.equals("BAD_MESSAGE") ? 400 : 403; out.put("error", error); }
        } else if (op.equals("poll")) {
            out.put("messages", take(u.s("id"), Math.min(60, Math.max(0, r.i("wait", 0))) * 1000L));
        } else {
            synchronized (s) { out.put("inBlacklist", s.one("black", "userId", u.s("id"), "blackId", r.need("userId")) != null); }
        }
        ApiServer.send(ex, status, "application/json;charset=utf-8", ApiServer.G.toJson(out).getBytes(StandardCharsets.UTF_8));
        return true;
    }

    void system(String from, String to, String objectName, Row content) {
        if (s.userOrNull(to) != null) deliver(to, "SYSTEM", to, from, objectName, ApiServer.G.toJsonTree(content), ApiServer.randomToken(), System.currentTimeMillis());
    }

    /** A text message in a private chat, as if the sender had written it (the IM service's own notices). */
    void pushText(String from, String to, String text, Object extra) {
        JsonObject c = new JsonObject();
        c.addProperty("content", text);
        if (extra != null) c.addProperty("extra", ApiServer.G.toJson(extra));
        if (s.userOrNull(to) != null) deliver(to, "PRIVATE", to, from, "RC:TxtMsg", c, ApiServer.randomToken(), System.currentTimeMillis());
    }

    void pushAddFriend(String from, String to, int flag, int status, Row extra, Row uservo) {
        system(from, to, "app:addFriend", new Row().with("flag", flag, "status", status, "extra", ApiServer.G.toJson(extra), "uservo", ApiServer.G.toJson(uservo)));
    }

    void pushPublic(String from, String to, int flag, String groupId, String userId) {
        system(from, to, "app:CustomPublicMsgModel", new Row().with("flag", flag, "groupId", groupId, "userId", userId));
    }

    void pushUser(String from, String to, int flag, String groupId, Object uservo, Object extra) {
        system(from, to, "app:CustomUserMsgModel", new Row().with("flag", flag, "groupId", groupId,
                "uservo", uservo == null ? null : ApiServer.G.toJson(uservo), "extra", extra == null ? null : ApiServer.G.toJson(extra)));
    }

    /** A service notice, filed in the system conversation (id 10086) that ServiceChatActivity shows. */
    void pushService(String from, String to, int flag, String groupId, Object uservo, Object extra) {
        system(SERVICE_ID, to, "app:systemModel", new Row().with("flag", flag, "type", flag, "status", 0, "groupId", groupId, "userId", from,
                "uservo", ApiServer.G.toJson(uservo), "extra", ApiServer.G.toJson(extra)));
    }
}
