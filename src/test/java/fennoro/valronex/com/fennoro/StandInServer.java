package fennoro.valronex.com.fennoro;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Points the app at a free loopback port before any test runs, through the system property
 * fennoro.server (read by BaseUrl, and so by Urls, and by the IM client), so that every test sees
 * the same address; server.Seed starts the server stand-in there. Registered as a JUnit listener in
 * the pom.
 */
public class StandInServer extends RunListener {

    @Override
    public void testRunStarted(Description description) throws IOException {
        if (System.getProperty("fennoro.server") == null) {
            try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                System.setProperty("fennoro.server", "http://127.0.0.1:" + free.getLocalPort() + "/");
            }
        }
    }
}
