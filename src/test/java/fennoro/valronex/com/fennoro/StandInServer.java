package fennoro.valronex.com.fennoro;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.IOException;

import server.ApiServer;

/**
 * Starts the server stand-in (stubs/server) on a free loopback port before any test runs, and points
 * the app at it through the system property fennoro.server (read by BaseUrl and the IM client), so
 * that every sandbox sees the same address. Registered as a JUnit listener in the pom.
 */
public class StandInServer extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        if (System.getProperty("fennoro.server") == null) {
            try {
                System.setProperty("fennoro.server", ApiServer.start(0).baseUrl());
            } catch (IOException e) {
                throw new IllegalStateException("the server stand-in did not start", e);
            }
        }
    }
}
