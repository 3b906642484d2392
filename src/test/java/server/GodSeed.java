package server;

/** Test fixture for the god-comment jobs: god names, posts and comments as earlier use would have left them. */
public class GodSeed {

    public static void godName(String userId, String name) throws Exception {
        Seed.server().one("user", "id", userId).put("godCommentName", name);
    }

    public static String post(String by, String context) throws Exception {
        return Seed.server().add("god", "createdBy", by, "context", context, "fileUrl", "[]", "orderFlag", 0, "deleted", 0).s("id");
    }

    public static void comment(String post, String by, String content) throws Exception {
        Seed.server().add("godEval", "operationId", post, "userId", by, "content", content, "type", 0, "orderNum", "1", "deleted", 0);
    }

    public static void delete(String post) throws Exception {
        Seed.server().one("god", "id", post).put("deleted", 1);
    }

    /** The user's vote on a post: 0 like, 1 dislike, -1 none. */
    public static int vote(String post, String userId) throws Exception {
        ApiServer.Row v = Seed.server().one("godVote", "fabulousId", post, "flag", 0, "userId", userId);
        return v == null ? -1 : v.i("type");
    }

    /** The user's posts, oldest first. */
    public static java.util.List<ApiServer.Row> posts(String userId) throws Exception {
        return Seed.server().where("god", "createdBy", userId);
    }
}
