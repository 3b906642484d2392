package com.valronex.common.http.bean;

/**
 * The API server's base URL, ending in "/". It points at this machine: the system property
 * fennoro.server (default http://localhost:8080), the address the IM client uses too.
 */
public class BaseUrl {

    public static String getURL() {
        String server = System.getProperty("fennoro.server", "http://localhost:8080");
        return server.endsWith("/") ? server : server + "/";
    }
}
