package server;

import java.io.IOException;

/** Test access for the chat screens: a notice of the service account (10086) as the server sends one, and a packet already paid. */
public class ChatScreensSeed {

    public static void notice(String to, String title, String time, String text) throws IOException {
        Seed.server().relay.system(Relay.SERVICE_ID, to, "app:systemModel", new ApiServer.Row().with("flag", 15, "type", 15, "status", 0,
                "data", ApiServer.G.toJson(new ApiServer.Row().with("title", title, "time", time, "message", text))));
    }

    public static String packet(String from, String money, String remark) throws IOException {
        return Seed.server().add("packet", "operationId", from, "money", money, "number", 1, "orderFlag", 0, "remark", remark, "status", 0).s("id");
    }
}
