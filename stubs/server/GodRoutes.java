/*
 * Part of the stand-in for the app's API server (see ApiServer): the "god comment" endpoints - posts,
 * comments and replies, likes and dislikes, forwards, follows, rankings and search.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import server.ApiServer.Err;
import server.ApiServer.Req;
import server.ApiServer.Row;

class GodRoutes {
    static final String UU = "user/appRequest/user/", GOD = "user/appRequest/god/";
    static final int INLINE = 3;
    final ApiServer s;

    GodRoutes(ApiServer s) { this.s = s; }

    void on(String path, ApiServer.H h) { s.routes.put(path, h); }

    static void install(ApiServer s) { new GodRoutes(s).routes(); }

    String me(Req r) { return r.me != null ? r.me.s("id") : s.user(r.need("userId")).s("id"); }

    Row post(String id) {
        Row p = id == null ? null : s.one("god", "id", id.trim());
        if (p == null || p.i("deleted") == 1) throw new Err("3002", "该条动态已删除");
        return p;
    }

    List<Row> posts() { return ApiServer.newestFirst(s.find("god", p -> p.i("deleted") == 0)); }

    /** Likes (type 0) or dislikes (type 1) on a post (flag 0) or a comment (flag 1). */
    List<Row> votes(String id, int flag, int type) { return s.where("godVote", "fabulousId", id, "flag", flag, "type", type); }

    int mine(String id, int flag, int type, String me) { return votes(id, flag, type).stream().anyMatch(v -> me.equals(v.s("userId"))) ? 1 : 0; }

    List<Row> comments(String postId) { return s.find("godEval", e -> postId.equals(e.s("operationId")) && e.i("deleted") == 0 && e.s("evaluateId") == null); }

    List<Row> replies(String evalId) { return s.find("godEval", e -> evalId.equals(e.s("evaluateId")) && e.i("deleted") == 0); }

    Row postView(Row p, String me) {
        Row u = s.userOrNull(p.s("createdBy"));
        List<Row> hot = hot(comments(p.s("id")));
        return new Row().with("id", p.s("id"), "context", p.s("context"), "fileUrl", p.s("fileUrl"), "orderFlag", p.i("orderFlag"),
                "createdBy", p.s("createdBy"), "createdDate", p.get("createdDate"), "godCommentName", u == null ? "" : u.s("godCommentName"),
                "godCommentImgUrl", u == null ? "" : u.s("godCommentImgUrl"), "isSmilingFace", mine(p.s("id"), 0, 0, me),
                "smilingFaceSize", votes(p.s("id"), 0, 0).size(), "isCryingFace", mine(p.s("id"), 0, 1, me), "cryingFaceSize", votes(p.s("id"), 0, 1).size(),
                "evaluateSize", s.find("godEval", e -> p.s("id").equals(e.s("operationId")) && e.i("deleted") == 0).size(),
                "forwardSize", s.where("forward", "forwardId", p.s("id")).size(), "isAttention", following(me, p.s("createdBy")) ? 1 : 0,
                "evaluateList", hot.subList(0, Math.min(3, hot.size())).stream().map(e -> evalView(e, me)).collect(Collectors.toList()));
    }

    List<Row> hot(List<Row> l) {
        l.sort(Comparator.comparingInt((Row e) -> votes(e.s("id"), 1, 0).size()).reversed().thenComparing(e -> -Long.parseLong(e.s("createdDate"))));
        return l;
    }

    Row evalView(Row e, String me) {
        Row u = s.userOrNull(e.s("userId")), su = s.userOrNull(e.s("superUserId"));
        List<Row> rs = replies(e.s("id"));
        return new Row().with("id", e.s("id"), "userId", e.s("userId"), "content", e.s("content"), "operationId", e.s("operationId"),
                "godCommentName", u == null ? "" : u.s("godCommentName"), "godCommentImgUrl", u == null ? "" : u.s("godCommentImgUrl"),
                "createdDate", e.get("createdDate"), "isSmilingFace", mine(e.s("id"), 1, 0, me), "smilingFaceSize", votes(e.s("id"), 1, 0).size(),
                "isCryingFace", mine(e.s("id"), 1, 1, me), "cryingFaceSize", votes(e.s("id"), 1, 1).size(), "totalRow", rs.size(),
                "orderNum", e.s("orderNum"), "superUserId", e.s("superUserId"), "superUserName", su == null ? null : su.s("godCommentName"),
                "evaluateList", ApiServer.newestFirst(rs).stream().limit(INLINE).map(x -> evalView(x, me)).collect(Collectors.toList()));
    }

    boolean following(String me, String who) { return s.one("attention", "userId", me, "attentionId", who) != null; }

    int likesOf(String userId) { return s.find("god", p -> userId.equals(p.s("createdBy")) && p.i("deleted") == 0).stream().mapToInt(p -> votes(p.s("id"), 0, 0).size()).sum(); }

    List<String> gods() { return s.find("user", u -> u.i("status") == 0 && u.s("godCommentName") != null).stream().map(u -> u.s("id")).collect(Collectors.toList()); }

    Row pageData(String id, String me, int order) {
        Row u = s.user(id);
        return new Row().with("attentionId", id, "godCommentName", u.s("godCommentName"), "godCommentImgUrl", u.s("godCommentImgUrl"),
                "listSize", s.where("attention", "attentionId", id).size(), "isAttention", following(me, id) ? 1 : 0, "orderNum", order);
    }

    Row detail(String id, String me) {
        Row u = s.user(id);
        int likes = likesOf(id);
        return new Row().with("godUser", new Row().with("id", id, "godCommentName", u.s("godCommentName"), "godCommentImgUrl", u.s("godCommentImgUrl"),
                "level", 1 + likes / 10), "fabulousCount", likes, "attentionUs", s.where("attention", "attentionId", id).size(),
                "godCommentSize", s.find("god", p -> id.equals(p.s("createdBy")) && p.i("deleted") == 0).size(),
                "attetnionOp", s.where("attention", "userId", id).size(), "isAttention", following(me, id) ? 1 : 0);
    }

    Row list(Req r, List<Row> l, String me) {
        return new Row().with("data", ApiServer.page(l, r).stream().map(p -> postView(p, me)).collect(Collectors.toList()));
    }

    /** A god-message push (flag 16) to the author of what was liked or answered. */
    void notify(String from, String to, int cate, Row data, Row fabulous, Row evaluate) {
        if (to == null || to.equals(from)) return;
        Row u = s.user(from);
        s.relay.pushUser(from, to, 16, null, new Row().with("id", from, "godCommentName", u.s("godCommentName"), "godCommentImgUrl", u.s("godCommentImgUrl")),
                new Row().with("type", cate, "data", data, "godFabulous", fabulous, "godEvaluate", evaluate));
    }

    /** The first id-like field of a JSON body whose names the app doesn't fix. */
    static String anyId(Req r, String... names) {
        for (String n : names) if (r.s(n) != null) return r.s(n);
        if (r.json != null) for (Map.Entry<String, com.google.gson.JsonElement> e : r.json.entrySet())
            if (e.getKey().toLowerCase().endsWith("id") && !e.getKey().equalsIgnoreCase("userId") && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
        throw new Err("4000", "缺少参数 id");
    }

    Row ranking(Req r, ToIntFunction<Row> score) {
        String me = me(r);
        List<Row> all = posts();
        all.removeIf(p -> score.applyAsInt(p) == 0);
        all.sort(Comparator.comparingInt(score).reversed());
        if (all.size() > 100) all = new ArrayList<>(all.subList(0, 100));
        List<Row> us = all.stream().filter(p -> me.equals(p.s("createdBy"))).map(p -> postView(p, me)).collect(Collectors.toList());
        return new Row().with("page", new Row().with("startNum", (Math.max(1, r.i("pageNum", 1)) - 1) * r.i("pageSize", 20), "pageSize", r.i("pageSize", 20),
                "data", ApiServer.page(all, r).stream().map(p -> postView(p, me)).collect(Collectors.toList())), "us", us);
    }

    void routes() {
        on(UU + "insertGodComment", r -> {
            Row u = s.user(r.need("createdBy"));
            if ((r.s("context") == null || r.s("context").isEmpty()) && (r.s("fileUrl") == null || r.s("fileUrl").length() < 3)) throw new Err("4000", "请输入发布的内容");
            Row p = s.add("god", "createdBy", u.s("id"), "context", r.s("context"), "fileUrl", r.s("fileUrl"), "orderFlag", r.i("orderFlag", 0), "deleted", 0);
            return new Row().with("id", p.s("id"));
        });
        on(UU + "getGodComment", r -> { String me = me(r); return posts().stream().limit(20).map(p -> postView(p, me)).collect(Collectors.toList()); });
        on(UU + "getGodVideo", r -> { String me = me(r); return posts().stream().filter(p -> p.i("orderFlag") == 1).map(p -> postView(p, me)).collect(Collectors.toList()); });
        on(UU + "selectGodCommentById", r -> postView(post(r.need("id")), r.me != null ? r.me.s("id") : ""));
        on(UU + "findGodCommentByUserId", r -> {
            String me = me(r);
            List<Row> mine = r.i("type", 0) == 0 ? s.find("god", p -> me.equals(p.s("createdBy")) && p.i("deleted") == 0) : participated(me);
            return new Row().with("fabulousCount", String.valueOf(likesOf(me)), "godCommentSize", String.valueOf(mine.size()),
                    "godCommentList", ApiServer.page(ApiServer.newestFirst(mine), r).stream().map(p -> postView(p, me)).collect(Collectors.toList()));
        });
        on(UU + "insertGodFabulous", r -> {
            String me = me(r), id = r.need("fabulousId");
            int type = r.i("type", 0), flag = r.i("flag", 0);
            Row target = flag == 0 ? post(id) : s.byId("godEval", id, "该评论已删除");
            Row had = s.one("godVote", "fabulousId", id, "flag", flag, "type", type, "userId", me);
            s.remove("godVote", v -> id.equals(v.s("fabulousId")) && v.i("flag") == flag && me.equals(v.s("userId")));
            Row data = new Row().with("type", type);
            if (had != null) return new Reply(type == 0 ? "已取消点赞" : "已取消踩", data);
            s.add("godVote", "fabulousId", id, "flag", flag, "type", type, "userId", me);
            notify(me, flag == 0 ? target.s("createdBy") : target.s("userId"), flag, new Row().with("id", target.s("id"), "operationId", target.s("operationId"),
                    "context", target.s("context"), "content", target.s("content"), "fileUrl", target.s("fileUrl")), data, null);
            return new Reply(type == 0 ? "点赞成功" : "踩成功", data);
        });
        on(UU + "insertForward", r -> {
            Row p = post(r.need("forwardId"));
            String me = me(r);
            s.add("forward", "forwardId", p.s("id"), "userId", me);
            return new Row().with("forwardId", p.s("id"), "userId", me);
        });
        on(UU + "insertGodEvaluate", r -> {
            String me = me(r);
            Row p = post(r.need("operationId"));
            String parent = r.s("evaluateId");
            if (parent != null && !parent.isEmpty()) s.byId("godEval", parent, "该评论已删除"); else parent = null;
            String sup = r.s("superUserId") == null || r.s("superUserId").isEmpty() ? null : s.user(r.s("superUserId")).s("id");
            String order = r.s("orderNum") != null ? r.s("orderNum") : String.valueOf(comments(p.s("id")).size() + 1);
            Row e = s.add("godEval", "operationId", p.s("id"), "userId", me, "content", r.need("content"), "type", r.i("type", 0),
                    "evaluateId", parent, "superUserId", sup, "orderNum", order, "deleted", 0);
            Row ev = new Row().with("id", e.s("id"), "content", e.s("content"));
            Row parentRow = parent == null ? null : s.one("godEval", "id", parent);
            if (parentRow == null) notify(me, p.s("createdBy"), 2, new Row().with("id", p.s("id"), "context", p.s("context"), "fileUrl", p.s("fileUrl")), null, ev);
            else notify(me, sup != null ? sup : parentRow.s("userId"), 3, new Row().with("id", parentRow.s("id"), "operationId", p.s("id"),
                    "content", parentRow.s("content"), "fileUrl", p.s("fileUrl")), null, ev);
            return evalView(e, me);
        });
        on(UU + "findGodEvaluateByGodComId", r -> {
            String me = me(r);
            List<Row> l = comments(post(r.need("id")).s("id"));
            l = r.i("type", 0) == 0 ? hot(l) : ApiServer.newestFirst(l);
            return new Row().with("godEvaluateList", ApiServer.page(l, r).stream().map(e -> evalView(e, me)).collect(Collectors.toList()));
        });
        on(UU + "findChildrenEvaluateByEid", r -> {
            String me = r.me != null ? r.me.s("id") : "";
            Row e = s.byId("godEval", r.need("evaluateId"), "该评论已删除");
            // Page 1 is the three replies shown inline under the comment; later pages carry on after them.
            List<Row> all = ApiServer.newestFirst(replies(e.s("id")));
            int n = Math.max(1, r.i("pageNumber", 1)), size = Math.max(1, r.i("pageSize", 10));
            int from = Math.min(all.size(), n == 1 ? 0 : INLINE + (n - 2) * size), to = Math.min(all.size(), n == 1 ? INLINE : from + size);
            return new Row().with("godEvaluateList", all.subList(from, to).stream().map(x -> evalView(x, me)).collect(Collectors.toList()));
        });
        on(UU + "updateGodEvaluate", r -> {
            Row e = s.byId("godEval", anyId(r, "evaluateId", "id"), "该评论已删除");
            if (r.me != null && !r.me.s("id").equals(e.s("userId"))) throw new Err("4201", "只能删除自己的评论");
            e.put("deleted", 1);
            return evalView(e, e.s("userId"));
        });
        on(UU + "updateGodComment", r -> {
            Row p = post(anyId(r, "godCommentId", "id"));
            String by = r.me != null ? r.me.s("id") : r.s("userId");
            if (!p.s("createdBy").equals(by)) throw new Err("4201", "只能删除自己的动态");
            p.put("deleted", 1);
            return postView(p, by);
        });
        on(GOD + "insertGodAttention", r -> {
            String me = r.me().s("id"), who = s.user(r.need("attentionId")).s("id");
            if (me.equals(who) || following(me, who)) throw new Err("3003", "已关注");
            s.add("attention", "userId", me, "attentionId", who);
            return null;
        });
        on(GOD + "deleteGodAttention", r -> {
            String me = r.me().s("id"), who = r.need("attentionId");
            if (!following(me, who)) throw new Err("3003", "未关注");
            s.remove("attention", a -> me.equals(a.s("userId")) && who.equals(a.s("attentionId")));
            return null;
        });
        on(GOD + "getGodCommentAttention", r -> {
            String me = r.me().s("id");
            return list(r, s.find("god", p -> p.i("deleted") == 0 && following(me, p.s("createdBy"))).stream()
                    .sorted(Comparator.comparingLong((Row p) -> Long.parseLong(p.s("createdDate"))).reversed()).collect(Collectors.toList()), me);
        });
        on(GOD + "selectGodAttentionByUserId", r -> {
            String me = r.me().s("id");
            List<String> ids = s.where("attention", "userId", me).stream().map(a -> a.s("attentionId")).collect(Collectors.toList());
            int must = r.i("mustSize", 0);
            for (String g : gods()) if (ids.size() < must && !ids.contains(g) && !g.equals(me)) ids.add(g);
            List<Row> l = ids.stream().filter(id -> s.userOrNull(id) != null).map(id -> pageData(id, me, 0)).collect(Collectors.toList());
            return new Row().with("data", ApiServer.page(l, r));
        });
        on(GOD + "getGodRecommendAttention", r -> {
            String me = r.me().s("id");
            Set<String> no = new LinkedHashSet<>(Routes.ids(r.s("noId")));
            return gods().stream().filter(g -> !g.equals(me) && !no.contains(g) && !following(me, g)).limit(10)
                    .map(g -> pageData(g, me, 0)).collect(Collectors.toList());
        });
        on(GOD + "getAttetnionList", r -> {
            String me = r.me().s("id");
            List<String> gs = gods();
            gs.sort(Comparator.comparingInt((String g) -> s.where("attention", "attentionId", g).size()).reversed());
            List<Row> l = new ArrayList<>();
            for (int i = 0; i < gs.size() && i < 100; i++) if (s.where("attention", "attentionId", gs.get(i)).size() > 0) l.add(pageData(gs.get(i), me, i + 1));
            int rank = -1;
            for (Row x : l) if (me.equals(x.s("attentionId"))) rank = x.i("orderNum");
            Row us = s.userOrNull(me).s("godCommentName") == null ? null : pageData(me, me, rank);
            return new Row().with("page", new Row().with("data", ApiServer.page(l, r)), "us", us);
        });
        on(GOD + "getFabulousList", r -> ranking(r, p -> votes(p.s("id"), 0, 0).size()));
        on(GOD + "getEvalList", r -> ranking(r, p -> comments(p.s("id")).size()));
        on(UU + "findGodUserDetail", r -> detail(r.need("userId"), r.me != null ? r.me.s("id") : ""));
        on(UU + "findGodUsDetail", r -> detail(r.me().s("id"), r.me.s("id")));
        on(UU + "findGodUserGodComment", r -> {
            String by = s.user(r.need("createdBy")).s("id");
            return list(r, ApiServer.newestFirst(s.find("god", p -> by.equals(p.s("createdBy")) && p.i("deleted") == 0)), r.me != null ? r.me.s("id") : "");
        });
        on(UU + "findGodUsGodComment", r -> {
            String me = r.me().s("id");
            return list(r, ApiServer.newestFirst(r.i("type", 0) == 0 ? s.find("god", p -> me.equals(p.s("createdBy")) && p.i("deleted") == 0) : participated(me)), me);
        });
        on(UU + "findSearch", r -> {
            String q = r.need("param"), me = r.me != null ? r.me.s("id") : "";
            return s.find("user", u -> u.i("status") == 0 && u.s("godCommentName") != null && (u.s("godCommentName").contains(q) || q.equals(u.s("id"))))
                    .stream().map(u -> new Row().with("id", u.s("id"), "godCommentName", u.s("godCommentName"), "godCommentImgUrl", u.s("godCommentImgUrl"),
                            "attentionUs", s.where("attention", "attentionId", u.s("id")).size(), "isAttention", following(me, u.s("id")) ? 1 : 0))
                    .collect(Collectors.toList());
        });
    }

    /** Posts the user commented on or voted on, not their own. */
    List<Row> participated(String me) {
        Set<String> ids = new LinkedHashSet<>();
        for (Row e : s.where("godEval", "userId", me)) ids.add(e.s("operationId"));
        for (Row v : s.where("godVote", "userId", me, "flag", 0)) ids.add(v.s("fabulousId"));
        return s.find("god", p -> ids.contains(p.s("id")) && p.i("deleted") == 0 && !me.equals(p.s("createdBy")));
    }

    /** Data with a message of its own (the like endpoint's callers read the message). */
    static class Reply {
        final String message;
        final Object data;
        Reply(String message, Object data) { this.message = message; this.data = data; }
    }
}
