package server;

import com.google.gson.JsonObject;

import java.io.IOException;

/** Test fixture: a text that another account writes, arriving through the IM relay. */
public class ImSeed {

    /** A private text from one user to another, with the extra the server's own notices carry. */
    public static void text(String from, String to, String text, Object extra) throws IOException {
        Seed.server().relay.pushText(from, to, text, extra);
    }

    /** A group text from a member, as the relay hands it to one other member. */
    public static void groupText(String from, String group, String to, String text) throws IOException {
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        Seed.server().relay.deliver(to, "GROUP", group, from, "RC:TxtMsg", content, ApiServer.randomToken(), System.currentTimeMillis());
    }
}
