/*
 * Part of the stand-in for the app's servers (see ApiServer): the IM service's relay. It checks the
 * IM token the API server hands out at login, keeps each user's inbox, passes private and group
 * messages between users (group members come from the API server's state) and delivers the
 * system messages the API server sends (friend requests, group changes, circle and comment news).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import server.ApiServer.Err;
import server.ApiServer.Row;

class Relay {
    final ApiServer s;
    final AtomicLong seq = new AtomicLong();
    final Map<String, List<Row>> inbox = new ConcurrentHashMap<>();

    Relay(ApiServer s) { this.s = s; }

    void start() { }
    void stop() { }
    int port() { return s.port(); }

    /** The user an IM token belongs to. */
    Row userByImToken(String token) {
        Row u = token == null ? null : s.one("user", "token", token.trim());
        if (u == null || u.i("status") == 1) throw new Err("401", "token incorrect");
        return u;
    }

    List<Row> box(String userId) { return inbox.computeIfAbsent(userId, k -> new ArrayList<>()); }

    /** Puts a message into a user's inbox and wakes whoever waits on it. */
    Row deliver(String to, String type, String targetId, String senderId, String objectName, JsonElement content, String uid) {
        Row m = new Row().with("messageId", seq.incrementAndGet(), "uid", uid, "conversationType", type, "targetId", targetId,
                "senderUserId", senderId, "objectName", objectName, "content", content, "sentTime", System.currentTimeMillis());
        List<Row> box = box(to);
        synchronized (box) { box.add(m); box.notifyAll(); }
        return m;
    }

    /** Sends a user's message: PRIVATE to one user (unless blacklisted by them), GROUP to every other member. */
    String send(Row from, String type, String targetId, String objectName, JsonElement content) {
        String uid = ApiServer.randomToken(), me = from.s("id");
        if ("GROUP".equals(type)) {
            if (s.one("member", "groupId", targetId, "userId", me) == null) throw new Err("22406", "not in group");
            for (Row m : s.where("member", "groupId", targetId)) if (!me.equals(m.s("userId"))) deliver(m.s("userId"), type, targetId, me, objectName, content, uid);
        } else {
            s.user(targetId);
            if (s.one("black", "userId", targetId, "blackId", me) != null) throw new Err("405", "rejected by blacklist");
            deliver(targetId, type, me, me, objectName, content, uid);
        }
        return uid;
    }

    /** Messages after the given id, waiting up to waitMs for one to arrive. */
    List<Row> poll(String userId, long after, long waitMs) throws InterruptedException {
        List<Row> box = box(userId), out = new ArrayList<>();
        long end = System.currentTimeMillis() + waitMs;
        synchronized (box) {
            while (true) {
                for (Row m : box) if (Long.parseLong(m.s("messageId")) > after) out.add(m);
                long left = end - System.currentTimeMillis();
                if (!out.isEmpty() || left <= 0) return out;
                box.wait(left);
            }
        }
    }

    void system(String from, String to, String objectName, Row content) {
        if (s.userOrNull(to) != null) deliver(to, "SYSTEM", from, from, objectName, ApiServer.G.toJsonTree(content), ApiServer.randomToken());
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

    void pushService(String from, String to, int flag, String groupId, Object uservo, Object extra) {
        system(from, to, "app:systemModel", new Row().with("flag", flag, "type", flag, "status", 0, "groupId", groupId, "userId", from,
                "uservo", ApiServer.G.toJson(uservo), "extra", ApiServer.G.toJson(extra)));
    }

    /** The relay's HTTP endpoints, beside the API routes. */
    void install() {
        s.routes.put("im/connect", r -> new Row().with("userId", userByImToken(r.need("token")).s("id")));
        s.routes.put("im/send", r -> {
            JsonObject c = r.json != null && r.json.has("content") && r.json.get("content").isJsonObject() ? r.json.getAsJsonObject("content")
                    : ApiServer.G.fromJson(r.need("content"), JsonObject.class);
            return new Row().with("uid", send(userByImToken(r.need("token")), r.need("conversationType").toUpperCase(), r.need("targetId"), r.need("objectName"), c));
        });
        s.routes.put("im/poll", poll);
    }

    /** Long poll: runs outside the server's lock so that it may wait. */
    final ApiServer.H poll = r -> {
            Row u = userByImToken(r.need("token"));
            long after = Long.parseLong(r.s("after") == null ? "0" : r.s("after"));
            return poll(u.s("id"), after, Math.min(30_000, r.i("wait", 0)));
    };
}
