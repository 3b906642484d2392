package server;

import chat.valronex.base.Wait;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.utils.UserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;

/**
 * Test fixture for the friend, forward and share jobs: a logged-in user as the login screens leave one, rows of the
 * server stand-in, and what its relay holds for a user.
 */
public class FriendSeed {

    /** An account with a password, a friend "friend" and the given friends; returns its id. */
    public static String account(String phone, String... friends) throws IOException {
        String me = MineAccounts.add(Seed.server(), phone, "secret1");
        for (String f : friends) Seed.friends(me, f);
        return me;
    }

    /** Logs the account in as the login screens do, and waits for the IM connection and the local friends and groups. */
    public static void logIn(String phone) throws Exception {
        String me = String.valueOf(MineAccounts.user(Seed.server(), phone).get("id"));
        List<RongIMClient.ConnectionStatus> seen = new ArrayList<>();
        RongIMClient.setConnectionStatusListener(seen::add);
        UserUtils.saveLogin(BaseApplication.app, Seed.logIn(phone, "secret1"));
        Seed.sync(me);
        Wait.until(() -> seen.contains(RongIMClient.ConnectionStatus.CONNECTED));
    }

    public static ApiServer.Row one(String table, Object... kv) throws IOException {
        return Seed.server().one(table, kv);
    }

    public static void add(String table, Object... kv) throws IOException {
        Seed.server().add(table, kv);
    }

    public static void remove(String table, Object... kv) throws IOException {
        Seed.server().t(table).removeIf(r -> ApiServer.matches(r, kv));
    }

    /** How many files the file store holds. */
    public static int files() throws IOException {
        return Seed.server().files.size();
    }

    /** The messages waiting for the user (taken, as a device of theirs would fetch them). */
    public static List<ApiServer.Row> inbox(String userId) throws Exception {
        return Seed.server().relay.take(userId, 0);
    }
}
