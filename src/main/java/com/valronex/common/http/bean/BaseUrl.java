package com.valronex.common.http.bean;

/**
 * The API server's base URL, ending in "/". It points at this machine: the host and port come from the
 * system properties fennoro.server.host (default localhost) and fennoro.server.port (default 8080).
 */
public class BaseUrl {

    public static String getURL() {
        return "http://" + System.getProperty("fennoro.server.host", "localhost") + ":"
                + System.getProperty("fennoro.server.port", "8080") + "/";
    }
}
