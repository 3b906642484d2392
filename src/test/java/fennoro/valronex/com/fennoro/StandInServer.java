package fennoro.valronex.com.fennoro;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.IOException;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ApiServer;

/**
 * Starts the server stand-in (stubs/server) on a free loopback port before any test runs, and points
 * the app at it through the system property fennoro.server (read by BaseUrl and the IM client), so
 * that every sandbox sees the same address. Registered as a JUnit listener in the pom. The SMS codes
 * that the stand-in writes to its log are kept, as a user reads them off the phone, for smsCode.
 */
public class StandInServer extends RunListener {
    private static final Pattern SMS = Pattern.compile("SMS to (\\d+) \\(type (\\d+)\\): verification code (\\d+)");

    @Override
    public void testRunStarted(Description description) {
        if (System.getProperty("fennoro.server") != null) {
            return;
        }
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                Matcher m = SMS.matcher(String.valueOf(line));
                if (m.find()) {
                    System.setProperty("fennoro.sms." + m.group(1) + "." + m.group(2), m.group(3));
                }
                super.println(line);
            }
        });
        try {
            System.setProperty("fennoro.server", ApiServer.start(0).baseUrl());
        } catch (IOException e) {
            throw new IllegalStateException("the server stand-in did not start", e);
        }
    }

    /** The last SMS code the stand-in sent to phone for that purpose (1 register, 2 log in, 3 password ...). */
    public static String smsCode(String phone, int type) {
        return System.getProperty("fennoro.sms." + phone + "." + type);
    }
}
